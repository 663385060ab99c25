package com.calvalio.getsetepidemiology.project;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.MasterDegreeDTO;
import com.calvalio.getsetepidemiology.dto.ProviderDTO;
import com.calvalio.getsetepidemiology.dto.educationDetailsDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All form state lives in instance fields shared by the anonymous listeners below, so a value
 * captured by one handler steers the branches of another; for example selectedField, set by the
 * qualification spinner, decides which master's qualification and specialization views the
 * add-degree and update handlers validate.
 */
public class HealthCareProfessionalDetailsFragment extends Fragment {


    private Button  updateProfessionalDetailsButton, cancelProfessionalDetailsButton, editProfessionalDetailsButton;
    private EditText qualificationOther_field, college_field, university_field, organization_field, areaOfPractice_field;
    private EditText professional_field, practising_field;
    private AutoCompleteTextView yearofgraduation_field;
    private EditText stateOtherField;
    private TextView professionInfo, countryInfo, qualificationInfo, collegeInfo, universityInfo,
            orgnizationInfo, areaOfPractiseInfo, experience, practiceDetailsText,practiceDetails;
    /**
     * These hold the last validated values and persist between clicks, so a value from an earlier
     * attempt stays in place until a later validation overwrites it.
     */
    private String profession, otherState, selectedField, country, state, qualification, college, university, yearofgraduation, organization, areaOfPractise;
    /**
     * Starting with empty arrays keeps the pick-list dialogs from receiving null.
     * qualificationList is replaced only when searchForDegree gets a non-empty reply, so a dialog
     * built before that shows no items.
     */
    private String[] professionList = new String[0], bachelorqualificationList = new String[0], qualificationList = new String[0];
    private ArrayAdapter<String> countryAdapter, stateAdapter, qualificationAdapter;
    private List<String> countryList, stateList, qualList;
    /**
     * degreeDetailsFrameLayout and otherDegreeData are looked up by the same ids as
     * MasterFramedata and otherDegreeDetailsFrameLayout, so each pair refers to one view in the
     * layout.
     */
    private FrameLayout professionalTextViewFrameLayout, professionalEditTextFrameLayout, practiceDetailsFrame, otherDegreeData, degreeDetailsFrameLayout, otherDegreeDetailsFrameLayout;
    /**
     * The update handler checks whether this frame is visible to decide whether a master's entry
     * is validated and sent. The add-master button and a stored master entry make it visible, and
     * cancel, a successful update and hiding the fragment make it gone.
     */
    FrameLayout MasterFramedata;
    private AutoCompleteTextView yearofpass_data, state_data;
    private EditText college_data, university_data, qualificationDegree_data, qualificationOther_data;
    private EditText state_name;
    EditText other_degree_qualificationDegree_data, other_degree_university_data, other_degree_college_data, other_degree_state_name, other_degree_yearofpass_data;
    private AutoCompleteTextView other_degree_state_data;
    private AutoCompleteTextView other_degree_country_data, country_data;
    private TextInputLayout qualificationDegreeType, otherDegreeType;
    private LinearLayout orgLinearLayout, areaOfPracticeLinearLayout, yearsOfExpLinearLayout, practiceLinearLayout;
    private Button addMasterDegree, addOtherDegree;
    /**
     * Passed to the host activity's refreshFragment after a successful update, so the activity
     * knows which page to reload.
     */
    private int fragmentPosition = 1;
    private Toolbar toolbar;
    private String[] statesList, countriesList;
    /**
     * The three endpoints are static and built from ServerUtil.serverUrl when the class is loaded,
     * so every instance of the fragment posts to the same addresses.
     */
    private static String professionalDetailsURL = ServerUtil.serverUrl + "rest/provider/profession/update";
    private static String searchUrl = ServerUtil.serverUrl + "rest/provider/degree/master";
    private static String specializationUrl = ServerUtil.serverUrl + "rest/provider/degree/specialization";
    private Spinner countryField_spinner, stateField_spinner, countryData_spinner, stateData_spinner,otherCountryData_spinner,otherStateData_spinner;
         private Spinner qualificationDegreeSpinner;
    /**
     * Display names from the last non-empty master-degree reply, in server order; they are copied
     * into qualificationList for the qualification dialog.
     */
    List<String> masterDegreeList;
    /**
     * Maps each master-degree display name to its key. A picked name is looked up here, and the
     * key is sent to getSpecializations; a name missing from the map sends null.
     */
    private Map<String, String> masterDegreeMap;
    /**
     * Maps the upper-case spinner labels "MBBS" and "BDS" to the lower-case values that
     * searchForDegree sends as input; any other label gives null.
     */
    Map<String,String> Keydata;
    private TextView countryTextView, stateTextView,countryDataTextView,stateDataTextView,otherCountryDataTextView,otherStateDataTextView,qualificationTextView;
   /**
    * Main degree of the last entry typed "bachelor" in User.educationDetails; it stays null when
    * there is no such entry and decides whether the read-only practice rows are shown.
    */
   String data;
    private TextView stateFieldTextView,stateFieldTextView_data,stateFieldTextViewOther_data;
    private CheckedTextView countryCheckedTextView;
    private ArrayAdapter<String> specializationAdapter,masterCountryAdapter,masterStateAdapter,otherCountryAdapter,otherStateAdapter;
    private List<String> specializationList;
    private String[] specializationArray = new String[0];
    private TextInputLayout searchSpecializationFieldType;
    private AutoCompleteTextView searchField,otherdegree_state;
   private EditText editSerachField;
    EditText other_degree_editSerachField;
    RecyclerView educationList;
    private DegreeDetailsAdapter adapter;
    /**
     * educationDetailsDTOList refers to the list stored in User and drives the read-only list and
     * the edit prefill. educationDetails is created fresh on each update attempt and is the list
     * that gets sent.
     */
    private List<educationDetailsDTO> educationDetailsDTOList,educationDetails;
    /**
     * Scratch object: each degree section assigns a new instance before filling it, so entries
     * already added to educationDetails are not overwritten.
     */
    private educationDetailsDTO educationDetailsdto = new educationDetailsDTO();
    private FrameLayout emptyeducationdetails;
    private TextView noData;
    private String[] qualificationDegree = new String[0];
    private String selectedFieldData;
    /**
     * Master's values from the most recent validation. masterYearofPassing is reset to null at the
     * start of each update, and the year check uses that null to tell whether a master's entry was
     * captured.
     */
    String specialization,masterCollege,masterUniversity,masterYearofPassing,masterqualificationDegree,masterCountry,masterState,masterDegreeType;
    /**
     * Other-degree values; otherdegreeYearofPassing is reset to null on each update in the same
     * way as the master's year.
     */
    String otherdegreequalification,otherdegreeCollege,otherdegreeUniversity,otherdegreeYearofPassing,otherdegreeCountry,otherdegreeState,otherdegreeDegreeType;
    private String otherDegreeStateDetails;
    private String[] practisingList = new String[0];
    private String practisingYears;
    private TextView title,otherDegreeTitle;
    ProviderDTO providerDTO;
    LinearLayout linearPracticeDetails;
    /**
     * Scratch index for restoring spinner selections. ArrayAdapter.getPosition returns -1 when the
     * stored text is not one of the adapter's items.
     */
    int spinnerPosition;
    LinearLayoutManager linearLayoutManager;
    /**
     * Computed once in onCreateView and shared by all four year pickers.
     */
    String[] yearArray;
    /**
     * Free-text state for a master's degree outside India; it is kept apart from masterState so
     * the entry can take whichever one matches the chosen country.
     */
    String otherMasterState;


