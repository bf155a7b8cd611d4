/*
 * Base for event loggers: it holds a tracking switch shared by every instance and the local host
 * name, which is looked up once when the class loads. copyToLocalEvent copies request-level fields
 * from the DHEvent bound to the current thread into another event. That copy only finds data after
 * EventHolder.setEvent has run on the same thread. Subclasses supply the log methods.
 */
package com.garrinex.event;

import java.net.InetAddress;

/**
 * 事件基础实现类
 * @ClassName: BasicEventLog 
 */
public abstract class BasicEventLog  implements EventLog {
	/**
	 * Static, so trackingOff or trackingOn on any instance switches it for all of them.
	 */
	public static boolean trackingOn = true;
	public static String localhostname="";
	static {
		try {
			// If the lookup throws, the error is printed and localhostname keeps its initial
			// value.
			localhostname= InetAddress.getLocalHost().getHostName();
		} catch(Exception ex) {
			System.out.println(ex);
		}
	}
	
	/**
	 * 关闭事件追踪
	 */
	@Override
	public void trackingOff() {
		this.trackingOn = false;
	}

	/**
	 * 开启事件追踪
	 */
	@Override
	public void trackingOn() {
		this.trackingOn = true;
	}
	
	/**
	 * 获得主机名
	 * @return
	 */
	protected String getHostName() {
		return localhostname;
	}
	
	/**
	 * 将绑定在当前线程上的对象信息拷贝到新事件对象里
	 * @param event
	 */
	public void copyToLocalEvent(DHEvent event) {
		DHEvent eventLocal = getDHEvent();
		try {
			// Does nothing when no event is bound to this thread or the target is null. Name, id,
			// cou and tags are not copied.
			if(eventLocal != null && event != null) {
				event.setAid(eventLocal.getAid());
				event.setD(eventLocal.getD());
				event.setF(eventLocal.getF());
				event.setIp(eventLocal.getIp());
				event.setRefurl(eventLocal.getRefurl());
				event.setSid(eventLocal.getSid());
				event.setUa(eventLocal.getUa());
				event.setUsrid(eventLocal.getUsrid());
				event.setVid(eventLocal.getVid());
				event.setPvid(eventLocal.getPvid());
				event.setRefpvid(eventLocal.getRefpvid());
				event.setUlevel(eventLocal.getUlevel());
				event.setVt(eventLocal.getVt());
				event.setU(eventLocal.getU());
			}
		} catch(Exception ex) {
			System.out.println("copyToLocalEvent exception:"+ex);
		}
	}
	
	/**
	 * 获取当前线程的事件对象
	 * @return
	 */
	private DHEvent getDHEvent() {
		return EventHolder.getEvent();
	}
	
}
