/*
 * Checks that a DHEvent survives a round trip through toString and DHEvent.parse with every field
 * and tag intact, and that parse gives null for malformed text and for null.
 */
package com.garrinex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DHEventTest {

    @Test
    public void textRoundTripKeepsFieldsAndTags() {
        // The ip 3405803783 is 203*16777216 + 0*65536 + 113*256 + 7, which is above
        // Integer.MAX_VALUE, so the round trip shows it is kept as a long; "v+1" must also keep
        // its plus sign.
        DHEvent event = new DHEvent("v+1", "u1", "s1", 1700000000000L, 3405803783L, "Mozilla",
                "http://ad.example/", "1699999999999", "http://ref.example/", "rp1", "p1", "3",
                "mkt", "order", 7, "http://www.marketplace.example/buy");
        event.setCou("cn");
        event.set("sku", "42");
        // The int tag is expected back as the string "2".
        event.set("qty", 2);
        event.set("note", "");

        DHEvent back = DHEvent.parse(event.toString());

        assertEquals("order", back.getName());
        assertEquals(7, back.getId());
        assertEquals("v+1", back.getVid());
        assertEquals("u1", back.getUsrid());
        assertEquals("s1", back.getSid());
        assertEquals(1700000000000L, back.getVt());
        assertEquals(3405803783L, back.getIp());
        assertEquals("Mozilla", back.getUa());
        assertEquals("http://ad.example/", back.getF());
        assertEquals("1699999999999", back.getD());
        assertEquals("http://ref.example/", back.getRefurl());
        assertEquals("rp1", back.getRefpvid());
        assertEquals("p1", back.getPvid());
        assertEquals("3", back.getUlevel());
        assertEquals("mkt", back.getAid());
        assertEquals("http://www.marketplace.example/buy", back.getU());
        assertEquals("cn", back.getCou());
        assertEquals("42", back.get("sku"));
        assertEquals("2", back.get("qty"));
        // the tag with an empty value is not written
        assertEquals(2, back.getTags().size());
    }

    @Test
    public void textNotInFourPartsParsesToNull() {
        // The text is only three pieces joined by L1 and L4, so parse is expected to give null,
        // just as it does for null input.
        assertNull(DHEvent.parse("order" + Constant.L1 + "7" + Constant.L1 + "vid" + Constant.L4 + "v"));
        assertNull(DHEvent.parse(null));
    }
}
