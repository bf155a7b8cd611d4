/*
 * Per-thread holder for the current DHEvent: the filter stores it and copyToLocalEvent reads it. A
 * thread with nothing set gets null.
 */
package com.garrinex.event;

/**
 * 跟踪事件容器
 */
public class EventHolder {
	
	private static ThreadLocal<DHEvent> eventLocal = new ThreadLocal<DHEvent>();
	
	public static DHEvent getEvent() {
		return eventLocal.get();
	}
	
	public static void setEvent(DHEvent e) {
	    eventLocal.set(e);
	}		
}
