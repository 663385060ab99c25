/*
 * Read-only title and int resource id. An unfilled instance returns null and 0, and 0 is never a
 * valid resource id.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Card of the provider home menu: a title and a drawable resource id.
 */
public class MenuDetailsDTO {

    private String name;
    private int photoId;

    public String getName() {
        return name;
    }

    public int getPhotoId() {
        return photoId;
    }
}
