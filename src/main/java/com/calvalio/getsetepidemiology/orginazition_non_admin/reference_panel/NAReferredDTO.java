package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

/**
 * Row of the referred case-records list.
 */
public class NAReferredDTO {

    private String patientName;
    private String hrid;
    private String crid;
    private String address;
    private String date;
    private String time;
    private boolean assigned;
    private boolean denied;
    private boolean approved;

    public String getPatientName() {
        return patientName;
    }

    public String getHRID() {
        return hrid;
    }

    public String getCRID() {
        return crid;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public boolean isDenied() {
        return denied;
    }

    public boolean isApproved() {
        return approved;
    }
}
