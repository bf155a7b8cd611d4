/*
 * Loads application entries once from the classpath resource /app.xml, in a lazily built
 * singleton, and answers lookups by appid or by domain. Init turns each satellite element under
 * /config/applications into an App and puts that same object into two maps, applist by appid and
 * domainlist by domain. getAppid resolves a request's appid from its domain, then falls back to
 * the appid request parameter and finally to unknown. The other getters read fields of the App
 * registered for an appid.
 */
package com.garrinex.event.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Node;

/**
 * 应用的上下文信息，包括appid ，域名 nick域名等信息。
 * 
 * 
 */

public class AppContext {

    /**
     * Created lazily by the first get(), which is synchronized so only one instance is built.
     */
    private static AppContext instance;

    /**
     * Keyed by appid; a later satellite with the same appid replaces the earlier entry.
     */
    HashMap<String, App> applist = new HashMap<String, App>();

    /**
     * Keyed by domain and holding the same App objects as applist; if two satellites share a
     * domain, the last one read is kept.
     */
    HashMap<String, App> domainlist = new HashMap<String, App>();

    
    private static Logger logger =  ProgramLog4j.getLogger("DHLOG");

    private AppContext() {
        Init();
    }



    /**
     * Synchronized so that concurrent first calls build the instance and parse the configuration
     * only once; every later call returns the same instance.
     */
    public static synchronized AppContext get() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * Example: for a domain registered in app.xml the request parameter is ignored; for an
     * unregistered domain with appid=x in the request the result is x; with no match and no
     * parameter the request URL and query are logged and unknown is returned.
     */
    public String getAppid(String domain, HttpServletRequest req) {
        String appid = null;
        App app = domainlist.get(domain);
        if (app != null) {
            appid = app.getAppid();
        } else {
            appid = req.getParameter("appid");
        }

        if (appid == null || "".equals(appid)) {
            logger.info(req.getRequestURL().toString()+"?"+req.getQueryString());
            appid = "unknown";
        }
        return appid;
    }

    /**
     * Throws NullPointerException for an appid not loaded from app.xml, and so do the three
     * lookups below.
     */
    public String getDomain(String appid) {
        return applist.get(appid).getDomain();
    }

    public String getNickdomain(String appid) {
        return applist.get(appid).getNickdomain();
    }

    public String getNickdomaindisplay(String appid) {
        return applist.get(appid).getNickdomaindisplay();
    }
    
    public String getTemplate(String appid) {
        return applist.get(appid).getEmailtemplate();
    }

    /**
     * The list follows HashMap iteration order, so its order is unspecified, and a display name
     * shared by two apps appears twice.
     */
    public List<String> getAllNickdomaindisplay() {
        List<String> list = new ArrayList<String>();
        for (App app : applist.values()) {
            list.add(app.getNickdomaindisplay());
        }
        return list;
    }

    /**
     * Each satellite needs an appid attribute and domain, nickdomain, nickdomaindisplay and
     * mailtemplate children. If one is absent, selectSingleNode returns null, the call after it
     * throws, and construction of the singleton fails.
     */
    private synchronized void Init() {

        Dom4jUtil util = new Dom4jUtil();
        util.openXmlfileFromClass("/app.xml");


        List list = util.getMuliElementNode("/config/applications/satellite");
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Node node = (Node) it.next();
            Attribute appidopt = (Attribute) node.selectSingleNode("@appid");
            String appid = appidopt.getValue();
            String domain = node.selectSingleNode("domain").getText();
            String nickdomain = node.selectSingleNode("nickdomain").getText();
            String nickdomaindisplay = node.selectSingleNode("nickdomaindisplay").getText();
            String emailtemplate = node.selectSingleNode("mailtemplate").getText();
            // The constructor takes emailtemplate third, before nickdomain, which is not the order
            // the values are read above.
            App app = new App(appid, domain, emailtemplate,nickdomain, nickdomaindisplay);
            applist.put(appid, app);
            domainlist.put(domain, app);
        }

    }

    /**
     * A non-static inner class, so each App keeps a reference to its AppContext. It holds the five
     * strings read from one satellite element.
     */
    class App {
        public String appid;

        public String domain;

        public String emailtemplate;

        public String nickdomain;

        public String nickdomaindisplay;

        public App() {

        }

        public App(String appid, String domain, String emailtemplate,String nickdomain, String nickdomaindisplay) {
            super();
            this.appid = appid;
            this.domain = domain;
            this.emailtemplate=emailtemplate;
            this.nickdomain = nickdomain;
            this.nickdomaindisplay = nickdomaindisplay;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
        
        public String getEmailtemplate() {
            return emailtemplate;
        }

        public void setEmailtemplate(String emailtemplate) {
            this.emailtemplate = emailtemplate;
        }

        public String getNickdomain() {
            return nickdomain;
        }

        public void setNickdomain(String nickdomain) {
            this.nickdomain = nickdomain;
        }

        public String getNickdomaindisplay() {
            return nickdomaindisplay;
        }

        public void setNickdomaindisplay(String nickdomaindisplay) {
            this.nickdomaindisplay = nickdomaindisplay;
        }

    }

}
