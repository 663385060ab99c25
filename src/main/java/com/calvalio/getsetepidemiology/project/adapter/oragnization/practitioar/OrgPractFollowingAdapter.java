/*
 * A second name for OrgFollowersPractitionersAdapter with no changes, used where the
 * organisation's followed practitioners are listed.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar;

import android.app.Activity;

import com.calvalio.getsetepidemiology.dto.OrgContactFollowersPract;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.followers.OrgFollowersPractitionersAdapter;

import java.util.ArrayList;

/**
 * Practitioners the organisation follows: the contact book's OrgFollowersPractitionersAdapter,
 * which the following lists use too.
 */
public class OrgPractFollowingAdapter extends OrgFollowersPractitionersAdapter {

    /**
     * All arguments go to the parent unchanged; the rows are OrgContactFollowersPract items, like
     * those of the followers list.
     */
    public OrgPractFollowingAdapter(Activity context, ArrayList<OrgContactFollowersPract> data, OnItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }
}
