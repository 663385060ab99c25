/*
 * Settings screen shared by providers and organisations, chosen by the boolean "isOrg" extra. The
 * extra sets the toolbar title and the route of the network icon: the organisation side goes
 * through ActivityUtils.redirectOrgURLtoARM, the provider side starts AccountRoomActivity. The
 * left toolbar icon is hidden, and the up arrow is off in both modes.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class ProviderSettingsActivity extends AppCompatActivity {
    Toolbar toolbar;
    String data;
    private boolean isOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_settings_navigation);
        // With no extras, or no "isOrg" key (getBoolean then returns false), the screen runs in
        // provider mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isOrg = extras.getBoolean("isOrg");
        }
        toolbar = findViewById(R.id.toolbar);
        ImageView backNav = (ImageView) findViewById(R.id.back);
        backNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The icon is set but then hidden with GONE, so it takes no space.
        final ImageView leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.ic_notifications_white_24dp);
        leftImage.setVisibility(View.GONE);
        final ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOrg is read when tapped, but it only changes in onCreate, so the route is
                // fixed for the screen's life.
                if (isOrg) {
                    redirectOrgURLtoARM();
                } else {
                    Intent intent = new Intent(ProviderSettingsActivity.this, AccountRoomActivity.class);
                    startActivity(intent);
                }
            }
        });


        // Both branches set up the toolbar the same way with the up arrow off; only the title text
        // differs.
        if (isOrg) {
            if (toolbar != null) {
                toolbar.setTitle("Organisation Settings");
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } else {
            if (toolbar != null) {
                toolbar.setTitle("Provider Settings");
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    private void notifications(boolean isOrg) {
        if (isOrg) {
            ActivityUtils.redirectToNotificats(ProviderSettingsActivity.this, true);
        } else {
            ActivityUtils.redirectToNotificats(ProviderSettingsActivity.this, false);
        }
    }

    /**
     * Thin wrapper so the click listener above can reach the ActivityUtils redirect with this
     * activity as context.
     */
    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(ProviderSettingsActivity.this);
    }

}
