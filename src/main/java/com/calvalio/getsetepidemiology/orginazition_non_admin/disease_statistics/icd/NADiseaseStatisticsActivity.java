/*
 * Shows a menu screen whose toolbar icons and cards all report their clicks to this activity,
 * which acts as their one listener. onCreate inflates the layout, then wires the toolbar views,
 * then the cards. onClick routes by view id: back closes the screen, the right icon is handed to
 * ActivityUtils.redirectOrgURLtoARM, and the classification card opens NAICDCategoryActivity.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class NADiseaseStatisticsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView back;
    private ImageView rightImage;
    private CardView cv_ADS_classificationOfICDView,cv_ADS_assessmentFormsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_statistics);
        // Both setup calls must follow setContentView, because findViewById only finds views in
        // the layout that is already inflated.
        toolbar();
        initialize();
    }

    private void toolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar != null) {
            toolbar.setTitle("Disease Statistics");
            setSupportActionBar(toolbar);
        }
        // Only the toolbar is null-checked; back and rightImage are used directly, so the layout
        // must define both ids.
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);

        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    public void initialize(){

        cv_ADS_classificationOfICDView = (CardView)findViewById(R.id.cv_ADS_classificationOfICDView);
        cv_ADS_classificationOfICDView.setOnClickListener(this);

        cv_ADS_assessmentFormsView = (CardView)findViewById(R.id.cv_ADS_assessmentFormsView);
        cv_ADS_assessmentFormsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every registered view, so the view id picks the action.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.rightImage:
                redirectOrgURLtoARM();
                break;

            case R.id.cv_ADS_classificationOfICDView:
                Intent disease_statistics_view = new Intent(this, NAICDCategoryActivity.class);
                startActivity(disease_statistics_view);
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar back icon goes through this same default back handling.
        super.onBackPressed();
    }

    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
