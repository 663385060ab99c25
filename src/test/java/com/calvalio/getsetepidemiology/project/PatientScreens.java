package com.calvalio.getsetepidemiology.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** What the patient tests share: Asha working in Sunrise Clinic on a phone in India, and laying a screen out. */
final class PatientScreens {

    /** The code the stand-in sends by every OTP and email (verificationCode of standin/patients.json). */
    static final String VERIFICATION_CODE = "482916";

    private PatientScreens() {
    }

    /** Logs Asha in and opens Sunrise Clinic, as the account room does, on a phone whose network is Indian. */
    static void workInSunriseClinic() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso("in");
        TestServer.logIn("asha.rao", "asha-pass-1");
        Map<String, String> request = new HashMap<>();
        request.put("serverUrl", ServerUtil.serverUrl + "rest/provider/redirect");
        request.put("operationType", "sendData");
        request.put("email", "sunrise@example.org");
        AtomicBoolean done = new AtomicBoolean();
        new AsyncWorkerNetwork(RuntimeEnvironment.getApplication(), reply -> done.set(true), "Opening").execute(request);
        TestServer.waitUntil(done::get);
    }

    /** Measures and lays the screen out on a phone-sized window, then lets posted work run. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
