package com.calvalio.getsetepidemiology.project.contact_book.organisation.following;

import com.calvalio.getsetepidemiology.project.QRCodeScanningActivity;

/**
 * QR scanner opened from the organisation's "add follow" screen; the same screen as
 * QRCodeScanningActivity, returning the read id as "code".
 */
public class OrgQRCodeScanningActivity extends QRCodeScanningActivity {
}
