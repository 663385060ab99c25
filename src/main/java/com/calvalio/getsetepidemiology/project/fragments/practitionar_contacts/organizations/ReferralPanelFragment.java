/*
 * Feeds OrganizationsListFragment the team address and a ReferencePanelAdapter whose item click
 * does nothing.
 */
package com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.organizations;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.adapter.practitioners.organization.ReferencePanelAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;

import java.util.List;

/**
 * "Teamed Up" tab of the practitioner's contact book: the organisations the practitioner has
 * teamed up with.
 */
public class ReferralPanelFragment extends OrganizationsListFragment {

    /**
     * Built once when the class loads, from ServerUtil.serverUrl plus the team path.
     */
    private static final String listUrl = ServerUtil.serverUrl + "rest/provider/contact_book/org/team";

    public ReferralPanelFragment() {
    }

    @Override
    protected String serviceUrl() {
        return listUrl;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<ReferralDTO> organizations) {
        // Null goes in the adapter's third argument and the listener is a no-op, so tapping a row
        // has no effect here; a new adapter is made after every non-empty fetch.
        return new ReferencePanelAdapter(getContext(), organizations, null, new ReferencePanelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReferralDTO item) {
                // No screen opens for a teamed-up organisation yet (the organisation-side twin,
                // ReferalCentersFragment.referencePanel, is empty too).
            }
        });
    }
}
