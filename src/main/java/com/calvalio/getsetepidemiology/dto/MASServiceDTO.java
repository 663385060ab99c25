/*
 * Two read-only strings, a name and an image URL, which MASGlobalServiceDTO inherits unchanged.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Service offered by an organisation or practitioner.
 */
public class MASServiceDTO {

    private String serviceName;
    private String imageUrl;

    public String getServiceName() {
        return serviceName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
