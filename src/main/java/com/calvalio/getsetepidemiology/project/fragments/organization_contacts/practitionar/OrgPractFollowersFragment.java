/*
 * Inflates the practitioner followers layout and returns it as the fragment's view, with no other
 * wiring.
 */
package com.calvalio.getsetepidemiology.project.fragments.organization_contacts.practitionar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.OrgPractFollowersAdapter;
import com.nortaria.getsetepidemiology.R;

/**
 * Description : Fragment showing the practitioner followers layout.
 *
 */
public class OrgPractFollowersFragment extends Fragment {


    OrgPractFollowersAdapter orgPractFollowersAdapter;

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle bundle)
    {

        // Defines the xml file for the fragment
        View view = layoutInflater.inflate(R.layout.orgpractitioners_followers,
                viewGroup, false);


        return view;

    }

}
