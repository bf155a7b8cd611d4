/*
 * Event model with fixed public fields and a free-form tags map, plus a text form built from the
 * Constant separators. toString writes name L1 id L1 public L1 extended, and parse splits the same
 * text back into a new event. Public pairs always appear in a fixed order of fifteen keys.
 * Extended pairs follow HashMap order, so their order is unspecified. A round trip assumes no
 * value contains L1, L2 or L4, since any of them would shift the splits. Tags come back from parse
 * as Strings.
 */
package com.garrinex.event;

import com.garrinex.event.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件领域模型对象<br>
 * 分公共属性和扩展属性<br>
 * 
 * @ClassName: DHEvent
 */
public class DHEvent {

	/**
	 * 不能为空,28,顶尖访问者标记id
	 */
	String vid;
	/**
	 * 可以为空,29,用户ID
	 */
	String usrid;
	/**
	 * 可以为空,30,买家会话id，其它小系统role+系统name
	 */
	String sid;
	/**
	 * 可以为空,30,访问时间
	 */
	long vt;
	/**
	 * 可以为空,31,访问者IP,数据库中会换成int bigint类型，可以更好的处理数字
	 */
	long ip;
	/**
	 * 可以为空,31,访问者浏览器信息
	 */
	String ua;
	/**
	 * 可以为空,29,首次访问页面的http://Referrer(一般是广告)
	 */
	String f;
	/**
	 * 可以为空,29,首次访问页面的访问时间，格式化前的系统本地毫秒数
	 */
	String d;
	/**
	 * 可以为空,30,浏览器http://Referrer
	 */
	String refurl;
	/**
	 * 可以为空,30,当前事件的前一个事件ID，外部传递，面向跨会话/跨系统跟踪使用
	 */
	String refpvid;
	/**
	 * 可以为空,30,当前事件ID，外部传递，面向跨会话/跨系统跟踪使用
	 */
	String pvid;
	/**
	 * 可以为空,29,用户等级ID
	 */
	String ulevel;
	/**
	 * 可以为空,29,应用系统id
	 */
	String aid;
	/**
	 * 可以为空,28,事件名
	 */
	String name;
	/**
	 * 可以为空,28,事件id,已存在的事件比如手机端事件id已有,则需要外部传递事件id
	 */
	int id;
	/**
	 * 可以为空,30,当前事件的url
	 */
	String u;
	/**
	 * Not set by the full constructor; only setCou or parse fill it.
	 */
	String cou;

	/**
	 * 事件扩展属性
	 */
	Map<String, Object> tags = new HashMap<String, Object>();

	public DHEvent() {
	}

	/**
	 * 全参构造函数
	 * 
	 * @param vid
	 * @param usrid
	 * @param sid
	 * @param vt
	 * @param ip
	 * @param ua
	 * @param f
	 * @param d
	 * @param refurl
	 * @param refpvid
	 * @param pvid
	 * @param ulevel
	 * @param aid
	 * @param name
	 * @param id
	 * @param u
	 */
	public DHEvent(String vid, String usrid, String sid, long vt, long ip,
			String ua, String f, String d, String refurl, String refpvid,
			String pvid, String ulevel, String aid, String name, int id,
			String u) {
		super();
		this.vid = vid;
		this.usrid = usrid;
		this.sid = sid;
		this.vt = vt;
		this.ip = ip;
		this.ua = ua;
		this.f = f;
		this.d = d;
		this.refurl = refurl;
		this.refpvid = refpvid;
		this.pvid = pvid;
		this.ulevel = ulevel;
		this.aid = aid;
		this.name = name;
		this.id = id;
		this.u = u;
	}

