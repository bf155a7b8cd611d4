/*
 * Writes events through the log4j logger named EVENTLOG, one line per event: the event's text, a
 * tab, then the inherited localhostname field. Nothing is written while the inherited trackingOn
 * flag is false, and copyToLocalEvent runs on each event before it is formatted.
 */
package com.garrinex.event.impl;

import com.garrinex.event.BasicEventLog;
import com.garrinex.event.DHEvent;
import com.garrinex.event.util.ProgramLog4j;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 通过log4j输出事件到日志中
 * 
 * 
 */

public class AsyncLog4jEventLogImpl extends BasicEventLog {

    private static Logger logger =  ProgramLog4j.getLogger("EVENTLOG");

    @Override
    public void log(DHEvent event) {
        if (trackingOn) {
            copyToLocalEvent(event);
            logger.info(event + "\t" + localhostname);
        }

    }

    @Override
    public void log(List<DHEvent> eventlist) {
        if (trackingOn) {
            // An empty list writes nothing, and each event gets its own log line in list order.
            for (DHEvent event : eventlist) {
                copyToLocalEvent(event);
                logger.info(event + "\t" + localhostname);
            }
        }
    }

  

}
