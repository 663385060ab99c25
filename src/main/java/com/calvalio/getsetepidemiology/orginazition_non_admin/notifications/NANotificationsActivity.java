/*
 * Shows a screen of three notification cards for a non-admin user, and each card opens the same
 * no-data screen. onCreate sets the layout first, then wires the toolbar with its back and home
 * icons, then looks up the cards. The activity itself is registered as the click listener for all
 * three cards, so onClick picks the action by the tapped view's id.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.calvalio.getsetepidemiology.project.NoDataActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class NANotificationsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private CardView cv_ANAN_all, cv_ANAN_Remainders, cv_ANAN_Events;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_na_notifications);
        toolBar();
        initiate();
    }


    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Title and action bar are set only when the layout has a toolbar, but the back and home
        // icons below are looked up either way, so the layout must contain them.
        if (toolbar != null) {
            toolbar.setTitle("Teammate Notifications");
            setSupportActionBar(toolbar);
            // The built-in up arrow is turned off; going back is handled by the back icon wired
            // just below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView ivNonAdminBack = findViewById(R.id.back);
        ivNonAdminBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView ivRightImage = findViewById(R.id.rightImage);
        ivRightImage.setImageResource(R.drawable.icon_na_homepage);
        ivRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToNAHome(NANotificationsActivity.this);
            }
        });

    }



    /**
     * Must run after setContentView, because each card is found in the inflated layout.
     */
    private void initiate() {
        cv_ANAN_all = findViewById(R.id.cv_ANAN_all);
        cv_ANAN_all.setOnClickListener(this);
        cv_ANAN_Remainders = findViewById(R.id.cv_ANAN_Remainders);
        cv_ANAN_Remainders.setOnClickListener(this);
        cv_ANAN_Events = findViewById(R.id.cv_ANAN_Events);
        cv_ANAN_Events.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three cards start NoDataActivity. The intent variable declared in the first case is
        // reused by the later cases, since all cases of a switch share one scope.
        switch (v.getId()) {
            case R.id.cv_ANAN_all:
                Intent intent = new Intent(NANotificationsActivity.this, NoDataActivity.class);
                startActivity(intent);
                break;
            case R.id.cv_ANAN_Remainders:
               intent = new Intent(NANotificationsActivity.this, NoDataActivity.class);
                startActivity(intent);
                break;
            case R.id.cv_ANAN_Events:
                intent = new Intent(NANotificationsActivity.this, NoDataActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

      @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
