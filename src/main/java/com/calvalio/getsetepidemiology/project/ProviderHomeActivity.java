/*
 * Builds the practitioner home screen: a toolbar with request and network shortcuts, a navigation
 * drawer whose header shows the user's name, title and profile image, and a set of cards and links
 * that each open another screen. Names, title and image come from static fields on User and
 * ProviderDTO, and navSetup copies them into the drawer header in onCreate and again in every
 * onResume. Each onResume also asks the server for the notification count, and the async callback
 * writes it into the count label. Back, from the key or the toolbar arrow, always restarts
 * AccountRoomActivity in a cleared task rather than just finishing.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.calvalio.getsetepidemiology.dto.ProviderDTO;
import com.calvalio.getsetepidemiology.project.activities.PractitionarRequestActivity;
import com.calvalio.getsetepidemiology.project.activities.PractitionerContactsActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.followers.PractFollowersActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.teamedup.PractTeamedUpActivity;
import com.calvalio.getsetepidemiology.project.expertise_details.ExpertiseHomeActivity;
import com.calvalio.getsetepidemiology.project.notifications.practitioner.PractNotificationsActivity;
import com.calvalio.getsetepidemiology.project.profile.practitioner.PractitionerSettings;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProviderHomeActivity extends AppCompatActivity
		implements View.OnClickListener {
	boolean flag = false;
	/**
	 * Only text label on the screen that changes after onCreate; gettingNotificationsCounts writes
	 * the server count into it.
	 */
	private TextView tv_NPH_notificationsCount;
	private LinearLayout ll_NPH_Followers, ll_NPH_Following, ll_NPH_TeamedUp,
			ll_NPH_notifications;
	/**
	 * Header area of the drawer; tapping it opens PractitionerSettings.
	 */
	private LinearLayout clickNavigationToView;
	DrawerLayout drawerLayout;
	private TextView displayVersion;
	private CardView cv_NPH_PractiseOpinion, cv_NPH_Calendar, cv_NPH_Settings,
			cv_NPH_ContactBook;
	NavigationView navigationView;
	CircularImageView profile_pic;
	Toolbar toolbar;
	Menu menu;
	TextView nav_headerTitle;
	TextView nav_headerDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation_provider_home);
		toolbar = findViewById(R.id.toolbar);
		ImageView backNav = (ImageView) findViewById(R.id.back);
		backNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

        // The toolbar title is the user's full name, and the home-as-up slot shows a menu icon;
        // onOptionsItemSelected turns a tap on it into opening the drawer.
        if (toolbar != null) {
            toolbar.setTitle(User.firstname + " " + User.lastname);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_24dp);
        }

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.nav_data);

		// All header views come from header index 0, the single header the layout is expected to
		// inflate.
		profile_pic = (CircularImageView) navigationView.getHeaderView(0).findViewById(R.id.nav_image);
		nav_headerTitle = (TextView) navigationView.getHeaderView(0).findViewById(R.id.fullNameDetails);
		clickNavigationToView = navigationView.getHeaderView(0).findViewById(R.id.clickNavigationToView);
		nav_headerDesc = (TextView) navigationView.getHeaderView(0).findViewById(R.id.profession);
        menu = navigationView.getMenu();
		// NavigationView keeps a single item listener, so the listener set just below replaces
		// this one and drawer taps reach displaySelectedScreen.
		setUpNavDrawerBody(navigationView);

		//handling navigation view item event
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				displaySelectedScreen(item.getItemId());
				return true;
			}
		});

		//getting app version
		String version = Util.getVersionName(this);
		displayVersion = findViewById(R.id.versionname);
		displayVersion.setText(version);

		// Runs only on a fresh start, not when the activity is rebuilt from saved state.
		if (savedInstanceState == null) {
			selectDrawerItem(navigationView.getMenu().findItem(R.id.nav_home));
		}

		// Left toolbar icon opens the request list as a practitioner: full name passed as "name",
		// and "isOrg" false.
		ImageView leftimage = (ImageView) findViewById(R.id.leftImage);
        leftimage.setImageResource(R.drawable.requests24dp);
        leftimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProviderHomeActivity.this, PractitionarRequestActivity.class);
				intent.putExtra("name", User.firstname + " " + User.lastname);
				intent.putExtra("isOrg", false);
				startActivity(intent);
			}
		});
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToAccountRoom(ProviderHomeActivity.this);
            }
        });


        // Fills the drawer header before the first frame; onResume repeats this so later changes
        // to the static fields show.
        navSetup();

		clickNavigationToView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProviderHomeActivity.this, PractitionerSettings.class);
				startActivity(intent);
			}
		});

		// Must run after setContentView, since it looks up the card and link views and registers
		// this activity as their click listener.
		initiate();

	}

	/**
	 * Every view found here except the count label gets this activity as click listener, so all
	 * their taps meet in onClick and are told apart by view id.
	 */
	private void initiate() {
		cv_NPH_PractiseOpinion = (CardView) findViewById(R.id.cv_NPH_PractiseOpinion);
		cv_NPH_PractiseOpinion.setOnClickListener(this);
		cv_NPH_Calendar = (CardView) findViewById(R.id.cv_NPH_Calendar);
		cv_NPH_Calendar.setOnClickListener(this);
		cv_NPH_Settings = (CardView) findViewById(R.id.cv_NPH_Settings);
		cv_NPH_Settings.setOnClickListener(this);
		cv_NPH_ContactBook = (CardView) findViewById(R.id.cv_NPH_ContactBook);
		cv_NPH_ContactBook.setOnClickListener(this);
		ll_NPH_Followers = (LinearLayout) findViewById(R.id.ll_NPH_Followers);
		ll_NPH_Followers.setOnClickListener(this);
		ll_NPH_Following = (LinearLayout) findViewById(R.id.ll_NPH_Following);
		ll_NPH_Following.setOnClickListener(this);
		ll_NPH_TeamedUp = (LinearLayout) findViewById(R.id.ll_NPH_TeamedUp);
		ll_NPH_TeamedUp.setOnClickListener(this);
		tv_NPH_notificationsCount = (TextView) findViewById(R.id.tv_NPH_notificationsCount);
		ll_NPH_notifications = (LinearLayout) findViewById(R.id.ll_NPH_notifications);
		ll_NPH_notifications.setOnClickListener(this);

	}

	private void  gotoNotificatsScreen() {
		ActivityUtils.redirectToNotificats(ProviderHomeActivity.this, false);
	}

	private void setUpNavDrawerBody(NavigationView navigationView) {
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				selectDrawerItem(menuItem);
				return true;
			}
		});
	}

	private void selectDrawerItem(MenuItem menuItem) {

	}

	/**
	 * Maps a drawer item id to its destination; "isOrg" false and the false flag mark the
	 * practitioner side. The drawers are closed afterwards for every id, known or not.
	 */
	private void displaySelectedScreen(int itemId) {
		switch (itemId) {
			case R.id.nav_home: {
				startActivity(new Intent(this, AccountRoomActivity.class));
				break;
			}
			case R.id.nav_notifications: {
				ActivityUtils.redirectToNotificats(this, false);
				break;
			}
			case R.id.nav_services: {
				Intent intent = new Intent(this, MedicalAidPlanningActivity.class);
				intent.putExtra("isOrg", false);
				startActivity(intent);
				break;
			}
			case R.id.nav_clinic: {
				ActivityUtils.redirectARMtoOrgURL(this);
				break;
			}
            case R.id.nav_setting: {
                startActivity(new Intent(this, ExpertiseHomeActivity.class));
                break;
            }
			// Runs only after the Facebook disconnect reports success: stored username and
			// password are blanked, MainActivity starts in a new cleared task, and only then is
			// the server logout request sent.
			case R.id.nav_logout: {
				ActivityUtils.disconnectFromFacebook(new ActivityUtils.Logout() {
					@Override
					public void onSuccessfulLogout() {
						SPHelper.saveStringData(ProviderHomeActivity.this, SPHelper.userName, "");
						SPHelper.saveStringData(ProviderHomeActivity.this, SPHelper.password, "");
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);


						final String url = ServerUtil.serverUrl + "logout";
						Map<String, String> actionValue = new HashMap<>();
						actionValue.put("serverUrl", url);
						actionValue.put("operationType", "get");

						// Worker and broadcast use the application context because the CLEAR_TASK
						// start above finishes this activity.
						new AsyncWorkerNetwork(getApplicationContext(), new ActionCallback() {
							@Override
							public void onCallback(final Map<String, String> result) {
								// The logout broadcast goes out on any callback, whatever the
								// server returned.
								Intent intent = new Intent();
								intent.setAction("com.package.ACTION_LOGOUT");
								getApplicationContext().sendBroadcast(intent);
							}
						}, "Logging off").execute(actionValue);
					}
				});

				break;
			}
			default:
				break;
		}
		if (drawerLayout != null) {

			drawerLayout.closeDrawers();
		}
	}

	/**
	 * android.R.id.home is the menu icon set in onCreate; it opens the drawer from the start edge.
	 * Other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			drawerLayout.openDrawer(GravityCompat.START);
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds no toolbar items; this callback is used to adjust the drawer menu once the options menu
	 * is built, and returning true lets the menu show.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        updateMenuTitles();
        return true;
    }

    /**
     * The clinic item shows only when User.orgAdminName is non-null; it then takes that name as
     * its title and a dot action view. The expertise item always gets the same fixed title and
     * icon.
     */
    private void updateMenuTitles() {
        navigationView = (NavigationView) findViewById(R.id.nav_data);
        menu = navigationView.getMenu();
        MenuItem clinicItem = menu.findItem(R.id.nav_clinic);
        MenuItem expertiseItem = menu.findItem(R.id.nav_setting);
        if (User.orgAdminName != null) {
            clinicItem.setVisible(true);
            clinicItem.setTitle(User.orgAdminName);
            clinicItem.setActionView(R.layout.menu_dot);
        } else {
            clinicItem.setVisible(false);
        }
        expertiseItem.setTitle("Expertise");
        expertiseItem.setIcon(R.drawable.icon_expertise);
     }

    /**
     * Does not call super, so back never simply pops this screen. NEW_TASK with CLEAR_TASK
     * replaces the whole task with a fresh AccountRoomActivity.
     */
    @Override
    public void onBackPressed() {
       Intent intent = new Intent(ProviderHomeActivity.this, AccountRoomActivity.class);
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
    }

	/**
	 * A non-empty file name is appended to ServerUtil.profileUrl and loaded by Picasso; null or
	 * empty falls back to the bundled placeholder picture.
	 */
	private void setNavProviderImage() {
		if (ProviderDTO.PROFILEIMAGE != null && !ProviderDTO.PROFILEIMAGE.isEmpty()) {
			Picasso.with(this).load(ServerUtil.profileUrl + ProviderDTO.PROFILEIMAGE).
					into(profile_pic);
			drawerLayout.invalidate();
		} else
			profile_pic.setImageResource(R.drawable.profilepic);
	}

	/**
	 * Refreshes the header and the count each time the screen returns to the front, including
	 * right after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		navSetup();
		gettingNotificationsCounts();
	}

	/**
	 * Null checks guard the header views. The title is shown in brackets, so "MD" becomes "[MD]";
	 * a null title leaves the line empty.
	 */
	private void navSetup() {
        if (nav_headerTitle != null)
            nav_headerTitle.setText(User.firstname + " " + User.lastname);
        if (nav_headerDesc != null)
            nav_headerDesc.setText(User.title != null ? "[" + User.title + "]" : "");
        setNavProviderImage();
	}

	/**
	 * Shared handler for the views registered in initiate, chosen by view id. The opinion,
	 * calendar and settings cards all open NoDataActivity; the contact book passes the full name
	 * and "isOrg" false.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ll_NPH_Followers:
				startActivity(new Intent(ProviderHomeActivity.this, PractFollowersActivity.class));
				break;
			case R.id.ll_NPH_Following:
				startActivity(new Intent(ProviderHomeActivity.this, PractFollowingActivity.class));
				break;
			case R.id.ll_NPH_TeamedUp:
				startActivity(new Intent(ProviderHomeActivity.this, PractTeamedUpActivity.class));
				break;
			case R.id.ll_NPH_notifications:
				startActivity(new Intent(ProviderHomeActivity.this, PractNotificationsActivity.class));
				break;
			case R.id.cv_NPH_PractiseOpinion:
				startActivity(new Intent(ProviderHomeActivity.this, NoDataActivity.class));
				break;
			case R.id.cv_NPH_ContactBook:
				Intent intent = new Intent(ProviderHomeActivity.this, PractitionerContactsActivity.class);
				intent.putExtra("name", User.firstname + " " + User.lastname);
				intent.putExtra("isOrg", false);
				startActivity(intent);
				break;
			case R.id.cv_NPH_Calendar:
				startActivity(new Intent(ProviderHomeActivity.this, NoDataActivity.class));
				break;
			case R.id.cv_NPH_Settings:
				startActivity(new Intent(ProviderHomeActivity.this, NoDataActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Relative path; gettingNotificationsCounts prefixes it with ServerUtil.serverUrl.
	 */
	private String url = "rest/provider/contact_book/notifications/count";

	/**
	 * Sends a GET through AsyncWorkerNetwork using a map with "serverUrl" and "operationType". The
	 * callback expects a "result" entry holding JSON with an integer "totalCount"; for
	 * {"totalCount":5} the label shows "5".
	 */
	public void gettingNotificationsCounts() {

		final String url1 = ServerUtil.serverUrl + url;
		Map<String, String> actionValue = new HashMap<>();
		actionValue.put("serverUrl", url1);
		actionValue.put("operationType", "get");

		new AsyncWorkerNetwork(this, new ActionCallback() {
			@Override
			public void onCallback(final Map<String, String> result) {
				try {
					// A null result map throws on get and is caught by the outer catch; a missing
					// or unparsable entry leaves the label unchanged.
					if (result.get("result") != null && !result.isEmpty()) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result.get("result"));
							// Appending "" makes a String, because setText with a plain int would
							// look it up as a resource id.
							tv_NPH_notificationsCount.setText(jsonObject.getInt("totalCount") + "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "Retrieving data from server").execute(actionValue);
	}
}
