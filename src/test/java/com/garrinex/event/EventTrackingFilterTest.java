/*
 * Starts the embedded example server on a free port and sends it raw HTTP/1.0 requests over a
 * socket. The servlet's reply body is parsed back into a DHEvent to show what EventTrackingFilter
 * took from the Host, cookies, headers and query string. A buyer host and a seller host send
 * overlapping cookies, and the test checks that each host picks its own set.
 */
package com.garrinex.event;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

public class EventTrackingFilterTest {

    private static DHEvent get(int port, String target, String headers) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            // HTTP/1.0 makes the server close the connection after the response, which is what
            // lets the read loop end at -1.
            out.write(("GET " + target + " HTTP/1.0\r\n" + headers + "\r\n").getBytes("UTF-8"));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                read.write(buffer, 0, n);
            }
            String response = read.toString("UTF-8");
            // The body starts after the blank line that ends the headers.
            String body = response.substring(response.indexOf("\r\n\r\n") + 4);
            // Strips the one line ending that println added after the event text.
            return DHEvent.parse(body.replaceFirst("\r?\n$", ""));
        }
    }

    @Test
    public void filterLeavesTheRequestFieldsForTheEvent() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the connector.
        Server server = EventTrackingExample.start(0);
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();

            DHEvent buyer = get(port, "/event?name=visit&sku=42&f=http%3A%2F%2Fad.example%2F&d=1699999999999",
                    "Host: www.marketplace.example\r\n"
                    + "Cookie: vid=ab+cd; b2b_buyerid=buyer1; B2BCookie=sess1; b2b_level_id=3\r\n"
                    + "X-Forwarded-For: 203.0.113.7, 198.51.100.2\r\n"
                    + "User-Agent: ExampleAgent/1.0\r\n"
                    + "Referer: http%3A%2F%2Fref.example%2Fpage%3Fq%3D1\r\n");
            assertEquals("visit", buyer.getName());
            assertEquals("42", buyer.get("sku"));
            // The vid cookie is expected back with its plus sign unchanged.
            assertEquals("ab+cd", buyer.getVid());
            assertEquals("buyer1", buyer.getUsrid());
            assertEquals("sess1", buyer.getSid());
            assertEquals("3", buyer.getUlevel());
            assertEquals(203L * 256 * 256 * 256 + 113 * 256 + 7, buyer.getIp());
            assertEquals("ExampleAgent/1.0", buyer.getUa());
            // The Referer header is sent URL-encoded and is expected to come back decoded.
            assertEquals("http://ref.example/page?q=1", buyer.getRefurl());
            assertEquals("http://ad.example/", buyer.getF());
            assertEquals("1699999999999", buyer.getD());
            // mkt comes from the host under marketplace.example, as in AppContextTest.
            assertEquals("mkt", buyer.getAid());
            // u is rebuilt from the Host header and the path, with the f parameter's %3A%2F shown
            // decoded.
            assertEquals("http://www.marketplace.example/event?name=visit&sku=42&f=http://ad.example/&d=1699999999999",
                    buyer.getU());

            // On the seller host, supplierid and dhc_s are expected to win over the buyer cookies,
            // which are also sent. f and d are expected to come from the ref_f and ref_d cookies,
            // while the f=ignored parameter is not used.
            DHEvent seller = get(port, "/event?name=visit&f=ignored",
                    "Host: seller.marketplace.example\r\n"
                    + "Cookie: supplierid=sup1; dhc_s=ssess; b2b_buyerid=buyer1; B2BCookie=sess1; "
                    + "ref_f=http%3A%2F%2Fcookie.example%2F; ref_d=1700000000001\r\n");
            assertEquals("sup1", seller.getUsrid());
            assertEquals("ssess", seller.getSid());
            assertEquals("http://cookie.example/", seller.getF());
            assertEquals("1700000000001", seller.getD());
        } finally {
            server.stop();
        }
    }
}
