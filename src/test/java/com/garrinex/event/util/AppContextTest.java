package com.garrinex.event.util;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class AppContextTest {

    private static HttpServletRequest request(String host, String appid) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getServerName()).thenReturn(host);
        when(request.getParameter("appid")).thenReturn(appid);
        when(request.getRequestURL()).thenReturn(new StringBuffer("http://" + host + "/"));
        return request;
    }

    @Test
    public void getAppid() {
        AppContext context = AppContext.get();
        assertEquals("mkt", context.getAppid("marketplace.example", request("www.marketplace.example", "other")));
        assertEquals("other", context.getAppid("other.example", request("www.other.example", "other")));
        assertEquals("unknown", context.getAppid("other.example", request("www.other.example", null)));

        assertEquals("mkt", ReqUtil.getAppid(request("seller.marketplace.example", null)));
        assertEquals("loc", ReqUtil.getAppid(request("localhost", null)));
    }

    @Test
    public void gettersGiveTheFilesValues() {
        AppContext context = AppContext.get();
        assertEquals("marketplace.example", context.getDomain("mkt"));
        assertEquals("marketplace", context.getNickdomain("mkt"));
        assertEquals("Marketplace", context.getNickdomaindisplay("mkt"));
        assertEquals("marketplace", context.getTemplate("mkt"));
        assertEquals(Arrays.asList("Marketplace"), context.getAllNickdomaindisplay());
    }
}
