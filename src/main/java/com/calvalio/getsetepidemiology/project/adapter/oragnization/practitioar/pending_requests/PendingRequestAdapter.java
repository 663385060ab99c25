/*
 * Adds no behaviour to PractitionerAdapter, so the same rule holds: the fragment list decides the
 * page count, and each title is read at the same index.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvalio.getsetepidemiology.project.adapter.PractitionerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter for the organisation's pending-request sub tabs; the same titled pager as
 * PractitionerAdapter.
 */
public class PendingRequestAdapter extends PractitionerAdapter {

    public PendingRequestAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
