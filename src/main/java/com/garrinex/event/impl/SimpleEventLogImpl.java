/*
 * Prints events to standard output as the event text, a tab and getHostName(), but only while
 * trackingOn is set. copyToLocalEvent is applied to each event before printing.
 */
package com.garrinex.event.impl;

import com.garrinex.event.BasicEventLog;
import com.garrinex.event.DHEvent;

import java.util.List;

/**
 * 同步方式输出事件到标准输出
 * 
 * 
 */

public class SimpleEventLogImpl extends BasicEventLog {

    @Override
    public void log(DHEvent event) {
    	if(trackingOn){
	    	copyToLocalEvent(event);
	    	System.out.println(event.toString() + "\t" + getHostName());
    	}
    }

    @Override
    public void log(List<DHEvent> eventlist) {
        if (trackingOn) {
            for (DHEvent event : eventlist) {
                copyToLocalEvent(event);
                System.out.println(event.toString() + "\t" + getHostName());
            }
        }
    }

}
