/*
 * Picks one shared EventLog when the class loads. It uses the asynchronous log4j implementation if
 * org.apache.log4j.Logger can be loaded, and the simple implementation otherwise. getEventLog
 * returns that same instance on every call.
 */
package com.garrinex.event;

import com.garrinex.event.impl.AsyncLog4jEventLogImpl;
import com.garrinex.event.impl.SimpleEventLogImpl;

/**
 * 事件日志输出工厂
 * @ClassName: EventLogFactory 
 */
public class EventLogFactory {
	private static EventLog log = null;
	static {
		//判断是否存在log4j类,如果存在则使用AsyncLog4jEventLogImpl来输出日志，否则通过SimpleEventLogImpl输出
		boolean flag = false;
		try {
		  Class.forName("org.apache.log4j.Logger");
		  flag = true;
		} catch(ClassNotFoundException ex) {
		  flag = false;
		}
	
		if(flag) {
		  log = new AsyncLog4jEventLogImpl();
		} else {
		  log = new SimpleEventLogImpl();
		}
	}
	
	public static EventLog getEventLog() {
		return log;
	}
}
