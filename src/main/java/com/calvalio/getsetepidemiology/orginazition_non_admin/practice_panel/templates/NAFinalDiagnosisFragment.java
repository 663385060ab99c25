/*
 * Lets the user pick an ICD diagnosis, either through three cascading spinners (main category,
 * then sub category, then disease) or through an autocomplete search box, and saves it to the case
 * record as a "finaldiagnosis" template. The ICD tree comes from NAFinalDiagnosisStore when it is
 * cached there; otherwise getFinalDiagnosisData fetches it and stores it. The spinner listeners
 * pass state to each other through shared fields: the loaded DTO, the current sub-category and
 * disease lists, the chosen names, diseaseId and the isSearch flag. Saving checks the three
 * selections, serializes the payload into jsonparams and asks for confirmation. Only then does
 * savefinaldignosis post it.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.custom_events.pager.ProgressPercentagePopup;
import com.calvalio.getsetepidemiology.dto.ICDData;
import com.calvalio.getsetepidemiology.dto.IcdDiseaseDTO;
import com.calvalio.getsetepidemiology.dto.IcdMainCategoryDTO;
import com.calvalio.getsetepidemiology.dto.IcdSubCategoryDTO;
import com.calvalio.getsetepidemiology.dto.MainCategoryListDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetworkProgress;
import com.calvalio.getsetepidemiology.project.FinalDiagnosisStore;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NAFinalDiagnosisFragment extends Fragment {

    /**
     * One field reused for every adapter the fragment builds; each spinner keeps the adapter it
     * was given, so reassigning this field does not change what a spinner shows.
     */
    ArrayAdapter<String> dataAdapter;
    private TextView saveTextOperation, cancelTextOperation, diseaseTxtView;
    private EditText comment;
    Spinner maincategory, subcategory, disease;
    private String commentData;
    String caseId;
    private List<String> maincategoryList = new ArrayList<String>();
    /**
     * These header strings sit at position 0 of their spinner lists, so a spinner position p maps
     * to index p - 1 of the matching DTO list.
     */
    private final String DEFAULT_MAIN_CATEGORY_NAME = "Select Main Category";
    private final String DEFAULT_SUB_CATEGORY_NAME = "Select Sub Category";
    private final String DEFAULT_DISEASE_NAME = "Select Disease";
    private String mainCategoryName, subCategoryName, diseaseName;
    /**
     * Set true when a search suggestion is picked, so the spinner listeners that fire after it do
     * not replace the adapters the search handler built; touching any spinner clears it again.
     */
    private boolean isSearch = Boolean.FALSE;
    /**
     * Starts empty; filled either from the search text prefix or from the disease spinner, then
     * sent as "diseaseId" by getInsertData.
     */
    private String diseaseId = "", description, note;
    private MainCategoryListDTO mainCategoryListDTO;
    private List<ICDData> diseaseDTOs;
    private List<IcdSubCategoryDTO> icdSubCategoryDTOs;
    private List<IcdDiseaseDTO> icddiseaseDTOs;
    private List<String> subCategoriesList = new ArrayList<>();
    private List<String> diseasesList = new ArrayList<>();
    /**
     * Sent both as the "version" parameter of the ICD fetch and inside the saved data.
     */
    private String version = "2016";
    private String caserecordNo = "New Case Record";
    /**
     * Endpoint for the ICD tree used by getFinalDiagnosisData; the one below receives the saved
     * template in savefinaldignosis.
     */
    private String icdDataServerUrl = ServerUtil.serverUrl + "rest/caserecord/form/icd";
    private String jsonparams;
    private static String updateCaseRecordURL = ServerUtil.serverUrl + "rest/caserecord/update";
    ProgressPercentagePopup pop;
    List<HashMap<String, Object>> tempList;
    private boolean patientVerified;
    private String templateParentId;
    /**
     * Both template names are overwritten with the final diagnosis values just before the payload
     * is built on save.
     */
    private String templateName = "historytaking";
    private String templateDisplayName = "History Taking";

    /**
     * Entries have the form "id-name"; the search click handler splits on "-" to get the id back.
     */
    private List<String> searchList;
    private AutoCompleteTextView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_final_diagnosis_template, container, false);
        // The host must be a NADiagnosisTabsActivity, because these casts fail otherwise; the case
        // fields are read before finaldiagnosisform, which relies on patientVerified and
        // templateParentId.
        caseId = ((NADiagnosisTabsActivity) getActivity()).caseId;
        caserecordNo = ((NADiagnosisTabsActivity)getActivity()).caserecordNo;
        patientVerified = ((NADiagnosisTabsActivity)getActivity()).patientVerified;
        templateParentId = ((NADiagnosisTabsActivity)getActivity()).templateParentId;
        finaldiagnosisform(view);
        return view;
    }


    private void finaldiagnosisform(final View view) {
        saveTextOperation = view.findViewById(R.id.saveText);

        // An unverified patient only changes the button label; saving follows the same path either
        // way.
        if(!patientVerified) {
            saveTextOperation.setText("Save as Draft");
        }
        cancelTextOperation = view.findViewById(R.id.cancelText);
        maincategory = view.findViewById(R.id.mainCategory_data);
        subcategory = view.findViewById(R.id.subCategory_data);
        disease = view.findViewById(R.id.disease_data);
        diseaseTxtView = view.findViewById(R.id.diseaseDesc);
        searchView = view.findViewById(R.id.search_view);
        // Chosen once by API level and final so the TextWatcher below can capture it.
        final int cancelIcon;
        // Slot 2 is the end drawable; the clear-button touch handler further down reads that same
        // slot.
        searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black_24dp, 0);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelIcon = R.drawable.ic_clear_grey;
        } else {
            cancelIcon = R.drawable.ic_action_cancel;
        }

        // Runs after the views are found, because it sets adapters on searchView and maincategory.
        checkDataAndCallService();

        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Swaps the search icon for the clear icon as soon as there is text; nothing here
                // swaps it back, which is the touch handler's job.
                if (searchView.getText().length() > 0) {
                    searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, cancelIcon, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Raised first so that the selection listeners, which fire later for the
                // setSelection calls below, keep the sub-category and disease adapters built here.
                isSearch = Boolean.TRUE;
                String searchTxt = searchView.getText().toString();
                if (searchTxt != null) {
                    // Only the part before the first hyphen becomes the id; for the text "K-Name",
                    // pairArray[0] is "K".
                    String[] pairArray = searchTxt.split("-");
                    diseaseId = pairArray[0];
                }
                int mainId = 0, subCatId = 0;
                // Walks the whole ICD list for the first entry with that id; if none matches, the
                // handler stops without touching the spinners.
                diseaseDTOs = mainCategoryListDTO.getIcdData();
                ICDData icdData = null;
                for (ICDData dto : diseaseDTOs) {
                    if (dto.getIcdDiseaseId().equals(diseaseId)) {
                        icdData = dto;
                        break;
                    }
                }
                if (icdData == null) return;
                mainId = icdData.getIcdMainId();
                subCatId = icdData.getIcdSubId();
                for (int i = 0; i < mainCategoryListDTO.getMaincategories().size(); i++) {
                    IcdMainCategoryDTO dto = mainCategoryListDTO.getMaincategories().get(i);
                    if (mainId == dto.getIcdMainId()) {
                        // Adds one to skip the header; passing false selects without animation.
                        maincategory.setSelection(i + 1, false);
                        break;
                    }
                }
                int index = 0;
                // populate sub categories based on the main category selected
                List<IcdSubCategoryDTO> subs = mainCategoryListDTO.getCategoryData().get(mainId);
                List<String> spinnerArray = new ArrayList<>();
                // The list is new, so the header is always added at position 0.
                if (!spinnerArray.contains(DEFAULT_SUB_CATEGORY_NAME)) {
                    spinnerArray.add(0, DEFAULT_SUB_CATEGORY_NAME);
                }
                boolean flag = false;
                int selectedIndex = 0;
                // index counts from 1, which matches spinner positions after the header. Example:
                // subs [S1, S2, S3] with subCatId equal to S2's id gives selectedIndex 2, and the
                // flag keeps the first match.
                for (IcdSubCategoryDTO dto : subs) {
                    spinnerArray.add(dto.getIcdSubCategoryName());
                    index++;
                    if (dto.getIcdSubId() == subCatId && !flag) {
                        selectedIndex = index;
                        flag = true;
                    }
                }
                dataAdapter = new ArrayAdapter<>(getActivity(),
                        R.layout.activity_final_diagnosis_spinner, spinnerArray);
                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                subcategory.setAdapter(dataAdapter);
                subcategory.setSelection(selectedIndex, false);

                // populate disease based on the subcategory selected
                List<IcdDiseaseDTO> disaseArray = mainCategoryListDTO.getDiseaseData().get(subCatId);
                List<String> dieaseSpinnerArray = new ArrayList<String>();
                if (!dieaseSpinnerArray.contains(DEFAULT_DISEASE_NAME)) {
                    dieaseSpinnerArray.add(0, DEFAULT_DISEASE_NAME);
                }
                index = 0;
                selectedIndex = 0;
                boolean flagDisease = false;
                for (IcdDiseaseDTO d : disaseArray) {
                    dieaseSpinnerArray.add(d.getIcdDiseaseid() + " " + d.getIcdDiseaseName());
                    index++;
                    // Only a disease whose id equals the searched prefix is preselected; with no
                    // match, selectedIndex stays 0 and the header shows.
                    if (diseaseId.equals(d.getIcdDiseaseid()) && !flagDisease) {
                        selectedIndex = index;
                        flagDisease = true;
                    }
                }

                dataAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.activity_final_diagnosis_spinner, dieaseSpinnerArray);
                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                disease.setAdapter(dataAdapter);
                disease.setSelection(selectedIndex, false);
            }
        });

        // Each of the three touch listeners clears isSearch so that manual changes rebuild
        // downstream spinners again; returning false lets the spinner still open.
        maincategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isSearch = Boolean.FALSE;
                return false;
            }
        });
        subcategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isSearch = Boolean.FALSE;
                return false;
            }
        });
        disease.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isSearch = Boolean.FALSE;
                return false;
            }
        });

        maincategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mainCategoryName = maincategory.getSelectedItem().toString();
                // The header is skipped; for other items, position - 1 indexes getMaincategories
                // to find the main id for the sub-category lookup.
                if (mainCategoryName != null && !mainCategoryName.isEmpty() && !DEFAULT_MAIN_CATEGORY_NAME.equals(mainCategoryName)) {
                    if (mainCategoryName != null) {
                        IcdMainCategoryDTO mainCategoryDTO = mainCategoryListDTO.getMaincategories().get(position - 1);
                        if (mainCategoryDTO != null) {
                            icdSubCategoryDTOs = mainCategoryListDTO.getCategoryData().get(mainCategoryDTO.getIcdMainId());
                        }
                    }
                }
                // The shared list is cleared and rebuilt on every selection, with the header at
                // position 0 and then the names of icdSubCategoryDTOs.
                subCategoriesList.clear();

                if (!subCategoriesList.contains(DEFAULT_SUB_CATEGORY_NAME)) {
                    subCategoriesList.add(0, DEFAULT_SUB_CATEGORY_NAME);
                }

                if (icdSubCategoryDTOs != null && !icdSubCategoryDTOs.isEmpty()) {
                    for (IcdSubCategoryDTO icdSubCategoryDTO : icdSubCategoryDTOs) {
                        subCategoriesList.add(icdSubCategoryDTO.getIcdSubCategoryName());
                    }
                }

                // While isSearch is set, the adapter from the search handler and its preselected
                // item are left in place.
                if (subCategoriesList != null && !subCategoriesList.isEmpty() && !isSearch) {
                    dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.activity_final_diagnosis_spinner,
                            subCategoriesList);
                    dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                    subcategory.setAdapter(dataAdapter);
                }

                if (maincategory.getSelectedItem().toString().trim().equals(DEFAULT_MAIN_CATEGORY_NAME)) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Please " + mainCategoryName, Toast.LENGTH_LONG).show();
            }

        });

        subcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                IcdSubCategoryDTO icdSubCategoryDTO = null;
                subCategoryName = subcategory.getSelectedItem().toString();
                // Finds the sub category by display name, taking the first match in the full
                // sub-category list, then loads its diseases by sub id into icddiseaseDTOs.
                if (subCategoryName != null && !subCategoryName.isEmpty() && !DEFAULT_SUB_CATEGORY_NAME.equals(subCategoryName)) {
                    boolean isFound = false;
                   for(IcdSubCategoryDTO dto : mainCategoryListDTO.getSubcategories()){
                       if(subCategoryName.equals(dto.getIcdSubCategoryName())){
                            isFound = true;
                            icdSubCategoryDTO = dto;
                       }
                       if(isFound){
                           break;
                       }
                   }
                    if(isFound) {
                        icddiseaseDTOs =  mainCategoryListDTO.getDiseaseData().get(icdSubCategoryDTO.getIcdSubId());
                    }
                } else {
                    diseasesList = new ArrayList<String>();
                }
                // Rebuilt like the sub-category list: header at 0, then "id name" for each disease
                // in icddiseaseDTOs.
                diseasesList.clear();
                if (!diseasesList.contains(DEFAULT_DISEASE_NAME)) {
                    diseasesList.add(0, DEFAULT_DISEASE_NAME);
                }
                if (icddiseaseDTOs != null && !icddiseaseDTOs.isEmpty()) {
                    for (IcdDiseaseDTO icdDiseaseDTOS : icddiseaseDTOs) {
                        diseasesList.add(icdDiseaseDTOS.getIcdDiseaseid() + " " + icdDiseaseDTOS.getIcdDiseaseName());
                    }
                }

                // Skipped during a search so that the disease adapter and selection built by the
                // search handler stay.
                if (diseasesList != null && !diseasesList.isEmpty() && !isSearch) {
                    dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.activity_final_diagnosis_spinner,
                            diseasesList);
                    dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                    disease.setAdapter(dataAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        disease.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                IcdDiseaseDTO icdDiseaseDTO = null;
                diseaseName = disease.getSelectedItem().toString();
                String diseaseDesc = "";
                // pos - 1 indexes icddiseaseDTOs, so that field must be the list the disease
                // adapter was built from.
                if (!DEFAULT_DISEASE_NAME.equals(diseaseName)) {
                    icdDiseaseDTO = icddiseaseDTOs.get(pos - 1);
                    // The description fills the disease_desc string resource with the inclusion
                    // and exclusion text.
                    diseaseDesc = getString(R.string.disease_desc, icdDiseaseDTO.getIcdDiseaseInclusion(),
                            icdDiseaseDTO.getIcdDiseaseExclusion());
                    diseaseId = icdDiseaseDTO.getIcdDiseaseid();
                }

                if (diseaseTxtView != null) {
                    // A blank description, as when the header is selected, shows the
                    // empty_disease_desc text instead; whatever is shown is stored as description
                    // for the save.
                    diseaseTxtView.setText(diseaseDesc.trim().isEmpty() ? getString(R.string.empty_disease_desc) : diseaseDesc);
                    description = diseaseTxtView.getText().toString();
                }

                note ="This template is generated based on ICD-10 version 2016";

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        // Acts as a clear button: on release, a touch inside the end drawable's width plus right
        // padding empties the box and removes all drawables. Example: width 400, drawable 48,
        // padding 16 gives x at least 336.
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // No end drawable means there is no clear button to hit, so the touch is left
                    // to default handling.
                    if (searchView.getCompoundDrawables()[2] == null) {
                        return false;
                    }
                    if (event.getX() >= searchView.getRight() - searchView.getLeft() - searchView.getCompoundDrawables()[2].getBounds().width() - searchView.getPaddingRight()) {
                        searchView.setText("");
                        searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                return false;
            }
        });

        // Cancel hands control to the host activity's back handling.
        if (cancelTextOperation != null) {
            cancelTextOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NADiagnosisTabsActivity)getActivity()).onBackPressed();
                }
            });
        }

        saveTextOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // The comment field is looked up in the captured root view on each click, so the
                // latest text is saved.
                comment = view.findViewById(R.id.write_comment);
                commentData = comment.getText().toString().trim();
                // Checks run main, sub, then disease, so only the first unselected spinner is
                // flagged. The names are null until a listener has fired, and saving is refused in
                // that case.
                if (mainCategoryName == null || subCategoryName == null || diseaseName == null) {
                    Toast.makeText(getActivity(), "Please Select Disease", Toast.LENGTH_LONG).show();
                } else if (DEFAULT_MAIN_CATEGORY_NAME.equals(mainCategoryName)) {
                    maincategory.requestFocus();
                    // Only the shown text and color of the selected row change, and setError adds
                    // the error marker; the adapter data stays the same.
                    TextView errorText = (TextView) maincategory.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText("Please Select Main Category");//changes the selected item text to this
                } else if (DEFAULT_SUB_CATEGORY_NAME.equals(subCategoryName)) {
                    subcategory.requestFocus();
                    TextView errorText = (TextView) subcategory.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText("Please Select Sub Category");//changes the selected item text to this
                } else if (DEFAULT_DISEASE_NAME.equals(diseaseName)) {
                    disease.requestFocus();
                    TextView errorText = (TextView) disease.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText("Please Select Disease");//changes the selected item text to this
                } else {
                    templateName = "finaldiagnosis";
                    templateDisplayName = "Final Diagnosis";

                    // Payload shape: {"templateList": [{templateName, templateDisplayName,
                    // parentId, data}], "caseId"}; it is stored in jsonparams because
                    // savefinaldignosis reads it from there after the dialog.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("templateName", templateName);
                    hashMap.put("templateDisplayName", templateDisplayName);
                    hashMap.put("parentId", templateParentId);
                    hashMap.put("data", getInsertData());
                    tempList = new ArrayList<>();
                    tempList.add(hashMap);
                    Map<String, Object> m = new HashMap<>();
                    m.put("templateList", tempList);
                    m.put("caseId", caseId);
                    Gson gson = new Gson();
                    jsonparams = gson.toJson(m);
                    AlertDialog.Builder builder;
                    // From Lollipop on, the dialog uses the Material light alert theme; older
                    // versions use the default.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                    }
                    // Not cancelable, so the dialog closes only through Ok, which sends, or
                    // Cancel, which does nothing else.
                    builder.setCancelable(false);
                    builder.setTitle("Alert");
                    builder.setMessage(R.string.save_record_msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            savefinaldignosis();

                        }
                    })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

            }
        });
    }

    /**
     * Uses the cached ICD tree when present and builds the search and main-category adapters from
     * it; otherwise it starts the network fetch, which builds them in its callback.
     */
    private void checkDataAndCallService() {
        mainCategoryListDTO = NAFinalDiagnosisStore.getMainCategoryListDTO();
        if(mainCategoryListDTO!=null){
            searchList = new ArrayList<>();
            for (ICDData icdData : mainCategoryListDTO.getIcdData()) {
                // Same "id-name" format that the search click handler splits.
                searchList.add(icdData.getIcdDiseaseId() + "-" + icdData.getIcdDiseaseName());
            }

            dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.final_form_drop_down_layout,
                    searchList);
            searchView.setAdapter(dataAdapter);

            maincategoryList = new ArrayList<String>();
            for (IcdMainCategoryDTO dto : mainCategoryListDTO.getMaincategories()) {
                if (dto != null) {
                    maincategoryList.add(dto.getIcdMainCategoryName());
                }
            }
            // The header is added before the emptiness check, so in this path the list always has
            // at least one item and the adapter is always set.
            maincategoryList.add(0, DEFAULT_MAIN_CATEGORY_NAME);
            if (!maincategoryList.isEmpty()) {
                dataAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.activity_final_diagnosis_spinner, maincategoryList);
                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                maincategory.setAdapter(dataAdapter);
            }
        }else{
            getFinalDiagnosisData();
        }
    }

    /**
     * Sends jsonparams as an "insert" to the update endpoint. Success means the response JSON has
     * isUpdated equal to "true" in any case; a parse error or missing key shows an error toast,
     * and any other isUpdated value shows nothing.
     */
    private void savefinaldignosis() {
        Map<String, String> m = new HashMap<>();
        m.put("serverUrl", updateCaseRecordURL);
        m.put("operationType", "insert");
        m.put("insertparams", jsonparams);
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (result.get("result") != null && !result.isEmpty()) {
                    try {
                        JSONObject mainObject = new JSONObject(result.get("result"));
                        String updated = mainObject.getString("isUpdated");
                        if ("true".equalsIgnoreCase(updated)) {
                            // The case record number is replaced from the response only when the
                            // current one is empty.
                            if("".equalsIgnoreCase(caserecordNo)){
                                caserecordNo = mainObject.getString("caseRecordNo");
                            }
                            // After a confirmed save, the host's clickOnSave runs.
                            Toast.makeText(getActivity(), "Case Record Saved", Toast.LENGTH_SHORT).show();
                            ((NADiagnosisTabsActivity)getActivity()).clickOnSave();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Some error has occcurred Please try after some time", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }, "Sending data to server").execute(m);
    }

    /**
     * Creates the progress popup whose Register callback closes it through closeProgressPopup.
     */
    private void callProgressDialog() {
        pop = new ProgressPercentagePopup(getActivity(), new ProgressPercentagePopup.PopupRegisteredListener() {
            @Override
            public void Register() {
                closeProgressPopup();
            }
        });
    }

    /**
     * Does nothing unless the popup is open; below 100 it hands off to pop.timerTas(100, true),
     * and at 100 or more it closes the menu directly.
     */
    private void closeProgressPopup() {
        if (pop.isMenuOpened) {
            if (pop.bnp.getProgress() < 100) {
                pop.timerTas(100,true);
            } else {
                pop.closeMenu();
            }

        }
    }

    /**
     * Shows the progress popup, requests the ICD tree for the set version and parses the response
     * with Gson. Every outcome ends in closeProgressPopup: success, an exception or an empty
     * result.
     */
    private void getFinalDiagnosisData() {
        callProgressDialog();
        Map<String, String> m = new HashMap<>();
        m.put("serverUrl", icdDataServerUrl);
        m.put("version", version);
        m.put("operationType", "sendData");
        new AsyncWorkerNetworkProgress(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && result.get("result") != null) {
                    try {
                        Gson gsonMain = new Gson();
                        mainCategoryListDTO = gsonMain.fromJson(result.get("result"), MainCategoryListDTO.class);
                        // Cached before the null check, so a later checkDataAndCallService uses
                        // this result instead of fetching again.
                        NAFinalDiagnosisStore.setMainCategoryListDTO(mainCategoryListDTO);
                        if (mainCategoryListDTO != null) {
                            searchList = new ArrayList<>();
                            for (ICDData icdData : mainCategoryListDTO.getIcdData()) {
                                searchList.add(icdData.getIcdDiseaseId() + "-" + icdData.getIcdDiseaseName());
                            }

                            dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.final_form_drop_down_layout,
                                    searchList);
                            searchView.setAdapter(dataAdapter);

                            maincategoryList = new ArrayList<String>();
                            for (IcdMainCategoryDTO dto : mainCategoryListDTO.getMaincategories()) {
                                if (dto != null) {
                                    maincategoryList.add(dto.getIcdMainCategoryName());
                                }
                            }

                            // Here the header is added only when at least one main category
                            // exists; with none, the main spinner gets no adapter.
                            if (!maincategoryList.isEmpty()) {
                                maincategoryList.add(0, DEFAULT_MAIN_CATEGORY_NAME);
                                dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        R.layout.activity_final_diagnosis_spinner, maincategoryList);
                                dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                                maincategory.setAdapter(dataAdapter);
                            }
                        }

                        closeProgressPopup();

                    } catch (Exception e) {
                        // Parse or build failures are only logged, and the popup is still closed.
                        Log.e("final", e.getLocalizedMessage());
                        closeProgressPopup();
                    }
                } else {
                    closeProgressPopup();
                }
            }
        }, "Retrieving data from server").execute(m);
    }


    /**
     * Collects the values that the listeners and the save click stored in fields; diseaseName is
     * the spinner's "id name" text, and commentData is read at click time.
     */
    private Map<String, Object> getInsertData() {
        Map<String, Object> data = new HashMap<>();
        data.put("diseaseId", diseaseId);
        data.put("diseaseName", diseaseName);
        data.put("version", version);
        data.put("diseaseComment", commentData);
        data.put("description", description);
        data.put("note", note);
        return data;
    }
}
