/*
 * Covers small helpers: IpUtil's address-to-number conversion, StringUtil.split, ReqUtil's
 * parameter and referer reading, and Dom4jUtil's XML reading from a file.
 */
package com.garrinex.event.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void iptoipnum() {
        // 203*16777216 + 0*65536 + 113*256 + 7 = 3405803783; text that is not a dotted address
        // gives 0.
        assertEquals(203L * 256 * 256 * 256 + 113 * 256 + 7, IpUtil.iptoipnum("203.0.113.7"));
        assertEquals(0, IpUtil.iptoipnum("unknown"));
    }

    @Test
    public void splitKeepsEmptyParts() {
        // The doubled separator gives an empty middle part, and the trailing separator keeps an
        // empty last part, which String.split would drop.
        assertEquals(Arrays.asList("a", "", "b", ""), StringUtil.split("a::::b::", "::"));
        assertNull(StringUtil.split(null, "::"));
    }

    @Test
    public void reqUtilGet() {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getParameter("q")).thenReturn("  hello world ");
        assertEquals("  hello world ", ReqUtil.get(request, "q"));
        // With a limit, the value is trimmed to "hello world" (11 characters) and then cut to at
        // most that many characters: 5 gives "hello", while 50 leaves all 11.
        assertEquals("hello", ReqUtil.get(request, "q", 5));
        assertEquals("hello world", ReqUtil.get(request, "q", 50));
        assertEquals("", ReqUtil.get(request, "missing"));
        // A missing parameter gives "" rather than null, with or without a limit.
        assertEquals("", ReqUtil.get(request, "missing", 5));
    }

    @Test
    public void getRef() {
        HttpServletRequest request = mock(HttpServletRequest.class);
        // With no referer header stubbed, the result is "" rather than null.
        assertEquals("", ReqUtil.getRef(request));
        when(request.getHeader("referer")).thenReturn("http://ref.example/");
        assertEquals("http://ref.example/", ReqUtil.getRef(request));
    }

    @Test
    public void dom4jUtilReadsAFile() throws Exception {
        Dom4jUtil util = new Dom4jUtil();
        // Before any file has been opened, parseElement returns "".
        assertEquals("", util.parseElement("/config/item", "name"));

        File file = folder.newFile("items.xml");
        Files.write(file.toPath(), ("<config><item><name>a</name></item>"
                + "<item><name>b</name><name>c</name></item></config>").getBytes("UTF-8"));
        util.openXmlfile(file.getPath());
        // Among the names under the matching items, the expected value is c, the last one in
        // document order.
        assertEquals("c", util.parseElement("/config/item", "name"));
        assertEquals("", util.parseElement("/config/item", "missing"));
        assertEquals(2, util.getMuliElementNode("/config/item").size());
    }
}
