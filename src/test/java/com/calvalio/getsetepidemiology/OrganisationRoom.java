package com.calvalio.getsetepidemiology;

import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Logs in and opens one of the user's organisations, as the account room does (rest/provider/redirect). */
public final class OrganisationRoom {

    private OrganisationRoom() {
    }

    public static void open(String user, String password, String orgEmail) {
        TestServer.logIn(user, password);
        Map<String, String> request = new HashMap<>();
        request.put("serverUrl", ServerUtil.serverUrl + "rest/provider/redirect");
        request.put("operationType", "sendData");
        request.put("email", orgEmail);
        AtomicBoolean done = new AtomicBoolean();
        new AsyncWorkerNetwork(RuntimeEnvironment.getApplication(), reply -> done.set(true), "Opening").execute(request);
        TestServer.waitUntil(done::get);
    }
}
