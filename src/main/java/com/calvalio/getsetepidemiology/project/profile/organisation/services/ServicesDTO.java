package com.calvalio.getsetepidemiology.project.profile.organisation.services;

/**
 * Element type of the services and specialities screens' unused "data" lists; the lists shown come
 * from MASServiceDTO, MASGlobalServiceDTO and MASSpecialityDTO.
 */
public class ServicesDTO {
}
