package com.calvalio.getsetepidemiology.project;

import com.calvalio.getsetepidemiology.TestServer;

/** What the case-record tests share: working in Sunrise Clinic. */
public final class CaseRecordScreens {

    private CaseRecordScreens() {
    }

    /** Logs Asha (its admin) in and opens Sunrise Clinic, as the account room does. */
    public static void workInSunriseClinic() {
        workInSunriseClinic("asha.rao", "asha-pass-1");
    }

    /** Logs this member of Sunrise Clinic in and opens the clinic, as the account room does. */
    public static void workInSunriseClinic(String user, String password) {
        TestServer.openOrganisation(user, password, "sunrise@example.org");
    }
}
