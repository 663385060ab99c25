/*
 * Inflates the following layout and wires its following label to open an unfollow dialog at the
 * bottom of the screen. Each tap builds a new Dialog on the host activity, sets its content,
 * gravity, size and background, and then shows it.
 */
package com.calvalio.getsetepidemiology.project.fragments.organization_contacts.practitionar;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.OrgPractFollowingAdapter;
import com.nortaria.getsetepidemiology.R;

/**
 * Description : Fragment showing the followed practitioners; tapping "following" opens the unfollow dialog.
 *
 */
public class OrgPractFollowingFragment extends Fragment {

    TextView following;

    OrgPractFollowingAdapter orgPractFollowingAdapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState)
    {

        // Defines the xml file for the fragment
        View view = layoutInflater.inflate(R.layout.practorg_following_adapter,
                viewGroup, false);

        following = (TextView) view.findViewById(R.id.following);
        // A new dialog is created on every tap; nothing keeps or reuses an earlier one.
        following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.activity_unfollow_snackbar);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // Window.setLayout takes pixels, so the dialog is always 1070 by 340 pixels
                // whatever the screen density.
                window.setLayout(1070, 340);
                window.setBackgroundDrawableResource(R.color.white);
                dialog.show();

            }
        });
        return view;

    }


}
