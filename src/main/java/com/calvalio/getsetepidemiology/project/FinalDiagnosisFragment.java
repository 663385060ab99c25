/*
 * Lets the user choose a final diagnosis from a three-level ICD hierarchy (main category, sub
 * category, disease) and posts that choice with a free-text comment to the case record. The ICD
 * dataset is taken from FinalDiagnosisStore when it is already held there. Otherwise it is fetched
 * from the server behind a progress popup and then stored. Three cascading spinner listeners, plus
 * an autocomplete search that sets all three spinners at once, share mainCategoryListDTO, the
 * selected names, diseaseId and the isSearch flag. Saving validates the selections, serializes the
 * payload with Gson, asks for confirmation in a dialog, then sends it and calls clickOnSave on the
 * host activity once the server reports success.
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host activity must be a DiagnosisTabsActivity, because its fields are cast and read in
 * onCreateView and its onBackPressed and clickOnSave are called directly.
 */
public class FinalDiagnosisFragment extends Fragment {

    private String commentData;
    private EditText comment;
    /**
     * Holds the single template map that is sent under the "templateList" key; it is rebuilt on
     * every save click.
     */
    List<HashMap<String,Object>> tempList;
    /**
     * Shared by the search box and all three spinners; each rebuild replaces it, so it only refers
     * to the adapter assigned last.
     */
    ArrayAdapter<String> dataAdapter;
    /**
     * Created in callProgressDialog; closeProgressPopup dereferences it, so callProgressDialog
     * must run before any close.
     */
    ProgressPercentagePopup pop;
    /**
     * Copied from diseaseTxtView after each disease selection, so it holds whatever text was
     * shown, including the empty-description fallback.
     */
    private String description;
    String caseId;
    private String note;


    Spinner maincategory;
    Spinner subcategory;
    Spinner disease;

    /**
     * Overwritten from the host activity in onCreateView; a save response replaces it only when it
     * is the empty string.
     */
    private String caserecordNo = "New Case Record";

    /**
     * When false, the save label reads "Save as Draft" instead of its layout text.
     */
    private boolean patientVerified;



    private TextView saveTextOperation;

    private TextView cancelTextOperation;

    private AutoCompleteTextView searchView;

    private String diseaseName;


    /**
     * The whole ICD dataset. getMaincategories is ordered like the main spinner minus its
     * placeholder, getCategoryData maps a main id to its subcategories, getDiseaseData maps a sub
     * id to its diseases, and getIcdData is the flat list used for search.
     */
    private MainCategoryListDTO mainCategoryListDTO;

    /**
     * Subcategories of the last real main category chosen; choosing the placeholder leaves the
     * previous value in place.
     */
    private List<IcdSubCategoryDTO> icdSubCategoryDTOs;

    /**
     * Diseases of the last subcategory matched by name; the disease listener indexes it by spinner
     * position minus one, so it must be the list the disease spinner was built from.
     */
    private List<IcdDiseaseDTO> icddiseaseDTOs;

    private TextView diseaseTxtView;

    private List<ICDData> diseaseDTOs; // list-1

    private List<String> maincategoryList = new ArrayList<>();

    /**
     * Each placeholder sits at position 0 of its spinner, which is why real items are read at
     * position - 1.
     */
    private final String DEFAULT_MAIN_CATEGORY_NAME = "Select Main Category";
    private final String DEFAULT_SUB_CATEGORY_NAME = "Select Sub Category";
    private final String DEFAULT_DISEASE_NAME = "Select Disease";

    private String mainCategoryName;

    private String subCategoryName;

    /**
     * Set to true when a search result is picked, so the selection listeners triggered by that
     * search do not replace the adapters the search built; any touch on a spinner sets it back to
     * false.
     */
    private boolean isSearch = Boolean.FALSE;

    /**
     * Filled either from the search text before its first hyphen or from the selected disease DTO,
     * and sent as "diseaseId".
     */
    private String diseaseId = "";

