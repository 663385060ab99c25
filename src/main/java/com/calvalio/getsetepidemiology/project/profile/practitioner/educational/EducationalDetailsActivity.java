/*
 * Shows a practitioner's degrees and certificate files from the lists passed in the launching
 * intent, and lets the user open an editor for them. `onCreate` reads the extras, wires the
 * toolbar icons and then builds the two sections, each switching between a list and an empty
 * placeholder. Every edit or add action goes through `isCalling(true)`, which forwards the same id
 * and lists to the editor with request code `onActivityResultVal`. When the editor returns
 * `RESULT_OK`, or the user presses back, this screen finishes with `RESULT_OK` and its own
 * launching intent.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.educational;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.CertificatesFileDTO;
import com.calvalio.getsetepidemiology.dto.ProviderEducationDTO;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

import java.io.Serializable;
import java.util.List;

public class EducationalDetailsActivity extends AppCompatActivity implements View.OnClickListener {
   Toolbar toolbar;
   ImageView back, right;
   Bundle bundle;
   Context context;
   long id;
   /**
    * Degree entries taken from the "educationalDetails" extra; stays null when the activity is
    * started without extras.
    */
   private List<ProviderEducationDTO> educationDetails;
   String degreeType, mainDegree;
   ImageView img_IEDD_editDegree;
   LinearLayout ll_IEDD_degreeLayout;
   FrameLayout fl_AEV_degreesView;
   TextView tv_AEV_noDegree_data;
   RecyclerView rv_AEV_degree_lst_items;
   DegreeAdapter degreeAdapter;

   LinearLayout ll_IDA_attachments;
   FrameLayout fl_AEV_attachmentsView;
   TextView tv_AEV_noAttachment_data;
   RecyclerView rv_AEV_attachment_lst_items;
   CerificateFilesAdapter cerificateFilesAdapter;

   RelativeLayout rl_AEV_addDegree;
   /**
    * Request code sent with the editor launch; `onActivityResult` only reacts to this value.
    */
   private final int onActivityResultVal = 1222;
   List<CertificatesFileDTO> uploadedCertificateFileList = null;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_eductionaldetails_view);
      // When extras are absent, both lists stay null and `initialize` falls through to the
      // placeholder branches for both sections.
      bundle = getIntent().getExtras();
      if (bundle != null) {
         id = bundle.getLong("id");
         // Unchecked cast: the sender must store a `List` under this key, or this line throws
         // `ClassCastException`.
         educationDetails = (List<ProviderEducationDTO>) bundle.getSerializable("educationalDetails");
         uploadedCertificateFileList = (List<CertificatesFileDTO>) bundle.getSerializable("certificateFiles");
      }
      toolbar();
      initialize();
   }

   private void toolbar() {
      toolbar = findViewById(R.id.toolbar);
      if (toolbar != null) {
         toolbar.setTitle("Educational Details");
         setSupportActionBar(toolbar);
         // `setSupportActionBar` has just run, so `getSupportActionBar` returns the toolbar's
         // action bar here.
         getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      }
      // These two views are looked up outside the toolbar null check, so the layout must contain
      // them or `setOnClickListener` throws.
      back = (ImageView) findViewById(R.id.back);
      back.setOnClickListener(this);
      right = (ImageView) findViewById(R.id.rightImage);
      right.setImageResource(R.drawable.ic_network);
      right.setOnClickListener(this);
   }

   private void initialize() {
      ll_IEDD_degreeLayout = findViewById(R.id.ll_IEDD_degreeLayout);
      img_IEDD_editDegree = findViewById(R.id.img_IEDD_editDegree);
      img_IEDD_editDegree.setOnClickListener(this);

      // Degree Section
      fl_AEV_degreesView = findViewById(R.id.fl_AEV_degreesView);
      tv_AEV_noDegree_data = findViewById(R.id.tv_AEV_noDegree_data);
      rv_AEV_degree_lst_items = findViewById(R.id.rv_AEV_degree_lst_items);
      rv_AEV_degree_lst_items.setLayoutManager(new LinearLayoutManager(this));
      ActivityUtils.recycularViewDivider(rv_AEV_degree_lst_items, this);

      // Attachments Section
      ll_IDA_attachments = findViewById(R.id.ll_IDA_attachments);
      fl_AEV_attachmentsView = findViewById(R.id.fl_AEV_attachmentsView);
      tv_AEV_noAttachment_data = findViewById(R.id.tv_AEV_noAttachment_data);
      rv_AEV_attachment_lst_items = findViewById(R.id.rv_AEV_attachment_lst_items);
      rv_AEV_attachment_lst_items.setLayoutManager(new LinearLayoutManager(this));
      ActivityUtils.recycularViewDivider(rv_AEV_attachment_lst_items, this);

      // Add Degree
      rl_AEV_addDegree = findViewById(R.id.rl_AEV_addDegree);
      rl_AEV_addDegree.setOnClickListener(this);

      if (educationDetails != null && !educationDetails.isEmpty()) {
         // The degree passed to `editDegree` is ignored; every row's edit action opens the same
         // editor with the full list.
         degreeAdapter = new DegreeAdapter(EducationalDetailsActivity.this, educationDetails, new DegreeAdapter.OnItemClickListener() {
            @Override
            public void editDegree(ProviderEducationDTO degree) {
               isCalling(true);
            }
         });

         ll_IEDD_degreeLayout.setVisibility(View.GONE);
         tv_AEV_noDegree_data.setVisibility(View.GONE);
         // The add row is hidden only when the size is exactly 3: two entries leave it visible,
         // three hide it.
         if (educationDetails.size() == 3)
            rl_AEV_addDegree.setVisibility(View.GONE);
         else
            rl_AEV_addDegree.setVisibility(View.VISIBLE);
         rv_AEV_degree_lst_items.setVisibility(View.VISIBLE);
         rv_AEV_degree_lst_items.setAdapter(degreeAdapter);
         rv_AEV_degree_lst_items.setItemAnimator(new DefaultItemAnimator());
         degreeAdapter.notifyDataSetChanged();
      } else {
         // With no degrees only the placeholder layout is shown; the add row keeps whatever
         // visibility the layout gives it.
         ll_IEDD_degreeLayout.setVisibility(View.VISIBLE);
         tv_AEV_noDegree_data.setVisibility(View.GONE);
         rv_AEV_degree_lst_items.setVisibility(View.GONE);
      }

      // Same list-or-placeholder switch as the degree section, applied to the certificate files.
      if (uploadedCertificateFileList != null && !uploadedCertificateFileList.isEmpty()) {
         cerificateFilesAdapter = new CerificateFilesAdapter(EducationalDetailsActivity.this, uploadedCertificateFileList);

         ll_IDA_attachments.setVisibility(View.GONE);
         fl_AEV_attachmentsView.setVisibility(View.VISIBLE);
         tv_AEV_noAttachment_data.setVisibility(View.GONE);
         rv_AEV_attachment_lst_items.setVisibility(View.VISIBLE);
         rv_AEV_attachment_lst_items.setAdapter(cerificateFilesAdapter);
         rv_AEV_attachment_lst_items.setItemAnimator(new DefaultItemAnimator());
         cerificateFilesAdapter.notifyDataSetChanged();
      } else {
         ll_IDA_attachments.setVisibility(View.VISIBLE);
         fl_AEV_attachmentsView.setVisibility(View.GONE);
         tv_AEV_noAttachment_data.setVisibility(View.GONE);
         rv_AEV_attachment_lst_items.setVisibility(View.GONE);
      }
   }

   @Override
   public void onClick(View v) {
      // Clicks from views not listed here fall through and do nothing.
      switch (v.getId()) {
         case R.id.back:
            onBackPressed();
            break;

         case R.id.img_IEDD_editDegree:
            isCalling(true);
            break;

         case R.id.rightImage:
            Toast.makeText(this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
            ActivityUtils.redirectToAccountRoom(this);
            break;

         case R.id.rl_AEV_addDegree:
            isCalling(true);
            break;
      }
   }

   /**
    * `true` opens the editor for a result; `false` closes this screen with `RESULT_OK`.
    */
   private void isCalling(boolean status) {
      if (status) {
         Intent intent = new Intent(this, EducationalBachelorsORMastersDegreeDetailsActivity.class);
         intent.putExtra("id", id);
         // The casts accept null, and a non-null list came from `getSerializable`, so it is
         // already `Serializable`.
         intent.putExtra("educationalDetails", (Serializable) educationDetails);
         intent.putExtra("certificateFiles", (Serializable) uploadedCertificateFileList);
         startActivityForResult(intent, onActivityResultVal);
      } else {
         // Returning the launching intent hands the caller back the same extras it sent.
         setResult(RESULT_OK, getIntent());
         finish();
      }
   }

   /**
    * The system back action never cancels; it always finishes with `RESULT_OK` through
    * `isCalling(false)`.
    */
   @Override
   public void onBackPressed() {
      isCalling(false);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      try {
         super.onActivityResult(requestCode, resultCode, data);
         // A cancelled editor or a different request code leaves this screen open.
         if (resultCode == RESULT_OK && requestCode == onActivityResultVal) {
            setResult(RESULT_OK, getIntent());
            finish();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
