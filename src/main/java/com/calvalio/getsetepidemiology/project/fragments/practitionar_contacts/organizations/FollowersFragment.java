/*
 * Supplies OrganizationsListFragment with the followers address and a FollowersAdapters over each
 * fetched list.
 */
package com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.organizations;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.adapter.practitioners.organization.FollowersAdapters;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;

import java.util.List;

/**
 * "followers" tab of the practitioner's contact book: the organisations following the practitioner.
 */
public class FollowersFragment extends OrganizationsListFragment {

    /**
     * Static and final, so it is joined with ServerUtil.serverUrl once, when the class is first
     * loaded.
     */
    private static final String listUrl = ServerUtil.serverUrl + "rest/provider/contact_book/org/followers";

    public FollowersFragment() {
    }

    @Override
    protected String serviceUrl() {
        return listUrl;
    }

    /**
     * Called by the base class after each non-empty fetch, so every reload gets a new adapter.
     */
    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<ReferralDTO> organizations) {
        // The adapter stores its filter list without reading it.
        return new FollowersAdapters(getContext(), organizations, null);
    }
}