	public String toString() {
		StringBuffer publicBuf = new StringBuffer();
		// Example: name "click", id 5 and vid "v1" give "click" L1 "5" L1 "vid" L4 "v1" L2 "usrid"
		// L4 "" L2 … "cou" L4 "", then L1 and the extended part. Null strings become "" through
		// formatString. vt and ip are written as plain numbers.
		publicBuf.append("vid").append(Constant.L4).append(formatString(getVid())).append(Constant.L2);// 1
		publicBuf.append("usrid").append(Constant.L4).append(formatString(getUsrid())).append(Constant.L2);// 2
		publicBuf.append("sid").append(Constant.L4).append(formatString(getSid())).append(Constant.L2);// 3
		publicBuf.append("vt").append(Constant.L4).append(getVt()).append(Constant.L2);// 4
		publicBuf.append("ip").append(Constant.L4).append(getIp()).append(Constant.L2);// 5
		publicBuf.append("ua").append(Constant.L4).append(formatString(getUa())).append(Constant.L2);// 6
		publicBuf.append("f").append(Constant.L4).append(formatString(getF())).append(Constant.L2);// 7
		publicBuf.append("d").append(Constant.L4).append(formatString(getD())).append(Constant.L2);// 8
		publicBuf.append("refurl").append(Constant.L4).append(formatString(getRefurl())).append(Constant.L2);// 9
		publicBuf.append("refpvid").append(Constant.L4).append(formatString(getRefpvid())).append(Constant.L2);// 10
		publicBuf.append("pvid").append(Constant.L4).append(formatString(getPvid())).append(Constant.L2);// 11
		publicBuf.append("ulevel").append(Constant.L4).append(formatString(getUlevel())).append(Constant.L2);// 12
		publicBuf.append("aid").append(Constant.L4).append(formatString(getAid())).append(Constant.L2);// 13
		publicBuf.append("u").append(Constant.L4).append(formatString(getU())).append(Constant.L2);// 14
		publicBuf.append("cou").append(Constant.L4).append(formatString(getCou()));// 15

		StringBuffer extendBuf = new StringBuffer();
		for (String key : tags.keySet()) {
			// The empty key is written as a bare value with no key and no L4, which is how
			// setNullKey data is emitted.
			if("".equals(key)){
				extendBuf.append(formatString(get(""))).append(Constant.L2);
			}else if(get(key) != null && !"".equals(get(key)) && !"null".equals(get(key))){
				extendBuf.append(key).append(Constant.L4).append(formatString(get(key)))
				.append(Constant.L2);
			}
		}
		// 去掉最后一个扩展属性后的L2
		if(extendBuf.toString().endsWith(Constant.L2)){
			// Drops the trailing L2 so that the extended section ends with its last value.
			extendBuf = new StringBuffer(extendBuf.substring(0, extendBuf.lastIndexOf(Constant.L2)));
		}

		return formatString(name) + Constant.L1 + id + Constant.L1 + publicBuf
				+ Constant.L1 + extendBuf;
	}

	/**
	 * 解析字符串反序列化为DHEvent
	 * 
	 * @param text
	 * @return
	 */
	public static DHEvent parse(String text) {
		// 先用L1拆成事件名、事件id、公共属性和扩展属性
		List<String> list = StringUtil.split(text, Constant.L1);
		DHEvent event = null;
		// Any text that does not split into exactly four sections returns null.
		if (list != null && list.size() == 4) {
			String name = list.get(0);
			// A non-integer id throws NumberFormatException, which propagates to the caller.
			int id = new Integer(list.get(1));
			String publicTagsStr = list.get(2);
			// 再用L2拆成公共属性
			List<String> publicTagsList = StringUtil.split(publicTagsStr,
					Constant.L2);
			event = instantDHEvent(name, id, publicTagsList);
			// instantDHEvent returns null only when the name or the public list is null.
			if (event != null) {
				String extendTagsStr = list.get(3);
				// 再用L2拆成扩展属性
				List<String> extendTagsList = StringUtil.split(extendTagsStr,
						Constant.L2);
				if (extendTagsList != null) {
					for (String tag : extendTagsList) {
						// 最后拆成每个扩展属性
						List<String> tagKV = StringUtil.split(tag, Constant.L4);
						// Extended entries that do not split into exactly two parts are dropped.
						// Bare empty-key values written by toString normally contain no L4, so
						// they are not restored as tags.
						if (tagKV != null && tagKV.size() == 2) {
							String key = tagKV.get(0);
							String value = tagKV.get(1);
							event.set(key, value);
						}
					}
					return event;
				}
			}
		}
		return event;
	}

