package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

/**
 * Diagnosis of one case record in two tabs, Provisional and Final diagnosis, whose fragments read
 * the record from the public fields below and call clickOnSave once the diagnosis is saved.
 * Opened by HistoryTakingActivity for a result when the "diagnosis" form is picked in
 * AddFormActivity (extras caseId, caseRecordNo, patientVerified, templateParentId); returns
 * RESULT_OK after a save, RESULT_CANCELED on back or cancel.
 */
public class DiagnosisTabsActivity extends AppCompatActivity {

    public String caseId, caserecordNo, templateParentId;
    public boolean patientVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_tabs);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            caseId = bundle.getString("caseId");
            caserecordNo = bundle.getString("caseRecordNo");
            templateParentId = bundle.getString("templateParentId");
            patientVerified = bundle.getBoolean("patientVerified");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Diagnosis");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((ImageView) findViewById(R.id.rightImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectOrgURLtoARM(DiagnosisTabsActivity.this);
            }
        });

        ViewPager pager = findViewById(R.id.vp_ADT_diagnosis);
        pager.setAdapter(new DiagnosisAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    protected Fragment provisionalDiagnosisFragment() {
        return new ProvisionalDiagnosisFragment();
    }

    protected Fragment finalDiagnosisFragment() {
        return new FinalDiagnosisFragment();
    }

    /**
     * Called by the fragments once the server has saved the diagnosis.
     */
    public void clickOnSave() {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    private class DiagnosisAdapter extends FragmentPagerAdapter {

        DiagnosisAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? provisionalDiagnosisFragment() : finalDiagnosisFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Provisional Diagnosis" : "Final Diagnosis";
        }
    }
}
