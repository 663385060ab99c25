/*
 * Shows a contact book with three top tabs, Patients, Practitioners and Organizations, each of
 * which swaps the pages of one ViewPager whose titles appear in the sub TabLayout. onCreate reads
 * the optional "name" and "isOrg" extras, wires the back, requests and network images, then calls
 * initViewController. initViewController builds the tabs, attaches an adapter, registers the tab
 * listener and shows the Patients pages first. Every tab handler clears the shared title and
 * fragment lists, refills them in matching order and installs a new PractitionerAdapter. The
 * Patients and Practitioners tabs fill their two pages with NoDataFragment, while Organizations
 * shows referral panel, followers and following fragments.
 */
package com.calvalio.getsetepidemiology.project.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvalio.getsetepidemiology.project.NoDataFragment;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.adapter.PractitionerAdapter;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.organizations.FollowersFragment;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.organizations.FollowingFragment;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.organizations.ReferralPanelFragment;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;

public class PractitionerContactsActivity extends AppCompatActivity {

	private Toolbar toolbar;

	private String providerName;
	private boolean isOrg;

	private PractitionerAdapter practitionerAdapter;
	private TabLayout tabs, tab_sub;
	private ViewPager vp_contact_book;
	/**
	 * Titles for the current pages; each handler adds them in the same order as the fragments, so
	 * index i in both lists describes one page.
	 */
	private final ArrayList<String> subTabTittles=new ArrayList<>();
	private final ArrayList<Fragment> fragments=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_practisedetails);
		Bundle b = getIntent().getExtras();
		// Without extras, providerName stays null and isOrg stays false.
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

		final ImageView requestImage=(ImageView) findViewById(R.id.leftImage);
		requestImage.setImageResource(R.drawable.requests24dp);
		requestImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the pending-requests screen, naming it after the signed-in user from the
				// static User fields, for example "Ana Silva", and always marking it as not an
				// organization.
				Intent intent = new Intent(PractitionerContactsActivity.this, PractitionarRequestActivity.class);
				intent.putExtra("name", User.firstname + " " + User.lastname);
				intent.putExtra("isOrg", false);
				startActivity(intent);

			}
		});

		final ImageView chatImage=(ImageView) findViewById(R.id.rightImage);
		chatImage.setImageResource(R.drawable.ic_network);
		chatImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtils.redirectToAccountRoom(PractitionerContactsActivity.this);
			}
		});

		initViewController();

	}

	private void initViewController() {
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle("Practise Contacts");
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}

		tabs = (TabLayout) findViewById(R.id.tabs);
		// These tabs are added before the listener is registered further down, so the automatic
		// selection of the first tab does not call onTabSelected; clickOnPatientTab at the end
		// fills the first set of pages instead.
		tabs.addTab(tabs.newTab().setText("Patients"));
		tabs.addTab(tabs.newTab().setText("Practitioners"));
		tabs.addTab(tabs.newTab().setText("Organizations"));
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
		// This adapter wraps the still-empty lists; setupWithViewPager makes tab_sub show the
		// pager's page titles and follow each adapter installed later.
		practitionerAdapter=new PractitionerAdapter(getSupportFragmentManager(),subTabTittles,fragments);
		vp_contact_book.setAdapter(practitionerAdapter);
		tab_sub.setupWithViewPager(vp_contact_book);
		tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				PractitionerContactsActivity.this.onTabSelected(tab);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		clickOnPatientTab();
	}

	/**
	 * Positions follow the order the tabs were added: 0 Patients, 1 Practitioners, 2
	 * Organizations; any other position changes nothing.
	 */
	private void onTabSelected(TabLayout.Tab tab) {
		switch (tab.getPosition()){
			case 0:
				clickOnPatientTab();
				break;
			case 1:
				clickOnPractitionerTab();
				break;
			case 2:
				clickOnOrganizationsTab();
				break;
		}
	}

	/**
	 * Builds three pages: "Teamed Up" shows ReferralPanelFragment, "followers" shows
	 * FollowersFragment and "following" shows FollowingFragment, matched by index.
	 */
	private void clickOnOrganizationsTab() {
		subTabTittles.clear();
		subTabTittles.add("Teamed Up");
		subTabTittles.add("followers");
		subTabTittles.add("following");

		fragments.clear();
		fragments.add(new ReferralPanelFragment());
		fragments.add(new FollowersFragment());
		fragments.add(new FollowingFragment());

		// A fresh adapter is needed after changing the lists so the pager drops the old pages and
		// tab_sub redraws its titles.
		vp_contact_book.setAdapter(new PractitionerAdapter(getSupportFragmentManager(),subTabTittles,fragments));
	}

	/**
	 * Two placeholder pages titled "followers" and "following", each a new NoDataFragment.
	 */
	private void clickOnPractitionerTab() {
		subTabTittles.clear();
		subTabTittles.add("followers");
		subTabTittles.add("following");

		fragments.clear();
		fragments.add(new NoDataFragment());
		fragments.add(new NoDataFragment());

		vp_contact_book.setAdapter(new PractitionerAdapter(getSupportFragmentManager(),subTabTittles,fragments));
	}

	/**
	 * Default page set, shown at start-up and whenever the Patients tab is selected: two
	 * placeholder pages titled "Valued Patients" and "Subscribed Patients".
	 */
	private void clickOnPatientTab() {
		subTabTittles.clear();
		subTabTittles.add("Valued Patients");
		subTabTittles.add("Subscribed Patients");

		fragments.clear();
		fragments.add(new NoDataFragment());
		fragments.add(new NoDataFragment());

		vp_contact_book.setAdapter(new PractitionerAdapter(getSupportFragmentManager(),subTabTittles,fragments));
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
