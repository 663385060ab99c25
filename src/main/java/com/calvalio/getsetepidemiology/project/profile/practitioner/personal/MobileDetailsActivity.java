/*
 * Shows and edits a provider's mobile numbers. onCreate reads the primary number, its country code
 * and a list of ProviderMobileDTO from the intent extras. initialize then binds the views and
 * builds a MobileNumbersEditAdapter over that list. The adapter's listener opens a MobilePopUp to
 * edit the primary or an alternate number, or posts a delete request by serial number through
 * AsyncWorkerNetwork. getPersonalDetails loads the same three values from the profile endpoint and
 * rebuilds the adapter with empty listener methods. mobileNumber, countryCode and
 * mobileNumberDetailsInfo are shared state that the click handlers read, so they must be set
 * before initialize runs.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.content.Context;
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

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ContactProfileDetailsDTO;
import com.calvalio.getsetepidemiology.dto.ProviderMobileDTO;
import com.calvalio.getsetepidemiology.dto.ProviderProfileDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    ImageView back;

    ImageView img_MPDA_editMobileNo;
    ImageView img_AMD_deleteMobileNo;
    LinearLayout ll_AMD_editMobileNumber;


    RelativeLayout rl_AMD_mobileDetails;
    TextView tv_ASPD_mobileNumber;
    FrameLayout fl_MPDA_alternateMobileNumber;
    TextView tv_MPDA_noData;
    RecyclerView rv_MPDA_alternateMobilesList;
    MobileNumbersEditAdapter mobileNumbersEditAdapter;
    LinearLayout ll_MPDA_details;
    LinearLayout ll_MPDA_mobileLayout;
    LinearLayout ll_AL_addAlternative;
    LinearLayout ll_addDetails;


    /**
     * Static, so the profile URL is built from ServerUtil.serverUrl once, when the class loads,
     * and every instance shares it.
     */
    private static String getProviderProfileUrl = ServerUtil.serverUrl + "rest/provider/info";


    ImageView right;

    Context context = this;

    ContactProfileDetailsDTO contactProfileDetailsDTO;

    /**
     * Stays null when the activity starts without extras or without the "mobileNumberDetails" key,
     * which is why every size check below tests for null first.
     */
    private List<ProviderMobileDTO> mobileNumberDetailsInfo;

    LinearLayout ll_AMD_editAlternateMobileNumber, ll_AMD_editAlternateMobileNumber1, ll_AMD_editAlternateMobileNumber2, ll_AL_addAlternative1, ll_AL_addAlternative2;
    RelativeLayout rl_AMD_alternateMobileDetails, rl_AMD_alternateMobileDetails1, rl_AMD_alternateMobileDetails2;
    TextView tv_ASPD_alternateMobileNumber, tv_ASPD_alternateMobileNumber1, tv_ASPD_alternateMobileNumber2;
    String mobileno, alternateMobileNumber, alternateCountryCode, alternateMobileNumber1, alternateCountryCode1, alternateMobileNumber2, alternateCountryCode2,
            alternateMobileNumber3, alternateCountryCode3, countryCode, mobileNumber;
    ImageView img_MPDA_editAlternateMobileNo, img_MPDA_editAlternateMobileNo1, img_MPDA_editAlternateMobileNo2, img_AMD_deleteAlternateMobileNo,
            img_AMD_deleteAlternateMobileNo1, img_AMD_deleteAlternateMobileNo2;


    private MobilePopUp mobilePopUp;
    /**
     * Passed as the serial number when the add-alternate popup opens. This class never assigns it,
     * so it keeps Java's int default of 0.
     */
    int mSno;
    boolean isPrime;
    Bundle bundle;

    boolean mobileVerified;

    boolean primaryMobile = false;

    /**
     * Endpoint that deleteAlternateMobileNumbers posts to, with the record's sno as its only data
     * field.
     */
    private String deleteAlternateMobileNumberURL = ServerUtil.serverUrl + "rest/provider/profile/mobile/delete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_personal_details_activity);

        // getExtras returns null when the intent carries no extras; the fields then stay null and
        // the primary text view is left as the layout defines it.
        bundle = getIntent().getExtras();


        if (bundle != null) {
            mobileNumber = bundle.getString("mobileNumber");
            countryCode = bundle.getString("countryCode");
            // Unchecked cast of the serialized extra; the sender must put a List of
            // ProviderMobileDTO under this key for the adapter to read it.
            mobileNumberDetailsInfo = (List<ProviderMobileDTO>) bundle.getSerializable("mobileNumberDetails");

        }


        // The toolbar comes first, then initialize, which needs the three fields read from the
        // bundle above.
        toolbar();

        initialize();

    }

    private void toolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Mobile Details");
            setSupportActionBar(toolbar);
            // Safe to dereference here because setSupportActionBar was just given a non-null
            // toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The custom back image closes the screen the same way onBackPressed does.
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                finish();
            }
        });
        // The right-hand toolbar image shows a network icon; tapping it shows a toast and then
        // leaves for the account room.
        right = findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(MobileDetailsActivity.this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(MobileDetailsActivity.this);

            }
        });

    }


    /**
     * Binds the views, fills the primary number text and attaches an adapter whose mode depends on
     * whether any alternate list exists. Both branches set the same visibility and add-button
     * rules and differ only in the mode string passed to the adapter.
     */
    public void initialize() {

        rl_AMD_mobileDetails = findViewById(R.id.rl_AMD_mobileDetails);
        tv_ASPD_mobileNumber = findViewById(R.id.tv_ASPD_mobileNumber);
        ll_AMD_editMobileNumber = findViewById(R.id.ll_AMD_editMobileNumber);
        img_MPDA_editMobileNo = findViewById(R.id.img_MPDA_editMobileNo);

        // The pencil on the primary row is handled by this activity's onClick switch, not by the
        // adapter.
        img_MPDA_editMobileNo.setOnClickListener(this);

        img_AMD_deleteMobileNo = findViewById(R.id.img_AMD_deleteMobileNo);

        fl_MPDA_alternateMobileNumber = findViewById(R.id.fl_MPDA_alternateMobileNumber);
        tv_MPDA_noData = findViewById(R.id.tv_MPDA_noData);
        rv_MPDA_alternateMobilesList = findViewById(R.id.rv_MPDA_alternateMobilesList);
        rv_MPDA_alternateMobilesList.setLayoutManager(new LinearLayoutManager(this));
        ActivityUtils.recycularViewDivider(rv_MPDA_alternateMobilesList, this);

        ll_AL_addAlternative = findViewById(R.id.ll_AL_addAlternative);
        ll_AL_addAlternative.setOnClickListener(this);


        // The text is set only when both parts are non-empty; for example, "91" and "12345" show
        // as "91 12345".
        if (countryCode != null && !countryCode.isEmpty() && mobileNumber != null && !mobileNumber.isEmpty()) {
            tv_ASPD_mobileNumber.setText(countryCode + " " + mobileNumber);

        }

        // Only the primary number is known: the adapter is built in "primary" mode
        if (countryCode != null && !countryCode.isEmpty() && mobileNumber != null && !mobileNumber.isEmpty()
                && (mobileNumberDetailsInfo == null || mobileNumberDetailsInfo.isEmpty() || mobileNumberDetailsInfo.size() == 0)) {

            {
                // The adapter also receives the primary row's views and the "primary" mode, so it
                // can manage the primary row itself.
                mobileNumbersEditAdapter = new MobileNumbersEditAdapter(this, this.mobileNumberDetailsInfo, countryCode, mobileNumber, rl_AMD_mobileDetails, tv_ASPD_mobileNumber,
                        ll_AMD_editMobileNumber, img_MPDA_editMobileNo, img_AMD_deleteMobileNo, "primary", new MobileNumbersEditAdapter.OnItemClickListener() {
                    @Override
                    public void editPrimaryMobileNo(ProviderMobileDTO providerMobileDTO) {

                        // isPrime is taken from the tapped record. When it is true, the popup
                        // opens on that record's code, number and sno. Otherwise it falls back to
                        // the activity's own primary number with sno 0.
                        isPrime = providerMobileDTO.isPrimaryMobile();
                        if (isPrime) {
                            mobilePopUp = new MobilePopUp(MobileDetailsActivity.this, providerMobileDTO.getCountryCode(), providerMobileDTO.getMobileno(), isPrime, "primary", providerMobileDTO.getSno(), false);
                        } else {
                            mobilePopUp = new MobilePopUp(MobileDetailsActivity.this, countryCode, mobileNumber, true, "primary", 0, false);
                        }
                    }

                    @Override
                    public void editMobileNo(ProviderMobileDTO providerMobileDTO) {
                        // Alternates open in "alternate" mode with isPrime false, and carry the
                        // record's sno so the popup can target that entry.
                        mobilePopUp = new MobilePopUp(MobileDetailsActivity.this, providerMobileDTO.getCountryCode(), providerMobileDTO.getMobileno(), false, "alternate", providerMobileDTO.getSno(), false);
                    }

                    @Override
                    public void deleteMobileNo(ProviderMobileDTO providerMobileDTO) {
                        // Deleting goes straight to the server using the record's sno; there is no
                        // confirmation step in this class.
                        deleteAlternateMobileNumbers(providerMobileDTO.getSno());
                    }
                });


                // The list container is always shown and the no-data label hidden, even when the
                // list is null or empty.
                fl_MPDA_alternateMobileNumber.setVisibility(View.VISIBLE);
                tv_MPDA_noData.setVisibility(View.GONE);
                rv_MPDA_alternateMobilesList.setVisibility(View.VISIBLE);

                // The add-alternative row is hidden only when the list holds exactly 4 entries.
                // With 3 entries or a null list it stays visible.
                if (this.mobileNumberDetailsInfo != null && this.mobileNumberDetailsInfo.size() == 4) {
                    ll_AL_addAlternative.setVisibility(View.GONE);
                } else {
                    ll_AL_addAlternative.setVisibility(View.VISIBLE);
                }


                rv_MPDA_alternateMobilesList.setAdapter(mobileNumbersEditAdapter);
                rv_MPDA_alternateMobilesList.setItemAnimator(new DefaultItemAnimator());
                mobileNumbersEditAdapter.notifyDataSetChanged();

            }

        } else {

            // Reached when alternates exist or the primary number is missing; the empty mode
            // string lets the adapter render the list as it is.
            mobileNumbersEditAdapter = new MobileNumbersEditAdapter(this, this.mobileNumberDetailsInfo, countryCode, mobileNumber, rl_AMD_mobileDetails, tv_ASPD_mobileNumber,
                    ll_AMD_editMobileNumber, img_MPDA_editMobileNo, img_AMD_deleteMobileNo, "", new MobileNumbersEditAdapter.OnItemClickListener() {
                @Override
                public void editPrimaryMobileNo(ProviderMobileDTO providerMobileDTO) {

                    isPrime = providerMobileDTO.isPrimaryMobile();
                    if (isPrime) {
                        mobilePopUp = new MobilePopUp(MobileDetailsActivity.this, providerMobileDTO.getCountryCode(), providerMobileDTO.getMobileno(), isPrime, "primary", providerMobileDTO.getSno(), false);
                    } else {
                        mobilePopUp = new MobilePopUp(MobileDetailsActivity.this, countryCode, mobileNumber, true, "primary", 0, false);
                    }
                }

                @Override
                public void editMobileNo(ProviderMobileDTO providerMobileDTO) {
                    mobilePopUp = new MobilePopUp(MobileDetailsActivity.this, providerMobileDTO.getCountryCode(), providerMobileDTO.getMobileno(), false, "alternate", providerMobileDTO.getSno(), false);
                }

                @Override
                public void deleteMobileNo(ProviderMobileDTO providerMobileDTO) {
                    deleteAlternateMobileNumbers(providerMobileDTO.getSno());
                }
            });


            fl_MPDA_alternateMobileNumber.setVisibility(View.VISIBLE);
            tv_MPDA_noData.setVisibility(View.GONE);
            rv_MPDA_alternateMobilesList.setVisibility(View.VISIBLE);

            // Same limit of exactly 4 as in the primary-only branch, whereas getPersonalDetails
            // uses 3.
            if (this.mobileNumberDetailsInfo != null && this.mobileNumberDetailsInfo.size() == 4) {
                ll_AL_addAlternative.setVisibility(View.GONE);
            } else {
                ll_AL_addAlternative.setVisibility(View.VISIBLE);
            }


            rv_MPDA_alternateMobilesList.setAdapter(mobileNumbersEditAdapter);
            rv_MPDA_alternateMobilesList.setItemAnimator(new DefaultItemAnimator());
            mobileNumbersEditAdapter.notifyDataSetChanged();

        }


    }

    /**
     * Builds the request map that AsyncWorkerNetwork reads: the target URL, the sno as a string
     * and the "sendData" operation. The callback then reads the JSON reply.
     */
    private void deleteAlternateMobileNumbers(int sNo) {

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("serverUrl", deleteAlternateMobileNumberURL);
        requestMap.put("sno", String.valueOf(sNo));
        requestMap.put("operationType", "sendData");
        AsyncWorkerNetwork deleteMobileTask = new AsyncWorkerNetwork(MobileDetailsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> responseObj) {
                try {
                    // Only acts when a "result" string came back; otherwise nothing happens and
                    // the screen stays open.
                    if (responseObj.get("result") != null && !responseObj.isEmpty()) {
                        // Gson turns the JSON object into a HashMap, so JSON booleans arrive as
                        // Boolean and strings as String, which lets the casts below work.
                        HashMap<String, Object> responseResult = new Gson().fromJson(responseObj.get("result"), HashMap.class);
                        String message = (String) responseResult.get("message");
                        // The Boolean is unboxed for Boolean.valueOf(boolean). A missing or null
                        // "deleted" key therefore throws, falls into the catch, and leaves the
                        // screen open with no toast.
                        if (responseResult != null && Boolean.valueOf((Boolean) responseResult.get("deleted"))) {

                            NAHelper.showShortToast(MobileDetailsActivity.this, message);

                            // On success the screen closes instead of refreshing the list, so
                            // whichever screen is underneath must reload to show the change.
                            finish();

                        } else {
                            NAHelper.showShortToast(MobileDetailsActivity.this, message);

                        }

                    }
                } catch (Exception e) {
                    // Parse and cast failures are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, "Sending data to server");
        // The map becomes the task's single parameter; the progress text passed above is what the
        // worker receives for display while it runs.
        deleteMobileTask.execute(requestMap);
    }


    /**
     * Fetches the provider profile with a "get" request and, in the callback, overwrites the
     * shared number fields before rebuilding the adapter the same way initialize does.
     */
    public void getPersonalDetails() {
        Map<String, String> obj = new HashMap<>();
        obj.put("serverUrl", getProviderProfileUrl);
        obj.put("operationType", "get");

        AsyncWorkerNetwork loadProfileTask = new AsyncWorkerNetwork(MobileDetailsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> obj) {
                try {
                    if (obj.get("result") != null && !obj.isEmpty()) {
                        // Gson maps the whole reply onto ProviderProfileDTO; fields absent from
                        // the JSON stay null.
                        ProviderProfileDTO data = new Gson().fromJson(obj.get("result"), ProviderProfileDTO.class);

                        if (data != null) {
                            // Overwriting these fields means later taps in onClick use the
                            // server's values rather than the intent extras.
                            mobileNumber = data.getMobileNo();
                            countryCode = data.getCountryCode();
                            mobileNumberDetailsInfo = data.getMobileNumberDetails();

                            if (!(countryCode == null || countryCode.isEmpty()) && !(mobileNumber == null || mobileNumber.isEmpty())) {
                                tv_ASPD_mobileNumber.setText(countryCode + " " + mobileNumber);

                            }

                            if (!(countryCode == null || countryCode.isEmpty()) && !(mobileNumber == null || mobileNumber.isEmpty())
                                    && (mobileNumberDetailsInfo == null || mobileNumberDetailsInfo.isEmpty() || mobileNumberDetailsInfo.size() == 0)) {

                                {

                                    mobileNumbersEditAdapter = new MobileNumbersEditAdapter(MobileDetailsActivity.this, MobileDetailsActivity.this.mobileNumberDetailsInfo, MobileDetailsActivity.this.countryCode, MobileDetailsActivity.this.mobileNumber, rl_AMD_mobileDetails, tv_ASPD_mobileNumber,
                                            ll_AMD_editMobileNumber, img_MPDA_editMobileNo, img_AMD_deleteMobileNo, "primary", new MobileNumbersEditAdapter.OnItemClickListener() {
                                        @Override
                                        public void editPrimaryMobileNo(ProviderMobileDTO providerMobileDTO) {

                                        }

                                        @Override
                                        public void editMobileNo(ProviderMobileDTO providerMobileDTO) {

                                        }

                                        @Override
                                        public void deleteMobileNo(ProviderMobileDTO providerMobileDTO) {

                                        }
                                    });


                                    fl_MPDA_alternateMobileNumber.setVisibility(View.VISIBLE);
                                    tv_MPDA_noData.setVisibility(View.GONE);
                                    rv_MPDA_alternateMobilesList.setVisibility(View.VISIBLE);

                                    // The limit here is exactly 3 entries, one fewer than in
                                    // initialize, so the add row hides at a different count
                                    // depending on which path built the list.
                                    if (mobileNumberDetailsInfo != null && mobileNumberDetailsInfo.size() == 3) {
                                        ll_AL_addAlternative.setVisibility(View.GONE);
                                    } else {
                                        ll_AL_addAlternative.setVisibility(View.VISIBLE);
                                    }


                                    rv_MPDA_alternateMobilesList.setAdapter(mobileNumbersEditAdapter);
                                    rv_MPDA_alternateMobilesList.setItemAnimator(new DefaultItemAnimator());
                                    mobileNumbersEditAdapter.notifyDataSetChanged();

                                }

                            } else {

                                mobileNumbersEditAdapter = new MobileNumbersEditAdapter(MobileDetailsActivity.this, MobileDetailsActivity.this.mobileNumberDetailsInfo, MobileDetailsActivity.this.countryCode, MobileDetailsActivity.this.mobileNumber, rl_AMD_mobileDetails, tv_ASPD_mobileNumber,
                                        ll_AMD_editMobileNumber, img_MPDA_editMobileNo, img_AMD_deleteMobileNo, "", new MobileNumbersEditAdapter.OnItemClickListener() {
                                    @Override
                                    public void editPrimaryMobileNo(ProviderMobileDTO providerMobileDTO) {

                                    }

                                    @Override
                                    public void editMobileNo(ProviderMobileDTO providerMobileDTO) {

                                    }

                                    @Override
                                    public void deleteMobileNo(ProviderMobileDTO providerMobileDTO) {

                                    }
                                });


                                fl_MPDA_alternateMobileNumber.setVisibility(View.VISIBLE);
                                tv_MPDA_noData.setVisibility(View.GONE);
                                rv_MPDA_alternateMobilesList.setVisibility(View.VISIBLE);

                                // This branch can be reached with a null list when the primary
                                // number is missing; size() then throws and the catch below
                                // swallows it, after the fields and text have already been
                                // updated.
                                if (mobileNumberDetailsInfo.size() == 3) {
                                    ll_AL_addAlternative.setVisibility(View.GONE);
                                } else {
                                    ll_AL_addAlternative.setVisibility(View.VISIBLE);
                                }


                                rv_MPDA_alternateMobilesList.setAdapter(mobileNumbersEditAdapter);
                                rv_MPDA_alternateMobilesList.setItemAnimator(new DefaultItemAnimator());
                                mobileNumbersEditAdapter.notifyDataSetChanged();
                            }


                        }
                    }
                } catch (Exception e) {
                    // Errors are printed only, so the views keep whatever the callback managed to
                    // set before the failure.
                    e.printStackTrace();

                }
            }
        }, "Retrieving data from server");

        // Starts the network task; everything after it happens in the callback above.
        loadProfileTask.execute(obj);
    }


    /**
     * Back simply finishes, with no check for unsaved popup input.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onClick(View view) {


        // Dispatches on view id; only the primary edit icon and the add-alternative row register
        // this activity as their listener.
        switch (view.getId()) {


            case R.id.img_MPDA_editMobileNo:
                // The primary popup opens only when both code and number are present. It uses sno
                // 0 and isPrime true, so an empty primary cannot be edited from here.
                if (!(countryCode == null || countryCode.isEmpty()) && !(mobileNumber == null || mobileNumber.isEmpty())) {
                    mobilePopUp = new MobilePopUp(MobileDetailsActivity.this, countryCode, mobileNumber, true, "primary", 0, false);
                }


                break;

            case R.id.ll_AL_addAlternative:
                // Adding starts from an empty code and number in "alternate" mode, with mSno as
                // the serial number.
                mobilePopUp = new MobilePopUp(MobileDetailsActivity.this, "", "", false, "alternate", mSno, false);
                break;


        }


    }


}
