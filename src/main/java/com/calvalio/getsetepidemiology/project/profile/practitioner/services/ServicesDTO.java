package com.calvalio.getsetepidemiology.project.profile.practitioner.services;

/**
 * The organisation ServicesDTO under the name the practitioner services screens use.
 */
public class ServicesDTO extends com.calvalio.getsetepidemiology.project.profile.organisation.services.ServicesDTO {
}
