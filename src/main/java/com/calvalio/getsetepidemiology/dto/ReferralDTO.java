/*
 * Adds a read-only mutual flag and a mutable selected flag; selected starts false and is the only
 * state a list screen can change here.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Referral centre of rest/org/contact_book/referral_centres: OrgContactFollowersOrg plus the mutual flag and the selection state of the list.
 */
public class ReferralDTO extends OrgContactFollowersOrg {

    private boolean mutual;
    private boolean selected;

    public boolean isMutual() {
        return mutual;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
