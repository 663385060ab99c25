package com.calvalio.getsetepidemiology.orginazition_non_admin;

import com.calvalio.getsetepidemiology.project.QRCodeScanningActivity;

/**
 * The patient QR scanner of QRCodeScanningActivity for NARegisterPatientActivity; nothing differs:
 * it returns the scanned id as "code" with "qrcodescan" = "qrcode".
 */
public class NAQRCodeScanningActivity extends QRCodeScanningActivity {
}
