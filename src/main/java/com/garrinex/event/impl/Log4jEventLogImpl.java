/*
 * Writes events synchronously through the log4j logger named EVENTLOG as the event text, a tab and
 * getHostName(), only while trackingOn is set. copyToLocalEvent is called on each event before it
 * is formatted.
 */
package com.garrinex.event.impl;

import com.garrinex.event.BasicEventLog;
import com.garrinex.event.DHEvent;
import com.garrinex.event.util.ProgramLog4j;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 同步方式输出事件到文件中
 * 
 * 
 */

public class Log4jEventLogImpl extends BasicEventLog {

    private static Logger logger =  ProgramLog4j.getLogger("EVENTLOG");

    @Override
    public void log(DHEvent event) {
        if (trackingOn) {
            copyToLocalEvent(event);
            logger.info(event.toString() + "\t" + getHostName());
        }

    }


 

    @Override
    public void log(List<DHEvent> eventlist) {
        if (trackingOn) {
            // Events are handled one by one, so an exception on one event stops the rest of the
            // list from being logged.
            for (final DHEvent event : eventlist) {
                copyToLocalEvent(event);
                logger.info(event.toString() + "\t" + getHostName());
            }
        }
    }

}
