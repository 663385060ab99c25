/*
 * Adds nothing to OrgFollowersPractitionersAdapter; it gives the organisation's followers list its
 * own adapter type among the practitioner adapters.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar;

import android.app.Activity;

import com.calvalio.getsetepidemiology.dto.OrgContactFollowersPract;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.followers.OrgFollowersPractitionersAdapter;

import java.util.ArrayList;

/**
 * Practitioners following the organisation: the contact book's OrgFollowersPractitionersAdapter.
 */
public class OrgPractFollowersAdapter extends OrgFollowersPractitionersAdapter {

    /**
     * Hands the screen, the rows and the click listener straight to the parent, which does all the
     * binding.
     */
    public OrgPractFollowersAdapter(Activity context, ArrayList<OrgContactFollowersPract> data, OnItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }
}
