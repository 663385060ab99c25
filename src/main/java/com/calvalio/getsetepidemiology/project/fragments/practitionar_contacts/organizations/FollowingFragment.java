/*
 * Gives OrganizationsListFragment the followings address and builds a FollowingAdapter for each
 * fetched list.
 */
package com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.organizations;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.adapter.practitioners.organization.FollowingAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;

import java.util.List;

/**
 * "following" tab of the practitioner's contact book: the organisations the practitioner follows.
 */
public class FollowingFragment extends OrganizationsListFragment {

    /**
     * Fixed at class load from ServerUtil.serverUrl, like the other organisation tabs.
     */
    private static final String listUrl = ServerUtil.serverUrl + "rest/provider/contact_book/org/followings";

    public FollowingFragment() {
    }

    @Override
    protected String serviceUrl() {
        return listUrl;
    }

    /**
     * Only invoked for a non-empty list; the base class installs the returned adapter, replacing
     * the previous one.
     */
    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<ReferralDTO> organizations) {
        // The adapter stores its filter list without reading it.
        return new FollowingAdapter(getContext(), organizations, null);
    }
}
