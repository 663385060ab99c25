/*
 * Lets the user pick a provisional diagnosis from ICD data and saves it, with a comment, to the
 * case record on the server. There are two ways to pick: three cascading spinners (main category,
 * sub category, disease) or an autocomplete search. The ICD tree comes from FinalDiagnosisStore
 * when it is cached; otherwise it is fetched behind a progress popup and stored there. Picking a
 * main category fills the sub category spinner, which in turn fills the disease spinner. A search
 * pick sets all three spinners directly and raises isSearch so the cascade listeners keep its
 * adapters. Saving validates the three choices, builds a JSON template payload, asks for
 * confirmation in a dialog and posts the payload.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.custom_events.pager.ProgressPercentagePopup;
import com.calvalio.getsetepidemiology.dto.ICDData;
import com.calvalio.getsetepidemiology.dto.IcdDiseaseDTO;
import com.calvalio.getsetepidemiology.dto.IcdMainCategoryDTO;
import com.calvalio.getsetepidemiology.dto.IcdSubCategoryDTO;
import com.calvalio.getsetepidemiology.dto.MainCategoryListDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the case id, record number, verification flag and template parent id from the hosting
 * DiagnosisTabsActivity, so it only works when attached to that activity.
 */
public class ProvisionalDiagnosisFragment extends Fragment {
    private TextView saveTextOperation;
    private TextView cancelTextOperation;
    /**
     * Endpoint that savefinaldignosis posts the JSON payload to, built from ServerUtil.serverUrl
     * when the class loads.
     */
    private static String updateCaseRecordURL = ServerUtil.serverUrl+"rest/caserecord/update";
    String caseId;
    private List<String> maincategoryList = new ArrayList<>();
    Spinner disease;
    private TextView diseaseTxtView;
    private String mainCategoryName;
    private String subCategoryName;
    /**
     * Placeholder labels kept at position 0 of each spinner list. The selection listeners treat
     * them as no choice and the save handler rejects them, so a DTO index is the spinner position
     * minus one.
     */
    private final String DEFAULT_MAIN_CATEGORY_NAME = "Select Main Category";
    private final String DEFAULT_SUB_CATEGORY_NAME = "Select Sub Category";
    private final String DEFAULT_DISEASE_NAME = "Select Disease";
    /**
     * Set when an item is picked from the search box and cleared by any touch on a spinner. While
     * it is true, the main and sub category listeners leave alone the sub category and disease
     * adapters that the search handler set.
     */
    private boolean isSearch = Boolean.FALSE;

    private List<IcdSubCategoryDTO> icdSubCategoryDTOs;
    private List<IcdDiseaseDTO> icddiseaseDTOs;
    private MainCategoryListDTO mainCategoryListDTO;
    /**
     * Id of the chosen disease, taken from the search text or from the disease spinner; it stays
     * empty until one is chosen.
     */
    private String diseaseId = "";
    private String diseaseName;
    private String note;
    private String commentData;
    private String description;
    /**
     * The save handler overwrites these with the provisional diagnosis values before they go into
     * the payload.
     */
    private String templateName = "historytaking";
    private String templateDisplayName = "History Taking";
    private EditText comment;
    /**
     * ICD version, sent both as the fetch parameter and inside the saved data map.
     */
    private String version = "2016";
    private String jsonparams;
    private List<String> subCategoriesList = new ArrayList<>();
    private List<String> diseasesList = new ArrayList<>();
    ProgressPercentagePopup pop;
    List<HashMap<String,Object>> tempList;
    private String templateParentId;
    private List<String> searchList;
    ArrayAdapter<String> dataAdapter;
    Spinner maincategory;
    Spinner subcategory;
    private AutoCompleteTextView searchView;
    /**
     * After a save, this is replaced by the server's caseRecordNo only when it is an empty string.
     */
    private String caserecordNo = "New Case Record";
    private boolean patientVerified;
    private String icdDataServerUrl = ServerUtil.serverUrl+"rest/caserecord/form/icd";
    private List<ICDData> diseaseDTOs;

    public ProvisionalDiagnosisFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_final_diagnosis_template, container, false);
        // Casting getActivity() assumes the host is DiagnosisTabsActivity; any other host throws
        // ClassCastException here.
        caseId = ((DiagnosisTabsActivity)getActivity()).caseId;
        caserecordNo = ((DiagnosisTabsActivity)getActivity()).caserecordNo;
        patientVerified = ((DiagnosisTabsActivity)getActivity()).patientVerified;
        templateParentId = ((DiagnosisTabsActivity)getActivity()).templateParentId;
        finaldiagnosisform(rootView);
        return rootView;
    }
    private void finaldiagnosisform(View view) {
        saveTextOperation = (TextView) view.findViewById(R.id.saveText);
        if(!patientVerified)
            saveTextOperation.setText("Save as Draft");
        cancelTextOperation = (TextView) view.findViewById(R.id.cancelText);
        maincategory = (Spinner) view.findViewById(R.id.mainCategory_data);
        subcategory = (Spinner) view.findViewById(R.id.subCategory_data);
        disease = (Spinner) view.findViewById(R.id.disease_data);
        diseaseTxtView = (TextView) view.findViewById(R.id.diseaseDesc);
        searchView = (AutoCompleteTextView) view.findViewById(R.id.search_view);
        searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black_24dp, 0);
        // Picks the clear icon shown at the right of the search box once it has text; the touch
        // listener further down clears the box when that icon is tapped.
        final int clearDrawable =  android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP? R.drawable.ic_clear_grey: R.drawable.ic_action_cancel;

        // Reuses ICD data cached by an earlier fetch. Only when nothing is cached does
        // getFinalDiagnosisData go to the server, and then its callback fills the adapters
        // instead.
        mainCategoryListDTO = FinalDiagnosisStore.getMainCategoryListDTO();

        if(mainCategoryListDTO != null){

            searchList = new ArrayList<>();
            for (ICDData data : mainCategoryListDTO.getIcdData()) {
                // Search entries take the form id-name; the item click handler later splits them
                // on the hyphen to get the id back.
                searchList.add(data.getIcdDiseaseId() + "-" + data.getIcdDiseaseName());
            }
            dataAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.final_form_drop_down_layout, searchList);
            searchView.setAdapter(dataAdapter);
            maincategoryList = new ArrayList<>();
            for(IcdMainCategoryDTO categoryDTO: mainCategoryListDTO.getMaincategories()){
                if(categoryDTO != null) {
                    maincategoryList.add(categoryDTO.getIcdMainCategoryName());
                }
            }
            // The placeholder sits at index 0, so spinner position i+1 maps to getMaincategories()
            // index i.
            maincategoryList.add(0,DEFAULT_MAIN_CATEGORY_NAME);
            if (!maincategoryList.isEmpty()) {
                dataAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.activity_final_diagnosis_spinner, maincategoryList);
                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                maincategory.setAdapter(dataAdapter);
            }
        }else {
            getFinalDiagnosisData();
        }
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only adds the clear icon; removing it is left to the touch handler.
                if(searchView.getText().length()>0)
                    searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, clearDrawable, 0);
            }
        });
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // Raised before the selections below, so the onItemSelected callbacks they trigger
                // skip rebuilding the sub category and disease adapters.
                isSearch = Boolean.TRUE;
                String item = searchView.getText().toString();

                if(item!=null){
                    // Takes the text before the first hyphen as the disease id; for example, an
                    // entry X1-Name gives X1.
                    String[] diseaseIdArray = item.split("-");
                    diseaseId  = diseaseIdArray[0];
                }
                ICDData data = null;

                diseaseDTOs = mainCategoryListDTO.getIcdData();

                // Looks the id up in the flat ICD list to find its main and sub category ids. With
                // no match the handler returns, having changed only diseaseId and isSearch.
                for( ICDData icdData:diseaseDTOs){
                    if(icdData.getIcdDiseaseId().equals(diseaseId)){
                        data = icdData;
                        break;
                    }
                }
                if(data == null){
                    return;
                }

                int mainCategoryId = data.getIcdMainId();
                int subCategoryId = data.getIcdSubId();



                /*****To populate main Category**/

                for(int i=0;i<mainCategoryListDTO.getMaincategories().size();i++){
                    // Adding 1 to i skips the placeholder; passing false to setSelection turns off
                    // the animation.
                    if(mainCategoryId == mainCategoryListDTO.getMaincategories().get(i).getIcdMainId()){
                        maincategory.setSelection(i+1,false);
                        break;
                    }
                }

                /*****To populate SUB Category**/

                List<IcdSubCategoryDTO> subCategoryDtos = mainCategoryListDTO.getCategoryData().get(mainCategoryId);

                // Builds a new names list instead of reusing subCategoriesList. The contains check
                // is true on an empty list, so the placeholder always lands at index 0.
                List<String> subCategoryNames = new ArrayList<>();
                int subCategoryPosition = 0;
                if(!subCategoryNames.contains(DEFAULT_SUB_CATEGORY_NAME)) {
                    subCategoryNames.add(0,DEFAULT_SUB_CATEGORY_NAME);
                }
                // i counts the entries added after the placeholder, so the first match gets its
                // own spinner position. For subs [P, Q, R] with Q matching, the names are
                // [placeholder, P, Q, R] and i is 2 at Q. notSet keeps the first match if ids
                // repeat; with no match the position stays 0.
                int i = 0;
                boolean notSet = true;
                for(IcdSubCategoryDTO dto : subCategoryDtos){
                    subCategoryNames.add( dto.getIcdSubCategoryName());
                    i+=1;
                    if( dto.getIcdSubId() == subCategoryId && notSet) {
                        subCategoryPosition = i;
                        notSet = false;
                    }
                }

                dataAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.activity_final_diagnosis_spinner, subCategoryNames);
                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                subcategory.setAdapter(dataAdapter);
                // When this selection fires the sub category listener, that listener sets
                // icddiseaseDTOs by name but, because isSearch is true, keeps the adapter built
                // here.
                subcategory.setSelection(subCategoryPosition,false);

                /*****To populate Disease**/

                List<IcdDiseaseDTO> diseasesDtos = mainCategoryListDTO.getDiseaseData().get(subCategoryId);

                List<String> diseaseNames = new ArrayList<>();
                int diseasePosition = 0;
                if(!diseaseNames.contains(DEFAULT_DISEASE_NAME)) {
                    diseaseNames.add(0,DEFAULT_DISEASE_NAME);
                }
                // Counts positions the same way as for sub categories, here matching diseaseId
                // against each entry's id string.
                i = 0;
                notSet = true;
                for(IcdDiseaseDTO dto :diseasesDtos){
                    // Disease entries read id, space, name, unlike the id-name form of the search
                    // list.
                    diseaseNames.add(dto.getIcdDiseaseid() + " " + dto.getIcdDiseaseName());

                    i+=1;
                    if(diseaseId.equals(dto.getIcdDiseaseid()) && notSet) {
                        diseasePosition = i;
                        notSet = false;
                    }
                }

                dataAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.activity_final_diagnosis_spinner, diseaseNames);
                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                disease.setAdapter(dataAdapter);
                // The disease listener resolves this position as index position-1 in
                // icddiseaseDTOs.
                disease.setSelection(diseasePosition,false);
            }
        });

        // Any touch on a spinner marks the change as manual, so its selection listener rebuilds
        // the dependent adapters. Returning false lets the spinner handle the touch as usual.
        maincategory.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                isSearch = Boolean.FALSE;
                return false;
            }
        });


        subcategory.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                isSearch = Boolean.FALSE;
                return false;
            }
        });


        disease.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                isSearch = Boolean.FALSE;
                return false;
            }
        });

        maincategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Reads the shown label so the placeholder can be recognised by its text.
                mainCategoryName = maincategory.getSelectedItem().toString();
                if (mainCategoryName == null || mainCategoryName.isEmpty() || DEFAULT_MAIN_CATEGORY_NAME.equals(mainCategoryName)) {
                    // Do nothing
                }else{
                    // position-1 undoes the placeholder offset. When the placeholder is chosen,
                    // icdSubCategoryDTOs keeps whatever the previous selection stored.
                    IcdMainCategoryDTO  icdMainCategoryDTO = mainCategoryListDTO.getMaincategories().get(position-1);
                    if(icdMainCategoryDTO != null){
                        // getCategoryData is keyed by main category id and gives that category's
                        // sub categories.
                        icdSubCategoryDTOs =  mainCategoryListDTO.getCategoryData().get(icdMainCategoryDTO.getIcdMainId());
                    }
                }

                // Clearing and then re-adding the placeholder restores index 0 as the placeholder,
                // which the sub category listener's offsets rely on.
                subCategoriesList.clear();
                if (!subCategoriesList.contains(DEFAULT_SUB_CATEGORY_NAME)) {
                    subCategoriesList.add(0, DEFAULT_SUB_CATEGORY_NAME);
                }

                if(icdSubCategoryDTOs != null && !icdSubCategoryDTOs.isEmpty()){
                    for(IcdSubCategoryDTO dto : icdSubCategoryDTOs){
                        subCategoriesList.add( dto.getIcdSubCategoryName());
                    }
                }

                if (subCategoriesList != null && !subCategoriesList.isEmpty()) {
                    // Skipped during a search pick, so the adapter and selection set by the search
                    // handler stay in place.
                    if(!isSearch) {
                        dataAdapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.activity_final_diagnosis_spinner, subCategoriesList);
                        dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                        subcategory.setAdapter(dataAdapter);
                    }
                }

                maincategory.getSelectedItem().toString().trim().equals(DEFAULT_MAIN_CATEGORY_NAME);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // Shows "Please" followed by the last stored main category name, which is null if
                // none was stored.
                Toast.makeText(getActivity(), "Please " + mainCategoryName, Toast.LENGTH_LONG).show();
            }
        });


        subcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                subCategoryName = subcategory.getSelectedItem().toString();

                if (subCategoryName == null || subCategoryName.isEmpty() || DEFAULT_SUB_CATEGORY_NAME.equals(subCategoryName)) {
                    // On the placeholder the disease list starts empty, while icddiseaseDTOs keeps
                    // its previous value.
                    diseasesList = new ArrayList<>();
                }else{

                    // Finds the sub category by display name, taking the first match, and gets its
                    // diseases from getDiseaseData, which is keyed by sub category id.
                    List<IcdSubCategoryDTO>  icdSubCategoryDTOS = mainCategoryListDTO.getSubcategories();
                    for(IcdSubCategoryDTO dto : icdSubCategoryDTOS){
                        if(subCategoryName.equals(dto.getIcdSubCategoryName())){
                            icddiseaseDTOs = mainCategoryListDTO.getDiseaseData().get(dto.getIcdSubId());
                            break;
                        }
                    }

                }

                // Index 0 is reset to the placeholder so the disease listener's position-1 lines
                // up with icddiseaseDTOs.
                diseasesList.clear();
                if (!diseasesList.contains(DEFAULT_DISEASE_NAME)) {
                    diseasesList.add(0, DEFAULT_DISEASE_NAME);
                }

                if(icddiseaseDTOs != null && !icddiseaseDTOs.isEmpty()){

                    for(IcdDiseaseDTO dto : icddiseaseDTOs){
                        // Uses the same id, space, name format as the search handler's disease
                        // list, so both fill the spinner alike.
                        diseasesList.add(dto.getIcdDiseaseid() + " " + dto.getIcdDiseaseName());
                    }

                }

                if (diseasesList != null && !diseasesList.isEmpty()) {
                    // Skipped during a search pick so the disease adapter set by the search
                    // handler survives.
                    if(!isSearch) {
                        dataAdapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.activity_final_diagnosis_spinner, diseasesList);
                        dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                        disease.setAdapter(dataAdapter);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        disease.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // For the placeholder, str stays empty, so the description falls back to the
                // empty_disease_desc string.
                diseaseName = disease.getSelectedItem().toString();
                String str = "";
                if(DEFAULT_DISEASE_NAME.equals(diseaseName)){
                    // do nothing
                }else {
                    // position-1 indexes icddiseaseDTOs, the list last set by the sub category
                    // listener.
                    IcdDiseaseDTO icdDiseaseDTO = icddiseaseDTOs.get(position - 1);
                    // Fills the disease_desc string resource with the disease's inclusion and
                    // exclusion texts.
                    str = getString(R.string.disease_desc, icdDiseaseDTO.getIcdDiseaseInclusion(), icdDiseaseDTO.getIcdDiseaseExclusion());
                    diseaseId = icdDiseaseDTO.getIcdDiseaseid();
                }
                if (diseaseTxtView != null) {
                    diseaseTxtView.setText(str.trim().isEmpty() ? getString(R.string.empty_disease_desc) : str);
                    // description holds whatever the view now shows, fallback text included, and
                    // is sent as it is on save.
                    description = diseaseTxtView.getText().toString();
                }
                // Stores a fixed note for the saved data on every selection, placeholder included.
                note = "This template is generated based on ICD-10 version 2016";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Treats a finger lift inside the right drawable's width plus the right padding,
                // measured from the view's right edge, as a tap on the clear icon. For example,
                // with a 400 px wide box, a 48 px icon and 16 px padding, any x of 336 or more
                // clears the box. x is relative to the view, hence width taken as right minus
                // left.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    if (searchView.getCompoundDrawables()[2] != null)
                        if (motionEvent.getX() >= (searchView.getRight() - searchView.getLeft() - searchView.getCompoundDrawables()[2].getBounds().width()
                                - searchView.getPaddingRight())) {
                            searchView.setText("");
                            searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                // Returns false so normal text editing still receives the touch.
                return false;
            }
        });
        // Cancel hands control back to the activity's back handling.
        if(cancelTextOperation != null) {
            cancelTextOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DiagnosisTabsActivity) getActivity()).onBackPressed();
                }
            });

        }

        saveTextOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is read at click time, so it holds the text as it was when Save was
                // pressed.
                comment= (EditText) view.findViewById(R.id.write_comment);
                commentData=comment.getText().toString().trim();
                // A null name means that spinner's listener has not run yet. Otherwise the checks
                // go main, sub, disease, so only the first unmet choice is flagged.
                if (mainCategoryName == null || subCategoryName == null || diseaseName == null) {
                    Toast.makeText(getActivity(), "Please Select Disease", Toast.LENGTH_LONG).show();
                } else if ( DEFAULT_MAIN_CATEGORY_NAME.equals(mainCategoryName) ) {
                    maincategory.requestFocus();
                    // Marks the collapsed spinner's shown item with red text, an error icon via
                    // setError and a prompt in place of the label; the cast expects the selected
                    // view to be a TextView.
                    TextView errorText = (TextView) maincategory.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);
                    errorText.setText("Please Select Main Category");
                } else if (DEFAULT_SUB_CATEGORY_NAME.equals(subCategoryName)) {
                    subcategory.requestFocus();
                    TextView errorText = (TextView) subcategory.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);
                    errorText.setText("Please Select Sub Category");
                } else if (DEFAULT_DISEASE_NAME.equals(diseaseName)) {
                    disease.requestFocus();
                    TextView errorText = (TextView) disease.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);
                    errorText.setText("Please Select Disease");
                } else {
                    // Overwrites the template fields with the provisional diagnosis values.
                    templateName="provisionaldiagnosis";
                    templateDisplayName="Provisional Diagnosis";
                    Map<String,Object> templates = new HashMap<>();
                    templates.put("templateName",templateName);
                    templates.put("templateDisplayName",templateDisplayName);
                    templates.put("parentId",templateParentId);
                    // getInsertData takes a snapshot of the selection fields as they are at this
                    // moment.
                    templates.put("data",getInsertData());
                    tempList=new ArrayList<>();
                    // The cast holds because templates was created as a HashMap.
                    tempList.add((HashMap<String, Object>) templates);

                    Map<String,Object> up = new HashMap<>();
                    up.put("templateList",tempList);
                    up.put("caseId",caseId);
                    // The payload has the shape {templateList:[{templateName, templateDisplayName,
                    // parentId, data}], caseId}. It is kept in jsonparams for savefinaldignosis to
                    // read once Ok is pressed.
                    jsonparams = new Gson().toJson(up);

                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);}
                    else
                    {
                        builder = new AlertDialog.Builder(getActivity());
                    }
                    // Not cancelable, so the user must choose either Ok or cancel.
                    builder.setCancelable(false);
                    builder.setTitle("Alert");
                    builder.setMessage(R.string.save_record_msg)
                            .setPositiveButton("Ok", new  DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Save Form
                                    dialog.dismiss();
                                    savefinaldignosis();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Close Alert
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Posts jsonparams, built by the save handler, to updateCaseRecordURL through
     * AsyncWorkerNetwork with operationType insert, then handles the JSON reply.
     */
    private void savefinaldignosis() {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", updateCaseRecordURL);
        params.put("operationType", "insert");
        params.put("insertparams", jsonparams);
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // Acts only when the result entry is non-null; otherwise nothing is shown.
                if (result.get("result") != null && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject=new JSONObject(result.get("result"));
                        // getString throws JSONException when isUpdated or caseRecordNo is absent,
                        // which lands in the catch and shows the error toast. Any isUpdated value
                        // other than true gives no message at all.
                        if ("true".equalsIgnoreCase(jsonObject.getString("isUpdated"))) {
                            // Keeps an existing record number and takes the server's one only when
                            // the local value is empty.
                            if("".equalsIgnoreCase(caserecordNo)){
                                caserecordNo= jsonObject.getString("caseRecordNo");
                            }
                            // After a successful update, the activity's clickOnSave decides what
                            // happens next.
                            Toast.makeText(getActivity(), "Case Record Saved", Toast.LENGTH_SHORT).show();
                            ((DiagnosisTabsActivity) getActivity()).clickOnSave();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Some error has occcurred Please try after some time", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, "Sending data to server").execute(params);
    }
    /**
     * Builds the progress popup, whose Register callback calls closeProgressPopup. It must run
     * before closeProgressPopup, which reads pop without a null check.
     */
    private void callProgressDialog()
    {
        pop = new ProgressPercentagePopup(getActivity(),
                new ProgressPercentagePopup.PopupRegisteredListener() {
                    @Override
                    public void Register() {
                        closeProgressPopup();
                    }
                });
    }
    private void closeProgressPopup() {
        // Does nothing unless the popup is open. Below 100 percent it passes 100 and true to
        // timerTas; otherwise it closes the menu directly.
        if (pop.isMenuOpened) {
            if (pop.bnp.getProgress() < 100) {
                pop.timerTas(100, true);
            } else {
                pop.closeMenu();
            }
        }
    }
    /**
     * Fetches the ICD tree for the given version and caches it in FinalDiagnosisStore so later
     * fragments skip the fetch. It then fills the same search and main category adapters as the
     * cached path in finaldiagnosisform. Every branch of the callback closes the progress popup.
     */
    private void getFinalDiagnosisData() {
        callProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", icdDataServerUrl);
        params.put("version", version);
        params.put("operationType", "sendData");

        new AsyncWorkerNetworkProgress(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {

                if (!result.isEmpty() && result.get("result") != null) {
                    try {
                        mainCategoryListDTO = new Gson().fromJson(result.get("result"), MainCategoryListDTO.class);
                        // Stored before the null check, so a null parse result is also cached as
                        // null and the next fragment fetches again.
                        FinalDiagnosisStore.setMainCategoryListDTO(mainCategoryListDTO);
                        if(mainCategoryListDTO != null){
                            searchList = new ArrayList<>();
                            for (ICDData data : mainCategoryListDTO.getIcdData()) {
                                searchList.add(data.getIcdDiseaseId() + "-" + data.getIcdDiseaseName());
                            }
                            dataAdapter = new ArrayAdapter<String>(getActivity(),
                                    R.layout.final_form_drop_down_layout, searchList);
                            searchView.setAdapter(dataAdapter);
                            maincategoryList = new ArrayList<>();
                            for (IcdMainCategoryDTO categoryDTO : mainCategoryListDTO.getMaincategories()) {
                                if (categoryDTO != null) {
                                    maincategoryList.add(categoryDTO.getIcdMainCategoryName());
                                }
                            }
                            // Unlike the cached path, the placeholder is added only when there is
                            // at least one category, so an empty tree leaves the spinner without
                            // an adapter.
                            if (!maincategoryList.isEmpty()) {
                                maincategoryList.add(0,  DEFAULT_MAIN_CATEGORY_NAME);
                                dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        R.layout.activity_final_diagnosis_spinner, maincategoryList);
                                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                                maincategory.setAdapter(dataAdapter);
                            }
                        }
                        closeProgressPopup();
                    } catch (Exception e) {
                        // Parse and adapter errors are only logged; the popup still closes.
                        Log.e("final", e.getLocalizedMessage());
                        closeProgressPopup();
                    }
                } else {
                    closeProgressPopup();
                }
            }
        }, "Retrieving data from server").execute(params);

    }
    /**
     * Collects the disease id, name, version, trimmed comment, description and note for the
     * template's data field. The name is the spinner label, with id and name joined by a space.
     */
    private Map<String, Object> getInsertData() {
        Map<String,Object> insertData = new HashMap<>();
        insertData.put("diseaseId", diseaseId);
        insertData.put("diseaseName", diseaseName);
        insertData.put("version", version);
        insertData.put("diseaseComment",commentData);
        insertData.put("description", description);
        insertData.put("note", note);
        return insertData;
    }
}
