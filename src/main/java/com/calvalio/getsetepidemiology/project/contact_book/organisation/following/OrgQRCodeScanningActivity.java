/*
 * Narrows the shared scanner's accepted codes to organisation user names.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.following;

import com.calvalio.getsetepidemiology.project.QRCodeScanningActivity;

/**
 * QR scanner opened from the organisation's "add follow" screen; the same screen as
 * QRCodeScanningActivity, returning the read code as "code", but it accepts an organisation's code.
 */
public class OrgQRCodeScanningActivity extends QRCodeScanningActivity {
    /** An organisation's code is its user name: lower-case letters, digits, '_' and '.', as its sign-up allows. */
    @Override
    protected boolean isAcceptedCode(String code) {
        // Only surrounding spaces are ignored: "org_1.a" passes, while "Org1", "org-1" and a blank
        // code fail, the last because the pattern needs at least one character.
        return code.trim().matches("[a-z0-9_.]+");
    }
}