    /**
     * Builds the whole screen in one pass: it binds views, fills the read-only panel, sets the
     * practice-row visibility from the stored bachelor degree, installs the bachelor pickers and
     * spinners, and registers the add-master, add-other and edit handlers. The update and cancel
     * handlers are registered only inside the edit handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_professionaldetails_textview_edittext, container, false);
        // Built before any year picker is registered, because every year picker's dialog reads
        // yearArray when it opens.
        yearArray = getYears();
        professionInfo = view.findViewById(R.id.professionInfo);
        countryInfo = view.findViewById(R.id.countryStatus);
        qualificationInfo = view.findViewById(R.id.qualification);
        collegeInfo = view.findViewById(R.id.college);
        universityInfo = view.findViewById(R.id.university);
        orgnizationInfo = view.findViewById(R.id.orgnization);
        areaOfPractiseInfo = view.findViewById(R.id.areaOfPractise);
        experience = view.findViewById(R.id.yearsOfExperience);
        practiceDetailsText = view.findViewById(R.id.textPracticeDetails);
        practiceLinearLayout = view.findViewById(R.id.linearPracticeDetails);
        practiceDetails = view.findViewById(R.id.practiceDetails);
        orgLinearLayout = view.findViewById(R.id.orgnizationDetails);
        areaOfPracticeLinearLayout = view.findViewById(R.id.areaOfPractiseDetails);
        yearsOfExpLinearLayout = view.findViewById(R.id.yearsOfExperienceDetails);
        professional_field = view.findViewById(R.id.professionField);
        stateOtherField = view.findViewById(R.id.stateOther);
        qualificationOther_field = view.findViewById(R.id.qualificationOther);
        college_field = view.findViewById(R.id.collegeName);
        university_field = view.findViewById(R.id.universityName);
        yearofgraduation_field = view.findViewById(R.id.yearofgraduationField);
        areaOfPractice_field = view.findViewById(R.id.areaOfPracticeName);
        practising_field = view.findViewById(R.id.practisingField);
        organization_field = view.findViewById(R.id.organizationName);
        countryField_spinner = view.findViewById(R.id.countryFieldSpinner);
        stateField_spinner = view.findViewById(R.id.stateFieldSpinner);
        countryData_spinner = view.findViewById(R.id.countryDataSpinner);
        stateData_spinner = view.findViewById(R.id.stateDataSpinner);
        otherCountryData_spinner = view.findViewById(R.id.otherCountryDataSpinner);
        otherStateData_spinner = view.findViewById(R.id.otherStateDataSpinner);
        qualificationDegreeSpinner = view.findViewById(R.id.qualificationDegreeSpinner);
        // This reference to the layout view is replaced at the bachelor country adapter setup by a
        // detached view that holds the spinner's selection, and validation reads from the
        // replacement.
        countryTextView = view.findViewById(R.id.categoryName);
        stateTextView = view.findViewById(R.id.stateCategoryName);
        countryDataTextView = view.findViewById(R.id.countryDataCategoryName);
        stateDataTextView = view.findViewById(R.id.stateDataCategoryName);
        otherCountryDataTextView = view.findViewById(R.id.otherCountryDataCategoryName);
        otherStateDataTextView = view.findViewById(R.id.otherStateDataCategoryName);
        qualificationTextView = view.findViewById(R.id.qualificationCategoryName);
        countryCheckedTextView = view.findViewById(R.id.Search);
        stateFieldTextView = view.findViewById(R.id.stateTextField);
        otherDegreeType = view.findViewById(R.id.otherDegreeType);
        qualificationDegreeType = view.findViewById(R.id.qualification_DegreeView);
        searchSpecializationFieldType = view.findViewById(R.id.searchSpecializationFieldType);
        professionalTextViewFrameLayout = view.findViewById(R.id.viewProfessionalDetails);
        professionalEditTextFrameLayout = view.findViewById(R.id.openEditProfessionalDetails);
        practiceDetailsFrame = view.findViewById(R.id.practiceDetailsFrame);
        degreeDetailsFrameLayout = view.findViewById(R.id.degreeData);
        otherDegreeDetailsFrameLayout = view.findViewById(R.id.otherDegreeData);
        updateProfessionalDetailsButton = view.findViewById(R.id.updateProfessionalDetails);
        cancelProfessionalDetailsButton = view.findViewById(R.id.cancleProfessionalDetails);
        editProfessionalDetailsButton = view.findViewById(R.id.showEditProfessionalLayout);
        title = view.findViewById(R.id.title);
        otherDegreeTitle = view.findViewById(R.id.otherDegreeTitle);
        MasterFramedata = view.findViewById(R.id.degreeData);
        otherDegreeData = view.findViewById(R.id.otherDegreeData);
        addMasterDegree = view.findViewById(R.id.add_degree);
        addOtherDegree = view.findViewById(R.id.adddegree);
        searchField = view.findViewById(R.id.searchField);
        editSerachField = view.findViewById(R.id.search_Field);
      state_name = view.findViewById(R.id.state_Other);
      qualificationDegree_data = view.findViewById(R.id.qualification_Degree);
      qualificationOther_data = view.findViewById(R.id.qualification_Other);
        college_data = view.findViewById(R.id.college_Name);
        university_data = view.findViewById(R.id.university_Name);
        yearofpass_data = view.findViewById(R.id.year_of_graduation);
        stateFieldTextView_data = view.findViewById(R.id.stateTextField_data);
        educationList = view.findViewById(R.id.educationList);
        // Every row of the saved-degree list is laid out vertically by this manager.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        educationList.setLayoutManager(linearLayoutManager);
        // Assigns a reference to the static list, so changes made to User.educationDetails
        // elsewhere are visible through this field.
        educationDetailsDTOList = User.educationDetails;
        emptyeducationdetails = view.findViewById(R.id.emptyeducationdetails);
        // A null or empty list shows the empty placeholder and leaves the RecyclerView with no
        // adapter.
        if (educationDetailsDTOList != null && !educationDetailsDTOList.isEmpty()) {
            emptyeducationdetails.setVisibility(View.GONE);
            adapter = new DegreeDetailsAdapter(educationDetailsDTOList, getContext());
            educationList.setAdapter(adapter);
            // The adapter is new and already holds the list, so this notify only asks for a fresh
            // layout pass.
            adapter.notifyDataSetChanged();
        } else {
            emptyeducationdetails.setVisibility(View.VISIBLE);
        }
        // The read-only panel shows the values stored in User, not the values in the edit form.
        // Only the profession is guarded against a null value.
        if (professionInfo != null && User.profession != null) {
            professionInfo.setText(User.profession);
        }
        if(orgnizationInfo != null){
            orgnizationInfo.setText(User.organizationName);
        }
        if(areaOfPractiseInfo != null){
            areaOfPractiseInfo.setText(User.practiceArea);
        }
        if(experience != null){
            experience.setText(User.practiceExp);
        }
        // Scans every entry and keeps overwriting data, so when several bachelor entries exist the
        // last one wins.
        if (educationDetailsDTOList != null) {
            for(educationDetailsDTO educationDetails1:educationDetailsDTOList){
                if("bachelor".equals(educationDetails1.getDegreeType())){
                    data = educationDetails1.getMainDegree();
                }
            }
        }
        // qualList wraps the qualification resource array and also backs the bachelor
        // qualification spinner further down, so both uses see the same items.
        bachelorqualificationList = getResources().getStringArray(R.array.qualification_list);
        qualList = Arrays.asList(bachelorqualificationList);
        // The practice rows show for the five named degrees, matched without regard to case, and
        // for any degree not in qualList, such as text entered under "Other". They are hidden for
        // other listed degrees. When no bachelor entry exists, data is null; qualList has no null
        // item, so the second branch shows the rows.
        if("mbbs".equalsIgnoreCase(data) || "bds".equalsIgnoreCase(data) || "bams".equalsIgnoreCase(data) || "bhms".equalsIgnoreCase(data) || "bums".equalsIgnoreCase(data)){
            practiceDetails.setVisibility(View.VISIBLE);
            orgLinearLayout.setVisibility(View.VISIBLE);
            areaOfPracticeLinearLayout.setVisibility(View.VISIBLE);
            yearsOfExpLinearLayout.setVisibility(View.VISIBLE);
        }else if(qualList != null && !qualList.contains(data)){
            practiceDetails.setVisibility(View.VISIBLE);
            orgLinearLayout.setVisibility(View.VISIBLE);
            areaOfPracticeLinearLayout.setVisibility(View.VISIBLE);
            yearsOfExpLinearLayout.setVisibility(View.VISIBLE);

        } else {
            practiceDetails.setVisibility(View.GONE);
            orgLinearLayout.setVisibility(View.GONE);
            areaOfPracticeLinearLayout.setVisibility(View.GONE);
            yearsOfExpLinearLayout.setVisibility(View.GONE);
        }
        professionList = getResources().getStringArray(R.array.profession_list);
        // Tapping opens a pick list instead of the keyboard. Only ACTION_UP opens the dialog and
        // returns true, which consumes that event; down and move events return false and pass
        // through.
        professional_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.requestFocus();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setItems(professionList, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Wrapping the array with Arrays.asList and calling get(i) gives the
                            // same item as professionList[i].
                            String profession = Arrays.asList(professionList).get(i);
                            professional_field.setText(profession);
                        }
                    });
                    Dialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
                return false;
            }
        });

        // The bachelor country adapter. countryAdapter is reassigned later by the master and
        // other-degree setups; those adapters wrap the same countries array, so getPosition
        // returns the same index whichever one the field holds.
        countriesList = getResources().getStringArray(R.array.countries_list);
        countryList = Arrays.asList(countriesList);
        countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.country_type_spinner,countryList);
        countryAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        countryField_spinner.setAdapter(countryAdapter);
        // getView with a null convertView inflates a new TextView that is not in the layout. The
        // spinner listener writes each chosen country into it, and validation reads it back, so it
        // serves as the holder of the selection.
        countryTextView = (TextView) countryAdapter.getView(1, null, null);

        // Choosing India shows the state spinner and clears the free-text state. Any other country
        // hides the spinner, clears the held Indian state and shows the free-text field, so the
        // validators below read the state from the field that matches the country.
        countryField_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String country = (String) adapterView.getItemAtPosition(i);
                countryTextView.setText(country);
                if ("India".equalsIgnoreCase(country)) {
                    stateField_spinner.setVisibility(View.VISIBLE);
                    stateOtherField.setVisibility(View.GONE);
                    stateOtherField.setText("");
                    stateFieldTextView.setVisibility(View.VISIBLE);
                } else {
                    stateField_spinner.setVisibility(View.GONE);
                    // Clearing the held state stops an Indian state chosen earlier from being read
                    // back after the country changes.
                    stateTextView.setText("");
                    stateOtherField.setVisibility(View.VISIBLE);
                    stateFieldTextView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        statesList = getResources().getStringArray(R.array.states_list);
        stateList = Arrays.asList(statesList);
        stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.state_type_spinner, stateList);
        stateAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        stateField_spinner.setAdapter(stateAdapter);
        // The same detached-holder pattern as the country: the listener below copies each chosen
        // state into this view, and the update and add-master checks read it.
        stateTextView = (TextView) stateAdapter.getView(1, null, null);
         stateField_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String state = (String) adapterView.getItemAtPosition(i);
                stateTextView.setText(state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Same touch-to-pick pattern as the profession field, filling the bachelor year from
        // yearArray.
        yearofgraduation_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.requestFocus();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setItems(yearArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String yearofgraduation = Arrays.asList(yearArray).get(i);
                            yearofgraduation_field.setText(yearofgraduation);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
                return false;
            }
        });
        // The qualification spinner is backed by qualList, the same list used above to decide the
        // visibility of the read-only practice rows.
        qualificationAdapter = new ArrayAdapter<>(getActivity(), R.layout.qualification_type_spinner, qualList);
        qualificationAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        qualificationDegreeSpinner.setAdapter(qualificationAdapter);
        // Holder for the chosen qualification label; the add-master and update handlers read it,
        // and the edit prefill sets the spinner so that the listener writes into it.
        qualificationTextView = (TextView) qualificationAdapter.getView(1, null, null);
        // Stores the label in selectedField and switches the form by degree group. MBBS and BDS
        // get the server-backed degree and specialization pickers. BAMS, BHMS and BUMS get
        // free-text master fields. Other also shows the free-text qualification field and
        // otherDegreeType. Any other label hides the practice section.
        qualificationDegreeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                 selectedField = (String) adapterView.getItemAtPosition(i);
                qualificationTextView.setText(selectedField);
                  // The comparisons ignore case, so "MBBS" and "mbbs" take the same branch.
                  if ("mbbs".equalsIgnoreCase(selectedField) || "bds".equalsIgnoreCase(selectedField)) {
                   practiceDetailsText.setVisibility(View.VISIBLE);
                     practiceLinearLayout.setVisibility(View.VISIBLE);
                    qualificationOther_field.setVisibility(View.GONE);
                    searchField.setVisibility(View.VISIBLE);
                   editSerachField.setVisibility(View.GONE);
                   qualificationDegree_data.setVisibility(View.VISIBLE);
                   qualificationOther_data.setVisibility(View.GONE);
                   otherDegreeType.setVisibility(View.GONE);
                   qualificationDegreeType.setVisibility(View.VISIBLE);
                   searchSpecializationFieldType.setVisibility(View.VISIBLE);
                }else if("bams".equalsIgnoreCase(selectedField) || "bhms".equalsIgnoreCase(selectedField) || "bums".equalsIgnoreCase(selectedField)){
                     practiceDetailsText.setVisibility(View.VISIBLE);
                     practiceLinearLayout.setVisibility(View.VISIBLE);
                     qualificationOther_field.setVisibility(View.GONE);
                     searchField.setVisibility(View.GONE);
                     editSerachField.setVisibility(View.VISIBLE);
                     qualificationDegree_data.setVisibility(View.GONE);
                     qualificationOther_data.setVisibility(View.VISIBLE);
                     otherDegreeType.setVisibility(View.GONE);
                     qualificationDegreeType.setVisibility(View.GONE);
                     searchSpecializationFieldType.setVisibility(View.GONE);
                 } else if("other".equalsIgnoreCase(selectedField)){
                     qualificationOther_field.setVisibility(View.VISIBLE);
                     practiceDetailsText.setVisibility(View.VISIBLE);
                     practiceLinearLayout.setVisibility(View.VISIBLE);
                     searchField.setVisibility(View.GONE);
                     editSerachField.setVisibility(View.VISIBLE);
                     qualificationDegree_data.setVisibility(View.GONE);
                     qualificationOther_data.setVisibility(View.VISIBLE);
                     otherDegreeType.setVisibility(View.VISIBLE);
                     qualificationDegreeType.setVisibility(View.GONE);
                     searchSpecializationFieldType.setVisibility(View.GONE);

                 } else {
                          // Every other listed degree hides the practice section and the dropdown
                          // pickers. The update handler's practice check uses the same degree
                          // list, so for these degrees the practice values are not validated.
                          qualificationOther_field.setVisibility(View.GONE);
                         practiceDetailsText.setVisibility(View.GONE);
                         practiceLinearLayout.setVisibility(View.GONE);
                         searchField.setVisibility(View.GONE);
                         editSerachField.setVisibility(View.VISIBLE);
                         qualificationDegree_data.setVisibility(View.GONE);
                         qualificationOther_data.setVisibility(View.VISIBLE);
                         otherDegreeType.setVisibility(View.GONE);
                         qualificationDegreeType.setVisibility(View.GONE);
                         searchSpecializationFieldType.setVisibility(View.GONE);
                 }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Same touch-to-pick pattern, filling the years-of-practice field from the practising
        // resource array.
        practisingList = getResources().getStringArray(R.array.practising_list);
        practising_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.requestFocus();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setItems(practisingList, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String practising = Arrays.asList(practisingList).get(i);
                            practising_field.setText(practising);
                        }
                    });
                    Dialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
                return false;
            }
        });
        // Built after the listeners that read it are registered; this still works because those
        // listeners read it only when clicked.
        Keydata = new HashMap<>();
        Keydata.put("MBBS","mbbs");
        Keydata.put("BDS","bds");


        // Re-validates the bachelor section first, since a master's entry is only offered once the
        // bachelor fields are complete. It then reveals the master frame, hides this button,
        // chooses dropdown or free-text fields, requests the degree list for MBBS or BDS, and
        // builds the master country, state and year pickers.
        addMasterDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first failure, moves focus to that field and sets its
                // error, so only one message shows at a time.
                country = countryTextView.getText().toString().trim();
                if (TextUtils.isEmpty(country) || "Select Country".equalsIgnoreCase(country)) {
                    countryTextView.requestFocus();
                    countryTextView.setError("Country is Required");
                    Toast.makeText(getContext(), "Country is Required", Toast.LENGTH_SHORT).show();
                    return;
                }
                countryTextView.setError(null);
                // For India the state comes from the spinner holder, where the "Select state"
                // placeholder counts as empty; for any other country it comes from the typed
                // field.
                if ("India".equalsIgnoreCase(country)) {
                    state = stateTextView.getText().toString().trim();
                    if (TextUtils.isEmpty(state) || "Select state".equalsIgnoreCase(state)) {
                        stateTextView.requestFocus();
                        stateTextView.setError("State is Required");
                        Toast.makeText(getContext(), "State is Required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    stateTextView.setError(null);
                } else {
                    // This branch returns without a toast, unlike the country and Indian-state
                    // checks.
                    otherState = stateOtherField.getText().toString().trim();
                    if (TextUtils.isEmpty(otherState)) {
                        stateOtherField.requestFocus();
                        stateOtherField.setError("State is Required");
                        return;
                    }
                    stateOtherField.setError(null);
                }
                // selectedField stays null until the qualification spinner reports a selection; a
                // null falls through to the spinner-label branch.
                if(selectedField != null && "other".equalsIgnoreCase(selectedField)){
                    qualification = qualificationOther_field.getText().toString().trim();
                    if (TextUtils.isEmpty(qualification)) {
                        qualificationOther_field.requestFocus();
                        qualificationOther_field.setError("Qualification is Required");
                        return;
                    }
                    qualificationOther_field.setError(null);
                }else {
                    qualification = qualificationTextView.getText().toString().trim();
                    if (TextUtils.isEmpty(qualification)) {
                        qualificationTextView.requestFocus();
                        qualificationTextView.setError("Qualification is Required");
                        Toast.makeText(getContext(), "Qualification is Required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    qualificationTextView.setError(null);
                }
              // The college, university and year checks use the same trim-and-require rule as the
              // fields above.
              college = college_field.getText().toString().trim();
                if (TextUtils.isEmpty(college)) {
                    college_field.requestFocus();
                    college_field.setError("CollegeName is Required");
                    return;
                }
                college_field.setError(null);
                university = university_field.getText().toString().trim();
                if (TextUtils.isEmpty(university)) {
                    university_field.requestFocus();
                    university_field.setError("UniversityName is Required");
                    return;
                }
                university_field.setError(null);
                yearofgraduation = yearofgraduation_field.getText().toString().trim();
                if (TextUtils.isEmpty(yearofgraduation)) {
                    yearofgraduation_field.requestFocus();
                    yearofgraduation_field.setError("Year Of Graduation is Required");
                    return;
                }
                yearofgraduation_field.setError(null);
                // Reached only once every bachelor field has passed validation.
                title.setText("Master's Degree :");
                MasterFramedata.setVisibility(View.VISIBLE);
                addMasterDegree.setVisibility(View.GONE);
                // The qualification is read again from the spinner label, replacing any Other text
                // read above, so the MBBS/BDS test below looks at the spinner. For example, with
                // "Other" selected and "MD" typed, qualification becomes "Other" and the free-text
                // fields are used.
                qualification = qualificationTextView.getText().toString().trim();
                if ("MBBS".equalsIgnoreCase(qualification) || "BDS".equalsIgnoreCase(qualification)) {
                    // Starts the background fetch of master-degree names. Its reply fills
                    // qualificationList, which the qualification dialog shows when it is next
                    // opened.
                    searchForDegree(Keydata.get(qualification));
                    searchField.setVisibility(View.VISIBLE);
                    qualificationDegree_data.setVisibility(View.VISIBLE);
                    qualificationOther_data.setVisibility(View.GONE);
                    editSerachField.setVisibility(View.GONE);
                    clearDegreeTypeFields();
                } else {
                    // The free-text path for master's degrees without a server list: the typed
                    // qualification and specialization fields are shown and emptied.
                    searchField.setVisibility(View.GONE);
                    qualificationDegree_data.setVisibility(View.GONE);
                    qualificationOther_data.setVisibility(View.VISIBLE);
                    editSerachField.setVisibility(View.VISIBLE);
                    clearDegreeTypeFiledsShow();
                    }
                // Rebuilt on each click, which replaces the master spinners' adapters and
                // listeners and resets their selections. countryAdapter now refers to this
                // adapter, which wraps the same countries array.
                countriesList = getResources().getStringArray(R.array.countries_list);
                countryList = Arrays.asList(countriesList);
                countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.countrydata_type_spinner,countryList);
                countryAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
                countryData_spinner.setAdapter(countryAdapter);
                // Detached holder for the master's country, read by the add-other and update
                // handlers.
                countryDataTextView = (TextView) countryAdapter.getView(1, null, null);
                // Same India-or-free-text switch as the bachelor country spinner, applied to the
                // master's state views.
                countryData_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String country = (String) adapterView.getItemAtPosition(i);
                        countryDataTextView.setText(country);
                        if ("India".equalsIgnoreCase(country)) {
                            stateData_spinner.setVisibility(View.VISIBLE);
                            state_name.setVisibility(View.GONE);
                            state_name.setText("");
                            stateFieldTextView_data.setVisibility(View.VISIBLE);
                        } else {
                            stateData_spinner.setVisibility(View.GONE);
                            stateDataTextView.setText("");
                            state_name.setVisibility(View.VISIBLE);
                            stateFieldTextView_data.setVisibility(View.GONE);
                              }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // stateAdapter is reassigned to the master adapter. It wraps the same states
                // array, so a later getPosition on it still matches the bachelor state spinner.
                statesList = getResources().getStringArray(R.array.states_list);
                stateList = Arrays.asList(statesList);
                stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.statedata_type_spinner, stateList);
                stateAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
                stateData_spinner.setAdapter(stateAdapter);
                stateDataTextView = (TextView) stateAdapter.getView(1, null, null);
                stateData_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String state = (String) adapterView.getItemAtPosition(i);
                        stateDataTextView.setText(state);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // The year picker is attached only when the master section opens, because the view
                // has no touch listener before then.
                yearofpass_data.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.requestFocus();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setItems(yearArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String yearofgraduation = Arrays.asList(yearArray).get(i);
                                    yearofpass_data.setText(yearofgraduation);
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            return true;
                        }
                        return false;
                    }
                });

            }
        });
       // Opens the fetched master-degree names. Choosing one shows it and, when the map holds
       // data, fetches that degree's specializations by key. The edit prefill replaces this
       // listener when a saved master entry exists.
       qualificationDegree_data.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v){
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(qualificationList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The index comes from the same array the dialog was built from, so it is
                    // always in range.
                    selectedFieldData = qualificationList[i];
                    qualificationDegree_data.setText(selectedFieldData);
                    // The map is null until a degree-list reply arrives, so a pick made before
                    // then only fills the text.
                    if (masterDegreeMap != null && !masterDegreeMap.isEmpty()) {
                      String  productValue = masterDegreeMap.get(selectedFieldData);
                      getSpecializations(productValue);
                     }
                    }
            });
            Dialog dialog = builder.create();
            dialog.show();
             }
         });
        // A click shows the specialization suggestions that getSpecializations attached, without
        // waiting for typing.
        if (searchField != null) {
            searchField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchField.showDropDown();
                    searchField.requestFocus();
                }
            });
        }


        // The other-degree views are looked up here, after the master handlers; they are used only
        // inside later click handlers, so they are bound before any of those handlers can run.
        other_degree_state_name = view.findViewById(R.id.other_state_Other);
         other_degree_qualificationDegree_data = view.findViewById(R.id.other_qualification_Degree);
         other_degree_college_data = view.findViewById(R.id.other_college_Name);
        other_degree_university_data = view.findViewById(R.id.other_university_Name);
        other_degree_yearofpass_data = view.findViewById(R.id.other_year_of_graduation);
        stateFieldTextViewOther_data = view.findViewById(R.id.stateTextFieldOther_data);
        // Validates the master's section, not the bachelor's, before revealing the other-degree
        // frame, so the other-degree section follows a complete master's entry. It then builds the
        // other-degree country, state and year pickers.
        addOtherDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The same country and state rules as the bachelor check, with no toast on
                 // failure.
                 masterCountry = countryDataTextView.getText().toString().trim();
                if (TextUtils.isEmpty(masterCountry) || "Select Country".equalsIgnoreCase(masterCountry)) {
                    countryDataTextView.requestFocus();
                    countryDataTextView.setError("Country is Required");
                    return;
                }
                countryDataTextView.setError(null);
                if ("India".equalsIgnoreCase(masterCountry)) {
                    masterState = stateDataTextView.getText().toString().trim();
                    if (TextUtils.isEmpty(masterState) || "Select state".equalsIgnoreCase(masterState)) {
                        stateDataTextView.requestFocus();
                        stateDataTextView.setError("State is Required");
                        return;
                    }
                    stateDataTextView.setError(null);
                } else {
                    otherMasterState = state_name.getText().toString().trim();
                    if (TextUtils.isEmpty(otherMasterState)) {
                        state_name.requestFocus();
                        state_name.setError("State is Required");
                        return;
                    }
                    state_name.setError(null);
                }
              // The master qualification and specialization are read from the dropdown views for
              // MBBS or BDS and from the free-text views otherwise, matching what the
              // qualification spinner listener showed.
              if("mbbs".equalsIgnoreCase(selectedField) || "bds".equalsIgnoreCase(selectedField)){
                  masterqualificationDegree = qualificationDegree_data.getText().toString().trim();
                  if (TextUtils.isEmpty(masterqualificationDegree)) {
                      qualificationDegree_data.requestFocus();
                      qualificationDegree_data.setError("Qualification is Required");
                      return;
                  }
                  qualificationDegree_data.setError(null);
              } else{
                   masterqualificationDegree = qualificationOther_data.getText().toString().trim();
                  if (TextUtils.isEmpty(masterqualificationDegree)) {
                      qualificationOther_data.requestFocus();
                      qualificationOther_data.setError("Qualification is Required");
                      return;
                  }
                  qualificationOther_data.setError(null);
              }

                if("mbbs".equalsIgnoreCase(selectedField) || "bds".equalsIgnoreCase(selectedField)){
                    specialization = searchField.getText().toString().trim();
                    if (TextUtils.isEmpty(specialization)) {
                        searchField.requestFocus();
                        searchField.setError("Specialization is Required");
                        return;
                    }
                    searchField.setError(null);
                }else {
                    specialization = editSerachField.getText().toString().trim();
                    if (TextUtils.isEmpty(specialization)) {
                        editSerachField.requestFocus();
                        editSerachField.setError("Specialization is Required");
                        return;
                    }
                    editSerachField.setError(null);
                }
                masterCollege = college_data.getText().toString().trim();
                if (TextUtils.isEmpty(masterCollege)) {
                    college_data.requestFocus();
                    college_data.setError("CollegeName is Required");
                    return;
                }
                college_data.setError(null);
                masterUniversity = university_data.getText().toString().trim();
                if (TextUtils.isEmpty(masterUniversity)) {
                    university_data.requestFocus();
                    university_data.setError("UniversityName is Required");
                    return;
                }
                university_data.setError(null);
                masterYearofPassing = yearofpass_data.getText().toString().trim();
                if (TextUtils.isEmpty(masterYearofPassing)) {
                    yearofpass_data.requestFocus();
                    yearofpass_data.setError("Year Of Graduation is Required");
                    return;
                }
                yearofpass_data.setError(null);
                // Reached only when every master's field is filled.
                addOtherDegree.setVisibility(View.GONE);
                otherDegreeData.setVisibility(View.VISIBLE);
                otherDegreeTitle.setText("Other Degree :");
                 // countryAdapter is reassigned a third time, this time to the other-degree
                 // adapter; it wraps the same countries array, so positions stay consistent.
                 countriesList = getResources().getStringArray(R.array.countries_list);
                countryList = Arrays.asList(countriesList);
                countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.othercountrydata_type_spinner,countryList);
                countryAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
                otherCountryData_spinner.setAdapter(countryAdapter);
                // Detached holder for the other-degree country, read by the update handler.
                otherCountryDataTextView = (TextView) countryAdapter.getView(1, null, null);
                otherCountryData_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String country = (String) adapterView.getItemAtPosition(i);
                        otherCountryDataTextView.setText(country);
                        if ("India".equalsIgnoreCase(country)) {
                            otherStateData_spinner.setVisibility(View.VISIBLE);
                            other_degree_state_name.setVisibility(View.GONE);
                            other_degree_state_name.setText("");
                            stateFieldTextViewOther_data.setVisibility(View.VISIBLE);
                        } else {
                            otherStateData_spinner.setVisibility(View.GONE);
                            otherStateDataTextView.setText("");
                            other_degree_state_name.setVisibility(View.VISIBLE);
                            stateFieldTextViewOther_data.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // Built the same way as the master's state adapter, but for the other-degree
                // views.
                statesList = getResources().getStringArray(R.array.states_list);
                stateList = Arrays.asList(statesList);
                stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.otherstatedata_type_spinner, stateList);
                stateAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
                otherStateData_spinner.setAdapter(stateAdapter);
                otherStateDataTextView = (TextView) stateAdapter.getView(1, null, null);
                otherStateData_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String state = (String) adapterView.getItemAtPosition(i);
                        otherStateDataTextView.setText(state);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // The other-degree year picker becomes active only once this section is opened.
                other_degree_yearofpass_data.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.requestFocus();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setItems(yearArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String yearofgraduation = Arrays.asList(yearArray).get(i);
                                    other_degree_yearofpass_data.setText(yearofgraduation);
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            return true;
                        }
                        return false;
                    }
                });

            }
        });

        // Switches to the edit form, prefills it from User and from each stored degree entry by
        // type, and then registers the update and cancel handlers. Those two buttons therefore do
        // nothing until edit has been pressed once, and each further press registers them again.
        if (editProfessionalDetailsButton != null) {
            editProfessionalDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows both the edit form and the practice frame; the practice frame's
                    // visibility later controls whether the practice fields are validated.
                    professionalTextViewFrameLayout.setVisibility(View.GONE);
                    professionalEditTextFrameLayout.setVisibility(View.VISIBLE);
                    practiceDetailsFrame.setVisibility(View.VISIBLE);
                     // Only the profession is guarded against a null value; the three practice
                     // values are set straight from User.
                     if (professional_field != null && User.profession!= null) {
                        professional_field.setText(User.profession);
                    }
                     areaOfPractice_field.setText(User.practiceArea);
                     practising_field.setText(User.practiceExp);
                     organization_field.setText(User.organizationName);
                    // A null list is replaced by an empty one, so the loop runs zero times and the
                    // form keeps its current values.
                    for(educationDetailsDTO educationDetails:educationDetailsDTOList != null ? educationDetailsDTOList : new ArrayList<educationDetailsDTO>()){
                        // The return value is discarded, so this call has no effect on the logic.
                        educationDetails.getDegreeType();
                        // Each entry must carry a non-null degree type, because equals is called
                        // on it. Each type is handled by its own block.
                        if(educationDetails.getDegreeType().equals("bachelor")){
                            if(educationDetails.getCountry() != null){
                                // countryAdapter may be the bachelor, master or other-degree
                                // adapter at this point; all three wrap the same countries array,
                                // so the index selects the right row.
                                spinnerPosition = countryAdapter.getPosition(educationDetails.getCountry());
                                countryField_spinner.setSelection(spinnerPosition);
                                 }
                            // The visibility is set here as well as by the spinner listener, so
                            // the correct state view shows even before that listener runs.
                            if ("India".equalsIgnoreCase(educationDetails.getCountry())) {
                                stateField_spinner.setVisibility(View.VISIBLE);
                                stateOtherField.setVisibility(View.GONE);
                                 if(educationDetails.getState() != null){
                                     spinnerPosition = stateAdapter.getPosition(educationDetails.getState());
                                     stateField_spinner.setSelection(spinnerPosition);
                                  }
                            } else {
                                // Outside India the stored state text goes straight into the
                                // free-text field.
                                stateField_spinner.setVisibility(View.GONE);
                                stateOtherField.setVisibility(View.VISIBLE);
                                stateOtherField.setText(educationDetails.getState());
                            }
                            // A bachelor degree matched, case ignored, against this fixed list is
                            // selected directly in the spinner. Anything else selects "Other" and
                            // puts the stored text in the free-text field; for example, a stored
                            // "M.Sc" would show as "Other" plus "M.Sc".
                            if("mbbs".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "bds".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "bams".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "bhms".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "bums".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.Tech/B.E.".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.A".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.Arch".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.Des.".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.El.Ed".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.P.Ed".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "BCA".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.B.A/ B.M.S".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.Com".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "BHM".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.Ed".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "BFA". equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.Pharma". equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "B.Sc". equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "LLB". equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "Diploma".equalsIgnoreCase(educationDetails.getMainDegree())
                                    || "BVSC".equalsIgnoreCase(educationDetails.getMainDegree())){
                                // For a recognised degree the free-text qualification field is
                                // hidden and the spinner is moved to the stored value.
                                qualificationDegreeSpinner.setVisibility(View.VISIBLE);
                                qualificationOther_field.setVisibility(View.GONE);
                                if(educationDetails.getMainDegree() != null){
                                    spinnerPosition = qualificationAdapter.getPosition(educationDetails.getMainDegree());
                                    qualificationDegreeSpinner.setSelection(spinnerPosition);
                                   }
                                 } else{
                                // getPosition finds "Other" only if the qualification resource
                                // holds exactly that text; otherwise it returns -1.
                                qualificationDegreeSpinner.setVisibility(View.VISIBLE);
                                spinnerPosition = qualificationAdapter.getPosition("Other");
                                qualificationDegreeSpinner.setSelection(spinnerPosition);
                                qualificationOther_field.setVisibility(View.VISIBLE);
                                qualificationOther_field.setText(educationDetails.getMainDegree());
                            }
                                // College, university and year are restored the same way whichever
                                // qualification branch was taken.
                                college_field.setText(educationDetails.getCollege());
                                university_field.setText(educationDetails.getUniversity());
                                yearofgraduation_field.setText(educationDetails.getYear());
                               }
                        // A stored master's entry opens the master frame the same way the add
                        // button does, rebuilds its country and state adapters, and restores the
                        // stored values.
                        if(educationDetails.getDegreeType().equals("master")){
                            addMasterDegree.setVisibility(View.GONE);
                            MasterFramedata.setVisibility(View.VISIBLE);
                            title.setText("Master's Degree :");
                                // Rebuilding the adapters here replaces any adapters the
                                // add-master button set earlier and re-points countryAdapter and
                                // stateAdapter to the master's copies before the positions below
                                // are looked up.
                                countriesList = getResources().getStringArray(R.array.countries_list);
                                countryList = Arrays.asList(countriesList);
                                countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.countrydata_type_spinner,countryList);
                                countryAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
                                countryData_spinner.setAdapter(countryAdapter);
                                // This holder replaces the previous master's country holder, so
                                // the update handler reads the selection restored here.
                                countryDataTextView = (TextView) countryAdapter.getView(1, null, null);
                                countryData_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        String country = (String) adapterView.getItemAtPosition(i);
                                        countryDataTextView.setText(country);
                                        if ("India".equalsIgnoreCase(country)) {
                                            stateData_spinner.setVisibility(View.VISIBLE);
                                            state_name.setVisibility(View.GONE);
                                            state_name.setText("");
                                            stateFieldTextView_data.setVisibility(View.VISIBLE);
                                        } else {
                                            stateData_spinner.setVisibility(View.GONE);
                                            stateDataTextView.setText("");
                                            state_name.setVisibility(View.VISIBLE);
                                            stateFieldTextView_data.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                                statesList = getResources().getStringArray(R.array.states_list);
                                stateList = Arrays.asList(statesList);
                                stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.statedata_type_spinner, stateList);
                                stateAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
                                stateData_spinner.setAdapter(stateAdapter);
                                stateDataTextView = (TextView) stateAdapter.getView(1, null, null);
                                stateData_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        String state = (String) adapterView.getItemAtPosition(i);
                                        stateDataTextView.setText(state);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });

                                // A touch listener is added on top of the click listener set
                                // earlier, so the suggestions open on the first touch.
                                if(searchField != null){
                                    searchField.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent event) {
                                            // showDropDown has nothing to list until
                                            // getSpecializations has set an adapter on
                                            // searchField.
                                            searchField.showDropDown();
                                           searchField.requestFocus();
                                            // Returning false lets the normal touch handling
                                            // continue, so focus, the cursor and typing still
                                            // work.
                                            return false;
                                        }
                                    });
                                }
                                // Uses the master's countryAdapter just created, so the index
                                // matches countryData_spinner.
                                if(educationDetails.getCountry() != null){
                                    spinnerPosition = countryAdapter.getPosition(educationDetails.getCountry());
                                    countryData_spinner.setSelection(spinnerPosition);
                                  }
                                // Chooses between the state spinner and the free-text state view
                                // by the stored country, as for the bachelor entry.
                                if ("India".equalsIgnoreCase(educationDetails.getCountry())) {
                                    stateData_spinner.setVisibility(View.VISIBLE);
                                    state_name.setVisibility(View.GONE);
                                     if(educationDetails.getState() != null){
                                         spinnerPosition = stateAdapter.getPosition(educationDetails.getState());
                                         stateData_spinner.setSelection(spinnerPosition);
                                       }
                                } else {
                                    stateData_spinner.setVisibility(View.GONE);
                                    state_name.setVisibility(View.VISIBLE);
                                    state_name.setText(educationDetails.getState());
                                }
                                // A stored master degree that appears in this fixed list is
                                // restored into the dropdown views, with its sub-degree placed in
                                // searchField; anything else goes into the free-text views.
                                if("MDS".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "PG-DIPLOMA".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "DIPLOMA".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "DM".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "DNB-PG".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "DNB-SS".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "M.CH".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "MD".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "MS".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "OTHERS".equalsIgnoreCase(educationDetails.getMainDegree())
                                        || "PH.D".equalsIgnoreCase(educationDetails.getMainDegree())){
                                    // The dropdown views are filled directly, so no server fetch
                                    // is needed to show a saved entry.
                                    qualificationDegree_data.setVisibility(View.VISIBLE);
                                     searchField.setVisibility(View.VISIBLE);
                                    qualificationOther_data.setVisibility(View.GONE);
                                    editSerachField.setVisibility(View.GONE);
                                    qualificationDegree_data.setText(educationDetails.getMainDegree());
                                    searchField.setText(educationDetails.getSubDegree());
                                     } else {
                                    // For names outside the fixed list, the free-text views get
                                    // the main degree and the stored sub-degree.
                                    qualificationDegree_data.setVisibility(View.GONE);
                                    searchField.setVisibility(View.GONE);
                                    qualificationOther_data.setVisibility(View.VISIBLE);
                                    editSerachField.setVisibility(View.VISIBLE);
                                    qualificationOther_data.setText(educationDetails.getMainDegree());
                                    editSerachField.setText(educationDetails.getSubDegree());
                                }
                                // College, university and year are restored the same way in both
                                // branches.
                                college_data.setText(educationDetails.getCollege());
                                university_data.setText(educationDetails.getUniversity());
                                yearofpass_data.setText(educationDetails.getYear());
                                // Re-attaches the master year picker, because this path can run
                                // without the add-master button ever having been pressed.
                                yearofpass_data.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            view.requestFocus();
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setItems(yearArray, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    String yearofgraduation = Arrays.asList(yearArray).get(i);
                                                    yearofpass_data.setText(yearofgraduation);
                                                }
                                            });
                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                            return true;
                                        }
                                        return false;
                                    }
                                });

                            // Replaces the earlier qualification click listener. When no degree
                            // names have been fetched yet, it starts the fetch for MBBS or BDS and
                            // clears the specialization. The dialog below is built at once from
                            // the current, still empty, array, because the fetch runs in the
                            // background; the names appear when the dialog is next opened.
                            qualificationDegree_data.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view){
                                    // Triggers the fetch only while the array is empty, so
                                    // repeated clicks after a successful reply do not refetch.
                                    if(qualificationList == null || qualificationList.length == 0){

                                        // Reads the bachelor label from the spinner holder; the
                                        // Keydata lookup below matches only the exact upper-case
                                        // keys "MBBS" and "BDS".
                                        String qualificationDegreeData = qualificationTextView.getText().toString().trim();
                                       if(qualificationDegreeData != null && !qualificationDegreeData.isEmpty()){
                                         if("MBBS".equalsIgnoreCase(qualificationDegreeData) || "BDS".equalsIgnoreCase(qualificationDegreeData)){
                                             searchForDegree(Keydata.get(qualificationDegreeData));
                                             searchField.setVisibility(View.VISIBLE);
                                             searchField.setText("");
                                             editSerachField.setVisibility(View.GONE);
                                         }else {
                                             searchField.setVisibility(View.GONE);
                                             editSerachField.setVisibility(View.VISIBLE);
                                             editSerachField.setText("");

                                         }
                                       }
                                    }
                                    // Built from whatever qualificationList holds now. Picking a
                                    // name fetches that degree's specializations by key, as in the
                                    // first listener.
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setItems(qualificationList, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            selectedFieldData = qualificationList[i];
                                            qualificationDegree_data.setText(selectedFieldData);
                                            if (masterDegreeMap != null && !masterDegreeMap.isEmpty()) {
                                              String  productValue = masterDegreeMap.get(selectedFieldData);
                                              getSpecializations(productValue);
                                              }
                                        }
                                    });
                                    Dialog dialog = builder.create();
                                    dialog.show();
                                }
                            });
                        }
                        // A stored other degree opens the other-degree frame and rebuilds its
                        // adapters before the stored selections are restored.
                        if(educationDetails.getDegreeType().equals("other")){
                            addOtherDegree.setVisibility(View.GONE);
                            otherDegreeData.setVisibility(View.VISIBLE);
                            otherDegreeTitle.setText("Other Degree:");
                              // countryAdapter and stateAdapter now refer to the other-degree
                              // copies; this is why the position lookups below must come after
                              // this block.
                              countriesList = getResources().getStringArray(R.array.countries_list);
                              countryList = Arrays.asList(countriesList);
                              countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.othercountrydata_type_spinner,countryList);
                              countryAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
                              otherCountryData_spinner.setAdapter(countryAdapter);
                              // Replaces the other-degree country holder, so the update handler
                              // reads the selection restored here.
                              otherCountryDataTextView = (TextView) countryAdapter.getView(1, null, null);
                            otherCountryData_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String country = (String) adapterView.getItemAtPosition(i);
                                    otherCountryDataTextView.setText(country);
                                    if ("India".equalsIgnoreCase(country)) {
                                        otherStateData_spinner.setVisibility(View.VISIBLE);
                                        other_degree_state_name.setVisibility(View.GONE);
                                        other_degree_state_name.setText("");
                                        stateFieldTextViewOther_data.setVisibility(View.VISIBLE);
                                    } else {
                                        otherStateData_spinner.setVisibility(View.GONE);
                                        otherStateDataTextView.setText("");
                                        other_degree_state_name.setVisibility(View.VISIBLE);
                                        stateFieldTextViewOther_data.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });

                            statesList = getResources().getStringArray(R.array.states_list);
                            stateList = Arrays.asList(statesList);
                            stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.otherstatedata_type_spinner, stateList);
                            stateAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
                            otherStateData_spinner.setAdapter(stateAdapter);
                            otherStateDataTextView = (TextView) stateAdapter.getView(1, null, null);
                            otherStateData_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String state = (String) adapterView.getItemAtPosition(i);
                                    otherStateDataTextView.setText(state);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            // The index comes from the adapter just built for
                            // otherCountryData_spinner.
                            if(educationDetails.getCountry() != null){
                                spinnerPosition = countryAdapter.getPosition(educationDetails.getCountry());
                                otherCountryData_spinner.setSelection(spinnerPosition);
                              }
                            // Chooses between the state spinner and the free-text state field by
                            // the stored country.
                            if ("India".equalsIgnoreCase(educationDetails.getCountry())) {
                                otherStateData_spinner.setVisibility(View.VISIBLE);
                                 other_degree_state_name.setVisibility(View.GONE);
                                   if(educationDetails.getState() != null){
                                       spinnerPosition = stateAdapter.getPosition(educationDetails.getState());
                                       otherStateData_spinner.setSelection(spinnerPosition);
                                }
                            } else {
                                otherStateData_spinner.setVisibility(View.GONE);
                                 other_degree_state_name.setVisibility(View.VISIBLE);
                                other_degree_state_name.setText(educationDetails.getState());
                                }
                            // An other degree stores only a main degree, with no sub-degree, so a
                            // single text field is restored.
                            other_degree_qualificationDegree_data.setText(educationDetails.getMainDegree());
                            other_degree_college_data.setText(educationDetails.getCollege());
                            other_degree_university_data.setText(educationDetails.getUniversity());
                            other_degree_yearofpass_data.setText(educationDetails.getYear());

                            // Re-attaches the other-degree year picker, because this path can run
                            // without the add-other button.
                            other_degree_yearofpass_data.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        view.requestFocus();
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setItems(yearArray, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                String yearofgraduation = Arrays.asList(yearArray).get(i);
                                               other_degree_yearofpass_data.setText(yearofgraduation);
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }

                    }
                    // Update Professional Details
                    if (updateProfessionalDetailsButton != null) {
                        // Validates in a fixed order (profession, bachelor location,
                        // qualification, college, university, year), builds a fresh
                        // educationDetails list with the bachelor entry first, appends master and
                        // other entries for any frame that is visible, checks the practice fields,
                        // then runs the year-order check before sending.
                        updateProfessionalDetailsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each failing check returns at once, leaving the edit form open
                                // with the error on that field.
                                profession = professional_field.getText().toString().trim();
                                if (TextUtils.isEmpty(profession)) {
                                    professional_field.requestFocus();
                                    professional_field.setError("Profession is Required");
                                    return;
                                }
                                professional_field.setError(null);

                                // The country and state checks repeat the add-master checks; here
                                // the placeholder compared for the Indian state is "Select State",
                                // and the comparison ignores case.
                                country = countryTextView.getText().toString().trim();
                                if (TextUtils.isEmpty(country) || "Select Country".equalsIgnoreCase(country)) {
                                    countryTextView.requestFocus();
                                    countryTextView.setError("Country is Required");
                                    Toast.makeText(getContext(), "Country is Required", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                countryTextView.setError(null);
                                if ("India".equalsIgnoreCase(country)) {
                                    state = stateTextView.getText().toString().trim();
                                    if (TextUtils.isEmpty(state) || "Select State".equalsIgnoreCase(state)) {
                                        stateTextView.requestFocus();
                                        stateTextView.setError("State is Required");
                                        Toast.makeText(getContext(), "State is Required", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    stateTextView.setError(null);
                                } else {
                                    otherState = stateOtherField.getText().toString().trim();
                                    if (TextUtils.isEmpty(otherState)) {
                                        stateOtherField.requestFocus();
                                        stateOtherField.setError("State is Required");
                                        return;
                                    }
                                    stateOtherField.setError(null);
                                }
                               // selectedField decides whether the bachelor qualification comes
                               // from the typed Other field or from the spinner label.
                               if(selectedField != null && "other".equalsIgnoreCase(selectedField)){
                                    qualification = qualificationOther_field.getText().toString().trim();
                                    if (TextUtils.isEmpty(qualification)) {
                                        qualificationOther_field.requestFocus();
                                        qualificationOther_field.setError("Qualification is Required");
                                        return;
                                    }
                                    qualificationOther_field.setError(null);
                               }else {
                                    qualification = qualificationTextView.getText().toString().trim();
                                    if (TextUtils.isEmpty(qualification)) {
                                        qualificationTextView.requestFocus();
                                        qualificationTextView.setError("Qualification is Required");
                                        Toast.makeText(getContext(), "Qualification is Required", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    qualificationTextView.setError(null);
                               }
                                college = college_field.getText().toString().trim();
                                if (TextUtils.isEmpty(college)) {
                                    college_field.requestFocus();
                                    college_field.setError("CollegeName is Required");
                                    return;
                                }
                                college_field.setError(null);
                                university = university_field.getText().toString().trim();
                                if (TextUtils.isEmpty(university)) {
                                    university_field.requestFocus();
                                    university_field.setError("UniversityName is Required");
                                    return;
                                }
                                university_field.setError(null);
                                yearofgraduation = yearofgraduation_field.getText().toString().trim();
                                if (TextUtils.isEmpty(yearofgraduation)) {
                                    yearofgraduation_field.requestFocus();
                                    yearofgraduation_field.setError("Year Of Graduation is Required");
                                    return;
                                }
                                yearofgraduation_field.setError(null);
                                // A new list on every attempt, so entries from an earlier,
                                // rejected attempt are not sent.
                                educationDetails = new ArrayList<>();
                                // Cleared so that the year check below can tell whether this
                                // attempt captured a master's or other-degree year; a hidden frame
                                // leaves its year null.
                                masterYearofPassing = null;
                                otherdegreeYearofPassing = null;
                                // The bachelor entry's state is the spinner value for India and
                                // the typed text for any other country.
                                educationDetailsdto = new educationDetailsDTO();
                                educationDetailsdto.setCountry(country);
                                if ("India".equalsIgnoreCase(country)) {
                                    educationDetailsdto.setState(state);
                                }else{
                                    educationDetailsdto.setState(otherState);
                                }
                                educationDetailsdto.setCollege(college);
                                educationDetailsdto.setDegreeType("bachelor");
                                // Both branches store qualification, which validation above has
                                // already set to either the typed Other text or the spinner label.
                                if(selectedField != null && "other".equalsIgnoreCase(selectedField)){
                                    educationDetailsdto.setMainDegree(qualification);
                                }else {
                                    educationDetailsdto.setMainDegree(qualification);
                                }
                                educationDetailsdto.setUniversity(university);
                                educationDetailsdto.setYear(yearofgraduation);
                                // The bachelor entry is always first in the list that is sent.
                                educationDetails.add(educationDetailsdto);

                            // Master's Degree

                                if (MasterFramedata.getVisibility() == View.VISIBLE){

                                    // Master fields are validated only while the master frame is
                                    // visible; a visible frame with any empty field blocks the
                                    // whole update.
                                    masterCountry = countryDataTextView.getText().toString().trim();
                                    if (TextUtils.isEmpty(masterCountry) || "Select Country".equalsIgnoreCase(masterCountry)) {
                                        countryDataTextView.requestFocus();
                                        countryDataTextView.setError("Country is Required");
                                        return;
                                    }
                                    countryDataTextView.setError(null);
                                    if ("India".equalsIgnoreCase(masterCountry)) {
                                        masterState = stateDataTextView.getText().toString().trim();
                                        if (TextUtils.isEmpty(masterState) || "Select state".equalsIgnoreCase(masterState)) {
                                            stateDataTextView.requestFocus();
                                            stateDataTextView.setError("State is Required");
                                            return;
                                        }
                                        stateDataTextView.setError(null);
                                    } else {
                                        otherMasterState = state_name.getText().toString().trim();
                                        if (TextUtils.isEmpty(otherMasterState)) {
                                            state_name.requestFocus();
                                            state_name.setError("State is Required");
                                            return;
                                        }
                                        state_name.setError(null);
                                     }
                                    // selectedField, the bachelor label, decides which master's
                                    // views are read, as in the add-other handler.
                                    if("mbbs".equalsIgnoreCase(selectedField) || "bds".equalsIgnoreCase(selectedField)){
                                        masterqualificationDegree = qualificationDegree_data.getText().toString().trim();
                                        if (TextUtils.isEmpty(masterqualificationDegree)) {
                                            qualificationDegree_data.requestFocus();
                                            qualificationDegree_data.setError("Qualification is Required");
                                            return;
                                        }
                                        qualificationDegree_data.setError(null);
                                    } else{
                                        masterqualificationDegree = qualificationOther_data.getText().toString().trim();
                                        if (TextUtils.isEmpty(masterqualificationDegree)) {
                                            qualificationOther_data.requestFocus();
                                            qualificationOther_data.setError("Qualification is Required");
                                            return;
                                        }
                                        qualificationOther_data.setError(null);
                                      }

                                    if("mbbs".equalsIgnoreCase(selectedField) || "bds".equalsIgnoreCase(selectedField)){
                                        specialization = searchField.getText().toString().trim();
                                        if (TextUtils.isEmpty(specialization)) {
                                            searchField.requestFocus();
                                            searchField.setError("Specialization is Required");
                                            return;
                                        }
                                        searchField.setError(null);
                                    }else {
                                        specialization = editSerachField.getText().toString().trim();
                                        if (TextUtils.isEmpty(specialization)) {
                                            editSerachField.requestFocus();
                                            editSerachField.setError("Specialization is Required");
                                            return;
                                        }
                                        editSerachField.setError(null);
                                    }
                                    masterCollege = college_data.getText().toString().trim();
                                    if (TextUtils.isEmpty(masterCollege)) {
                                        college_data.requestFocus();
                                        college_data.setError("CollegeName is Required");
                                        return;
                                    }
                                    college_data.setError(null);
                                    masterUniversity = university_data.getText().toString().trim();
                                    if (TextUtils.isEmpty(masterUniversity)) {
                                        university_data.requestFocus();
                                        university_data.setError("UniversityName is Required");
                                        return;
                                    }
                                    university_data.setError(null);
                                    masterYearofPassing = yearofpass_data.getText().toString().trim();
                                    if (TextUtils.isEmpty(masterYearofPassing)) {
                                        yearofpass_data.requestFocus();
                                        yearofpass_data.setError("Year Of Graduation is Required");
                                        return;
                                    }
                                    yearofpass_data.setError(null);
                                    // A fresh object, so the bachelor entry already in the list
                                    // keeps its own values.
                                    educationDetailsdto = new educationDetailsDTO();
                                    // After the checks above each of these strings is non-empty
                                    // and one of the two state values is set, so this condition
                                    // holds and the master's entry is added.
                                    if(masterCountry != null && (masterState!= null || otherMasterState != null) && masterqualificationDegree != null && masterUniversity != null && masterCollege != null && specialization != null){
                                        educationDetailsdto.setCountry(masterCountry);
                                        if("India".equalsIgnoreCase(masterCountry)){
                                        educationDetailsdto.setState(masterState);
                                        } else{
                                            educationDetailsdto.setState(otherMasterState);
                                        }
                                        educationDetailsdto.setCollege(masterCollege);
                                        educationDetailsdto.setDegreeType("master");
                                        educationDetailsdto.setMainDegree(masterqualificationDegree);
                                        educationDetailsdto.setUniversity(masterUniversity);
                                        educationDetailsdto.setYear(masterYearofPassing);
                                        educationDetailsdto.setSubDegree(specialization);
                                        educationDetails.add(educationDetailsdto);
                                    }
                                }

                              // Other Degree
                                if (otherDegreeData.getVisibility() == View.VISIBLE){
                                    // Other-degree fields are validated only while that frame is
                                    // visible and follow the same country and state rules.
                                    otherdegreeCountry = otherCountryDataTextView.getText().toString().trim();
                                    if (TextUtils.isEmpty(otherdegreeCountry) || "Select Country".equalsIgnoreCase(otherdegreeCountry)) {
                                        otherCountryDataTextView.requestFocus();
                                        otherCountryDataTextView.setError("Country is Required");
                                        return;
                                    }
                                    otherCountryDataTextView.setError(null);
                                    if ("India".equalsIgnoreCase(otherdegreeCountry)) {
                                        otherdegreeState = otherStateDataTextView.getText().toString().trim();
                                        if (TextUtils.isEmpty(otherdegreeState) || "Select state".equalsIgnoreCase(otherdegreeState)) {
                                            otherStateDataTextView.requestFocus();
                                            otherStateDataTextView.setError("State is Required");
                                            return;
                                        }
                                        otherStateDataTextView.setError(null);
                                    } else {
                                        otherDegreeStateDetails = other_degree_state_name.getText().toString().trim();
                                        if (TextUtils.isEmpty(otherDegreeStateDetails)) {
                                            other_degree_state_name.requestFocus();
                                            other_degree_state_name.setError("State is Required");
                                            return;
                                        }
                                        other_degree_state_name.setError(null);
                                     }
                                    // The typed qualification is stored as the entry's main
                                    // degree.
                                    otherdegreeDegreeType = other_degree_qualificationDegree_data.getText().toString().trim();
                                    if (TextUtils.isEmpty(otherdegreeDegreeType)) {
                                        other_degree_qualificationDegree_data.requestFocus();
                                        other_degree_qualificationDegree_data.setError("Degree Type is Required");
                                        return;
                                    }
                                    other_degree_qualificationDegree_data.setError(null);
                                    otherdegreeCollege = other_degree_college_data.getText().toString().trim();
                                    if (TextUtils.isEmpty(otherdegreeCollege)) {
                                        other_degree_college_data.requestFocus();
                                        other_degree_college_data.setError("College Name is Required");
                                        return;
                                    }
                                    other_degree_college_data.setError(null);
                                    otherdegreeUniversity = other_degree_university_data.getText().toString().trim();
                                    if (TextUtils.isEmpty(otherdegreeUniversity)) {
                                        other_degree_university_data.requestFocus();
                                        other_degree_university_data.setError("University Type is Required");
                                        return;
                                    }
                                    other_degree_university_data.setError(null);
                                    otherdegreeYearofPassing = other_degree_yearofpass_data.getText().toString().trim();
                                    if (TextUtils.isEmpty(otherdegreeYearofPassing)) {
                                        other_degree_yearofpass_data.requestFocus();
                                        other_degree_yearofpass_data.setError("Year of Graduation is Required");
                                        return;
                                    }
                                    other_degree_yearofpass_data.setError(null);
                                    // A fresh object, so the entries already in the list keep
                                    // their own values.
                                    educationDetailsdto = new educationDetailsDTO();
                                    // All the values were checked as non-empty just above, so this
                                    // condition holds and the other-degree entry is added without
                                    // a sub-degree.
                                    if(otherdegreeCountry != null && (otherdegreeState!= null || otherDegreeStateDetails != null) && otherdegreeDegreeType != null && otherdegreeYearofPassing != null && otherdegreeCollege != null && otherdegreeUniversity != null){
                                        educationDetailsdto.setCountry(otherdegreeCountry);
                                        if("India".equalsIgnoreCase(otherdegreeCountry)){
                                        educationDetailsdto.setState(otherdegreeState);
                                        }else{
                                            educationDetailsdto.setState(otherDegreeStateDetails);
                                        }
                                        educationDetailsdto.setCollege(otherdegreeCollege);
                                        educationDetailsdto.setDegreeType("other");
                                        educationDetailsdto.setMainDegree(otherdegreeDegreeType);
                                        educationDetailsdto.setUniversity(otherdegreeUniversity);
                                        educationDetailsdto.setYear(otherdegreeYearofPassing);
                                         educationDetails.add(educationDetailsdto);
                                    }
                                }

                                //Area of practice
                                if("mbbs".equalsIgnoreCase(selectedField) || "bds".equalsIgnoreCase(selectedField)
                                        || "bams".equalsIgnoreCase(selectedField) || "bhms".equalsIgnoreCase(selectedField)
                                        || "bums".equalsIgnoreCase(selectedField) || "other".equalsIgnoreCase(selectedField)){
                                    // Practice fields are required only while the frame is
                                    // visible. The else branch below hides it for degrees outside
                                    // this group, and only the edit button shows it again.
                                    if(practiceDetailsFrame.getVisibility() == View.VISIBLE) {
                                        organization = organization_field.getText().toString().trim();
                                        if (TextUtils.isEmpty(organization)) {
                                            organization_field.requestFocus();
                                            organization_field.setError("OrganizationName is Required");
                                            return;
                                        }
                                        organization_field.setError(null);
                                        areaOfPractise = areaOfPractice_field.getText().toString().trim();
                                        if (TextUtils.isEmpty(areaOfPractise)) {
                                            areaOfPractice_field.requestFocus();
                                            areaOfPractice_field.setError("AreaOfPractise is Required");
                                            return;
                                        }
                                        areaOfPractice_field.setError(null);
                                        practisingYears = practising_field.getText().toString().trim();
                                        if (TextUtils.isEmpty(practisingYears)) {
                                            practising_field.requestFocus();
                                            practising_field.setError("Practising experience is Required");
                                            return;
                                        }
                                        practising_field.setError(null);
                                    }
                                } else{
                                    // For other degrees the practice frame is hidden, and
                                    // organization, areaOfPractise and practisingYears keep
                                    // whatever values they held before.
                                    practiceDetailsFrame.setVisibility(View.GONE);
                               }
                                // Accepts the form without a year check when no master's degree
                                // was captured. Otherwise the bachelor year
                                // must be strictly earlier than the master year: 2010 with 2012
                                // passes, while 2012 with 2012 falls through to the toast below.
                                if(masterYearofPassing == null && yearofgraduation != null){
                                    professionalDetails();
                                }else if(otherdegreeYearofPassing == null && yearofgraduation != null && masterYearofPassing != null && Integer.parseInt(yearofgraduation) <= Integer.parseInt(masterYearofPassing) && Integer.parseInt(yearofgraduation) != Integer.parseInt(masterYearofPassing)){
                                    // The <= together with != amounts to strictly earlier. This
                                    // branch and the next differ only in whether an other degree
                                    // was captured, and the other-degree year is not compared.
                                    // Integer.parseInt expects numeric strings as the year pickers
                                    // supply and throws NumberFormatException on any other text.
                                    professionalDetails();
                                } else if(otherdegreeYearofPassing != null && yearofgraduation != null && masterYearofPassing != null && Integer.parseInt(yearofgraduation) <= Integer.parseInt(masterYearofPassing) && Integer.parseInt(yearofgraduation) != Integer.parseInt(masterYearofPassing)){
                                    professionalDetails();
                                }
                                else{
                                    // Reached when the year order fails.
                                    Toast.makeText(getContext(), "Bachelor's degree year should be older than master's degree", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        }
                        // Returns to the read-only panel and shows both add buttons again; field
                        // contents are left as they are, so the next edit press prefills over
                        // them.
                        if (cancelProfessionalDetailsButton != null) {
                            cancelProfessionalDetailsButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // These are the same visibility changes that follow a
                                    // successful update, apart from restoring the add buttons.
                                    professionalTextViewFrameLayout.setVisibility(View.VISIBLE);
                                    professionalEditTextFrameLayout.setVisibility(View.GONE);
                                    practiceDetailsFrame.setVisibility(View.GONE);
                                    degreeDetailsFrameLayout.setVisibility(View.GONE);
                                    otherDegreeDetailsFrameLayout.setVisibility(View.GONE);
                                    addMasterDegree.setVisibility(View.VISIBLE);
                                    addOtherDegree.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
            });
        }
        // The layout's own view objects are returned, although several field references now point
        // to detached holders created by the adapters.
        return view;
        }

    /**
     * Sends the last validated values and the JSON-serialised educationDetails list in one request
     * map. serverUrl and operationType tell AsyncWorkerNetwork where and how to send. The practice
     * values are whatever the fields held at send time and may be null if they were never
     * validated.
     */
    private void professionalDetails() {
                // Every value is a string, so the degree list is converted to a JSON text with
                // Gson rather than sent as an object.
                Map<String, String> params = new HashMap<String, String>();
                params.put("serverUrl", professionalDetailsURL);
                params.put("profession", profession);
                params.put("practiceArea", areaOfPractise);
                params.put("practiceExp", practisingYears);
                params.put("organizationName", organization);
                // Serialises the list built by the update handler, with the bachelor entry first
                // and then any master and other entries.
                params.put("educationDetails", new Gson().toJson(educationDetails));
                params.put("operationType", "sendData");
            // implement On call back to handle the data sent by the server
                new AsyncWorkerNetwork(getContext(),new ActionCallback(){

            // Runs once the request completes and receives a map whose "result" entry holds the
            // server's reply text.
            @Override
            public void onCallback(Map<String, String> result) {

                // An empty reply or one without a result shows nothing and leaves the edit form
                // open.
                if(result.isEmpty() || result.get("result") == null){
                    return;
                }
                // The reply is parsed as a generic JSON object into a map of keys to values.
                HashMap<String, String> resultMap = new Gson().fromJson(result.get("result"), HashMap.class);
                // Success needs an isUpdated value that Boolean.valueOf reads as true, which is
                // the text "true" in any case; every other reply takes the failure toast.
                if(resultMap != null && resultMap.get("isUpdated") != null && Boolean.valueOf(resultMap.get("isUpdated"))){
                    Toast.makeText(getActivity(), "Professional Details Updated", Toast.LENGTH_SHORT).show();
                    // On success the form closes and the host activity, which must be
                    // HealthCareProviderProfileActivity for the cast, reloads page
                    // fragmentPosition.
                    professionalTextViewFrameLayout.setVisibility(View.VISIBLE);
                    professionalEditTextFrameLayout.setVisibility(View.GONE);
                    practiceDetailsFrame.setVisibility(View.GONE);
                    degreeDetailsFrameLayout.setVisibility(View.GONE);
                    otherDegreeDetailsFrameLayout.setVisibility(View.GONE);
                    ((HealthCareProviderProfileActivity)getActivity()).refreshFragment(fragmentPosition);
                } else{
                    // The form stays open, so the user can correct it and send again.
                    Toast.makeText(getActivity(), "Failed To Update Professional Details", Toast.LENGTH_SHORT).show();
                }
            }}, "Sending data to server").execute(params);
    }

