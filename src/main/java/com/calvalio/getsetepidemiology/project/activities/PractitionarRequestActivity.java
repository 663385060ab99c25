/*
 * Shows a pending-requests screen with two pages, "Team Up Requests" (TeamUpRequestFragment) and
 * "Sent Requests" (SentRequestFragment), in a ViewPager whose titles appear in the sub TabLayout.
 * onCreate reads the optional "name" and "isOrg" extras, wires the back and network images, then
 * calls initViewController. initViewController sets the toolbar, adds one hidden top tab, attaches
 * an adapter over the shared title and fragment lists, and fills those lists through
 * gotoPractitionerRequest. Every fill clears both lists, refills them in matching order and
 * installs a fresh adapter on the pager.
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
import com.calvalio.getsetepidemiology.project.adapter.PractitionerAdapter;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.requests.SentRequestFragment;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.requests.TeamUpRequestFragment;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;

public class PractitionarRequestActivity extends AppCompatActivity {
	private Toolbar toolbar;

	private String providerName;
	private boolean isOrg;

	private PractitionerAdapter practitionerAdapter;
	private TabLayout tabs, tab_sub;
	private ViewPager vp_contact_book;
	/**
	 * Page titles shared with every PractitionerAdapter built here; each fill adds titles in the
	 * same order as the fragments, so index i in both lists describes one page.
	 */
	private final ArrayList<String> subTabTittles=new ArrayList<>();
	private final ArrayList<Fragment> fragments=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_pendingrequests);
		// Extras can be absent; then providerName stays null and isOrg stays false.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			providerName = b.getString("name");
			isOrg = b.getBoolean("isOrg");

		}

		final ImageView back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		final ImageView chatImage=(ImageView) findViewById(R.id.rightImage);
		chatImage.setImageResource(R.drawable.ic_network);
		chatImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtils.redirectToAccountRoom(PractitionarRequestActivity.this);
			}
		});
		initViewController();

	}

	private void initViewController() {
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle("Pending Requests");
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}

		tabs = (TabLayout) findViewById(R.id.tabs);
		// The only top tab is added before the listener below is registered, so its automatic
		// selection does not reach onTabSelected; the pages are filled by the explicit
		// gotoPractitionerRequest call at the end instead.
		tabs.setVisibility(View.GONE);
		tabs.addTab(tabs.newTab().setText("Practitioners"));
		vp_contact_book = (ViewPager) findViewById(R.id.vp_contact_book);
		tab_sub = (TabLayout) findViewById(R.id.tab_sub);

		vp_contact_book.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});


		tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				PractitionarRequestActivity.this.onTabSelected(tab);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// This first adapter wraps the still-empty lists; setupWithViewPager makes tab_sub show
		// the pager's page titles and follow the adapters installed later.
		practitionerAdapter=new PractitionerAdapter(getSupportFragmentManager(),subTabTittles,fragments);
		vp_contact_book.setAdapter(practitionerAdapter);
		tab_sub.setupWithViewPager(vp_contact_book);
		gotoPractitionerRequest();
	}

	/**
	 * Position 0 rebuilds the practitioner request pages, position 1 goes to
	 * gotoOrganizationRequests, and any other position changes nothing.
	 */
	private void onTabSelected(TabLayout.Tab tab) {
		switch (tab.getPosition()){
			case 0:
				gotoPractitionerRequest();
				break;
			case 1:
				gotoOrganizationRequests();
				break;
		}
	}

	/**
	 * After this call both lists hold exactly two entries, and a new adapter replaces the old one
	 * so the pager and tab_sub reload with the new pages.
	 */
	private void gotoPractitionerRequest(){
		subTabTittles.clear();
		subTabTittles.add("Team Up Requests");
		subTabTittles.add("Sent Requests");

		fragments.clear();

		fragments.add(new TeamUpRequestFragment());
		fragments.add(new SentRequestFragment());

		vp_contact_book.setAdapter(new PractitionerAdapter(getSupportFragmentManager(),subTabTittles,fragments));
	}

	private void gotoOrganizationRequests(){

	}




	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
