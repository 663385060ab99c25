/*
 * Shows the expertise home screen. onCreate inflates the layout, then toolBar sets the title and
 * wires the back and right icons, then initialize wires the disease and procedures cards. All four
 * views share this activity as their click listener, and onClick dispatches by view id: back
 * closes the screen, the disease card opens the selected-diseases screen, the procedures card
 * shows a toast and the right icon goes to the account screen.
 */
package com.calvalio.getsetepidemiology.project.expertise_details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.expertise_details.diseases.SelectedDiseasesActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class ExpertiseHomeActivity extends AppCompatActivity implements View.OnClickListener {

    private CardView cv_AEH_Disease, cv_AEH_Procedures;
    private ImageView back;
    private ImageView rightImage;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expertise_home);

        // Both helpers call findViewById, so they must run after setContentView or they get null
        // views and fail when they set listeners.
        toolBar();
        initialize();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Expertise");
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    public void initialize(){
        cv_AEH_Disease = findViewById(R.id.cv_AEH_Disease);
        cv_AEH_Disease.setOnClickListener(this);

        cv_AEH_Procedures = findViewById(R.id.cv_AEH_Procedures);
        cv_AEH_Procedures.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the four ids wired in toolBar and initialize are handled, and a click from any
        // other view does nothing.
        switch (v.getId()){

            case R.id.back:
                onBackPressed();
                break;

            case R.id.cv_AEH_Disease:
                startActivity(new Intent(this, SelectedDiseasesActivity.class));
                break;

            case R.id.cv_AEH_Procedures:
                // The procedures card only shows a short toast and starts no activity.
                NAHelper.showShortToast(ExpertiseHomeActivity.this, "Coming Soon.");
                break;

            case R.id.rightImage:
                ActivityUtils.redirectToAccountRoom(ExpertiseHomeActivity.this);
                break;
        }
    }
}
