/*
 * Read-only record of one day's four time slots, held as plain strings. Nothing parses or checks
 * them, so their format is whatever filled the instance. Being Serializable, it can travel as one
 * Bundle extra.
 */
package com.calvalio.getsetepidemiology.dto;

import java.io.Serializable;

/**
 * Opening times of one week day.
 */
public class MASTimingsAddDTO implements Serializable {

    private String weekDay;
    private String morningTime;
    private String afterNoonTime;
    private String eveningTime;
    private String nightTime;

    public String getWeekDay() {
        return weekDay;
    }

    public String getMorningTime() {
        return morningTime;
    }

    public String getAfterNoonTime() {
        return afterNoonTime;
    }

    public String getEveningTime() {
        return eveningTime;
    }

    public String getNightTime() {
        return nightTime;
    }
}
