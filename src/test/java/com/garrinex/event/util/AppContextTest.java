/*
 * Checks how AppContext maps domains and requests to app ids, that its getters return the
 * configured values for mkt, and that concurrent first calls to get all return one instance.
 */
package com.garrinex.event.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class AppContextTest {

    /**
     * Only the server name, the appid parameter and the request URL are stubbed; any other call
     * gets Mockito's default of null.
     */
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
        // A host under a configured domain gives mkt even though the appid parameter says
        // otherwise.
        assertEquals("mkt", context.getAppid("marketplace.example", request("www.marketplace.example", "other")));
        // For a domain that is not configured, the appid parameter is used.
        assertEquals("other", context.getAppid("other.example", request("www.other.example", "other")));
        // With neither a configured domain nor a parameter, the result is "unknown".
        assertEquals("unknown", context.getAppid("other.example", request("www.other.example", null)));

        // ReqUtil finds the app from the request alone, so the seller subdomain maps to mkt as
        // well, and localhost maps to loc.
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
        // The list is expected to hold exactly one display name.
        assertEquals(Arrays.asList("Marketplace"), context.getAllNickdomaindisplay());
    }

    @Test
    public void concurrentFirstCallsShareOneInstance() throws Exception {
        Field instance = AppContext.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static instance through reflection, so all eight threads race to create it
        // for the first time.
        instance.set(null, null);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        try {
            List<Future<AppContext>> results = pool.invokeAll(
                    Collections.nCopies(8, (Callable<AppContext>) AppContext::get));
            for (Future<AppContext> result : results) {
                // Future.get rethrows any exception raised in a thread, so a failed call also
                // fails the test.
                assertSame(results.get(0).get(), result.get());
            }
        } finally {
            pool.shutdown();
        }
    }
}
