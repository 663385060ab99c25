/*
 * Holds one case-record list entry: its number, disease text and case id, each a plain string read
 * and written through its own accessor pair, with no checks and null until set.
 */
package com.calvalio.getsetepidemiology.dto;

public class CaseRecordListDTO {

    private String caseRecordNo;

    public String getCaseRecordNo() {
        return caseRecordNo;
    }

    public void setCaseRecordNo(String caseRecordNo) {
        this.caseRecordNo = caseRecordNo;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    private String disease;

    private String caseId;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

}
