/*
 * Provides the same toolbar setup as the drawer-based shell but with no drawer. onCreate inflates
 * a toolbar-only layout, wires the back, left and right images, and sets the organization name as
 * the title. The home button is hidden, so navigation goes through the back image, which calls
 * onBackPressed.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class NABaseToolbarActivity extends AppCompatActivity {
    //TO CUSTOMIZE THE TOOLBAR
    public ImageView back,left,right;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_admin_toolbar_base);

       // initialize has to run before the toolbar setup and before any use of back, since setBack
       // dereferences it.
       initialize();
        setToolaBAr(User.organizationName);





    }

    private void initialize() {
        back = findViewById(R.id.back);
        setBack();
        left = findViewById(R.id.leftImage);
        setLeftIcon();
        right = findViewById(R.id.rightImage);
        setRightIcon();
    }

    protected void setToolaBAr(String toolbarName){
        toolbar = (Toolbar) findViewById(R.id.toolbar);


        if (toolbar != null) {

            if (toolbarName != null && toolbarName.trim().length() > 0){
                toolbar.setTitle(toolbarName);
            }
            setSupportActionBar(toolbar);
            // Passing false hides the toolbar's home button, so no android.R.id.home event comes
            // from it.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }

    }


    public void setBack(){
        back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }
    /**
     * These are empty hooks that initialize calls after finding the left and right images; a
     * subclass overrides them to configure those images.
     */
    public void setLeftIcon(){

    }
    public void setRightIcon(){

    }

    /**
     * Uses the same delegation as the drawer-based shell; nothing in this class calls it.
     */
    public void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);

    }
}
