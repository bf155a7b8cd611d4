/*
 * Servlet filter that builds a DHEvent from each request's cookies, headers and parameters and
 * binds it to the thread through EventHolder. Code later in the same request can then copy those
 * fields. Any failure while building the event is logged, and the request still continues down the
 * chain. In that case the thread keeps whatever event it held before. The cookie names for the
 * user id and session id depend on whether the request URL matches the seller host.
 */
package com.garrinex.event;

import com.garrinex.event.util.CookieUtil;
import com.garrinex.event.util.IpUtil;
import com.garrinex.event.util.ProgramLog4j;
import com.garrinex.event.util.ReqUtil;
import com.garrinex.event.util.StringZipper;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 记录当前访问的基本事件信息，供业务埋点读取对象
 */
public class EventTrackingFilter implements Filter {
	private static Logger logger = ProgramLog4j.getLogger("DHLOG");
	/**
	 * Maps a prefixed parameter name to a cookie name: "s_" entries serve seller URLs and "b_"
	 * entries serve all others.
	 */
	private static Map<String,String> diffPlat = null;
	
	static{
		diffPlat = new HashMap<String, String>();
		//供应商
		diffPlat.put("s_userid", "supplierid");//供应商ID cookie键
		diffPlat.put("b_userid", "b2b_buyerid");
		diffPlat.put("s_sid", "dhc_s");
		diffPlat.put("b_sid", "B2BCookie");
	}

	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {

		try {
			HttpServletRequest request = (HttpServletRequest) servletRequest;
			
			String usrid = CookieUtil.getCookieValueByName(request, getDiffPlatValue(request, "userid"));
			
			// 将vid中的空格还原为+号
			String vid = CookieUtil.getCookieValueByName(request, "vid");
			// Restores '+' signs that arrive as spaces, e.g. "ab cd" becomes "ab+cd".
			vid = vid != null && vid.indexOf(" ") > -1 ? vid.replace(" ", "+")
					: vid;

			String refurl = request.getHeader("Referer");
			String refer = StringZipper.urldecode(refurl);
			
			String url = request.getRequestURL().toString() + ((request.getQueryString()==null)?"":("?" + request.getQueryString())) ;
			String u = StringZipper.urldecode(url);
			
			String f = CookieUtil.getCookieValueByName(request, "ref_f");
			String d = CookieUtil.getCookieValueByName(request, "ref_d");
			// With no ref_f cookie, ref_f and ref_d are read from the request parameters, and f
			// and d are used if ref_f is empty. d always comes from the same source as f.
			if(f == null){
				f = ReqUtil.get(request,"ref_f");
				d = ReqUtil.get(request,"ref_d");
				if("".equals(f)){
					f = ReqUtil.get(request,"f");
					d = ReqUtil.get(request,"d");
				}
			}
			
			String sid = CookieUtil.getCookieValueByName(request, getDiffPlatValue(request, "sid"));

			String ua = request.getHeader("User-Agent");
			
			String ulevel = CookieUtil.getCookieValueByName(request, "b2b_level_id");
			
			String ip = request.getHeader("X-Forwarded-For");

			if (ip != null) {
				ip = ip.trim();
				int i = ip.indexOf(",");

				if (i > 0) {
					ip = ip.substring(0, i);
				}
			}

			// The remote address is used only when the header is absent or empty. The port
			// stripping in the else branch is never applied to it.
			if (ip == null || "".equals(ip)) {
				ip = request.getRemoteAddr();

			} else {
				int i = ip.indexOf(":");

				if (i > 0) {
					ip = ip.substring(0, i);
				}

			}
			
			String aid = ReqUtil.getAppid(request);

			// Missing values become "", so toString never writes "null" for these fields. pvid and
			// refpvid are always empty here, and vt is the current time in milliseconds.
			DHEvent event = new DHEvent();
			event.setAid(aid == null ? "" : aid.trim());
			event.setD(d == null ? "" : d.trim());
			event.setF(f == null ? "" : f.trim());
			event.setIp(IpUtil.iptoipnum(ip == null  ? "" : ip.trim()));
			event.setRefurl(refer == null ? "" : refer.trim());
			event.setU(u == null ? "" : u.trim());
			event.setSid(sid == null ? "" : sid.trim());
			event.setUsrid(usrid == null ? "" : usrid.trim());
			event.setVid(vid == null ? "" : vid.trim());
			event.setUa(ua == null ? "" : ua.trim());
			event.setVt(new Date().getTime());
			event.setPvid("");
			event.setRefpvid("");
			event.setUlevel(ulevel == null ? "" : ulevel.trim());

			EventHolder.setEvent(event);
		} catch (Exception e) {
			logger.error("web filter exception:" + e);
		}

		// Sits outside the try so that the request proceeds even when event building fails.
		chain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}
	
	/**
	 * Matches the lowercased full URL, query string included, against the seller host. Names
	 * without an entry in diffPlat yield null.
	 */
	public String getDiffPlatValue(HttpServletRequest request,String paramName){
		String u = request.getRequestURL() + "";
		u = u.toLowerCase();
		if(u.indexOf("seller.marketplace.example") > -1){//供应商
			return diffPlat.get("s_"+paramName);
		}else{//买家
			return diffPlat.get("b_"+paramName);
		}
	}
}
