/*
 * Builds a navigation shell for organization screens. onCreate inflates a layout with a drawer and
 * a toolbar, caches the drawer header views and toolbar icons, fills the header from the static
 * User fields, and turns the toolbar's home button into a drawer toggle. A tap on a drawer item
 * goes to displaySelectedScreen, which opens another screen, shows a placeholder toast or runs the
 * logout chain, and then closes the drawer. The cached view fields and the drawer's menu are
 * shared by the later callbacks, so initialize must set them before dynamicNavBar, setToolaBAr or
 * onCreateOptionsMenu touch them.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.MainActivity;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.Util;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class NABaseActivity extends AppCompatActivity {

    /**
     * Filled from the header view of the navigation drawer in initialize; these stay null until
     * onCreate has run.
     */
    TextView nav_headerTitle,nav_headerDesc;
    CircularImageView profile_pic;
    NavigationView navigationView;
    /**
     * This is the drawer's own menu, not the options menu the framework passes to
     * onCreateOptionsMenu; setOrganizationName edits items through this reference.
     */
    Menu menu;
    private LinearLayout clickNavigationToView;
    public DrawerLayout drawerLayout;
    //TO CUSTOMIZE THE TOOLBAR
    public ImageView back,left,right;
    private Toolbar toolbar;
    private TextView displayVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize looks up drawer_layout, nav_data, toolbar, versionname, back, leftImage and
        // rightImage from this layout and casts each result.
        setContentView(R.layout.activity_non_admin_base);

        // Order matters: initialize fills the view fields that dynamicNavBar and setToolaBAr read,
        // so it has to run first.
        initialize();
        dynamicNavBar();
        // The organization name from the static User state doubles as the toolbar title.
        setToolaBAr(User.organizationName);
    }

    private void initialize() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_data);
        // The header widgets live inside header view 0 of the NavigationView rather than in the
        // activity layout, so they are found through getHeaderView(0).
        profile_pic = (CircularImageView) navigationView.getHeaderView(0).findViewById(R.id.nav_image);
        nav_headerTitle = (TextView) navigationView.getHeaderView(0).findViewById(R.id.fullNameDetails);
        nav_headerDesc = (TextView) navigationView.getHeaderView(0).findViewById(R.id.profession);
        clickNavigationToView = (LinearLayout)navigationView.getHeaderView(0).findViewById(R.id.clickNavigationToView);
        menu = navigationView.getMenu();

        // setUpNavDrawerBody installs one item listener and the call just below installs another;
        // a NavigationView keeps only the most recently set listener, so taps on drawer items
        // reach displaySelectedScreen.
        setUpNavDrawerBody(navigationView);
        /** Navigation Drawer Body Items*/
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                displaySelectedScreen(item.getItemId());
                return true;
            }

        });
        // The null guard allows the header click area to be absent from the layout; tapping it
        // only shows a placeholder toast.
        if(clickNavigationToView!=null)
        clickNavigationToView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(NABaseActivity.this, "In Progress...",Toast.LENGTH_SHORT).show();

            }

        });
        /*VERSION NAME GET DATA AND SHOW*/
        String vname = Util.getVersionName(this);
        displayVersion = (TextView)findViewById(R.id.versionname);
        displayVersion.setText(vname);
        //TO INITIALIZE FOR TOOLBAR DATA
        back = findViewById(R.id.back);
        // setBack dereferences back, so the view must be looked up first; the left and right icons
        // below follow the same lookup-then-configure order.
        setBack();
        left = findViewById(R.id.leftImage);
        setLeftIcon();
        right = findViewById(R.id.rightImage);
        setRightIcon();
    }

    /**
     * Sets the title only when the name has visible characters: for example, "  " trims to length
     * 0, so the toolbar keeps its existing title. The toolbar then becomes the action bar, so
     * getSupportActionBar returns it, and its home button shows the menu icon instead of an up
     * arrow. Tapping that button arrives in onOptionsItemSelected as android.R.id.home, which
     * opens the drawer.
     */
    protected void setToolaBAr(String toolbarName){
        toolbar = (Toolbar) findViewById(R.id.toolbar);


        if (toolbar != null) {

            if (toolbarName != null && toolbarName.trim().length() > 0){
                toolbar.setTitle(toolbarName);
            }
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_24dp); //SET ICON ON TOOLBAR

        }

    }

    /**
     * Fills the drawer header from static User state: the profile image first, then the
     * organization name as the title, then a fixed description that reads the same whether
     * User.admin is true or false.
     */
    public void dynamicNavBar() {

        setNavProfileImage();
        if (nav_headerTitle !=null)nav_headerTitle.setText(User.organizationName);
        // Registering a listener, even an empty one, marks the title view clickable, so taps on it
        // are consumed without any action.
        nav_headerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if ( nav_headerDesc !=null) {
            if (User.admin == false){
                nav_headerDesc.setText("Teamed Up");
            } else if (User.admin){
                nav_headerDesc.setText("Teamed Up");
            }
        }
    }




    private void setUpNavDrawerBody(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                selectDrawerItem(item);

                return true;
            }
        });
    }

    private void selectDrawerItem(MenuItem item) {


    }

    //---------- HANDLE MENU CLICK ITEMS -------
    private void displaySelectedScreen(int itemId) {

        // Each case matches a drawer menu id. Notifications, services and settings only show an
        // "In Progress..." toast, while home, clinic and logout start real work.
        switch (itemId){
            case R.id.nav_home:
                redirectOrgURLtoARM();
                break;

            case R.id.nav_clinic:
                goToAdminHome();
                break;

            case R.id.nav_notifications:
                Toast.makeText(this,"In Progress...",Toast.LENGTH_SHORT).show();
                break;

            case R.id.nav_services:
                Toast.makeText(this,"In Progress...",Toast.LENGTH_SHORT).show();
                break;

            case R.id.nav_setting:
                // setting
                Toast.makeText(this,"In Progress...",Toast.LENGTH_SHORT).show();
                break;

            case R.id.nav_logout:
                // logout
                ActivityUtils.disconnectFromFacebook(new ActivityUtils.Logout() {
                    @Override
                    public void onSuccessfulLogout() {
                        SPHelper.saveStringData(NABaseActivity.this,SPHelper.userName,"");
                        SPHelper.saveStringData(NABaseActivity.this,SPHelper.password,"");
                        // NEW_TASK combined with CLEAR_TASK finishes every activity in the current
                        // task before MainActivity starts, so Back cannot return to the
                        // organization screens.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        String logoutURL = ServerUtil.serverUrl + "logout";
                        // The request is described as key/value pairs: the full logout URL under
                        // serverUrl and the method under operationType.
                        Map<String,String> requestUpload = new HashMap<>();
                        requestUpload.put("serverUrl",logoutURL);
                        requestUpload.put("operationType","get");
                        AsyncWorkerNetwork serverLogoutTask =
                                new AsyncWorkerNetwork(getApplicationContext(), new ActionCallback() {
                                    @Override
                                    public void onCallback(Map<String, String> responseFromServer) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.package.ACTION_LOGOUT");
                                        getApplicationContext().sendBroadcast(intent);
                                    }
                                },"Logging off");
                        serverLogoutTask.execute(requestUpload);

                    }
                });
                break;
        }
        // closing drawer after on click.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's navigation button, which setToolaBAr shows as a menu
        // icon, so here it opens the drawer from the start edge instead of navigating up; every
        // other item falls through to the superclass.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the options menu shown; the call below edits the drawer menu held
        // in the field, not the menu passed in here.
        super.onCreateOptionsMenu(menu);
        setOrganizationName();
        return true;
    }
    public void setOrganizationName() {


        // Relies on the drawer menu containing nav_clinic; that item's title becomes the
        // organization name and it gets menu_dot as its action view.
        MenuItem item = menu.findItem(R.id.nav_clinic);
        item.setTitle(User.organizationName);
        item.setActionView(R.layout.menu_dot);

    }


    /**
     * With no stored photo path, whether null or empty, the header shows the bundled placeholder.
     * Otherwise the path is appended to ServerUtil.profileUrl and Picasso loads the image
     * asynchronously into the header, and invalidate asks the drawer to redraw.
     */
    public void setNavProfileImage(){
        if(User.orgProfilePhotoUrl==null || User.orgProfilePhotoUrl.isEmpty() ){
            profile_pic.setImageResource(R.drawable.profilepic);
        }else{
            String profileUrl= ServerUtil.profileUrl + User.orgProfilePhotoUrl;
            Picasso.with(this).load(profileUrl).into(profile_pic);
            drawerLayout.invalidate();
        }
    }

    public void goToAdminHome() {
        // Opens NAHomeActivity on top of this one; this activity is not finished, so Back returns
        // to it.
        startActivity(new Intent(this, NAHomeActivity.class));

    }

    public void setBack(){
        back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the tap through onBackPressed makes the toolbar's back image and the
                // system Back key take the same path.
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }
    /**
     * Left empty here; initialize calls setLeftIcon and setRightIcon right after looking up the
     * left and right toolbar images, so a subclass can override them to configure those images.
     */
    public void setLeftIcon(){

    }
    public void setRightIcon(){

    }

    public void redirectOrgURLtoARM() {
        // Delegates to ActivityUtils with this activity as the context; the drawer's home item
        // triggers it.
        ActivityUtils.redirectOrgURLtoARM(this);

    }
}
