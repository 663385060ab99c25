/*
 * Inflates the empty-data layout for use as a tab page.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nortaria.getsetepidemiology.R;

/**
 * Placeholder tab for a list that has no data yet.
 */
public class NoDataFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_no_data, container, false);
    }
}
