/*
 * Hosts ReferredFragment. It reads patient and organisation values from the launching intent's
 * extras and stores the organisation ones in static fields on User, where they are shared
 * process-wide. It then passes all of them to the fragment as arguments.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.nortaria.getsetepidemiology.R;

public class ReferredNavigationActivity extends AppCompatActivity {
    private TextView displayVersion;
    Bundle bundle;
    String Org_title;
    String patientName, patientDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_navigation);

        // getExtras returns null when the intent has no extras, so this activity must be started
        // with them; a missing key just yields null.
        bundle = getIntent().getExtras();
        patientName = bundle.getString("patient");
        patientDetails = bundle.getString("patientKey");
        User.orgEmail = bundle.getString("orgemail");
        User.orgMobileNo = bundle.getString("orgMobileNo");
        User.orgUserName = bundle.getString("orgUserName");
        User.profession = bundle.getString("orgProfession");
        User.orgType = bundle.getString("orgType");
        Org_title = bundle.getString("title");

        ReferredFragment referredFragment = new ReferredFragment();
        // A new Bundle is built instead of reusing the extras, so only these eight keys reach the
        // fragment.
        bundle = new Bundle();
        bundle.putString("patient", patientName);
        bundle.putString("patientKey", patientDetails);
        bundle.putString("orgemail", User.orgEmail);
        bundle.putString("orgMobileNo", User.orgMobileNo);
        bundle.putString("orgUserName", User.orgUserName);
        bundle.putString("orgProfession", User.profession);
        bundle.putString("title", Org_title);
        bundle.putString("orgType", User.orgType);
        referredFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.new_fragment, referredFragment);
        // With the transaction on the back stack, the first back press pops the fragment and
        // leaves the empty container; a second one closes the activity.
        transaction.addToBackStack(null);
        transaction.commit();

    }
}
