/*
 * Flat mutable record for one organisation: a long id, name and location Strings, and a set of
 * boolean relationship flags such as follow, teamUp, teamedUp, teamUpPending and referral. Every
 * field has a plain getter and setter that store the value unchanged. Nothing ties the flags to
 * one another, so a caller can set teamedUp and teamUpPending both true; keeping them consistent
 * falls to the code that fills the object.
 */
package com.calvalio.getsetepidemiology.dto;

public class OrgContactFollowersOrg {
	/**
	 * Primitive long, so an unset id reads as 0, which cannot be told apart from a real id of 0.
	 */
	private long id;
	private String organizationName;
	private String organizationUserName;
	private String displayOrgType;
	private String profilePhotoUrl;
	private String address;
	private String state;
	private String district;
	/**
	 * Every boolean field defaults to false, so a new instance reports no verification, follow,
	 * team-up or referral state until its setters run.
	 */
	private boolean verified;
	private String sponsoredBy;
	private boolean acceptTeamUp;
	private boolean teamUpPending;
	private boolean teamedUp;
	/**
	 * type is a free String kept apart from displayOrgType, and no check keeps the two in
	 * agreement.
	 */
	private String type;
	private boolean teamUp;
	private boolean follow;
	private boolean referralRequestSent;
	private boolean referral;
	private boolean teamUpRequestSent;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getOrganizationName() {
		return organizationName;
	}
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	public String getOrganizationUserName() {
		return organizationUserName;
	}
	public void setOrganizationUserName(String organizationUserName) {
		this.organizationUserName = organizationUserName;
	}
	public String getDisplayOrgType() {
		return displayOrgType;
	}
	public void setDisplayOrgType(String displayOrgType) {
		this.displayOrgType = displayOrgType;
	}
	public String getProfilePhotoUrl() {
		return profilePhotoUrl;
	}
	public void setProfilePhotoUrl(String profilePhotoUrl) {
		this.profilePhotoUrl = profilePhotoUrl;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	/**
	 * Boolean accessors use the is prefix, so bean-style mappers read them as properties named
	 * verified, acceptTeamUp and so on.
	 */
	public boolean isVerified() {
		return verified;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public boolean isAcceptTeamUp() {
		return acceptTeamUp;
	}
	public void setAcceptTeamUp(boolean acceptTeamUp) {
		this.acceptTeamUp = acceptTeamUp;
	}
	public boolean isTeamUpPending() {
		return teamUpPending;
	}
	public void setTeamUpPending(boolean teamUpPending) {
		this.teamUpPending = teamUpPending;
	}
	public boolean isTeamedUp() {
		return teamedUp;
	}
	public void setTeamedUp(boolean teamedUp) {
		this.teamedUp = teamedUp;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isTeamUp() {
		return teamUp;
	}
	public void setTeamUp(boolean teamUp) {
		this.teamUp = teamUp;
	}
	public boolean isFollow() {
		return follow;
	}
	public void setFollow(boolean follow) {
		this.follow = follow;
	}
	public boolean isReferralRequestSent() {
		return referralRequestSent;
	}
	public void setReferralRequestSent(boolean referralRequestSent) {
		this.referralRequestSent = referralRequestSent;
	}
	public boolean isReferral() {
		return referral;
	}
	public void setReferral(boolean referral) {
		this.referral = referral;
	}
	public boolean isTeamUpRequestSent() {
		return teamUpRequestSent;
	}
	public void setTeamUpRequestSent(boolean teamUpRequestSent) {
		this.teamUpRequestSent = teamUpRequestSent;
	}
	public String getSponsoredBy() {
		return sponsoredBy;
	}
	public void setSponsoredBy(String sponsoredBy) {
		this.sponsoredBy = sponsoredBy;
	}
	
}
