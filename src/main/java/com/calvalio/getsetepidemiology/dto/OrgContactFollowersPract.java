/*
 * Read-only practitioner identity fields and relationship flags. Only follow can change after the
 * object is filled, so a follow or unfollow can be shown on the same object without rebuilding it.
 * OrgTeamMatesDTO extends this class and inherits all of it.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Practitioner summary with relationship flags as seen by the requester; practitioner twin of OrgContactFollowersOrg.
 */
public class OrgContactFollowersPract {

    /**
     * Primitive long, so a missing id reads 0, unlike the nullable fileId of FileDetailsDTO.
     */
    private long id;
    private String firstname;
    private String lastname;
    private String username;
    private String type;
    private String profession;
    private String qualification;
    private String photoUrl;
    private boolean follow;
    private boolean teamUp;
    /**
     * Separate from teamUp: the two are read independently, and nothing here keeps them
     * consistent.
     */
    private boolean teamUpRequestSent;
    private boolean verified;

    public long getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getUsername() {
        return username;
    }

    public String getType() {
        return type;
    }

    public String getProfession() {
        return profession;
    }

    public String getQualification() {
        return qualification;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * Changes only this instance and leaves every other flag untouched.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isTeamUp() {
        return teamUp;
    }

    public boolean isTeamUpRequestSent() {
        return teamUpRequestSent;
    }

    public boolean isVerified() {
        return verified;
    }
}
