/*
 * Plain value object for one organisation entry; every field is set once by the constructor and
 * never changed.
 */
package com.calvalio.getsetepidemiology.project.domains.practitioner.organization;

/**
 * An organisation in a practitioner's followers or following list (AppConstant's sample lists):
 * name, type, area, city, timings, a count, a rating and a status text.
 */
public class FollowDomain {
    private final String name;
    private final String type;
    private final String area;
    private final String city;
    private final String timings;
    private final int count;
    private final float rating;
    private final String status;

    /**
     * Arguments are stored as given, with no checks, so a null string or an out-of-range rating is
     * kept as it is.
     */
    public FollowDomain(String name, String type, String area, String city, String timings, int count, float rating, String status) {
        this.name = name;
        this.type = type;
        this.area = area;
        this.city = city;
        this.timings = timings;
        this.count = count;
        this.rating = rating;
        this.status = status;
    }
}
