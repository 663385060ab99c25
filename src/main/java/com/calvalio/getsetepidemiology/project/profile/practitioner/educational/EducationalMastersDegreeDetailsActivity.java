/*
 * Edits one master's degree entry. `onCreate` takes an optional parcelable
 * `EducationalDetailsDTONew` from the "degreedata" extra, fills the country and qualification
 * spinners from string arrays, and turns the year field into a picker dialog. Spinner listeners
 * store the current choices in fields. The save handler reads and validates the three text fields,
 * copies them together with those choices into the DTO, and hands it to `saveBachelorsDetails`.
 * That method calls `TestUtil.updateEducationDetails` and then starts
 * `EducationalDetailsActivity`.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.educational;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvalio.getsetepidemiology.dto.EducationalDetailsDTONew;
import com.calvalio.getsetepidemiology.project.profile.practitioner.TestUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class EducationalMastersDegreeDetailsActivity extends AppCompatActivity implements View.OnClickListener {

   Spinner sp_ASEMD_country,sp_ASEMD_qualification;
   EditText et_ASEMD_college,et_ASEMD_university,et_ASEMD_yoc;
   TextView tv_ASEMD_save;
   Context context = this;
   private List<String> qualList,countryList;
   private ArrayAdapter<String> countryAdapter, qualificationAdapter;
   /**
    * Set only by the country spinner listener, so it stays null until that listener first fires.
    */
   private String country;
   private String selectedField;
   private String selectedFieldData;
   private String profession;
   private String qualification;
   private String[] countriesList;
   private String[] bachelorqualificationList = new String[]{};
   private String state;
   private String university;
   private String college;
   private String yearofgraduation;
   /**
    * Built once in `onCreate` by `getYears` and read by the year dialog on each touch.
    */
   String[] yearArray;
   Bundle bundle;
   TextView countryTextView,qualificationTextView;
   /**
    * Reused when passed in the extras; otherwise the save handler creates a new one.
    */
   private EducationalDetailsDTONew educationalDetailsDTONew;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_settings_edudetails_master_degree);
      bundle = getIntent().getExtras();
      if (bundle != null) {
         educationalDetailsDTONew =  bundle.getParcelable("degreedata");
      }
      initialize();
      setTextValues();
      yearArray = getYears();
      //Countries
      countriesList = getResources().getStringArray(R.array.countries_list);
      // `Arrays.asList` gives a fixed-size list backed by `countriesList`, which is enough for the
      // adapter.
      countryList = Arrays.asList(countriesList);
      countryAdapter = new ArrayAdapter(this, R.layout.country_type_spinner, countryList);
      countryAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
      sp_ASEMD_country.setAdapter(countryAdapter);
      // `getView(1, null, null)` inflates a new view for position 1 that is not attached to the
      // spinner, so the array needs at least two entries; the listener writes each chosen country
      // into it.
      countryTextView = (TextView) countryAdapter.getView(1, null, null);
      sp_ASEMD_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Android's `Spinner` reports its initial selection once it is laid out, so this
            // normally stores position 0 before the user picks anything.
            country = (String) parent.getItemAtPosition(position);
            countryTextView.setText(country);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {

         }
      });

      //Bachelor Degree
      bachelorqualificationList = getResources().getStringArray(R.array.qualification_list);
      qualList =  Arrays.asList(bachelorqualificationList);
      qualificationAdapter = new ArrayAdapter(this, R.layout.qualification_type_spinner, qualList);
      qualificationAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
      sp_ASEMD_qualification.setAdapter(qualificationAdapter);
      // Same detached-view pattern as the country spinner; `qualification` is likewise filled only
      // by the listener.
      qualificationTextView = (TextView) qualificationAdapter.getView(1, null, null);
      sp_ASEMD_qualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            qualification = (String) parent.getItemAtPosition(position);
            qualificationTextView.setText(qualification);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {

         }
      });

      et_ASEMD_yoc.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // Only the finger release opens the dialog and is consumed; other touch events return
            // false and get the `EditText`'s normal handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
               v.requestFocus();
               AlertDialog.Builder builder = new AlertDialog.Builder(EducationalMastersDegreeDetailsActivity.this);
               builder.setItems(yearArray, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                     // Dialog item `i` lines up with `yearArray[i]`, so the chosen string is
                     // copied straight into the field.
                     String value = Arrays.asList(yearArray).get(i);
                     et_ASEMD_yoc.setText(value);
                  }
               });
               builder.create().show();
               return true;
            } else
               return false;
         }
      });

      tv_ASEMD_save.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Fields are checked in order (college, university, year), and the first empty one
            // stops the save. For example, with both college and university blank, only college
            // gets focus and an error.
            college = et_ASEMD_college.getText().toString().trim();
            if (TextUtils.isEmpty(college)) {
               et_ASEMD_college.requestFocus();
               et_ASEMD_college.setError("CollegeName is Required");
               return;
            } else
               et_ASEMD_college.setError(null);

            university = et_ASEMD_university.getText().toString().trim();
            if (TextUtils.isEmpty(university)) {
               et_ASEMD_university.requestFocus();
               et_ASEMD_university.setError("UniversityName is Required");
               return;
            } else
               et_ASEMD_university.setError(null);

            yearofgraduation = et_ASEMD_yoc.getText().toString().trim();
            if (TextUtils.isEmpty(yearofgraduation)) {
               et_ASEMD_yoc.requestFocus();
               et_ASEMD_yoc.setError("Year Of Graduation is Required");
               return;
            } else
               et_ASEMD_yoc.setError(null);

           if (educationalDetailsDTONew == null) {
               educationalDetailsDTONew = new EducationalDetailsDTONew();
            }
            // `country` and `qualification` are copied as they stand, so they may be null if a
            // spinner never reported a selection.
            educationalDetailsDTONew.setCountry(country);
            educationalDetailsDTONew.setCollege(college);
            // The degree type is fixed to "master" for every save from this screen.
            educationalDetailsDTONew.setDegreeType("master");
            if (selectedField != null && "other".equalsIgnoreCase(selectedField)) {
               educationalDetailsDTONew.setMainDegree(qualification);

            } else {
               educationalDetailsDTONew.setMainDegree(qualification);

            }
            educationalDetailsDTONew.setUniversity(university);
            educationalDetailsDTONew.setYearofpassing(yearofgraduation);
            saveBachelorsDetails(educationalDetailsDTONew);


         }
      });

   }

   @Override
   public void onClick(View v) {

   }
   /**
    * The new `EducationalDetailsActivity` gets no extras, so it shows both sections in their empty
    * state. This activity is not finished and stays below it.
    */
   private void saveBachelorsDetails(EducationalDetailsDTONew educationalDetailsDTONew) {
      TestUtil.updateEducationDetails(educationalDetailsDTONew, context);
      Intent intent = new Intent (EducationalMastersDegreeDetailsActivity.this, EducationalDetailsActivity.class);
      startActivity(intent);
   }

   private void initialize() {
      sp_ASEMD_country = (Spinner) findViewById(R.id.sp_ASEMD_country);
      sp_ASEMD_qualification = (Spinner) findViewById(R.id.sp_ASEMD_qualification);
      et_ASEMD_college = (EditText) findViewById(R.id.et_ASEMD_college);
      et_ASEMD_university = (EditText) findViewById(R.id.et_ASEMD_university);
      et_ASEMD_yoc = (EditText) findViewById(R.id.et_ASEMD_yoc);
      tv_ASEMD_save = (TextView)findViewById(R.id.tv_ASEMD_save);
   }

   /**
    * Builds the year strings from 1917 up to and including the current year, in ascending order.
    * For example, a current year three past the start gives four entries.
    */
   private String[] getYears() {
      ArrayList list = new ArrayList();
      int thisYear = Calendar.getInstance().get(Calendar.YEAR);
      for (int i = 1917; i <= thisYear; i++) {
         list.add(Integer.toString(i));
      }
      // The raw `ArrayList` holds only strings, so the cast of the `toArray` result holds.
      return (String[]) list.toArray(new String[list.size()]);
   }

   private void setTextValues(){

   }
}
