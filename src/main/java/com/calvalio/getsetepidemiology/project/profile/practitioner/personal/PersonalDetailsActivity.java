/*
 * Displays a profile (photo, name, birth date, gender, age, blood group, marital status, email,
 * mobile numbers, addresses and identity proofs) and sends each edit action to a separate screen.
 * onCreate binds the toolbar and all views once. Every onResume then calls getPersonalDetails,
 * which fetches the profile JSON through AsyncWorkerNetwork, parses it with Gson and copies each
 * value into activity fields. Those fields are the shared state: the views are filled from them,
 * and the click handlers read them to build extras for the edit screens. Because the reload runs
 * on every resume, coming back from any edit screen redraws the page from the server.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.calvalio.getsetepidemiology.dto.EmailAddressDTO;
import com.calvalio.getsetepidemiology.dto.MASPractDTO;
import com.calvalio.getsetepidemiology.dto.PersonalDetailsDTONew;
import com.calvalio.getsetepidemiology.dto.ProofDetailsDTO;
import com.calvalio.getsetepidemiology.dto.ProviderDTO;
import com.calvalio.getsetepidemiology.dto.ProviderAddressDTO;
import com.calvalio.getsetepidemiology.dto.ProviderMobileDTO;
import com.calvalio.getsetepidemiology.dto.ProviderProfileDTO;
import com.calvalio.getsetepidemiology.dto.ProviderProofDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, assigned at construction before onCreate runs; it serves only as
     * the Intent context for the address editor.
     */
    Context context = PersonalDetailsActivity.this;

    /**
     * Evaluated once when the class loads, so it captures ServerUtil.serverUrl as it was then and
     * appends the profile-info path; getPersonalDetails sends it as the "serverUrl" entry.
     */
    private static String getProviderProfileUrl = ServerUtil.serverUrl + "rest/provider/info";

    Toolbar toolbar;
    ImageView back, right;
    ImageView rightImage;
    CircularImageView cimg_ASPD_dp;
    private TextView tv_ASPD_doctorName, tv_editPic;
    ImageView img_ASP_editpersonalDetails, img_ASP_editPrimaryMobileNumber, img_ASP_emailEdit;
    ImageView img_ASP_addressEdit;
    LinearLayout ll_ASP_emailLayout;
    LinearLayout ll_IAD_addressDetailsLayout;
    ImageView img_IAD_addressEdit;
    private TextView tv_ASP_noAddress_data, tv_ASP_no_data;
    LinearLayout ll_ASP_addressLayout, ll_ASP_viewMore_address;
    RecyclerView rv_ASP_address_lst_items;
    private TextView tv_ASP_viewMore_address;

    LinearLayout ll_IPD_proofDetailsLayout;
    ImageView img_IPD_editProofDetails, iv_ASP_verifiedStatus;
    private TextView tv_ASP_noProof_data;
    LinearLayout ll_ASP_proofLayout;
    RecyclerView rv_ASP_proof_lst_items;
    RelativeLayout rl_ASP_proofAttachments;
    ImageView img_ASP_plus;
    private TextView tv_ASP_proofDetails;

    private TextView tv_ASP_alternateMobileNumberLabel, tv_ASP_alternateMobileNumber;
    private TextView tv_ASP_mobileNumber;
    ImageView img_ASP_mobileDetails, img_ASP_proofDetails, img_ASP_editAlternateMobileDetails;
    RelativeLayout rl_ASP_alternateMobileDetails;
    LinearLayout ll_ASP_alternateMobileLayout;

    /**
     * The profile fields from here down are written by the load callback and read by onClick when
     * building extras. Until the first load completes they keep Java defaults: null for strings, 0
     * for age and id.
     */
    String email;
    String firstName;
    String lastName;
    String name;
    String photourl;
    String gender;
    String dob;
    int age;
    String bloodGroup;
    String maritalStatus;
    long id;
    String mobileno;
    String countryCode;
    private TextView tv_ASP_dateOfBirth, tv_ASP_gender, tv_ASP_age, tv_ASP_bloodGroup, tv_ASP_martialStatus;
    RelativeLayout rl_ASP_mobilePrimaryLayout;
    private TextView tv_ASP_mobilePrimaryLabel, tv_ASP_mobilePrimaryNumber;
    boolean primaryMobile;
    boolean mobileVerified;
    LinearLayout ll_ASP_mobileLayout, ll_ASP_mobilePrimaryLayout;
    View v_ASP_mobilePrimaryView;

    private LinearLayout ll_SED_saveEmailDetails;
    private EditText et_SED_enterEmailAddress;

    RecyclerView rv_ASP_lst_items;

    MobileNumbersAdapter mobileNumbersAdapter;
    ProofAdapter proofAdapter;
    AddressAdapter addressAdapter;
    List<ProofDetailsDTO> proofDetails;
    private List<ProviderAddressDTO> addressDetails;
    private List<ProviderMobileDTO> mobileNumberDetails;
    private List<ProviderProofDTO> proofDetailsInfo;

    int aSno;
    int mSno;
    MASPractDTO masPractDTO;
    String countryCodeDetails;
    String mobileNumber;
    TextView tv_CTD_address, tv_CTD_country, tv_CTD_state, tv_CTD_pincode;
    TextView tv_PSED_cancel, tv_PSED_save, tv_CTD_city;

    boolean primaryAddress;
    String address;
    String houseno;
    String street;
    String landmark;
    String country;
    String state;
    String city;
    String pincode;
    String filepath;
    String proofFileName;
    String proofDisplayFileName;
    int proofFileId;
    PersonalDetailsDTONew personalDetailsDTONew;
    EmailAddressDTO emailAddressDTONew;

    /**
     * Request code passed with the address editor launch. The updated address list reaches this
     * screen through the onResume reload, not through a returned result.
     */
    private final int onActivityResultVal = 1222;
    private TextView tv_APD_proofType, tv_APD_proofNumber;

    /**
     * Copied from the tapped proof row just before its edit screen opens. The values stay set
     * after the screen is left.
     */
    int proofSno;
    String proofType;
    String proofNumber;
    boolean proofVerified;

    TextView tv_ASP_emailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_personaldetails);

        toolbar();

        initialize();

    }

    private void toolbar() {
        // The null check lets this run on a layout without a toolbar view. The back and right
        // icons below are looked up regardless and are expected to exist.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Personal Details");
            setSupportActionBar(toolbar);
            // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns
            // it here. The home-up arrow is turned off because the separate back icon handles
            // navigation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen directly, the same as onBackPressed below.
                finish();
            }
        });

        right = (ImageView) findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast is shown first, then the redirect is triggered from this same activity
                // context.
                Toast.makeText(PersonalDetailsActivity.this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(PersonalDetailsActivity.this);
            }
        });
    }

    private void initialize() {

        // Binds every view used later. Only the edit icons, the edit-picture label and the
        // proof-attachment row register this activity as their click listener, so onClick sees
        // only those ids.
        cimg_ASPD_dp = findViewById(R.id.cimg_ASPD_dp);
        tv_ASPD_doctorName = findViewById(R.id.tv_ASPD_doctorName);
        tv_editPic = (TextView) findViewById(R.id.tv_editPic);
        tv_editPic.setOnClickListener(this);

        img_ASP_editpersonalDetails = (ImageView) findViewById(R.id.img_ASP_editpersonalDetails);
        img_ASP_editpersonalDetails.setOnClickListener(this);
        tv_ASP_dateOfBirth = (TextView) findViewById(R.id.tv_ASP_dateOfBirth);
        tv_ASP_gender = (TextView) findViewById(R.id.tv_ASP_gender);
        tv_ASP_age = (TextView) findViewById(R.id.tv_ASP_age);
        tv_ASP_bloodGroup = (TextView) findViewById(R.id.tv_ASP_bloodGroup);
        tv_ASP_martialStatus = (TextView) findViewById(R.id.tv_ASP_martialStatus);
        iv_ASP_verifiedStatus = (ImageView) findViewById(R.id.iv_ASP_verifiedStatus);
        rl_ASP_mobilePrimaryLayout = (RelativeLayout) findViewById(R.id.rl_ASP_mobilePrimaryLayout);
        tv_ASP_mobilePrimaryLabel = (TextView) findViewById(R.id.tv_ASP_mobilePrimaryLabel);
        img_ASP_editPrimaryMobileNumber = (ImageView) findViewById(R.id.img_ASP_editPrimaryMobileNumber);
        img_ASP_editPrimaryMobileNumber.setOnClickListener(this);
        ll_ASP_mobilePrimaryLayout = (LinearLayout) findViewById(R.id.ll_ASP_mobilePrimaryLayout);
        tv_ASP_mobilePrimaryNumber = (TextView) findViewById(R.id.tv_ASP_mobilePrimaryNumber);
        v_ASP_mobilePrimaryView = findViewById(R.id.v_ASP_mobilePrimaryView);

        tv_ASP_no_data = (TextView) findViewById(R.id.tv_ASP_no_data);
        rv_ASP_lst_items = (RecyclerView) findViewById(R.id.rv_ASP_lst_items);
        // Each of the three lists (mobile numbers, addresses, proofs) gets a vertical
        // LinearLayoutManager plus the shared divider helper. Their adapters are attached only
        // later, when data arrives.
        rv_ASP_lst_items.setLayoutManager(new LinearLayoutManager(PersonalDetailsActivity.this));
        ActivityUtils.recycularViewDivider(rv_ASP_lst_items, PersonalDetailsActivity.this);

        img_ASP_emailEdit = (ImageView) findViewById(R.id.img_ASP_emailEdit);
        img_ASP_emailEdit.setOnClickListener(this);
        ll_ASP_emailLayout = (LinearLayout) findViewById(R.id.ll_ASP_emailLayout);
        tv_ASP_emailId = (TextView) findViewById(R.id.tv_ASP_emailId);

        ll_IAD_addressDetailsLayout = (LinearLayout) findViewById(R.id.ll_IAD_addressDetailsLayout);
        img_IAD_addressEdit = (ImageView) findViewById(R.id.img_IAD_addressEdit);
        img_IAD_addressEdit.setOnClickListener(this);
        tv_ASP_noAddress_data = (TextView) findViewById(R.id.tv_ASP_noAddress_data);
        rv_ASP_address_lst_items = (RecyclerView) findViewById(R.id.rv_ASP_address_lst_items);
        rv_ASP_address_lst_items.setLayoutManager(new LinearLayoutManager(PersonalDetailsActivity.this));
        ActivityUtils.recycularViewDivider(rv_ASP_address_lst_items, PersonalDetailsActivity.this);

        ll_IPD_proofDetailsLayout = (LinearLayout) findViewById(R.id.ll_IPD_proofDetailsLayout);
        img_IPD_editProofDetails = (ImageView) findViewById(R.id.img_IPD_editProofDetails);
        img_IPD_editProofDetails.setOnClickListener(this);
        tv_ASP_noProof_data = (TextView) findViewById(R.id.tv_ASP_noProof_data);
        rv_ASP_proof_lst_items = (RecyclerView) findViewById(R.id.rv_ASP_proof_lst_items);
        rv_ASP_proof_lst_items.setLayoutManager(new LinearLayoutManager(PersonalDetailsActivity.this));
        ActivityUtils.recycularViewDivider(rv_ASP_proof_lst_items, PersonalDetailsActivity.this);
        rl_ASP_proofAttachments = (RelativeLayout) findViewById(R.id.rl_ASP_proofAttachments);
        rl_ASP_proofAttachments.setOnClickListener(this);
        img_ASP_plus = (ImageView) findViewById(R.id.img_ASP_plus);
        tv_ASP_proofDetails = (TextView) findViewById(R.id.tv_ASP_proofDetails);
        tv_APD_proofType = (TextView) findViewById(R.id.tv_APD_proofType);
        tv_APD_proofNumber = (TextView) findViewById(R.id.tv_APD_proofNumber);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each case reads the profile fields as they stand right now. A tap
        // before the first load finishes sends nulls (and 0 for age) as extras.
        switch (view.getId()) {

            case R.id.img_ASP_editPrimaryMobileNumber:
                Intent iEditMobileNumber = new Intent(PersonalDetailsActivity.this, MobileDetailsActivity.class);
                iEditMobileNumber.putExtra("mobileNumber", mobileNumber);
                iEditMobileNumber.putExtra("countryCode", countryCode);
                // The cast needs the runtime list to be Serializable for putExtra. A null list, as
                // before loading, passes through as a null extra.
                iEditMobileNumber.putExtra("mobileNumberDetails", (Serializable) mobileNumberDetails);
                startActivity(iEditMobileNumber);
                break;

            case R.id.img_ASP_editpersonalDetails:
                Intent iEditPersonalDetails = new Intent(PersonalDetailsActivity.this, BasicPersonalDetailsActivity.class);
                iEditPersonalDetails.putExtra("dateOfBirth", dob);
                // Passes the int age, so a profile never loaded sends 0 rather than null.
                iEditPersonalDetails.putExtra("age", age);
                iEditPersonalDetails.putExtra("gender", gender);
                iEditPersonalDetails.putExtra("bloodGroup", bloodGroup);
                iEditPersonalDetails.putExtra("maritalStatus", maritalStatus);
                startActivity(iEditPersonalDetails);
                break;

            case R.id.img_ASP_emailEdit:
                // Hands the currently loaded email to the pop-up. Nothing is kept from the
                // constructed object here.
                new EmailPopUp(PersonalDetailsActivity.this, email);
                break;

            case R.id.img_IAD_addressEdit:
                Intent iEditAddressDetails = new Intent(context, AddressDetailsActivity.class);
                // Sends the whole address list, not a single entry. The per-row edit in the
                // address adapter does the same.
                iEditAddressDetails.putExtra("addressDetails", (Serializable) addressDetails);
                startActivityForResult(iEditAddressDetails, onActivityResultVal);
                break;

            case R.id.img_IPD_editProofDetails:
                Intent iEditProofDetails = new Intent(PersonalDetailsActivity.this, AddProofDetailsActivity.class);
                // Opens the proof screen with no extras, unlike the proof row's edit callback
                // below, which passes every field of the tapped proof.
                startActivity(iEditProofDetails);
                break;

            case R.id.rl_ASP_proofAttachments:
                Intent iAddIdProof = new Intent(PersonalDetailsActivity.this, AddProofDetailsActivity.class);
                startActivity(iAddIdProof);
                break;

            case R.id.tv_editPic:
                Intent iEditProfile = new Intent(PersonalDetailsActivity.this, UpdateProfilePictureActivity.class);
                // Sends the relative photo path as stored in the profile, without the
                // ServerUtil.profileUrl prefix used when loading the image.
                iEditProfile.putExtra("photoUrl", photourl);
                iEditProfile.putExtra("firstname", firstName);
                iEditProfile.putExtra("lastname", lastName);
                startActivity(iEditProfile);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the request map with the URL and a "get" operation, then runs AsyncWorkerNetwork with
     * a callback. The callback parses the "result" string into a ProviderProfileDTO, copies its
     * values into fields, rebuilds the three list adapters and fills the text and image views.
     * Called from onResume, so it runs on first show and on every return.
     */
    public void getPersonalDetails() {
        Map<String, String> urlHashMap = new HashMap<String, String>();
        urlHashMap.put("serverUrl", getProviderProfileUrl);
        urlHashMap.put("operationType", "get");

        new AsyncWorkerNetwork(PersonalDetailsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // Proceeds only when the worker put a "result" entry in the map. When it is
                    // absent, nothing on screen changes.
                    if (result.get("result") != null && !result.isEmpty()) {
                        String results = result.get("result");
                        Gson gson = new Gson();
                        // Gson returns null for an empty JSON string. Malformed JSON throws
                        // instead, and the catch at the bottom handles that.
                        ProviderProfileDTO providerProfileDTO = gson.fromJson(results, ProviderProfileDTO.class);
                        if (providerProfileDTO != null) {

                            id = providerProfileDTO.getId();
                            // Plain concatenation, so a missing last name yields "Ann null" for a
                            // first name "Ann". The separate first and last fields are kept for
                            // the picture-update screen.
                            name = providerProfileDTO.getFirstname() + " " + providerProfileDTO.getLastname();
                            firstName = providerProfileDTO.getFirstname();
                            lastName = providerProfileDTO.getLastname();
                            photourl = providerProfileDTO.getPhotoUrl();
                            ProviderDTO.PROFILEIMAGE = photourl; // the home's drawer header shows it on return
                            dob = providerProfileDTO.getDob();
                            age = providerProfileDTO.getAgeInYears();
                            bloodGroup = providerProfileDTO.getBloodGroup();
                            gender = providerProfileDTO.getGender();
                            maritalStatus = providerProfileDTO.getMaritalStatus();

                            email = providerProfileDTO.getEmail();
                            mobileNumber = providerProfileDTO.getMobileNo();
                            countryCode = providerProfileDTO.getCountryCode();

                            country = providerProfileDTO.getCountry();
                            state = providerProfileDTO.getState();
                            city = providerProfileDTO.getCity();
                            pincode = providerProfileDTO.getPincode();

                            addressDetails = providerProfileDTO.getAddressDetails();
                            // With one or more addresses, the adapter is rebuilt from scratch on
                            // each load and the list is shown. The ll_IAD_addressDetailsLayout
                            // block is hidden then and shown only when the list is null or empty.
                            // tv_ASP_noAddress_data is hidden in both branches.
                            if (addressDetails != null && !addressDetails.isEmpty()) {
                                addressAdapter = new AddressAdapter(PersonalDetailsActivity.this, addressDetails, new AddressAdapter.OnItemClickListener() {
                                    @Override
                                    public void editAddress(ProviderAddressDTO providerAddressDTO) {
                                        // The tapped providerAddressDTO is not used; the edit
                                        // screen receives the full list under the same request
                                        // code as the header icon.
                                        Intent iEditAddressDetails = new Intent(context, AddressDetailsActivity.class);
                                        iEditAddressDetails.putExtra("addressDetails", (Serializable) addressDetails);
                                        startActivityForResult(iEditAddressDetails, onActivityResultVal);
                                    }
                                });
                                ll_IAD_addressDetailsLayout.setVisibility(View.GONE);
                                tv_ASP_noAddress_data.setVisibility(View.GONE);
                                rv_ASP_address_lst_items.setVisibility(View.VISIBLE);
                                rv_ASP_address_lst_items.setAdapter(addressAdapter);
                                // A new animator and adapter are attached on every reload.
                                // notifyDataSetChanged right after setAdapter has no extra data to
                                // pick up, because the adapter was just built with the current
                                // list.
                                rv_ASP_address_lst_items.setItemAnimator(new DefaultItemAnimator());
                                addressAdapter.notifyDataSetChanged();

                            } else {
                                ll_IAD_addressDetailsLayout.setVisibility(View.VISIBLE);
                                tv_ASP_noAddress_data.setVisibility(View.GONE);
                                rv_ASP_address_lst_items.setVisibility(View.GONE);
                            }


                            proofDetailsInfo = providerProfileDTO.getProofDetails();
                            // Mirrors the address branch: a non-empty list shows the proof list
                            // and hides the empty-state block, while tv_ASP_noProof_data stays
                            // hidden either way.
                            if (proofDetailsInfo != null && !proofDetailsInfo.isEmpty()) {
                                proofAdapter = new ProofAdapter(PersonalDetailsActivity.this, proofDetailsInfo, new ProofAdapter.OnItemClickListener() {
                                    @Override
                                    public void editProof(ProviderProofDTO proofDetails) {
                                        // The row's values go into activity fields first and then
                                        // into the intent, so the edit screen gets the profile id
                                        // from this load plus the proof's sno, type, number,
                                        // verified flag, both file names and file id.
                                        proofSno = proofDetails.getSno();
                                        proofType = proofDetails.getProofType();
                                        proofNumber = proofDetails.getProofNumber();
                                        proofVerified = proofDetails.isProofVerified();
                                        proofDisplayFileName = proofDetails.getProofDisplayFileName();
                                        proofFileName = proofDetails.getProofFileName();
                                        proofFileId = proofDetails.getProofFileId();
                                        Intent iEditProof = new Intent(PersonalDetailsActivity.this, AddProofDetailsActivity.class);
                                        iEditProof.putExtra("id", id);
                                        iEditProof.putExtra("sno", proofSno);
                                        iEditProof.putExtra("proofType", proofType);
                                        iEditProof.putExtra("proofNumber", proofNumber);
                                        iEditProof.putExtra("proofVerified", proofVerified);
                                        iEditProof.putExtra("proofDisplayFileName", proofDisplayFileName);
                                        iEditProof.putExtra("proofFileName", proofFileName);
                                        iEditProof.putExtra("proofFileId", proofFileId);
                                        startActivity(iEditProof);
                                    }
                                });
                                ll_IPD_proofDetailsLayout.setVisibility(View.GONE);
                                tv_ASP_noProof_data.setVisibility(View.GONE);
                                // hide the add-proof entry once three proofs are present
                                if (proofDetailsInfo.size() == 3) {
                                    rl_ASP_proofAttachments.setVisibility(View.GONE);
                                } else {
                                    // For example, with one or two proofs the attachment row stays
                                    // visible so another proof can be added.
                                    rl_ASP_proofAttachments.setVisibility(View.VISIBLE);
                                }

                                rv_ASP_proof_lst_items.setVisibility(View.VISIBLE);
                                rv_ASP_proof_lst_items.setAdapter(proofAdapter);
                                rv_ASP_proof_lst_items.setItemAnimator(new DefaultItemAnimator());
                                proofAdapter.notifyDataSetChanged();
                            } else {
                                ll_IPD_proofDetailsLayout.setVisibility(View.VISIBLE);
                                tv_ASP_noProof_data.setVisibility(View.GONE);
                                rv_ASP_proof_lst_items.setVisibility(View.GONE);
                            }

                            // Stored even though it is read only when building the adapter and the
                            // mobile-edit extras.
                            mobileNumberDetails = providerProfileDTO.getMobileNumberDetails();

                            // The primary number shows as code and number joined by a space, e.g.
                            // "+44" and "7000" give "+44 7000". If either is null or empty, the
                            // text view keeps whatever it showed before.
                            if (countryCode != null && !countryCode.isEmpty() && mobileNumber != null && !mobileNumber.isEmpty()) {
                                tv_ASP_mobilePrimaryNumber.setText(countryCode + " " + mobileNumber);
                            }
                            // The separator under the primary number is made visible on every
                            // successful parse, whether or not a number was written above it.
                            v_ASP_mobilePrimaryView.setVisibility(View.VISIBLE);


                            // Picks the adapter mode. "primary" is passed only when both code and
                            // number are present and the extra-number list is null or empty. Any
                            // other case, including a profile with extra numbers, passes "". Both
                            // branches hand the adapter the same primary-number views to work
                            // with.
                            if (countryCode != null && !countryCode.isEmpty() && mobileNumber != null && !mobileNumber.isEmpty() && (mobileNumberDetails == null || mobileNumberDetails.isEmpty() || mobileNumberDetails.size() == 0)) {
                                mobileNumbersAdapter = new MobileNumbersAdapter(PersonalDetailsActivity.this, mobileNumberDetails, countryCode, mobileNumber, "primary", rl_ASP_mobilePrimaryLayout, tv_ASP_mobilePrimaryLabel, img_ASP_editPrimaryMobileNumber, ll_ASP_mobilePrimaryLayout, tv_ASP_mobilePrimaryNumber, v_ASP_mobilePrimaryView, new MobileNumbersAdapter.OnItemClickListener() {
                                    @Override
                                    public void editMobileNo(ProviderMobileDTO providerMobileDTO) {
                                        Intent iEditMobileNumber = new Intent(PersonalDetailsActivity.this, MobileDetailsActivity.class);
                                        iEditMobileNumber.putExtra("mobileNumber", mobileNumber);
                                        iEditMobileNumber.putExtra("countryCode", countryCode);
                                        iEditMobileNumber.putExtra("mobileNumberDetails", (Serializable) mobileNumberDetails);
                                        startActivity(iEditMobileNumber);
                                    }
                                });
                                tv_ASP_no_data.setVisibility(View.GONE);
                                rv_ASP_lst_items.setVisibility(View.VISIBLE);
                                rv_ASP_lst_items.setAdapter(mobileNumbersAdapter);
                                rv_ASP_lst_items.setItemAnimator(new DefaultItemAnimator());
                                mobileNumbersAdapter.notifyDataSetChanged();
                            } else {
                                // Same construction as the branch above except for the "" mode
                                // string, so the list is always shown and never swaps to
                                // tv_ASP_no_data.
                                mobileNumbersAdapter = new MobileNumbersAdapter(PersonalDetailsActivity.this, mobileNumberDetails, countryCode, mobileNumber, "", rl_ASP_mobilePrimaryLayout, tv_ASP_mobilePrimaryLabel, img_ASP_editPrimaryMobileNumber, ll_ASP_mobilePrimaryLayout, tv_ASP_mobilePrimaryNumber, v_ASP_mobilePrimaryView, new MobileNumbersAdapter.OnItemClickListener() {
                                    @Override
                                    public void editMobileNo(ProviderMobileDTO providerMobileDTO) {
                                        Intent iEditMobileNumber = new Intent(PersonalDetailsActivity.this, MobileDetailsActivity.class);
                                        iEditMobileNumber.putExtra("mobileNumber", mobileNumber);
                                        iEditMobileNumber.putExtra("countryCode", countryCode);
                                        iEditMobileNumber.putExtra("mobileNumberDetails", (Serializable) mobileNumberDetails);
                                        startActivity(iEditMobileNumber);
                                    }
                                });
                                tv_ASP_no_data.setVisibility(View.GONE);
                                rv_ASP_lst_items.setVisibility(View.VISIBLE);
                                rv_ASP_lst_items.setAdapter(mobileNumbersAdapter);
                                rv_ASP_lst_items.setItemAnimator(new DefaultItemAnimator());
                                mobileNumbersAdapter.notifyDataSetChanged();
                            }

                        }
                        // This block and the text assignments below run even when the parsed DTO
                        // is null. In that case they redraw from the fields' previous values, for
                        // example those left by an earlier resume.
                        if (photourl != null && !photourl.isEmpty()) {
                            // The stored photo is a relative path, so ServerUtil.profileUrl is
                            // prepended. With no photo, the bundled default picture is used.
                            Picasso.with(PersonalDetailsActivity.this).load(ServerUtil.profileUrl + photourl).into(cimg_ASPD_dp);
                        } else {
                            cimg_ASPD_dp.setImageResource(R.drawable.profile_pic);
                        }
                        tv_ASPD_doctorName.setText(name);
                        tv_ASP_dateOfBirth.setText(dob);
                        tv_ASP_gender.setText(gender);
                        tv_ASP_bloodGroup.setText(bloodGroup);
                        // Converts the int to text, e.g. 34 becomes "34". An unloaded age shows
                        // "0".
                        tv_ASP_age.setText(age + "");
                        tv_ASP_martialStatus.setText(maritalStatus);
                        tv_ASP_emailId.setText(email);
                    }
                } catch (Exception e) {
                    // Any failure while parsing or filling views is only printed. The screen keeps
                    // whatever it showed before, and the next resume tries again.
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(urlHashMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate is what makes changes saved on the edit
        // screens appear on return, since those screens are started without a result handler here.
        getPersonalDetails();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the toolbar's back icon.
        finish();
    }
}
