/*
 * Calls AsyncWorkerNetwork directly against the test server and checks the map it hands to its
 * callback. Login must set a session cookie that later calls carry, a wrong password must leave
 * later calls refused, and an unreachable host must give an error with no result. The call helper
 * builds each request and blocks until the callback fires.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AsyncWorkerNetworkTest extends StandInTest {
    /**
     * fields are read as key-value pairs: ("username", "a", "password", "b") adds two entries; an
     * odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> call(String url, String operationType, String... fields) {
        Map<String, String> request = new HashMap<>();
        request.put("serverUrl", url);
        request.put("operationType", operationType);
        for (int i = 0; i < fields.length; i += 2) {
            request.put(fields[i], fields[i + 1]);
        }
        AtomicReference<Map<String, String>> reply = new AtomicReference<>();
        // The worker replies through the callback; the AtomicReference carries that reply back to
        // this thread, and the wait ends once it is set.
        new AsyncWorkerNetwork(RuntimeEnvironment.getApplication(), reply::set, "Sending").execute(request);
        TestServer.waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void loginWithTheRightPasswordOpensASessionThatLaterCallsCarry() throws Exception {
        Map<String, String> login = call(ServerUtil.serverUrl + "login", "login", "username", "asha.rao", "password", "asha-pass-1");
        assertEquals("success", new JSONObject(login.get("result")).getString("login"));

        Map<String, String> info = call(ServerUtil.serverUrl + "rest/provider/info", "get");
        assertEquals("Asha", new JSONObject(info.get("result")).getString("firstname"));
        // The later info call succeeds because the login's JSESSIONID cookie is kept in the
        // CookieManager and sent with it.
        assertTrue(CookieManager.getInstance().getCookie(ServerUtil.serverUrl).contains("JSESSIONID="));
    }

    @Test
    public void loginWithAWrongPasswordIsRefusedAndLaterCallsAreTurnedAway() throws Exception {
        // Logging out first ensures no earlier session can answer the info call below.
        call(ServerUtil.serverUrl + "logout", "get");
        Map<String, String> login = call(ServerUtil.serverUrl + "login", "login", "username", "asha.rao", "password", "wrong");
        JSONObject reply = new JSONObject(login.get("result"));
        assertEquals("failure", reply.getString("login"));
        assertEquals("Invalid username or password", reply.getString("message"));

        Map<String, String> info = call(ServerUtil.serverUrl + "rest/provider/info", "get");
        // A turned-away call fills "error" and leaves "result" absent, so callers must check for
        // null.
        assertNull(info.get("result"));
        assertEquals("Session expired, please log in again", info.get("error"));
    }

    @Test
    public void anUnreachableServerGivesAnErrorAndNoResult() {
        // Port 1 on the loopback address has no server in this test, so the connection fails
        // before any HTTP exchange.
        Map<String, String> reply = call("http://127.0.0.1:1/getsetcare/login", "login", "username", "a", "password", "b");
        assertNull(reply.get("result"));
        assertEquals("Unable to reach the server, please try again", reply.get("error"));
    }
}
