/*
 * Contract for event loggers: switch tracking off and on, and log either one event or a list of
 * events.
 */
package com.garrinex.event;

import java.util.List;

public interface EventLog {
	/*用户重新配置策略信息*/
	public void trackingOff();	
	public void trackingOn();
	
	public void log(DHEvent event);
	public void log(List<DHEvent> evt);	
}
