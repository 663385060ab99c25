/*
 * Shows an organization's pending contact requests in two levels of tabs: a top strip choosing
 * Practitioners or Organizations, and a sub-tab strip bound to a ViewPager that pages between two
 * request fragments. Choosing a top tab clears and refills the shared title and fragment lists,
 * then installs a fresh PendingRequestAdapter built from them on the pager. The practitioner pair
 * is loaded at start-up. The back icon pops the screen, and the network icon delegates to
 * ActivityUtils.
 */
package com.calvalio.getsetepidemiology.project.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests.PendingRequestAdapter;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests.OrgRefCenterRequestFragment;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests.OrgSentRequestFragment;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests.PractSentRequestFragment;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests.PractTeamUpRequestFragment;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;

public class OrgContPendingRequestActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private TabLayout tabs, tab_sub;
    private ViewPager vp_contact_book;
    private PendingRequestAdapter pendingRequestAdapter;
    /**
     * Sub-tab titles and the fragments at the same positions, so title i labels fragment i. Both
     * lists are refilled together with two entries each, and the same two list objects are passed
     * to every adapter the pager gets.
     */
    private ArrayList<String> subTabTittles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_org_pendingrequests);

        ImageView backImage = findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView leftImage = findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.requests120dp);
        // The requests icon is hidden on this screen, which leaves back and the network icon as
        // the toolbar actions.
        leftImage.setVisibility(View.GONE);

        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgURLtoARM();
            }
        });

        initViewController();
    }

    private void initViewController() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Pending Requests");
            setSupportActionBar(toolbar);
            // setSupportActionBar has just installed the toolbar, so the action bar is present
            // here. The up arrow is turned off because the custom back image already pops the
            // screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        tabs = findViewById(R.id.tabs);
        // Adding the first tab selects it before the selection listener below is attached, so no
        // callback fires for it. The initial content therefore comes from the explicit
        // gotoPractitionerRequest call at the end of this method.
        tabs.addTab(tabs.newTab().setText("Practitioners"));
        tabs.addTab(tabs.newTab().setText("Organizations"));
        vp_contact_book = findViewById(R.id.vp_contact_book);
        tab_sub = findViewById(R.id.tab_sub);
        // All three page callbacks are empty, so paging needs no handling beyond the adapter.
        vp_contact_book.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                OrgContPendingRequestActivity.this.onTabSelected(tab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // This first adapter is built from lists that are still empty, so the pager shows nothing
        // until gotoPractitionerRequest swaps in the filled set.
        pendingRequestAdapter = new PendingRequestAdapter(getSupportFragmentManager(), subTabTittles, fragments);
        vp_contact_book.setAdapter(pendingRequestAdapter);
        // setupWithViewPager ties the sub-tab strip to the pager, so its tabs take their titles
        // from whichever adapter the pager holds, including each one swapped in on a top-tab
        // change.
        tab_sub.setupWithViewPager(vp_contact_book);
        gotoPractitionerRequest();
    }

    /**
     * Maps the top-tab position to a request set: 0 gives practitioner requests and 1 gives
     * organization requests. Any other position leaves the pager as it is.
     */
    private void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        switch (position) {
            case 0:
                gotoPractitionerRequest();
                break;

            case 1:
                gotoOrganizationRequests();
                break;

            default:
                break;
        }

    }

    /**
     * The lists are cleared before refilling so that they hold exactly two aligned entries.
     * Setting a new adapter makes the pager and its sub-tabs rebuild from the refilled lists.
     */
    private void gotoOrganizationRequests() {
        subTabTittles.clear();
        subTabTittles.add("Referrel Center Requests");
        subTabTittles.add("Sent Requests");

        fragments.clear();
        fragments.add(new OrgRefCenterRequestFragment());
        fragments.add(new OrgSentRequestFragment());

        vp_contact_book.setAdapter(new PendingRequestAdapter(getSupportFragmentManager(), subTabTittles, fragments));
    }

    /**
     * Also runs once from initViewController, which makes the team-up and sent pair the default
     * view.
     */
    private void gotoPractitionerRequest() {
        subTabTittles.clear();
        subTabTittles.add("Team Up Requests");
        subTabTittles.add("Sent Requests");

        fragments.clear();
        fragments.add(new PractTeamUpRequestFragment());
        fragments.add(new PractSentRequestFragment());

        vp_contact_book.setAdapter(new PendingRequestAdapter(getSupportFragmentManager(), subTabTittles, fragments));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void gotoNotificatsScreen(){
        ActivityUtils.redirectToNotificats(this,true);
    }

    /**
     * Network icon action, which hands this activity to ActivityUtils.redirectOrgURLtoARM.
     */
    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