    /**
     * Fetches the master-degree list for a bachelor key such as "mbbs". The reply must be a JSON
     * array of MasterDegreeDTO; each display name goes into masterDegreeList and qualificationList
     * and is mapped to its key in masterDegreeMap. Because the fetch runs in the background,
     * callers must not expect the arrays to be filled when this method returns.
     */
    private void searchForDegree(String productValue) {

         Map<String, String> params = new HashMap<String, String>();
        // A null productValue, as Keydata gives for labels other than MBBS and BDS, is still
        // placed in the map and sent.
        params.put("input",productValue);
        params.put("serverUrl", searchUrl);
        params.put("operationType", "sendData");

            new AsyncWorkerNetwork(
                getContext(),
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> input) {

                        // Missing or empty replies leave the previous lists unchanged.
                        if(input.get("result") == null || input.isEmpty()){
                            return;
                        }
                        try{
                            // Gson needs the TypeToken to know the element type of the generic
                            // list.
                            List<MasterDegreeDTO> data1 = new Gson().fromJson(input.get("result"), new TypeToken<List<MasterDegreeDTO>>(){}.getType());
                            // Only a non-empty reply replaces the list and the map; an empty array
                            // keeps the previous values.
                            if (data1 != null && !data1.isEmpty()) {
                                masterDegreeList = new ArrayList<>();
                                masterDegreeMap = new HashMap<>();
                                for (MasterDegreeDTO masterDegree :data1) {
                                  masterDegreeList.add(masterDegree.getMasterDegreeDisplayName());
                                  masterDegreeMap.put(masterDegree.getMasterDegreeDisplayName(),masterDegree.getMasterDegreeKey());
                                   }
                             }
                                 // The array is swapped for a new one, and a dialog built
                                 // afterwards picks up the new names.
                                 if(masterDegreeList != null && !masterDegreeList.isEmpty()){
                                    qualificationList = new String[masterDegreeList.size()];
                                    qualificationList = masterDegreeList.toArray(qualificationList);
                                }
                           }catch(Exception e){
                            // A malformed reply is logged and ignored, leaving the earlier lists
                            // in place.
                            e.printStackTrace();
                        }
                    }
                },
                "Retrieving data from server").execute(params);
        }

        /**
         * Fetches the specializations for a master-degree key and attaches them to searchField as
         * suggestions. A null key is sent as is.
         */
        private void getSpecializations(String productValue) {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("input", productValue);
        params1.put("serverUrl", specializationUrl);
        params1.put("operationType", "sendData");
        new AsyncWorkerNetwork(
                getContext(),
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> input) {

                        // Missing or empty replies leave the previous suggestions in place.
                        if (input.get("result") == null || input.isEmpty()) {
                            return;
                        }
                        // The reply must be a JSON array of strings; unlike searchForDegree, this
                        // parse has no catch around it.
                        specializationList = new Gson().fromJson(input.get("result"), new TypeToken<List<String>>(){}.getType());
                         specializationArray = new String[specializationList.size()];
                        specializationArray = specializationList.toArray(specializationArray);
                        // The dropdown row layout is reused for each suggestion item.
                        specializationAdapter = new ArrayAdapter<String>(getActivity(), R.layout.drop_down_countries_states_districts_list, specializationArray);
                        searchField.setAdapter(specializationAdapter);
                        // With a threshold of 1, suggestions start after the first typed
                        // character.
                        searchField.setThreshold(1);

                    }
                },
                "Retrieving data from server").execute(params1);
    }

    /**
     * Returns the years from 1917 up to the current calendar year, inclusive, as strings in
     * ascending order; for a current year Y the array holds Y minus 1916 entries.
     */
    private String[] getYears() {
        ArrayList<String> years = new ArrayList<String>();
        int lastYear = Calendar.getInstance().get(Calendar.YEAR);
        // The upper bound is read from the device clock each time the method runs.
        for(int i = 1917; i <= lastYear; i++){
            years.add(Integer.toString(i));
        }
        // Sizing the array exactly lets toArray fill it in place instead of allocating another.
        String[] arr = new String[years.size()];
        arr = years.toArray(arr);
        return arr;
    }
   /**
    * Clears the three practice text fields, but only when the practice layout was found; each
    * field is null-checked on its own.
    */
   private void clearThreeEditFields() {
        if(practiceLinearLayout != null){
            if(areaOfPractice_field != null){
                areaOfPractice_field.setText("");
            }
            if(practising_field != null){
                practising_field.setText("");
            }
            if(organization_field != null){
                organization_field.setText("");
            }
        }
    }

    /**
     * Empties the dropdown-based master qualification and specialization views, used when the
     * add-master button selects the MBBS/BDS path.
     */
    private void clearDegreeTypeFields() {
        if(searchField != null){
            searchField.setText("");
        }
        if(qualificationDegree_data != null){
            qualificationDegree_data.setText("");
        }

    }
    /**
     * Empties the free-text master qualification and specialization views, used when the
     * add-master button selects the free-text path.
     */
    private void clearDegreeTypeFiledsShow() {
        if(editSerachField != null){
            editSerachField.setText("");
        }
        if(qualificationOther_data != null){
            qualificationOther_data.setText("");
        }
    }

    /**
     * Empties the bachelor Other-qualification field when it exists.
     */
    private void clearOneEditOtherField() {
        if(qualificationOther_field != null){
            qualificationOther_field.setText("");
        }
    }
    /**
     * Empties state_data when the reference is set; otherwise it does nothing.
     */
    private void clearOneAutoFields() {
        if(state_data != null){
            state_data.setText("");
        }
    }
    /**
     * Empties the master's free-text state field when it exists.
     */
    private void clearOneEditFields() {
        if(state_name != null){
            state_name.setText("");
        }
    }
    /**
     * When the fragment is hidden, the screen returns to the read-only panel so an unfinished edit
     * is not shown on return. Each view is null-checked because this can be called before
     * onCreateView binds them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Showing the fragment changes nothing; only hiding resets the panels.
        if (!isVisibleToUser){
            if(professionalTextViewFrameLayout != null){
                professionalTextViewFrameLayout.setVisibility(View.VISIBLE);
            }
            if(professionalEditTextFrameLayout != null){
                professionalEditTextFrameLayout.setVisibility(View.GONE);
            }
            if(practiceDetailsFrame != null){
                practiceDetailsFrame.setVisibility(View.GONE);
            }
            if(degreeDetailsFrameLayout != null){
                degreeDetailsFrameLayout.setVisibility(View.GONE);
            }
            if(otherDegreeDetailsFrameLayout != null){
                otherDegreeDetailsFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the same error message on the country holder and the checked text view; a null message
     * clears both. Views that are not bound are skipped.
     */
    public void setError(String msg) {
        if(countryTextView != null){
            countryTextView.setError(msg);
        }
        if(countryCheckedTextView != null){
            countryCheckedTextView.setError(msg);
        }
        }
    }
