package com.garrinex.event;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.EnumSet;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Does the container's part with embedded Jetty: EventTrackingFilter is mapped to /*, and the
 * servlet at /event does what a web application's own code does with this library.
 */
public class EventTrackingExample {

    public static Server start(int port) throws Exception {
        // Binds to loopback only. Port 0 lets the server pick a free port, which tests read back
        // from the connector.
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        // REQUEST dispatch only, so forwards and includes do not pass through the filter again.
        context.addFilter(EventTrackingFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(EventServlet.class, "/event");
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        // The port comes from the "port" system property, defaulting to 8080.
        start(Integer.getInteger("port", 8080)).join();
    }

    /**
     * Logs an event named by the name parameter, each other parameter as a tag, and answers with
     * the logged event's text.
     */
    public static class EventServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response)
                throws IOException {
            DHEvent event = new DHEvent();
            // Null when the request has no name parameter.
            event.setName(request.getParameter("name"));
            for (Map.Entry<String, String[]> parameter : request.getParameterMap().entrySet()) {
                if (!"name".equals(parameter.getKey())) {
                    // Only the first value of a repeated parameter becomes the tag.
                    event.set(parameter.getKey(), parameter.getValue()[0]);
                }
            }
            EventLogFactory.getEventLog().log(event);
            response.setContentType("text/plain;charset=UTF-8");
            // println adds a line end, which the test strips before parsing.
            response.getWriter().println(event);
        }
    }
}
