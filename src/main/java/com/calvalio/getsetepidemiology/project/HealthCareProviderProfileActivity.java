/*
 * Hosts the provider profile screen: a toolbar, a back arrow that calls onBackPressed, a ring
 * progress bar and a tabbed ViewPager of five fragments. profileCompletion fetches the provider
 * info through AsyncWorkerNetwork, keeps the completion value, hands the parsed ProviderDTO to
 * AccountRoomActivity, then reattaches the shared adapter and selects a tab. After a save,
 * fragments call refreshFragment with their own tab index, which runs the same fetch so the user
 * lands back on that tab.
 */
package com.calvalio.getsetepidemiology.project;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ProviderDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HealthCareProviderProfileActivity extends AppCompatActivity  {

	Bundle bundle = null;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private CollapsingToolbarLayout collapsingToolbarLayout;
	private Toolbar toolbar;
	private ImageView imageView;
	private NestedScrollView nestedScrollView;
	private static long BACK_PRESS_TIME_GAP = 500;
	private static long back_pressed_time;
	RingProgressBar ringProgressBar;
	/**
	 * Holds the completion value from the last fetched ProviderDTO.
	 */
	private int profileCompletion;
	MenuItem menuitem;
	/**
	 * Built once in setupViewPager and reused on every reload, so the same five fragment instances
	 * stay in it.
	 */
	ViewPagerAdapter adapter;
	SwipeRefreshLayout swipeRefresh;
	private static String profileURL = ServerUtil.serverUrl + "rest/provider/info";

	private static String redirectAtoOURL = ServerUtil.serverUrl + "rest/provider/redirect";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tablayout_view);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		// The on-screen arrow gives the same result as the system back key, through onBackPressed.
		ImageView img = (ImageView)findViewById(R.id.back);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		if(toolbar != null) {
			// Only the Lollipop-and-up branch sets the "Profile" title, and there Color.WHITE
			// replaces the resource colour set just before it; all three branches install the
			// toolbar as the action bar with the up arrow hidden.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				toolbar.setTitleTextColor(getResources().getColor(R.color.white));
				toolbar.setTitle("Profile");
				toolbar.setTitleTextColor(Color.WHITE);
				setSupportActionBar(toolbar);
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				toolbar.setTitleTextColor(getResources().getColor(R.color.white));
				setSupportActionBar(toolbar);
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			} else {
				toolbar.setTitleTextColor(getResources().getColor(R.color.white,null));
				setSupportActionBar(toolbar);
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			}
		}

		// Passing -1 fetches the profile, then rebuilds the pager (set up further down) on its tab.
		profileCompletion(-1);
		ringProgressBar = (RingProgressBar)findViewById(R.id.progress_bar);
		// The bar takes its value from User.profileCompletion, not from the profileCompletion
		// field that the fetch fills.
		if(ringProgressBar != null)
			ringProgressBar.setProgress(User.profileCompletion);

		viewPager = (ViewPager)findViewById(R.id.viewpager);
		setupViewPager(viewPager);
		tabLayout = (TabLayout)findViewById(R.id.tabs);
		// setupWithViewPager builds one tab per page and labels it with getPageTitle, so the tabs
		// show the lower-cased titles.
		tabLayout.setupWithViewPager(viewPager);

		nestedScrollView = (NestedScrollView)findViewById(R.id.nestedScrollView);
		// Lets the pager content scroll inside the layout and stretch to fill the viewport when it
		// is short.
		nestedScrollView.setNestedScrollingEnabled(true);
		nestedScrollView.setFillViewport(true);
	}

	private void setupViewPager(ViewPager viewPager) {
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		// The order fixes each tab index: 0 personal, 1 professional, 2 expertise, 3 account
		// authentication, 4 change password. Fragments pass these numbers to refreshFragment.
		adapter.addFragment(new HealthCarePersonalDetailsFragment(), "Personal Details");
		adapter.addFragment(new HealthCareProfessionalDetailsFragment(), "Professional Details");
		adapter.addFragment(new HealthCareExpertiseDetailsFragment(), "Expertise Details");
		adapter.addFragment(new HealthCareAccountAuthenticationDetailsFragment(), "Account Authentication");
		adapter.addFragment(new ChangePasswordDetailsFragment(), "Change Password");

		viewPager.setAdapter(adapter);
	}

	/**
	 * Keeps fragments and titles in two parallel lists that addFragment fills together, so index i
	 * in one matches index i in the other; a position past the end makes getItem or getPageTitle
	 * throw IndexOutOfBoundsException.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			// Titles are stored lower-cased, e.g. "Expertise Details" becomes "expertise details".
			mFragmentTitleList.add(title.toLowerCase());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	/**
	 * After the reload the adapter is reattached and tab pos selected; a negative pos keeps the
	 * tab shown.
	 */
	private void profileCompletion(int pos) {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("serverUrl", profileURL);
		// "get" marks this request as a read, while the expertise fragment's update sends
		// "sendData".
		requestParams.put("operationType", "get");

		ActionCallback action = new ActionCallback() {
			@Override
			public void onCallback(Map<String, String> data) {
				JSONObject jsonObject;
				try {
					// A reply without a result leaves the pager and the stored data untouched.
					if (data.get("result") != null && !data.isEmpty()) {
						// Parsing into a JSONObject first makes malformed JSON throw a
						// JSONException, which the catch below prints, before Gson runs.
						jsonObject = new JSONObject(data.get("result"));
						ProviderDTO providerDTO = new Gson().fromJson(data.get("result"), ProviderDTO.class);
						if (providerDTO != null) {
							profileCompletion = providerDTO.getProfileCompletion();
							// The DTO is stored through a static setter on AccountRoomActivity.
							AccountRoomActivity.setProviderData(providerDTO);
						}
						// Setting the adapter again, then the current item, returns the user to
						// the calling tab, e.g. pos 2 reopens the expertise tab; the fetch on
						// opening (pos -1) rebuilds the pages on the tab shown.
						int tab = pos >= 0 ? pos : viewPager.getCurrentItem();
						viewPager.setAdapter(adapter);
						viewPager.setCurrentItem(tab);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(HealthCareProviderProfileActivity.this, action, "Retrieving data from server");
		asyncWorkerNetwork.execute(requestParams);
	}

	/**
	 * Entry point for tab fragments after a save; for example, the expertise fragment passes 2. A
	 * negative value keeps the tab currently shown.
	 */
	public void refreshFragment(int position) {
		profileCompletion(position);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
