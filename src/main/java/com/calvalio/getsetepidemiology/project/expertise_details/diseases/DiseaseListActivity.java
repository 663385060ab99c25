/*
 * Shows the diseases of one ICD sub-category as a checkable list, lets the user filter it by name,
 * and posts the ticked disease ids as expertise. onCreate reads the ids and the title from the
 * intent extras, builds the toolbar and views, then fetches the list with callService. The fetched
 * items live in data, and filteredList holds their names in the same order. The adapter keeps the
 * ticked ids in selectedVal, which the select-all box, the row boxes and the save step all read
 * and change. Saving closes the screen with RESULT_OK once the server answers, and back closes it
 * with RESULT_CANCELED.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.diseases;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.ExpertiseDiseaseListDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiseaseListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Base URL for the list request; callService appends icdMainId, a slash, icdSubId and then its
     * param.
     */
    private static String getDiseaseList = ServerUtil.serverUrl + "rest/provider/icd/2016/";
    /**
     * Endpoint that callSaveService posts the ticked ids to.
     */
    private static String saveDiseaseList = ServerUtil.serverUrl + "rest/provider/expertise/add";

    /**
     * Public so DiseaseListAdapter can tick or untick it as row boxes change.
     */
    public CheckBox cb_APED_all;

    private LinearLayout ll_APED_list;
    private RelativeLayout rl_APED_all;
    private TextView tv_APEL_save, tv_no_data;
    private RecyclerView lst_items;
    private EditText et_APED_search;
    private DiseaseListAdapter adapter;
    private Toolbar toolbar;

    /**
     * Full list from the last fetch. It is public because the adapter compares its size with the
     * number of ticked ids. Search and select-all read it, so it keeps every item while the
     * adapter may be showing a filtered subset.
     */
    public ArrayList<ExpertiseDiseaseListDTO> data = new ArrayList<>();
    private ArrayList<ExpertiseDiseaseListDTO> searchData = new ArrayList<>();
    /**
     * Disease names in the same order as data: the name at index j belongs to data.get(j), and the
     * search depends on that pairing.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    String icdMainId;
    String icdSubId;
    String icdSubCategoryName;
    private String details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pract_expertise_disease);
        // getExtras() must be non-null here; DiseaseSubCategoryActivity puts all three keys before
        // starting this screen.
        icdMainId = getIntent().getExtras().getString("icdMainId");
        icdSubId = getIntent().getExtras().getString("icdSubId");
        icdSubCategoryName = getIntent().getExtras().getString("icdSubCategoryName");
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title and action bar are set only when the layout has a toolbar; the back and
        // network icons are wired either way.
        if (toolbar != null) {
            toolbar.setTitle(icdSubCategoryName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // back button implementation
        ImageView backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //implementation of  right image(network icon) in header
        ImageView img = (ImageView) findViewById(R.id.rightImage);
        img.setImageResource(R.drawable.ic_network);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(DiseaseListActivity.this);
            }
        });

    }

    private void initiate() {
        et_APED_search = (EditText) findViewById(R.id.et_APED_search);
        searchFunctionality();
        tv_APEL_save = (TextView) findViewById(R.id.tv_APEL_save);
        tv_APEL_save.setOnClickListener(this);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // The adapter starts on the still-empty data list and receives real rows later through
        // addAllData.
        adapter = new DiseaseListAdapter(this, data);
        lst_items = (RecyclerView) findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ll_APED_list = (LinearLayout) findViewById(R.id.ll_APED_list);
        rl_APED_all = (RelativeLayout) findViewById(R.id.rl_APED_all);
        // The select-all row stays hidden until a fetch returns at least one item.
        rl_APED_all.setVisibility(View.GONE);
        cb_APED_all = (CheckBox) findViewById(R.id.cb_APED_all);
        cb_APED_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && data.size() > 0) {
                    // Walks the full list, not the filtered one, and contains checks keep
                    // selectedVal free of duplicates. For ids 3 and 7 with only "3" ticked,
                    // checking the box adds just "7".
                    if (cb_APED_all.isChecked()) {
                        for (int i = 0; i < data.size(); i++) {
                            if (!adapter.selectedVal.contains("" + data.get(i).getIcdId())) {
                                adapter.selectedVal.add("" + data.get(i).getIcdId());
                            }
                        }
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            if (adapter.selectedVal.contains("" + data.get(i).getIcdId())) {
                                adapter.selectedVal.remove("" + data.get(i).getIcdId());
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        ActivityUtils.recycularViewDivider(lst_items, this);
        // An empty param appends "" and leaves the URL unchanged.
        callService("");
    }

    private void searchFunctionality() {
        et_APED_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The list is rebuilt on every keystroke, so the filter always runs over the full
                // list and not over the previous result.
                searchData = new ArrayList<>();
                if (data != null && data.size() > 0) {

                    // While a query is present the select-all row is hidden, so select-all only
                    // ever acts on the unfiltered list.
                    if (s.length() != 0 && s.toString().length() > 0) {
                        rl_APED_all.setVisibility(View.GONE);
                        for (int j = 0; filteredList != null && j < filteredList.size(); j++) {

                            // The match ignores case and can fall anywhere in the name. With names
                            // ["Cholera", "Typhoid"], the query "ty" matches index 1 only, so
                            // searchData holds just the Typhoid item.
                            if (filteredList.get(j).toLowerCase().contains(s.toString().toLowerCase())) {
                                searchData.add(data.get(j));
                            }
                            if (searchData.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                                ll_APED_list.setVisibility(View.GONE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);
                                ll_APED_list.setVisibility(View.VISIBLE);
                            }
                        }
                        // The adapter now shows searchData, but selectedVal is kept, so ticks made
                        // before or during the search are not lost.
                        adapter.addAllData(searchData);
                    } else {
                        // Clearing the text restores the full list and brings back the select-all
                        // row.
                        if (s.toString().length() <= 0) {
                            rl_APED_all.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            ll_APED_list.setVisibility(View.VISIBLE);
                            adapter.addAllData(data);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void callService(String param) {
        Map<String, String> argsQuery = new HashMap<>();
        // For icdMainId "1" and icdSubId "4", the URL ends in icd/2016/1/4.
        String serviceUrl = getDiseaseList + icdMainId + "/" + icdSubId;

        if (param != null) {
            argsQuery.put("serverUrl", serviceUrl + param);
        } else {
            argsQuery.put("serverUrl", serviceUrl);
        }
        argsQuery.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // A null result map throws here and goes to the catch, which shows the same
                    // empty state as a missing result.
                    if (result.get("result") != null && !result.isEmpty()) {
                        // Both lists are replaced before parsing, and filteredList is refilled
                        // from the parsed items in order, which keeps names and items aligned by
                        // index.
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type arrayListType = new TypeToken<ArrayList<ExpertiseDiseaseListDTO>>() {
                        }.getType();
                        data = new Gson().fromJson(result.get("result"), arrayListType);
                        for (ExpertiseDiseaseListDTO r : data) {
                            details = r.getIcdDiseaseName();
                            filteredList.add(details);
                        }

                        // A non-empty list is shown with the select-all row; an empty list shows
                        // only the no-data text.
                        if (data != null && !data.isEmpty()) {
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            rl_APED_all.setVisibility(View.VISIBLE);
                            ll_APED_list.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            rl_APED_all.setVisibility(View.GONE);
                            ll_APED_list.setVisibility(View.GONE);
                        }
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        rl_APED_all.setVisibility(View.GONE);
                        ll_APED_list.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    rl_APED_all.setVisibility(View.GONE);
                    ll_APED_list.setVisibility(View.GONE);
                }
            }
        }, "Retrieving data from server").execute(argsQuery);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_APEL_save) {
            saveFunctionality();
        }
    }

    private void saveFunctionality() {
        // Removes a "0" entry, if there is one, before counting. A selection holding only "0"
        // therefore counts as empty and shows the toast instead of saving.
        if (adapter.selectedVal.contains("0")) {
            adapter.selectedVal.remove("0");
        }
        if (adapter.selectedVal.size() > 0) {
            callSaveService();
        } else {
            NAHelper.showShortToast(this, "Please Select Atleast One Disease.");
        }
    }

    private void callSaveService() {
        // The body is {"diseaseIds": [...]} with ids as strings, for example
        // {"diseaseIds":["3","7"]}. The worker gets this JSON under the "ids" key, with the
        // sendExpertiseData operation.
        HashMap requestBody = new HashMap();
        requestBody.put("diseaseIds", adapter.selectedVal);
        String jsonData = new Gson().toJson(requestBody);
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("serverUrl", saveDiseaseList);
        requestMap.put("ids", jsonData);
        requestMap.put("operationType", "sendExpertiseData");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> callbackResult) {
                // An empty map, a missing result or the literal text "null" does nothing, so the
                // screen stays open.
                if (!callbackResult.isEmpty() && (callbackResult.get("result") != null && !"null".equals(callbackResult.get("result")))) {
                    HashMap localResponse = null;
                    try {
                        // If parsing fails, localResponse stays null and the method returns
                        // without closing the screen.
                        localResponse = (new Gson()).fromJson(callbackResult.get("result"), HashMap.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (localResponse == null) {
                        return;
                    }
                    String message = (String) localResponse.get("message");
                    // In both branches the server's message is shown, and then the screen closes
                    // with RESULT_OK.
                    if (localResponse != null && localResponse.get("deleted") != null && (Boolean) localResponse.get("deleted")) {
                        NAHelper.showShortToast(DiseaseListActivity.this, message);
                    } else {
                        NAHelper.showShortToast(DiseaseListActivity.this, message);
                    }
                    callOnResultActivity(false);
                }
            }
        }, "Sending data to server").execute(requestMap);
    }

    @Override
    public void onBackPressed() {
        // The system back key and the header back icon both end here, as a cancel.
        callOnResultActivity(true);
    }

    /**
     * RESULT_OK makes DiseaseSubCategoryActivity close as well and pass the save up the chain;
     * RESULT_CANCELED leaves it open.
     */
    private void callOnResultActivity(boolean isBackPressed) {
        if (isBackPressed) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