    /**
     * Rebuilt by the main-category listener; the search handler uses a local list of the same name
     * instead.
     */
    private List<String> subCategoriesList = new ArrayList<>();

    private List<String> diseasesList = new ArrayList<>();

    private List<String> searchList;

    /**
     * Serialized on the save click before the confirmation dialog, and read later by
     * savefinaldignosis.
     */
    private String jsonparams;
    private String templateParentId;

    /**
     * These start with history-taking values and are switched to the final-diagnosis values on
     * save; version is sent both with the ICD fetch and inside the insert data.
     */
    private String templateName =  "historytaking";
    private String templateDisplayName = "History Taking";
    private String version = "2016";

    private static String updateCaseRecordURL = ServerUtil.serverUrl + "rest/caserecord/update";

    private String icdDataServerUrl = ServerUtil.serverUrl + "rest/caserecord/form/icd";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_final_diagnosis_template, container, false);
        // These values are read once, when the view is created, so later changes in the activity
        // are not seen here.
        caseId = ((DiagnosisTabsActivity) getActivity()).caseId;
        caserecordNo = ((DiagnosisTabsActivity) getActivity()).caserecordNo;
        patientVerified = ((DiagnosisTabsActivity) getActivity()).patientVerified;
        templateParentId = ((DiagnosisTabsActivity) getActivity()).templateParentId;


        finaldiagnosisform(view);
        return view;
    }
    private void finaldiagnosisform(final View view) {

        saveTextOperation = (TextView) view.findViewById(R.id.saveText);
        if(!patientVerified) {
            saveTextOperation.setText("Save as Draft");
        }

        cancelTextOperation = (TextView) view.findViewById(R.id.cancelText);

        maincategory  =(Spinner) view.findViewById(R.id.mainCategory_data);
        subcategory  =(Spinner) view.findViewById(R.id.subCategory_data);
        disease  =(Spinner) view.findViewById(R.id.disease_data);
        diseaseTxtView  =(TextView) view.findViewById(R.id.diseaseDesc);
        searchView  =(AutoCompleteTextView) view.findViewById(R.id.search_view);
        // The search icon sits in the right slot (index 2 of getCompoundDrawables), which is the
        // slot the touch handler below inspects.
        searchView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_search_black_24dp, 0);

        //cross icon when entering search keyword
        final int clearDrawable;
        // The clear icon is picked by API level; it is final because the text watcher captures it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clearDrawable = R.drawable.ic_clear_grey;
        }else{
            clearDrawable = R.drawable.ic_action_cancel;
        }
        // Runs before the listeners are attached; with cached data the search and main adapters
        // are set right away, otherwise they are set later in the fetch callback.
        checkDataAndCallService();

        //search text change listner
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any non-empty text puts the clear icon in the right slot, so the touch handler
                // can treat a tap there as "clear".
                if (searchView.getText().length() > 0) {
                    searchView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, clearDrawable, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view1, int position, long id) {
                // Raised before the spinners are changed below, so their listeners skip rebuilding
                // the adapters set here.
                isSearch = Boolean.TRUE;

                String diseaseWithId = searchView.getText().toString();
                if(diseaseWithId!=null){
                    // Search entries are built as "id-name", so the id is the part before the
                    // first hyphen; for example "12-Fever" gives "12".
                    String[] arry = diseaseWithId.split("-");
                    diseaseId = arry[0];
                }
                // Scans the flat list for the first entry with that disease id; if none matches,
                // nothing is changed.
                diseaseDTOs = mainCategoryListDTO.getIcdData();
                ICDData icdData = null;

                // Retrieve searched diseaseid from list 1
                for (ICDData dto : diseaseDTOs) {
                    if(dto.getIcdDiseaseId().equals(diseaseId)) {
                        icdData = dto;
                        break;
                    }
                }
                if(icdData==null) {
                    return;
                }
                int mainCatId = icdData.getIcdMainId();
                int subcatId = icdData.getIcdSubId();

                // Retrieve main category based on searched id
                for(int i =0; i<mainCategoryListDTO.getMaincategories().size();i++) {
                    if(mainCatId == mainCategoryListDTO.getMaincategories().get(i).getIcdMainId()) {
                        // The index is shifted by one for the placeholder; passing false to
                        // setSelection turns the animation off.
                        maincategory.setSelection(i+1,false);
                        break;
                    }
                }
                List<IcdSubCategoryDTO> subCat = mainCategoryListDTO.getCategoryData().get(mainCatId);

                // A fresh local list shadows the field, so the main-category listener's list is
                // left untouched.
                List<String> subCategoriesList = new ArrayList<>();

                if(!subCategoriesList.contains(DEFAULT_SUB_CATEGORY_NAME)){
                    subCategoriesList.add(0,DEFAULT_SUB_CATEGORY_NAME);
                }


                // count follows the spinner position of each added name, which starts at 1 after
                // the placeholder, and only the first match is kept. For example, a subcategory
                // third in subCat gives index 3, and no match leaves index 0, the placeholder.
                int count = 0 ;
                int index = 0;
                boolean isset = false;
                for (IcdSubCategoryDTO icdsubDTO : subCat) {

                    subCategoriesList.add(icdsubDTO.getIcdSubCategoryName());
                    count++;
                    if(icdsubDTO.getIcdSubId()== subcatId && !isset) {
                        index = count;
                        isset = true;

                    }
                }
                dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.activity_final_diagnosis_spinner, subCategoriesList);
                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                subcategory.setAdapter(dataAdapter);
                subcategory.setSelection(index,false);


             // Disease entries here use "id name" with a space, unlike the hyphen used in search
             // entries; index2 follows the same position-counting rule as index.
             List<IcdDiseaseDTO> IcdDiseaseDto =   mainCategoryListDTO.getDiseaseData().get(subcatId);
                List<String> diseasesList = new ArrayList<>();
                if(!diseasesList.contains(DEFAULT_DISEASE_NAME)){
                    diseasesList.add(0,DEFAULT_DISEASE_NAME);
                }
                int count2 = 0 ;
                int index2 = 0;
                boolean isset2 = false;
                for (IcdDiseaseDTO icdDiseaseDTO : IcdDiseaseDto) {
                    String diseaseStringData = icdDiseaseDTO.getIcdDiseaseid()+" "+icdDiseaseDTO.getIcdDiseaseName();
                    diseasesList.add(diseaseStringData);
                    count2++;
                    if(diseaseId.equals(icdDiseaseDTO.getIcdDiseaseid())&& !isset2) {
                        index2 = count2;
                        isset2 = true;
                    }
                }
                dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.activity_final_diagnosis_spinner, diseasesList);
                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                disease.setAdapter(dataAdapter);
                disease.setSelection(index2,false);
            }
        });


        // A touch on any spinner marks the change as user-driven, so later selections rebuild the
        // dependent spinners; returning false lets the spinner handle the touch as usual.
        maincategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSearch = Boolean.FALSE;
                return false;
            }
        });
        subcategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSearch = Boolean.FALSE;
                return false;
            }
        });
        disease.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSearch = Boolean.FALSE;
                return false;
            }
        });

        maincategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mainCategoryName = maincategory.getSelectedItem().toString();
                if (mainCategoryName != null && !mainCategoryName.isEmpty() && !DEFAULT_MAIN_CATEGORY_NAME.equals(mainCategoryName)) {
                    // position - 1 turns the spinner position into an index of getMaincategories
                    // by skipping the placeholder.
                    IcdMainCategoryDTO icdCategoryDTO = mainCategoryListDTO.getMaincategories().get(position-1);
                    if (icdCategoryDTO != null) {
                        icdSubCategoryDTOs = mainCategoryListDTO.getCategoryData().get(icdCategoryDTO.getIcdMainId());
                    }
                }
                // The shared list is cleared and rebuilt as the placeholder followed by the
                // subcategory names, in DTO order.
                subCategoriesList.clear();

                if(!subCategoriesList.contains(DEFAULT_SUB_CATEGORY_NAME)){
                    subCategoriesList.add(0,DEFAULT_SUB_CATEGORY_NAME);
                }

                if (icdSubCategoryDTOs != null && !icdSubCategoryDTOs.isEmpty()) {

                    for (IcdSubCategoryDTO d : icdSubCategoryDTOs) {
                        subCategoriesList.add(d.getIcdSubCategoryName());
                    }
                }

                // A new adapter resets the sub spinner to the placeholder, which is why a
                // search-driven selection skips this step.
                if (subCategoriesList != null && !subCategoriesList.isEmpty() && !isSearch) {
                    dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.activity_final_diagnosis_spinner, subCategoriesList);
                    dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                    subcategory.setAdapter(dataAdapter);
                }
                String selectedMainCategory = maincategory.getSelectedItem().toString().trim();

                if (!selectedMainCategory.equals("Select Main Category")) {
                } else {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Shows mainCategoryName, which is null if nothing was ever selected.
                Toast.makeText(getActivity(), "Please "+mainCategoryName,
                        Toast.LENGTH_LONG).show();

            }

        });
        subcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subCategoryName = subcategory.getSelectedItem().toString();
                if (subCategoryName != null && !subCategoryName.isEmpty() && !DEFAULT_SUB_CATEGORY_NAME.equals(subCategoryName)) {

                    // Matches the subcategory by display name across all subcategories, and the
                    // first equal name wins; its id then keys getDiseaseData.
                    for (IcdSubCategoryDTO cs : mainCategoryListDTO.getSubcategories()) {
                        if (subCategoryName.equals(cs.getIcdSubCategoryName())) {
                            icddiseaseDTOs = mainCategoryListDTO.getDiseaseData().get(cs.getIcdSubId());
                            break;

                        }

                    }
                }else{
                    diseasesList = new ArrayList<>();
                }
                diseasesList.clear();

                if(!diseasesList.contains(DEFAULT_DISEASE_NAME)){
                    diseasesList.add(0,DEFAULT_DISEASE_NAME);
                }

                if (icddiseaseDTOs != null && !icddiseaseDTOs.isEmpty()) {


                    // Each entry is "id name", so disease spinner position p corresponds to
                    // icddiseaseDTOs index p - 1.
                    for (IcdDiseaseDTO d : icddiseaseDTOs) {
                        String diseaseWithId = d.getIcdDiseaseid() + " " + d.getIcdDiseaseName();
                        diseasesList.add(diseaseWithId);
                    }
                }

                // As with the sub spinner, a search-driven selection keeps the disease adapter the
                // search built.
                if (diseasesList != null && !diseasesList.isEmpty() && !isSearch) {
                    dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.activity_final_diagnosis_spinner, diseasesList);
                    dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                    disease.setAdapter(dataAdapter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        disease.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                diseaseName = disease.getSelectedItem().toString();
                String txt;
                if (!DEFAULT_DISEASE_NAME.equals(diseaseName)) {
                    // Indexes icddiseaseDTOs by position - 1, which relies on it holding the same
                    // list the disease spinner shows.
                    IcdDiseaseDTO icdDiseaseDTO = icddiseaseDTOs.get(position-1);
                    // The disease_desc string resource is formatted with the inclusion text and
                    // then the exclusion text.
                    txt =  getString(R.string.disease_desc, icdDiseaseDTO.getIcdDiseaseInclusion(),
                            icdDiseaseDTO.getIcdDiseaseExclusion());
                    diseaseId = icdDiseaseDTO.getIcdDiseaseid();
                } else {
                    txt = "";
                }
                if(diseaseTxtView != null) {
                    // A blank formatted text falls back to empty_disease_desc, and description
                    // records whichever text ends up shown.
                    diseaseTxtView.setText(txt.trim().isEmpty() ? getString(R.string.empty_disease_desc) : txt);
                    description = diseaseTxtView.getText().toString();
                }
                // Set on every selection, including the placeholder, so a saved record always
                // carries this note once any disease event has fired.
                note ="This template is generated based on ICD-10 version 2016";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }

        });




        // To detect touch on crossicon
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only a finger lift is checked; slot 2 is null once the field has been cleared,
                // so such taps are passed through.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(searchView.getCompoundDrawables()[2] == null) {
                        return false;
                    }
                    // event.getX() is relative to the view, so the clear zone starts at width
                    // minus icon width minus right padding. For example, width 400, icon 48 and
                    // padding 16 clear on taps at x ≥ 336; returning false still lets the field
                    // take the touch.
                    if(event.getX() >= (searchView.getRight() - searchView.getLeft() - searchView.getCompoundDrawables()[2].getBounds().width() - searchView.getPaddingRight())) {
                        searchView.setText("");
                        searchView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0,0);
                    }
                }
                return false;
            }
        });

        if (cancelTextOperation != null) {
            cancelTextOperation.setOnClickListener(new View.OnClickListener() {
                // Cancel goes through the host activity's back handling and saves nothing.
                public void onClick(View view) {

                    ((DiagnosisTabsActivity) getActivity()).onBackPressed();

                }
            });
        }

        saveTextOperation.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view1) {
                // The comment field is looked up again on each click from the fragment's root view
                // and trimmed before it is stored.
                comment = (EditText) view.findViewById(R.id.write_comment);
                commentData = comment.getText().toString().trim();



                // The checks run in cascade order: main, then sub, then disease. The first one
                // still on its placeholder shows a red prompt in the spinner and stops the save. A
                // field that was never selected is null and stops the save too.
                if (mainCategoryName == null || subCategoryName == null || diseaseName == null) {
                    Toast.makeText(getActivity(), "Please Select Disease", Toast.LENGTH_LONG).show();
                    return;
                }

                if (DEFAULT_MAIN_CATEGORY_NAME.equals(mainCategoryName)) {
                    maincategory.requestFocus();
                    // getSelectedView is the row showing the placeholder; its text and colour are
                    // changed to a red prompt, but the adapter item stays the same.
                    TextView se1 = (TextView) maincategory.getSelectedView();
                    se1.setError("");
                    se1.setTextColor(Color.RED);
                    se1.setText("Please Select Main Category");

                    return;
                }

                if (DEFAULT_SUB_CATEGORY_NAME.equals(subCategoryName)) {
                    subcategory.requestFocus();
                    TextView se = (TextView) subcategory.getSelectedView();
                    se.setError("");
                    se.setTextColor(Color.RED);
                    se.setText("Please Select Sub Category");

                    return;
                }


                if (DEFAULT_DISEASE_NAME.equals(diseaseName)) {
                    disease.requestFocus();
                    TextView se = (TextView) disease.getSelectedView();
                    se.setError("");
                    se.setTextColor(Color.RED);
                    se.setText("Please Select Disease");

                    return;
                }
                // Switches from the history-taking defaults so the payload is tagged as the
                // final-diagnosis template.
                templateName = "finaldiagnosis";
                templateDisplayName = "Final Diagnosis";

                // Payload shape: {"templateList":[{templateName, templateDisplayName, parentId,
                // data}], "caseId"}, where data comes from getInsertData.
                HashMap<String,Object> finaldiagnosisInfo = new HashMap<String,Object>();
                finaldiagnosisInfo.put("templateName",templateName);
                finaldiagnosisInfo.put("templateDisplayName",templateDisplayName);
                finaldiagnosisInfo.put("parentId",templateParentId);
                finaldiagnosisInfo.put("data",getInsertData());
                tempList = new ArrayList<>();
                tempList.add(finaldiagnosisInfo);
                Map<String,Object> jsonParams = new HashMap();
                jsonParams.put("templateList",tempList );
                jsonParams.put("caseId",caseId);
                Gson gson = new Gson();
                // Serialized now, so the request sent after OK carries the values that were
                // validated at click time.
                jsonparams = gson.toJson(jsonParams);

                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                } else  {
                    builder = new AlertDialog.Builder(getActivity());
                }
                // Not cancelable, so only Ok or Cancel can dismiss it; only Ok leads to a network
                // call.
                builder.setCancelable(false);
                builder.setTitle("Alert");
                builder.setMessage(R.string.save_record_msg);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog1.dismiss();
                        savefinaldignosis();
                    }
                })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog1, int which) {
                                dialog1.dismiss();
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Collects the values the listeners and the save click stored in fields; each entry is read at
     * call time, so it reflects the latest selection.
     */
    private Map<String, Object> getInsertData() {
        Map<String, Object> insertData = new HashMap<String, Object>();
        insertData.put("diseaseId",diseaseId);
        insertData.put("diseaseName",diseaseName);
        insertData.put("version",version);
        insertData.put("diseaseComment",commentData);
        insertData.put("description",description);
        insertData.put("note",note);




        return insertData;

    }

    /**
     * Sends jsonparams to the update endpoint as an "insert" operation. The callback parses the
     * JSON reply, and when "isUpdated" is "true" (any case) it fills an empty case record number,
     * shows a toast and hands control to the activity's clickOnSave. Any other reply value does
     * nothing.
     */
    private void savefinaldignosis() {
        Map<String, Object> params = new HashMap<>();
        params.put("serverUrl", updateCaseRecordURL);
        params.put("operationType", "insert");
        params.put("insertparams", jsonparams);
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(getActivity(),
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> result) {
                        // Proceeds only when a "result" entry exists; a reply without it is
                        // ignored silently.
                        if(result.get("result")!=null && !result.isEmpty()) {
                            try {

                                JSONObject obj = new JSONObject(result.get("result"));
                                if("true".equalsIgnoreCase(obj.getString("isUpdated"))) {
                                    // Only an empty record number is replaced with the server's
                                    // caseRecordNo; a number already set is kept.
                                    if("".equalsIgnoreCase(caserecordNo)) {
                                        caserecordNo = obj.getString("caseRecordNo");
                                    }

                                    Toast.makeText(getActivity(), "Case Record Saved", Toast.LENGTH_SHORT).show();
                                    ((DiagnosisTabsActivity) getActivity()).clickOnSave();
                                }

                            } catch (Exception e) {

                                // A reply that is not JSON or lacks isUpdated or caseRecordNo ends
                                // up here.
                                Toast.makeText(getActivity(), "Some error has occcurred Please try after some time", Toast.LENGTH_LONG).show();

                            }

                        }




                    }
                },"Sending data to server");


        asyncWorkerNetwork.execute(params);

    }

    /**
     * Uses the dataset in FinalDiagnosisStore when present and skips the network; otherwise it
     * starts the fetch, which fills the same adapters when the reply arrives.
     */
    private void checkDataAndCallService() {
        // If Main Categoryobject is in memory then call search directly
        mainCategoryListDTO = FinalDiagnosisStore.getMainCategoryListDTO();
        if(mainCategoryListDTO != null){
            searchList = new ArrayList<>();
            for (ICDData t : mainCategoryListDTO.getIcdData()) {
                   // The "id-name" format here is what the search click handler splits on.
                   searchList.add(t.getIcdDiseaseId()+"-"+ t.getIcdDiseaseName());

                }
            dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.final_form_drop_down_layout, searchList);
            searchView.setAdapter(dataAdapter);

            maincategoryList = new ArrayList<>();
            for (IcdMainCategoryDTO t : mainCategoryListDTO.getMaincategories()) {
                if (t != null){

                    maincategoryList.add(t.getIcdMainCategoryName());
                }
            }
            // The placeholder is always inserted at position 0, so main spinner positions are list
            // indexes plus one.
            maincategoryList.add(0,DEFAULT_MAIN_CATEGORY_NAME);
            if(!maincategoryList.isEmpty()) {
                dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.activity_final_diagnosis_spinner, maincategoryList);
                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                maincategory.setAdapter(dataAdapter);

                }

        }else{
            getFinalDiagnosisData();
        }

    }

    /**
     * Creates the popup; its registration callback closes it through closeProgressPopup.
     */
    private void callProgressDialog() {
        pop = new ProgressPercentagePopup(getActivity(),
                new ProgressPercentagePopup.PopupRegisteredListener() {
                    @Override
                    public void Register() {

                        closeProgressPopup();

                    }
                });

    }

    /**
     * Acts only while the popup is open: progress below 100 is handed to timerTas with 100 and
     * true, and otherwise closeMenu is called at once.
     */
    private void closeProgressPopup() {
        if (pop.isMenuOpened) {
            if (pop.bnp.getProgress() < 100) {
                pop.timerTas(100, true);
            } else {
                pop.closeMenu();
            }
        }
    }

    /**
     * Opens the progress popup first, because closeProgressPopup, called on every path of the
     * callback, needs pop to exist.
     */
    private void getFinalDiagnosisData() {
        callProgressDialog();

        Map<String, Object> params = new HashMap<>();
        params.put("serverUrl", icdDataServerUrl);
        params.put("version",version);
        params.put("operationType", "sendData");
        AsyncWorkerNetworkProgress asyncWorkerNetworkProgress = new AsyncWorkerNetworkProgress (getActivity(),
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> result) {
                        if(!result.isEmpty() && result.get("result")!=null) {
                            try {
                                // Storing the parsed dataset lets later checkDataAndCallService
                                // calls take the cached path.
                                mainCategoryListDTO =  new Gson().fromJson(result.get("result"), MainCategoryListDTO.class);
                                FinalDiagnosisStore.setMainCategoryListDTO(mainCategoryListDTO);

                        if (mainCategoryListDTO != null) {
                                    searchList = new ArrayList<>();
                                    for (ICDData t : mainCategoryListDTO.getIcdData()) {
                                        searchList.add(t.getIcdDiseaseId()+"-"+ t.getIcdDiseaseName());

                                    }
                                    dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.final_form_drop_down_layout, searchList);
                                    searchView.setAdapter(dataAdapter);

                                    maincategoryList = new ArrayList<>();
                                    for (IcdMainCategoryDTO t : mainCategoryListDTO.getMaincategories()) {
                                        if (t != null){
                                            maincategoryList.add(t.getIcdMainCategoryName());
                                        }
                                    }
                                    // Unlike the cached path, the placeholder and adapter are
                                    // added here only when at least one main-category name was
                                    // collected.
                                    if(!maincategoryList.isEmpty()) {
                                        maincategoryList.add(0,DEFAULT_MAIN_CATEGORY_NAME);
                                        dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.activity_final_diagnosis_spinner, maincategoryList);
                                        dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                                        maincategory.setAdapter(dataAdapter);
                                    }
                                }
                                closeProgressPopup();

                            } catch (Exception e) {
                                // Parse or data errors are only logged; the spinners keep whatever
                                // adapters they had.
                                Log.e("final", e.getLocalizedMessage());
                                closeProgressPopup();

                            }
                        }else {
                            closeProgressPopup();
                        }

                    }
                },"Retrieving data from server");


        asyncWorkerNetworkProgress.execute(params);
    }
}
