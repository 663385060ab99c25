/*
 * Holds sample follow and recommendation data in public static lists that the getters fill and
 * return. getPractOrgFollowers and getRecommendations rebuild their lists in place on every call,
 * while getPractOrgFollowing returns its list untouched, holding only what other code has added to
 * it.
 */
package com.calvalio.getsetepidemiology.project.utility;

import com.calvalio.getsetepidemiology.project.domains.practitioner.organization.FollowDomain;
import com.calvalio.getsetepidemiology.project.domains.practitioner.organization.RecommendationDomain;

import java.util.ArrayList;

public class AppConstant {

    /**
     * The getters return these same list objects, so a list a caller already holds changes
     * whenever a getter refills it.
     */
    public static ArrayList<FollowDomain> practOrgFollowersData = new ArrayList<>();
    public static ArrayList<FollowDomain> practOrgFollowingData = new ArrayList<>();
    public static ArrayList<RecommendationDomain> recommendationDomains = new ArrayList<>();
    /**
     * Clears the list and then adds the eight samples, so repeated calls return the same
     * eight entries.
     */
    public static ArrayList<FollowDomain> getPractOrgFollowers() {
        practOrgFollowersData.clear();
        practOrgFollowersData.add(new FollowDomain("Naidu Hospital", "Clinic", "ChandaNagar", "Hyderabad", "10:00AM to 07:00 PM", 0, 3.5f, "NA"));
        practOrgFollowersData.add(new FollowDomain("Appolo Hospital", "Hospital", "Kukatpalli", "Hyderabad", "10:00AM to 07:00 PM", 0, 2f, "NA"));
        practOrgFollowersData.add(new FollowDomain("Image Hospital", "Hospital", "Madhapur", "Hyderabad", "10:00AM to 07:00 PM", 0, 1.5f, "NA"));
        practOrgFollowersData.add(new FollowDomain("pranaam Hospital", "Hospital", "Mythri nagar", "Hyderabad", "10:00AM to 07:00 PM", 0, 3f, "NA"));
        practOrgFollowersData.add(new FollowDomain("Srikara Hospital", "Hospital", "Mythri nagar", "Hyderabad", "10:00AM to 07:00 PM", 0, 2f, "NA"));
        practOrgFollowersData.add(new FollowDomain("Lotus Hospital For Women & Children", "Hospital", "Kukatpally", "Hyderabad", "10:00AM to 07:00 PM", 0, 4f, "NA"));
        practOrgFollowersData.add(new FollowDomain("Continental Hospital", "Hospital", "Nanakramguda", "Hyderabad", "10:00AM to 07:00 PM", 0, 3.3f, "NA"));
        practOrgFollowersData.add(new FollowDomain("Omni Hospital", "Hospital", "Balaji nagar", "Hyderabad", "10:00AM to 07:00 PM", 0, 4.2f, "NA"));
        // Returns the shared field itself, not a fresh list.
        return practOrgFollowersData;
    }
    /**
     * Never fills the list itself; it stays empty unless other code adds entries.
     */
    public static ArrayList<FollowDomain> getPractOrgFollowing() {

        return practOrgFollowingData;
    }
    /**
     * Like getPractOrgFollowers, this clears the list and then adds the sample each time it is called.
     */
    public static ArrayList<RecommendationDomain> getRecommendations() {
        recommendationDomains.clear();
        recommendationDomains.add(new RecommendationDomain("DOCTOR", "Dr.Sample", "MBBS", "General Physician", 10));
        // After the clear, the list holds exactly one sample entry.
        return recommendationDomains;
    }

}
