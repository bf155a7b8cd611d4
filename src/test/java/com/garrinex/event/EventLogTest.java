/*
 * Checks that the factory's event log writes one line to the log4j logger named EVENTLOG for each
 * event. Each line is expected to carry the vid, usrid, ip and aid of the request event held by
 * EventHolder. trackingOff is expected to suppress both the single and the list form of log until
 * trackingOn is called. SimpleEventLogImpl is expected to print the same line to standard output.
 */
package com.garrinex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.garrinex.event.impl.SimpleEventLogImpl;

public class EventLogTest {

    private final StringWriter written = new StringWriter();
    /**
     * The "%m%n" layout writes each message on a line of its own, so the captured text can be
     * split on newlines.
     */
    private final WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), written);

    @Before
    public void setUp() {
        Logger.getLogger("EVENTLOG").addAppender(appender);
        DHEvent request = new DHEvent();
        request.setVid("v1");
        request.setUsrid("u1");
        request.setIp(3405803783L);
        request.setAid("mkt");
        // Each logged event is expected to take these request fields from the holder, although
        // order() never sets them.
        EventHolder.setEvent(request);
    }

    @After
    public void tearDown() {
        Logger.getLogger("EVENTLOG").removeAppender(appender);
        // Turns tracking back on, so a failure while tracking was off cannot leave it off for
        // later tests.
        EventLogFactory.getEventLog().trackingOn();
    }

    private static DHEvent order(String sku) {
        DHEvent event = new DHEvent();
        event.setName("order");
        event.set("sku", sku);
        return event;
    }

    private static void assertLine(String line, String sku) {
        String[] parts = line.split("\t");
        // Each line is the event text, then a tab and the host name; when there is no tab,
        // localhostname is expected to be empty.
        assertEquals(BasicEventLog.localhostname, parts.length > 1 ? parts[1] : "");
        DHEvent logged = DHEvent.parse(parts[0]);
        assertEquals("order", logged.getName());
        assertEquals(sku, logged.get("sku"));
        assertEquals("v1", logged.getVid());
        assertEquals("u1", logged.getUsrid());
        assertEquals(3405803783L, logged.getIp());
        assertEquals("mkt", logged.getAid());
    }

    @Test
    public void logWritesOneEventlogLineWithTheRequestFields() {
        EventLog log = EventLogFactory.getEventLog();
        log.log(order("42"));
        String[] lines = written.toString().split("\n");
        assertEquals(1, lines.length);
        assertLine(lines[0], "42");

        log.trackingOff();
        log.log(order("43"));
        log.log(Arrays.asList(order("44")));
        // Still only one line, so neither call wrote anything while tracking was off.
        assertEquals(1, written.toString().split("\n").length);

        log.trackingOn();
        log.log(Arrays.asList(order("45"), order("46")));
        lines = written.toString().split("\n");
        // The list of two events adds two lines, one per event, in list order.
        assertEquals(3, lines.length);
        assertLine(lines[1], "45");
        assertLine(lines[2], "46");
    }

    @Test
    public void simpleEventLogPrintsTheLine() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes sure the printed line reaches the buffer before the stream is restored.
        System.setOut(new PrintStream(printed, true));
        try {
            new SimpleEventLogImpl().log(order("42"));
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.endsWith("\n"));
        // trim removes the trailing newline so that parse sees only the event text.
        assertLine(text.trim(), "42");
    }
}