	// getter setter ......///////////////////////////////////////////////////////////////////////
	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getUsrid() {
		return usrid;
	}

	public void setUsrid(String usrid) {
		this.usrid = usrid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public long getVt() {
		return vt;
	}

	public void setVt(long vt) {
		this.vt = vt;
	}

	public long getIp() {
		return ip;
	}

	public void setIp(long ip) {
		this.ip = ip;
	}

	public String getUa() {
		return ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getRefurl() {
		return refurl;
	}

	public void setRefurl(String refurl) {
		this.refurl = refurl;
	}

	public String getRefpvid() {
		return refpvid;
	}

	public void setRefpvid(String refpvid) {
		this.refpvid = refpvid;
	}

	public String getPvid() {
		return pvid;
	}

	public void setPvid(String pvid) {
		this.pvid = pvid;
	}

	public String getUlevel() {
		return ulevel;
	}

	public void setUlevel(String ulevel) {
		this.ulevel = ulevel;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}
	
	public String getCou() {
		return cou;
	}

	public void setCou(String cou) {
		this.cou = cou;
	}

	public Map<String, Object> getTags() {
		return tags;
	}

	/**
	 * Replaces the map itself. A null map makes set, get, setNullKey and toString throw.
	 */
	public void setTags(Map<String, Object> tags) {
		this.tags = tags;
	}

	public void set(String key, Object value) {
		this.tags.put(key, value);
	}
	
	/**
	 * Appends to the empty-key tag, putting sep between entries. Example: setNullKey("a", ",") and
	 * then setNullKey("b", ",") leave "a,b". An existing empty-key tag that is not a String causes
	 * a ClassCastException.
	 */
	public void setNullKey(Object value, String sep){
		String oldData = tags.get("") == null ? "" : (String)tags.get("")+sep;
		tags.put("", oldData+value);
	}

	public Object get(String key) {
		return tags.get(key);
	}

	/**
	 * 根据事件实例化事件对象,主要是填充事件公共属性
	 * 
	 * @param name
	 * @param id
	 * @param publicTagsList
	 * @return
	 */
	private static DHEvent instantDHEvent(String name, int id,
			List<String> publicTagsList) {
		// Public entries that do not have exactly two parts, and unknown keys, are ignored.
		if (name == null || publicTagsList == null)
			return null;
		DHEvent event = new DHEvent();
		event.setName(name);
		event.setId(id);
		for (String tag : publicTagsList) {
			List<String> tagKV = StringUtil.split(tag, Constant.L4);
			if (tagKV != null && tagKV.size() == 2) {
				String key = tagKV.get(0);
				String value = tagKV.get(1);
				if ("vid".equals(key)) {
					event.setVid(value);
				} else if ("usrid".equals(key)) {
					event.setUsrid(value);
				} else if ("sid".equals(key)) {
					event.setSid(value);
				} else if ("vt".equals(key)) {
					// vt and ip must parse as longs. An empty or non-numeric value throws
					// NumberFormatException.
					event.setVt(new Long(value));
				} else if ("ip".equals(key)) {
					event.setIp(new Long(value));
				} else if ("ua".equals(key)) {
					event.setUa(value);
				} else if ("f".equals(key)) {
					event.setF(value);
				} else if ("d".equals(key)) {
					event.setD(value);
				} else if ("refurl".equals(key)) {
					event.setRefurl(value);
				} else if ("refpvid".equals(key)) {
					event.setRefpvid(value);
				} else if ("pvid".equals(key)) {
					event.setPvid(value);
				} else if ("ulevel".equals(key)) {
					event.setUlevel(value);
				} else if ("aid".equals(key)) {
					event.setAid(value);
				} else if ("u".equals(key)) {
					event.setU(value);
				} else if ("cou".equals(key)) {
					event.setCou(value);
				}
			}
		}
		return event;
	}

	private String formatString(Object obj) {
		return obj == null ? "" : obj.toString().trim();
	}
}
