/*
 * Reads servlet request values with null replaced by an empty string, and derives an appid from
 * the server host name.
 */
package com.garrinex.event.util;

import javax.servlet.http.HttpServletRequest;

public class ReqUtil {

	public static String get(HttpServletRequest request, final String paramname) {
		String s = request.getParameter(paramname);
		if (s == null)
			s = "";
		return s;
	}

	public static String get(HttpServletRequest request,
			final String paramname, int maxlen) {
		String s = request.getParameter(paramname);
		if (s == null)
			s = "";
		return StringUtil.maxtrim(s,maxlen);
	}

	/**
	 * Drops everything up to and including the first dot, so host a.b.c is looked up as b.c. A
	 * host with no dot is used whole because indexOf gives -1. A remaining localhost maps to loc
	 * without consulting AppContext.
	 */
	public static String getAppid(HttpServletRequest request) {
		String appid=null;
	    String hostname = request.getServerName();
	    int index=hostname.indexOf(".");
	    hostname=hostname.substring(index+1);
	    if("localhost".equals(hostname)){
	    	appid="loc";
	    }
	    else
	    	appid=AppContext.get().getAppid(hostname,request);
		return appid;
	}
	
	public static String getRef(HttpServletRequest request) {
		String r=request.getHeader("referer");
		if(r==null) return "";
		return r;
	}
}
