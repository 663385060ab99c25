/*
 * Adds a title, a count of associated organisations and an admin flag to the inherited
 * practitioner fields. A teammate row can therefore also read the follow and verified flags from
 * the parent.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Teammate entry of rest/org/contact_book/practitioner/team.
 */
public class OrgTeamMatesDTO extends OrgContactFollowersPract {

    private String title;
    private int associatedOrgsCount;
    private boolean admin;

    public String getTitle() {
        return title;
    }

    public int getAssociatedOrgsCount() {
        return associatedOrgsCount;
    }

    public boolean isAdmin() {
        return admin;
    }
}
