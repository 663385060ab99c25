/*
 * Shows a second menu screen, titled for ICD-10, with the same toolbar wiring as the disease
 * statistics menu: back closes the screen, and the right icon goes to
 * ActivityUtils.redirectOrgURLtoARM. onCreate inflates the layout before toolbar and initialize
 * look up views. onClick routes each registered view by its id, and the clinical modification card
 * opens NAMainCategoryActivity.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NAMainCategoryActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class NAICDCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView back;
    private ImageView rightImage;
    private CardView cv_ADS_clinicalModificationView,cv_ADS_proceduralCodingSystemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icdcategory);
        toolbar();
        // initialize must run after setContentView, because the cards are looked up in the
        // inflated layout and a missing id would fail on setOnClickListener.
        initialize();
    }

    private void toolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar != null) {
            toolbar.setTitle("International Classification of Diseases (ICD - 10)");
            setSupportActionBar(toolbar);
        }
        // Unlike the toolbar, back and rightImage have no null check, so the layout must contain
        // both.
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);

        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    public void initialize(){

        cv_ADS_clinicalModificationView = (CardView)findViewById(R.id.cv_ADS_clinicalModificationView);
        cv_ADS_clinicalModificationView.setOnClickListener(this);

        cv_ADS_proceduralCodingSystemView = (CardView)findViewById(R.id.cv_ADS_proceduralCodingSystemView);
        cv_ADS_proceduralCodingSystemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch compares view ids, so every card and icon registered above shares this one
        // method.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.rightImage:
                redirectOrgURLtoARM();
                break;

            case R.id.cv_ADS_clinicalModificationView:
                Intent clinical_modification_view = new Intent(this, NAMainCategoryActivity.class);
                startActivity(clinical_modification_view);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the toolbar back icon end here.
        super.onBackPressed();
    }

    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(this);
    }

}
