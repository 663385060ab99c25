/*
 * Shows a health-care provider's account authentication details and lets the provider edit them.
 * The details are mobile number, email, medical registration number and council, degree
 * certificates, medical registration copies and identity proofs. Two frame layouts hold a
 * read-only view and an edit form, and only their visibility decides which one shows. The view is
 * filled from static fields on User; the edit button refills the form from User and wires the
 * update and cancel buttons. Picked files come back through onActivityResult, where the request
 * code chooses the target list. Update validates the form, collects new or changed proofs and
 * posts everything through AsyncWorkerNetwork; on success the host activity refreshes the page.
 * Typing a new mobile number or email triggers a debounced server check, and the two checks share
 * one Timer.
 */
package com.calvalio.getsetepidemiology.project;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.dto.ProofDetailsDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves both the summary and the edit form. The update and cancel buttons get no
 * listeners until the edit button has been pressed once.
 */
public class HealthCareAccountAuthenticationDetailsFragment extends Fragment {

    private Toolbar toolbar;
    private TextView textMobileNo, textEmailId, textAccountStatus, textMedicalRegistrationNumber, textMedicalCouncilData,
            textDegreeCertificatesAttachment, countryCodeTextView, textMedicalRegistrationCopy, textProofAttachment,
            textIdProofNo, textIdProofType;
    private FrameLayout accountAuthTextViewFrameLayout, accountAuthEditTextFrameLayout;
    private RecyclerView certificatesRecyclerView, uploadIdProofRecyclerView, uploadMedicalRegistrationRecyclerView;
    private LinearLayoutManager certificateslinearLayoutManager, uploadIdProoflinearLayoutManager, registrationCopylinearLayoutManager;
    private Button editAccountAuthDetailsButton, updateAccountAuthDetailsButton, cancelAccountAuthDetailsButton, clickAccountRoomGenerateButton;
    /**
     * Each keystroke in the matching field resets these to false. They become true only when a
     * server reply says no user holds the typed value.
     */
    boolean isMobileVerified, isEmailVerified;
    private EditText mobileNo_field, emailId_field, medicalRegistrationNumber_field, medicalCouncil_field, mobileNoInfo_filed;
    /**
     * Debounce delay in milliseconds: a server check for a typed mobile number or email runs only
     * after 2000 ms without further typing.
     */
    private static final long WAIT_TIME = 2000L;
    private long current_time = 0;
    /**
     * Shared by the mobile and email watchers, so a keystroke in either field cancels a pending
     * check for the other as well. Each newly scheduled check replaces the reference.
     */
    private Timer timer = null;
    private String mobileNo, emailId, medicalRegNo, medicalCouncilData, countryCode;
    private FloatingActionButton uploadCertificatesButton, uploadMedicalRegistrationCopyButton;
    private Button addProofDetailsButton;
    private Spinner countryCodeSpinner;
    private CountryCodeSelectionAdapter countryCodeAdapter;
    private List<String> countryCodeList;
    private String[] countriesCodeList;

    private RecyclerView textCerticicatesRecyclerView, textRegistrationCopyRecyclerView, proofTextViewRecyclerView, textProofRecyclerView;
    private LinearLayoutManager textCertificatesLinearLayoutManager, textRegistrationCopyLinearLayoutManager, editTextCertificatesLinearLayoutManager, proofTextViewLayoutManager, editProofInfoLinearLayoutManager, textProofLinearLayoutManager, editTextRegistrationCopyLinearLayoutManager;
    private UploadsViewMoreAdapter uploadCertificatesViewAdapter, uploadEditTextCertificatesAdapter, uploadEditTextRegistrationCopyAdapter;
    private UploadsViewMoreRegCopyAdapter uploadRegistrationCopyViewAdapter;
    private UploadTextFileViewMoreAdapter uploadTextCerticicatesAdapter, uploadTextRegistrationCopyAdapter, uploadTextProofAdapter;

    /**
     * Server-side file lists rebuilt from the JSON strings on User. Each stays null until parsing
     * yields non-empty ids, file names and display names.
     */
    List<FileDetailsDTO> uploadedCertificateFileList = null, uploadedMedicalFileList = null, uploadedProofFileList = null, uploadedCertificateFileEditTextList = null, uploadedMedicalFileEditTextList = null, uploadedProofFileEditTextList = null;

    private EditText idProofType_field, idProofNo_field;
    private String filepath, proofType,proofNo;
    /**
     * filesList holds proof file paths gathered by getNewProofList at update time. cerFilesList
     * and medFilesList hold paths picked in onActivityResult. Each list is sent to the server as a
     * JSON array of paths.
     */
    List<String> filesList = new ArrayList<>(), cerFilesList = new ArrayList<>(), medFilesList = new ArrayList<>();
    /**
     * Display entries for the picked certificate and registration files. Each time a path is added
     * to the matching path list above, one entry is added here.
     */
    List<FileDetailsDTO> filesListDTO = new ArrayList<>(), cerFilesListDTO = new ArrayList<>(), medFilesListDTO = new ArrayList<>();
    /**
     * Proof rows use their adapter position as request code. For that reason onActivityResult
     * tests 1001 and 1002 first and treats any other non-negative code as a row index into
     * proofDetails.
     */
    private static final int PICK_FILE_REQUEST = 1, PICK_CERT_FILE_REQUEST = 1001, PICK_MEDICAL_FILE_REQUEST = 1002;
    /**
     * Built once, when the class loads, from ServerUtil.serverUrl; the URLs below are built per
     * instance.
     */
    private static String accountDetailsURL = ServerUtil.serverUrl + "rest/provider/accountauth/update";
    private String verifyURL = ServerUtil.serverUrl + "rest/provider/verify";
    private String proofVerifyURL = ServerUtil.serverUrl + "rest/provider/proof/verify";
    private String smsURL = ServerUtil.serverUrl + "rest/otp/mobile";
    private String verifyUrl = ServerUtil.serverUrl + "rest/otp/verify";
    private ProofDetailsDTO proofDetailsData;
    private LinearLayout addProofView;
    /**
     * Type tags handed to the upload adapters to tell the degree certificate list from the medical
     * registration list.
     */
    String medicalType = "medical", degreeType = "degree";
    private FloatingActionButton uploadIdProofActionButton;
    private String[] proofList = new String[]{};
    private ProofDetailsAdapter proofInfoAdapter;
    private RecyclerView proofInfoRecyclerView;
    private LinearLayoutManager proofInfoLinearLayout;
    private ImageView imageIdProofDeleteIcon, imageCertificatesDeleteIcon, imageMedicalRegistrationCopyDeleteIcon;
    /**
     * Rows of the edit form's proof section. This may be the very list held in
     * User.proofDetailsDTO, so rows added or removed here change that shared list too.
     */
    private List<ProofDetailsDTO> proofDetails;
    private RecyclerView editProofInfoRecyclerView, editTextCertificatesRecyclerView, editTextRegistrationCopyRecyclerView;
    private AutoCompleteTextView countryCode_field;
    private UploadProofDetailsTextViewAdapter proofTextViewAdapter;
    private List<ProofDetailsDTO> newProofDetails, serviceProofDetails;
    /**
     * Server ids of uploaded files the user removed from the edit lists. Only items with a
     * non-null, non-zero id are recorded, so files picked in this session, which have no id, are
     * skipped.
     */
    private final List<Long> deletedfileIds = new ArrayList<>();
    private TextView timerGeneration, resend;
    private EditText userInput;
    private TextView otpText;
    boolean isProofVerified;

    String mobileNoDetails, otp;
    private static HealthCareAccountAuthenticationDetailsFragment ins;
    private HealthCareAccountAuthenticationDetailsFragment obj;
    AccountRoomActivity accountRoomActivity;
    /**
     * Page index passed to the host activity's refreshFragment after a successful save.
     */
    private int fragmentPosition = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        obj = this;
        // The layout holds both the view-mode and edit-mode frames, and the widgets of both are
        // looked up once here.
        View view = inflater.inflate(R.layout.activity_account_authentication_textview_edittext, container, false);

        textMobileNo = (TextView) view.findViewById(R.id.mobileNo);
        textEmailId = (TextView) view.findViewById(R.id.emailIdStatus);
        textAccountStatus = (TextView) view.findViewById(R.id.accountStatus);
        textMedicalRegistrationNumber = (TextView) view.findViewById(R.id.medicalRegistrationNumber);
        textMedicalCouncilData = (TextView) view.findViewById(R.id.medicalCouncilData);
        //widgets of Edit text
        countryCodeSpinner = (Spinner) view.findViewById(R.id.countryCodeAuthSpinner);
        countryCodeTextView = (TextView) view.findViewById(R.id.countryCodeName);
        mobileNo_field = (EditText) view.findViewById(R.id.mobileNoStatus);
        emailId_field = (EditText) view.findViewById(R.id.emailId);
        medicalRegistrationNumber_field = (EditText) view.findViewById(R.id.medicalRegistrationNumberStatus);
        medicalCouncil_field = (EditText) view.findViewById(R.id.medicalCouncilStatus);

        accountAuthTextViewFrameLayout = (FrameLayout) view.findViewById(R.id.viewAccountAuthDetails);
        accountAuthEditTextFrameLayout = (FrameLayout) view.findViewById(R.id.openEditAccountAuthDetails);
        updateAccountAuthDetailsButton = (Button) view.findViewById(R.id.updateAccountAuthDetails);
        cancelAccountAuthDetailsButton = (Button) view.findViewById(R.id.cancleAccountAuthDetails);

        certificatesRecyclerView = (RecyclerView) view.findViewById(R.id.uploadDegreeCertificates_list);
        certificateslinearLayoutManager = new LinearLayoutManager(getActivity());
        certificatesRecyclerView.setLayoutManager(certificateslinearLayoutManager);
        certificatesRecyclerView.setHasFixedSize(true);
        certificatesRecyclerView.getRecycledViewPool().clear();
        uploadCertificatesButton = (FloatingActionButton) view.findViewById(R.id.uploadcertificatesButton);
        // Opens the system picker for any openable content, with multiple selection allowed. The
        // reply comes back to onActivityResult under PICK_CERT_FILE_REQUEST, where non-image files
        // are rejected.
        uploadCertificatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(Intent.createChooser(intent, "Select location"), PICK_CERT_FILE_REQUEST);
            }
        });

        uploadMedicalRegistrationRecyclerView = (RecyclerView) view.findViewById(R.id.uploadMedicalRegistrationCopy_list);
        registrationCopylinearLayoutManager = new LinearLayoutManager(getActivity());
        uploadMedicalRegistrationRecyclerView.setLayoutManager(registrationCopylinearLayoutManager);

        uploadMedicalRegistrationCopyButton = (FloatingActionButton) view.findViewById(R.id.uploadMedicalRegistrationCopyButton);
        // Same picker as for certificates, but the reply is routed to the medical registration
        // lists by PICK_MEDICAL_FILE_REQUEST.
        uploadMedicalRegistrationCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(Intent.createChooser(intent, "Select location"), PICK_MEDICAL_FILE_REQUEST);
            }
        });

        // The proof section adds rows through this button rather than through the adapter.
        addProofDetailsButton = (Button) view.findViewById(R.id.addProofDetailsbutton);

        proofInfoRecyclerView = (RecyclerView) view.findViewById(R.id.uploadProofInfo);
        proofInfoRecyclerView.setHasFixedSize(true);
        proofInfoLinearLayout = new LinearLayoutManager(getActivity());
        proofInfoRecyclerView.setLayoutManager(proofInfoLinearLayout);
        proofInfoRecyclerView.getRecycledViewPool().clear();
        // With no stored proofs a fresh list is used. Otherwise the list on User itself becomes
        // the adapter's data.
        proofDetails = User.proofDetailsDTO == null ? new ArrayList<>() : User.proofDetailsDTO;
        // The edit form always starts with at least one row, and that row is blank when no proof
        // is stored. The blank row also lands in the shared User list when that list exists but is
        // empty.
        if (proofDetails.isEmpty()) {
            proofDetails.add(new ProofDetailsDTO());
        }
        // The callback gets the clicked row's holder and position. Upload opens a single-file
        // picker whose request code is the row position, so the picked file lands on the right
        // row. Delete only blanks the display name and hides the attachment view. The row itself
        // stays, but it now fails isProofFilled and would be dropped by getUpdatedProofs on
        // cancel.
        proofInfoAdapter = new ProofDetailsAdapter(proofDetails, getContext(),this, new ProofAdapterCallback() {
            @Override
            public void onActionCallback(final ProofDetailsAdapter.ViewHolder holder, List<ProofDetailsDTO> list, final int position, View button) {
                if (button == holder.uploadProofButton) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "Select location"), position);
                } else if (button == holder.deleteIcon) {
                    list.get(position).setProofDisplayFileName("");
                    proofInfoAdapter.toggleProofAttachmentView(false, holder);
                }
            }
        });
        proofInfoRecyclerView.setAdapter(proofInfoAdapter);
        proofInfoAdapter.notifyDataSetChanged();
        addProofDetailsButton.setVisibility(View.VISIBLE);
        if (addProofDetailsButton != null) {
            // The add button hides once there is one row for each entry of the proofType array.
            // For example, with 7 types and 7 rows no eighth row can be added.
            final String[] proofTypes = getResources().getStringArray(R.array.proofType);
            if (proofDetails != null && proofDetails.size() == proofTypes.length) {
                addProofDetailsButton.setVisibility(View.GONE);
            }
            addProofDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row is added only when every current row passes isProofFilled; the first
                    // failing row shows its toast.
                    if (!isProofFilled(proofInfoAdapter.getProofList()) ) {
                        return;
                    }
                    proofInfoAdapter.updateProofTypes();
                    // Appends a blank row at the end, then re-checks the count so the button hides
                    // as soon as the last allowed row exists.
                    proofDetails.add(proofDetails.size(), new ProofDetailsDTO());
                    if (proofDetails != null && proofDetails.size() == proofTypes.length) {
                        addProofDetailsButton.setVisibility(View.GONE);
                    }
                    proofInfoAdapter.notifyDataSetChanged();
                }
            });
        }
        proofTextViewRecyclerView = (RecyclerView) view.findViewById(R.id.proofDetailsRec);
        proofTextViewRecyclerView.setHasFixedSize(true);
        proofTextViewLayoutManager = new LinearLayoutManager(getActivity());
        proofTextViewRecyclerView.setLayoutManager(proofTextViewLayoutManager);
        // the list shown leaves out the blank row the edit form starts with when there is no proof
        List<ProofDetailsDTO> savedProofs = new ArrayList<>();
        for (ProofDetailsDTO proof : proofDetails) {
            if (proof.getProofType() != null && !proof.getProofType().isEmpty()) savedProofs.add(proof);
        }
        // Built once when the view is created, so rows added later in the edit form do not appear
        // in this list until the view is built again.
        proofTextViewAdapter = new UploadProofDetailsTextViewAdapter(getContext(), savedProofs);
        proofTextViewRecyclerView.setAdapter(proofTextViewAdapter);
        proofTextViewAdapter.notifyDataSetChanged();

        // The status line is set and shown only when a non-blank profession is stored; otherwise
        // it keeps its layout visibility.
        if (User.profession != null && !User.profession.trim().isEmpty()) {
            textAccountStatus.setText("Verified as " + User.profession);
            textAccountStatus.setVisibility(View.VISIBLE);
        }
        if (textMobileNo != null) {
            // The icon comes from the stored flag on User, not from a fresh server check.
            int drawable = User.mobileVerified ? R.drawable.verifyimage18 : R.drawable.notverify18;
            textMobileNo.setText(User.countryCode + " " + User.mobileNo);
            textMobileNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }
        if (textEmailId != null) {
            int drawable = User.emailVerified ? R.drawable.verifyimage18 : R.drawable.notverify18;
            textEmailId.setText(User.email);
            textEmailId.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }
        // Registration number and council are shown straight from User, with no parsing.
        if (textMedicalRegistrationNumber != null)
            textMedicalRegistrationNumber.setText(User.medicalRegNo);
        if (textMedicalCouncilData != null)
            textMedicalCouncilData.setText(User.medicalCouncil);

        // Display names, file names and ids are three separate JSON strings on User, and they are
        // parsed only when display names are present.
        if (User.certificateDisplayNames != null && !User.certificateDisplayNames.isEmpty()) {
            Log.i(HealthCareAccountAuthenticationDetailsFragment.class.getSimpleName(), "certificatesDisplayNames=" + User.certificateDisplayNames + "\ncertificatesFileNames=" + User.certificateFileNames + "\ncertificatesFileIds=" + User.certificateFileIds);
            Gson gson = new Gson();
            // Gson returns null for a null input string, so missing ids or names just leave the
            // list null and nothing is shown.
            List<Long> fileIds = gson.fromJson(User.certificateFileIds, new TypeToken<List<Long>>() {
            }.getType());
            List<String> fileNames = gson.fromJson(User.certificateFileNames, new TypeToken<List<String>>() {
            }.getType());
            List<String> displayNames = null;
            try {
                displayNames = gson.fromJson(User.certificateDisplayNames, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                // Fallback used when parsing the display names throws. The first and last
                // characters are cut off and the rest is split on commas with no trimming. For
                // example, a value "[a, b]" gives "a" and " b", with the leading space kept.
                String names = User.certificateDisplayNames.substring(1, User.certificateDisplayNames.length() - 1);
                if (names != null && !names.trim().isEmpty())
                    displayNames = Arrays.asList(names.split(","));
            }
            // Entries are paired by index over the id list, so both name lists need at least as
            // many entries as there are ids. For example, ids [11, 12] take names 0 and 1 from
            // each list.
            if (fileIds != null && !fileIds.isEmpty() && fileNames != null && !fileNames.isEmpty() && displayNames != null && !displayNames.isEmpty()) {
                uploadedCertificateFileList = new ArrayList<>();
                for (int i = 0; i < fileIds.size(); i++)
                    uploadedCertificateFileList.add(new FileDetailsDTO(fileIds.get(i), displayNames.get(i), fileNames.get(i)));
            }
        }
        textCerticicatesRecyclerView = (RecyclerView) view.findViewById(R.id.certificateRec);

        textCertificatesLinearLayoutManager = new LinearLayoutManager(getActivity());
        textCerticicatesRecyclerView.setLayoutManager(textCertificatesLinearLayoutManager);
        // An adapter is set only when there is something to show; otherwise the recycler has none.
        if (uploadedCertificateFileList != null && !uploadedCertificateFileList.isEmpty()) {
            uploadTextCerticicatesAdapter = new UploadTextFileViewMoreAdapter(getContext(), uploadedCertificateFileList, null);
            textCerticicatesRecyclerView.setAdapter(uploadTextCerticicatesAdapter);
        }

        // Same parsing and fallback as for certificates, applied to the medical registration
        // strings.
        if (User.medicalRegDisplayNames != null && !User.medicalRegDisplayNames.isEmpty()) {
            Log.i(HealthCareAccountAuthenticationDetailsFragment.class.getSimpleName(), "medicalRegDisplayNames=" + User.medicalRegDisplayNames + "\nmedicalRegFileNames=" + User.medicalRegFileNames + "\nmedicalRegFileIds=" + User.medicalRegFileIds);
            Gson gson = new Gson();
            List<Long> fileIds = gson.fromJson(User.medicalRegFileIds, new TypeToken<List<Long>>() {
            }.getType());
            List<String> fileNames = gson.fromJson(User.medicalRegFileNames, new TypeToken<List<String>>() {
            }.getType());
            List<String> displayNames = null;
            try {
                displayNames = gson.fromJson(User.medicalRegDisplayNames, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                String names = User.medicalRegDisplayNames.substring(1, User.medicalRegDisplayNames.length() - 1);
                if (!names.trim().isEmpty())
                    displayNames = Arrays.asList(names.split(","));
            }
            if (fileIds != null && !fileIds.isEmpty() && fileNames != null && !fileNames.isEmpty() && displayNames != null && !displayNames.isEmpty()) {
                uploadedMedicalFileList = new ArrayList<>();
                for (int i = 0; i < fileIds.size(); i++)
                    uploadedMedicalFileList.add(new FileDetailsDTO(fileIds.get(i), displayNames.get(i), fileNames.get(i)));
            }
        }
        textRegistrationCopyRecyclerView = (RecyclerView) view.findViewById(R.id.registrationCopyRec);
        textRegistrationCopyLinearLayoutManager = new LinearLayoutManager(getActivity());
        textRegistrationCopyRecyclerView.setLayoutManager(textRegistrationCopyLinearLayoutManager);
        // As with certificates, the recycler gets an adapter only when the parsed list is
        // non-empty.
        if (uploadedMedicalFileList != null && !uploadedMedicalFileList.isEmpty()) {
            uploadTextRegistrationCopyAdapter = new UploadTextFileViewMoreAdapter(getContext(), uploadedMedicalFileList, null);
            textRegistrationCopyRecyclerView.setAdapter(uploadTextRegistrationCopyAdapter);
        }

        countriesCodeList = getResources().getStringArray(R.array.array_countryCodes);
        // Arrays.asList gives a fixed-size view over the resource array, which the adapter only
        // reads.
        countryCodeList = Arrays.asList(countriesCodeList);
        countryCodeAdapter = new CountryCodeSelectionAdapter(getActivity(), R.layout.countrycode_type_spinner, countryCodeList);
        countryCodeAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);

        countryCodeSpinner.setAdapter(countryCodeAdapter);
        // countryCodeTextView is replaced by a view the adapter builds for position 1 with no
        // parent. Spinner selections write into it and the update reads the country code back from
        // it, so this view, not the spinner, carries the code that is sent.
        countryCodeTextView = (TextView) countryCodeAdapter.getView(1, null, null);

        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = (String) adapterView.getItemAtPosition(i);
                countryCodeTextView.setText(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Debounced availability check for a newly typed mobile number.
        mobileNo_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the verified state and cancels a pending check, so only the last
                // pause in typing reaches the server.
                isMobileVerified = false;
                mobileNo = s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field schedules nothing; the required check happens on update.
                if (!mobileNo.isEmpty()) {
                    if (mobileNo.isEmpty()) {
                        mobileNo_field.requestFocus();
                        mobileNo_field.setError("Mobile No is required");
                    } else if (!isValidMobile(mobileNo)) {
                        mobileNo_field.requestFocus();
                        mobileNo_field.setError("Invalid Mobile No");
                        return;
                    } else if (mobileNo.equalsIgnoreCase(User.mobileNo)) {
                        mobileNo_field.setError(null);
                        mobileNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                        return;
                    } else {
                        mobileNo_field.setError(null);
                    }
                    // A Timer thread must not touch views, so the task posts back to the main
                    // looper. There the test is repeated against the current value before
                    // isMobileNoExists runs.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isValidMobile(mobileNo) && !mobileNo.equalsIgnoreCase(User.mobileNo)) {
                                        isMobileNoExists();
                                    }
                                }
                            });
                        }
                    }, WAIT_TIME);
                }
            }
        });
        // Same debounced pattern for email, using the same shared timer.
        emailId_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEmailVerified = false;
                emailId = s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!emailId.isEmpty()) {
                    if (emailId.isEmpty()) {
                        emailId_field.requestFocus();
                        emailId_field.setError("Email Id is required");
                    } else if (!isValidEmail(emailId)) {
                        emailId_field.requestFocus();
                        emailId_field.setError("Invalid email address");
                    } else if (emailId.equalsIgnoreCase(User.email)) {
                        emailId_field.setError(null);
                        emailId_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                    } else {
                        emailId_field.setError(null);
                        // A check is scheduled only here, for a valid address that differs from
                        // User.email.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Repeated on the main thread against the latest typed
                                        // value, as in the mobile watcher.
                                        if (isValidEmail(emailId) && !emailId.equalsIgnoreCase(User.email)) {
                                            isEmailExists();
                                        }
                                    }
                                });
                            }
                        }, WAIT_TIME);
                    }
                }
            }
        });
        // Switches the frames, refills the form from User, rebuilds the upload lists and sets the
        // update and cancel listeners. Each press replaces those listeners.
        editAccountAuthDetailsButton = (Button) view.findViewById(R.id.showEditAccountAuthLayout);
        if (editAccountAuthDetailsButton != null) {
            editAccountAuthDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accountAuthTextViewFrameLayout.setVisibility(View.GONE);
                    accountAuthEditTextFrameLayout.setVisibility(View.VISIBLE);
                    // Writes the stored code into the view the spinner also writes to, so an
                    // update made without a new selection sends User.countryCode.
                    countryCodeTextView.setText(User.countryCode);
                    if (mobileNo_field != null) {
                        int drawable = User.mobileVerified ? R.drawable.verifyimage18 : R.drawable.notverify18;
                        // setText fires the watcher. Because the text equals the stored value, no
                        // server check is scheduled. The next line then sets the icon from the
                        // stored flag.
                        mobileNo_field.setText(User.mobileNo);
                        mobileNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                    }
                    if (emailId_field != null) {
                        int drawable = User.emailVerified ? R.drawable.verifyimage18 : R.drawable.notverify18;
                        emailId_field.setText(User.email);
                        emailId_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                    }
                    medicalRegistrationNumber_field.setText(User.medicalRegNo);
                    medicalCouncil_field.setText(User.medicalCouncil);
                    // Parsed again from User each time the form opens, so the edit list follows
                    // the stored strings rather than earlier edits in this fragment.
                    if (User.certificateDisplayNames != null && !User.certificateDisplayNames.isEmpty()) {
                        Gson gson = new Gson();
                        List<Long> fileIds = gson.fromJson(User.certificateFileIds, new TypeToken<List<Long>>() {
                        }.getType());
                        List<String> fileNames = gson.fromJson(User.certificateFileNames, new TypeToken<List<String>>() {
                        }.getType());
                        List<String> displayNames = null;
                        try {
                            displayNames = gson.fromJson(User.certificateDisplayNames, new TypeToken<List<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            String names = User.certificateDisplayNames.substring(1, User.certificateDisplayNames.length() - 1);
                            if (names != null && !names.trim().isEmpty())
                                displayNames = Arrays.asList(names.split(","));
                        }
                        if (fileIds != null && !fileIds.isEmpty() && fileNames != null && !fileNames.isEmpty() && displayNames != null && !displayNames.isEmpty()) {
                            uploadedCertificateFileList = new ArrayList<>();
                            for (int i = 0; i < fileIds.size(); i++)
                                uploadedCertificateFileList.add(new FileDetailsDTO(fileIds.get(i), displayNames.get(i), fileNames.get(i)));
                        }
                    }
                    if (uploadedCertificateFileList != null && !uploadedCertificateFileList.isEmpty()) {
                        // The edit adapter gets the server-side list, cerFilesList and the degree
                        // tag. Removing an uploaded item reports it here so its server id is
                        // recorded.
                        uploadCertificatesViewAdapter = new UploadsViewMoreAdapter(getContext(), uploadedCertificateFileList, cerFilesList, degreeType, new UploadsViewMoreAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(FileDetailsDTO item) {
                                if (item.getFileId() != null && item.getFileId() != 0L) {
                                    deletedfileIds.add(item.getFileId());
                                }
                            }
                        });
                        certificatesRecyclerView.setAdapter(uploadCertificatesViewAdapter);
                        uploadCertificatesViewAdapter.notifyDataSetChanged();
                    }
                    if (User.medicalRegDisplayNames != null && !User.medicalRegDisplayNames.isEmpty()) {
                        Gson gson = new Gson();
                        List<Long> fileIds = gson.fromJson(User.medicalRegFileIds, new TypeToken<List<Long>>() {
                        }.getType());
                        List<String> fileNames = gson.fromJson(User.medicalRegFileNames, new TypeToken<List<String>>() {
                        }.getType());
                        List<String> displayNames = null;
                        try {
                            displayNames = gson.fromJson(User.medicalRegDisplayNames, new TypeToken<List<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            String names = User.medicalRegDisplayNames.substring(1, User.medicalRegDisplayNames.length() - 1);
                            if (!names.trim().isEmpty())
                                displayNames = Arrays.asList(names.split(","));
                        }
                        if (fileIds != null && !fileIds.isEmpty() && fileNames != null && !fileNames.isEmpty() && displayNames != null && !displayNames.isEmpty()) {
                            uploadedMedicalFileList = new ArrayList<>();
                            for (int i = 0; i < fileIds.size(); i++)
                                uploadedMedicalFileList.add(new FileDetailsDTO(fileIds.get(i), displayNames.get(i), fileNames.get(i)));
                        }
                    }
                    if (uploadedMedicalFileList != null && !uploadedMedicalFileList.isEmpty()) {
                        // Reuses the uploadCertificatesViewAdapter field for the medical list. The
                        // field holds whichever upload adapter was built last, and clearData
                        // re-sets that one on the medical list.
                        uploadCertificatesViewAdapter = new UploadsViewMoreAdapter(getContext(), uploadedMedicalFileList, medFilesList, medicalType, new UploadsViewMoreAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(FileDetailsDTO item) {
                                if (item.getFileId() != null && item.getFileId() != 0L) {
                                    deletedfileIds.add(item.getFileId());
                                }
                            }
                        });
                        uploadMedicalRegistrationRecyclerView.setAdapter(uploadCertificatesViewAdapter);
                        uploadCertificatesViewAdapter.notifyDataSetChanged();
                    }
                    if (updateAccountAuthDetailsButton != null) {
                        // Checks run in a fixed order and stop at the first failure: proof rows,
                        // country code, mobile, email, registration number, then council. The
                        // failing field gets focus and an error text.
                        updateAccountAuthDetailsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (!isProofFilled(proofInfoAdapter.getProofList())) {
                                    return;
                                }

                                // Reads the code from the adapter-built view set up earlier, not
                                // from the spinner.
                                countryCode = countryCodeTextView.getText().toString().trim();
                                if (TextUtils.isEmpty(countryCode)) {
                                    countryCodeTextView.requestFocus();
                                    countryCodeTextView.setError("Country Code is Required");
                                    return;
                                } else {
                                    countryCodeTextView.setError(null);
                                }
                                mobileNo = mobileNo_field.getText().toString().trim();
                                if (TextUtils.isEmpty(mobileNo)) {
                                    mobileNo_field.requestFocus();
                                    mobileNo_field.setError("Mobile No is Required");
                                    return;
                                } else if (!isValidMobile(mobileNo)) {
                                    mobileNo_field.requestFocus();
                                    mobileNo_field.setError("Invalid Mobile Number");
                                    return;
                                } else {
                                    mobileNo_field.setError(null);
                                }
                                emailId = emailId_field.getText().toString().trim();
                                // There is no separate empty check: the email pattern does not
                                // match an empty string, so a blank field also shows Invalid email
                                // address.
                                if (!isValidEmail(emailId)) {
                                    emailId_field.requestFocus();
                                    emailId_field.setError("Invalid email address");
                                    return;
                                } else {
                                    emailId_field.setError(null);
                                }
                                medicalRegNo = medicalRegistrationNumber_field.getText().toString().trim();
                                if (TextUtils.isEmpty(medicalRegNo)) {
                                    medicalRegistrationNumber_field.requestFocus();
                                    medicalRegistrationNumber_field.setError("Medical RegNo is Required");
                                    return;
                                } else {
                                    medicalRegistrationNumber_field.setError(null);
                                }
                                medicalCouncilData = medicalCouncil_field.getText().toString().trim();
                                if (TextUtils.isEmpty(medicalCouncilData)) {
                                    medicalCouncil_field.requestFocus();
                                    medicalCouncil_field.setError("MedicalCouncil data is Required");
                                    return;
                                } else {
                                    medicalCouncil_field.setError(null);
                                }
                                // This is computed only after every check has passed, because it
                                // clears and refills filesList and blanks the paths on the rows.
                                newProofDetails = getNewProofList(proofInfoAdapter.getProofList());
                                // Sends the request. The form switches back to view mode only when
                                // the server reports a successful update.
                                accountAuthDetails();
                            }
                        });
                    }
                    if (cancelAccountAuthDetailsButton != null) {
                        cancelAccountAuthDetailsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel removes incomplete rows from proofDetails in place.
                                // Because that may be the same list as User.proofDetailsDTO, the
                                // shared list can shrink as well.
                                proofDetails = getUpdatedProofs(proofDetails);
                                // Proof rows are refreshed after the cleanup. Files picked for the
                                // certificate or medical lists stay in cerFilesList and
                                // medFilesList.
                                proofInfoAdapter.updateProofTypes();
                                proofInfoAdapter.notifyDataSetChanged();
                                // Cancel only swaps the frames back; the view-mode texts are not
                                // rebuilt here.
                                accountAuthTextViewFrameLayout.setVisibility(View.VISIBLE);
                                accountAuthEditTextFrameLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }

        return view;
    }

    /**
     * Checks each row in order and stops at the first problem, with one toast per call. The order
     * is missing type, missing number, a row flagged as already existing, then missing attachment.
     * An empty list passes. Because the exists check comes before the attachment check, a
     * duplicate number is reported even on a row that has no file.
     */
    private boolean isProofFilled(List<ProofDetailsDTO> proofDetailsDTOList) {
        for (ProofDetailsDTO proofDetailsDTO : proofDetailsDTOList) {
            String proofType = proofDetailsDTO.getProofType();
            String proofNumber = proofDetailsDTO.getProofNumber();
            String displayFileName = proofDetailsDTO.getProofDisplayFileName();
            if (proofType == null || proofType.isEmpty()) {
                Toast.makeText(getContext(), "Proof Type can not empty", Toast.LENGTH_SHORT).show();
                return false;
            } else if (proofNumber == null || proofNumber.isEmpty()) {
                Toast.makeText(getContext(), "Proof No can not empty", Toast.LENGTH_SHORT).show();
                return false;
            } else if (proofDetailsDTO.isExist()) {
                Toast.makeText(getContext(), proofNumber + " already existed", Toast.LENGTH_SHORT).show();
                return false;
            }else if (displayFileName == null || displayFileName.isEmpty()) {
                Toast.makeText(getContext(), "upload file attachment", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Walks from the end so that removing a row does not shift rows still to be visited. For
     * example, with rows [full, blank, blank], index 2 and then index 1 are removed and index 0 is
     * kept. Unlike isProofFilled it ignores the exists flag. It returns the same list it was
     * given, changed in place.
     */
    private  List<ProofDetailsDTO>  getUpdatedProofs(List<ProofDetailsDTO> proofList) {

        for (int i = proofList.size() - 1; i >= 0; i--) {
            ProofDetailsDTO proofDetailsDTO = proofList.get(i);
            String proofType = proofDetailsDTO.getProofType();
            String proofNumber = proofDetailsDTO.getProofNumber();
            String displayFileName = proofDetailsDTO.getProofDisplayFileName();
            if ((proofType == null || proofType.isEmpty()) || (proofNumber == null || proofNumber.isEmpty()) || (displayFileName == null || displayFileName.isEmpty())) {
                proofList.remove(i);
            }
        }
        return proofList;
    }

    /**
     * The whole string must match the platform's general phone pattern; no length or country rule
     * is applied beyond that.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Null is rejected up front, and Boolean.FALSE is unboxed to false.
     */
    private boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return Boolean.FALSE;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Sends the typed email to the verify endpoint through AsyncWorkerNetwork. The reply arrives
     * in the callback as a map whose result entry is JSON.
     */
    private void isEmailExists() {
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("input", emailId);
        valueMap.put("serverUrl", verifyURL);
        valueMap.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    if (map.get("result") != null) {
                        if (!map.isEmpty()) {
                            Gson gson = new Gson();
                            // Parsed into a raw map. If isUserExists is absent, the unboxing
                            // throws and the catch logs it, leaving the flag false.
                            HashMap<String, Object> result = gson.fromJson(map.get("result"), HashMap.class);
                            if (result != null) {
                                // Only a reply saying no user holds the address sets
                                // isEmailVerified. A taken address leaves it false with no message
                                // to the user.
                                if (!(Boolean) result.get("isUserExists")) {
                                    isEmailVerified = true;
                                    emailId_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("com.example.appuser", e.getMessage());
                }
            }
        }, "Retrieving data from server").execute(valueMap);
    }

    /**
     * Same request as isEmailExists, but with the mobile number as input.
     */
    private void isMobileNoExists() {
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("input", mobileNo);
        valueMap.put("serverUrl", verifyURL);
        valueMap.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    if (map.get("result") != null) {
                        if (!map.isEmpty()) {
                            Gson gson = new Gson();
                            HashMap<String, Object> result = gson.fromJson(map.get("result"), HashMap.class);
                            if (result != null) {
                                if (!(Boolean) result.get("isUserExists")) {
                                    isMobileVerified = true;
                                    // Besides the local flag, this sets the shared flag on User,
                                    // which the view mode and the edit form read when they choose
                                    // their icons.
                                    User.mobileVerified = true;
                                    mobileNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("com.example.appuser", e.getMessage());
                }
            }
        }, "Retrieving data from server").execute(valueMap);
    }

    /**
     * Matches the number against a pattern chosen by proof type, comparing type names without
     * regard to case. Adhar Card needs exactly 12 digits. Pan Card needs five letters, four digits
     * and one letter, such as ABCDE1234F. Voter Identity Card needs three letters and seven
     * digits, and Ration Card three letters and twelve digits. Passport needs one letter and seven
     * digits, such as A1234567. Driving License and Student Identity Card accept any number, and
     * any other type returns false.
     */
    public boolean isValidProofNumber(String proofNo, String proofType) {
        if ("Adhar Card".equalsIgnoreCase(proofType) && proofNo.matches("^\\d{12}$")) {
            return true;
        } else if ("Pan Card".equalsIgnoreCase(proofType) && proofNo.matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}")) {
            return true;
        } else if ("Driving License".equalsIgnoreCase(proofType)) {
            return true;
        } else if ("Voter Identity Card".equalsIgnoreCase(proofType) && proofNo.matches("[A-Za-z]{3}(\\d){7}")) {
            return true;
        } else if ("Ration Card".equalsIgnoreCase(proofType) && proofNo.matches("[A-Za-z]{3}(\\d){12}")) {
            return true;
        } else if ("Student Identity Card".equalsIgnoreCase(proofType)) {
            return true;
        } else if ("Passport".equalsIgnoreCase(proofType) && proofNo.matches("[A-Za-z]{1}(\\d){7}")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one request with every field plus JSON arrays of file paths. proofDetails is added
     * only when getNewProofList returned rows, while the three path lists are always sent, as []
     * when empty.
     */
    private void accountAuthDetails() {
        Map<String, String> valueMap = new HashMap<>();

        if (newProofDetails != null && !newProofDetails.isEmpty())
            valueMap.put("proofDetails", new Gson().toJson(newProofDetails));
        valueMap.put("inputfile", new Gson().toJson(filesList));
        valueMap.put("serverUrl", accountDetailsURL);
        valueMap.put("email", emailId);
        valueMap.put("countryCode", countryCode);
        valueMap.put("mobileNo", mobileNo);
        valueMap.put("inputfilecertificate", new Gson().toJson(cerFilesList));
        valueMap.put("inputfilemedical", new Gson().toJson(medFilesList));
        valueMap.put("medicalRegNo", medicalRegNo);
        valueMap.put("medicalCouncil", medicalCouncilData);
        valueMap.put("operationType", "savecaserecord");
        // Success is read from isUpdated in the result JSON. Any other reply carrying a result
        // shows the failure toast, and an empty map or a missing result does nothing.
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                if (!map.isEmpty()) {
                    if (map.get("result") != null) {
                        HashMap<String, String> result = new Gson().fromJson(map.get("result"), HashMap.class);
                        if (result != null && result.get("isUpdated") != null && Boolean.valueOf(result.get("isUpdated"))) {
                            accountAuthTextViewFrameLayout.setVisibility(View.VISIBLE);
                            accountAuthEditTextFrameLayout.setVisibility(View.GONE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(Html.fromHtml("<font color='#000000'>" + "\"Account Authentication Details Saved Successfully\"" + "</font>"));
                            builder.setIcon(R.drawable.ic_check_black_24dp);
                            builder.setPositiveButton("Ok ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The host must be HealthCareProviderProfileActivity, since
                                    // the cast fails for any other host. The page at
                                    // fragmentPosition is then refreshed.
                                    HealthCareProviderProfileActivity activity=(HealthCareProviderProfileActivity) getActivity();
                                    activity.refreshFragment(fragmentPosition);
                                }
                            });
                            builder.show();
                        } else {
                            Toast.makeText(getActivity(), "Failed To Update Account Authentication Details", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        }, "Sending data to server").execute(valueMap);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, so a cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Permissions are requested here, but the code goes on at once without waiting for the
            // answer.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12345);
            }
            // For certificate picks, a single file arrives in getData and a multiple pick arrives
            // in ClipData. An invalid single file shows a toast and returns before the list is
            // redrawn.
            if (uploadCertificatesButton != null && requestCode == PICK_CERT_FILE_REQUEST) {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    filepath = Util.getPath(getContext(), uri);
                    if (!Util.isValidFile(filepath)) {
                        filepath = null;
                        Toast.makeText(getContext(), "Only Images(jpg/png)are allowed", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        getActivity().getApplicationContext().getContentResolver();
                    }
                    // The single-file path is appended without the duplicate check the ClipData
                    // loop below applies.
                    cerFilesList.add(filepath);
                    if (cerFilesListDTO != null) {
                        // The display name is the text after the last slash. For example,
                        // /storage/emulated/0/scan.jpg gives scan.jpg.
                        cerFilesListDTO.add(new FileDetailsDTO(filepath.substring(filepath.lastIndexOf("/") + 1)));
                    }
                }
                // A multiple pick arrives in ClipData. Each picture is added only if its path is not
                // already in the list, so picking the same file twice does not duplicate it.
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    Uri uri = null;
                    if (clipData != null) {
                        int count = clipData.getItemCount();
                        for (int i = 0; i < count; i++) {
                            uri = clipData.getItemAt(i).getUri();
                            filepath = Util.getPath(getContext(), uri);
                            if (!Util.isValidFile(filepath)) {
                                Toast.makeText(getContext(), "Only Images(jpg/png)are allowed", Toast.LENGTH_SHORT).show();
                                continue;
                            }
                            getActivity().getApplicationContext().getContentResolver();
                            if (!cerFilesList.contains(filepath)) {
                                cerFilesList.add(filepath);
                                if (cerFilesListDTO != null) {
                                    cerFilesListDTO.add(new FileDetailsDTO(filepath.substring(filepath.lastIndexOf("/") + 1)));
                                }
                            }
                        }
                    }
                }
                // A new adapter is built on every pick over the picked files in cerFilesListDTO.
                // Its click callback records server ids, as in the edit form.
                uploadCertificatesViewAdapter = new UploadsViewMoreAdapter(getContext(), cerFilesListDTO, cerFilesList, degreeType, new UploadsViewMoreAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(FileDetailsDTO item) {
                        if (item.getFileId() != null && item.getFileId() != 0L) {
                            deletedfileIds.add(item.getFileId());
                        }
                    }
                });
                certificatesRecyclerView.setAdapter(uploadCertificatesViewAdapter);
                uploadCertificatesViewAdapter.notifyDataSetChanged();
            } else if (uploadMedicalRegistrationCopyButton != null && requestCode == PICK_MEDICAL_FILE_REQUEST) {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    filepath = Util.getPath(getContext(), uri);
                    if (!Util.isValidFile(filepath)) {
                        filepath = null;
                        Toast.makeText(getContext(), "Only Images(jpg/png)are allowed", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        getActivity().getApplicationContext().getContentResolver();
                    }
                    medFilesList.add(filepath);
                    if (medFilesListDTO != null) {
                        medFilesListDTO.add(new FileDetailsDTO(filepath.substring(filepath.lastIndexOf("/") + 1)));
                    }
                }
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    Uri uri = null;
                    if (clipData != null) {
                        int count = clipData.getItemCount();
                        for (int i = 0; i < count; i++) {
                            uri = clipData.getItemAt(i).getUri();
                            filepath = Util.getPath(getContext(), uri);
                            if (!Util.isValidFile(filepath)) {
                                Toast.makeText(getContext(), "Only Images(jpg/png)are allowed", Toast.LENGTH_SHORT).show();
                                continue;
                            }
                            getActivity().getApplicationContext().getContentResolver();
                            if (!medFilesList.contains(filepath)) {
                                medFilesList.add(filepath);
                                if (medFilesListDTO != null) {
                                    medFilesListDTO.add(new FileDetailsDTO(filepath.substring(filepath.lastIndexOf("/") + 1)));
                                }
                            }
                        }
                    }
                }
                uploadCertificatesViewAdapter = new UploadsViewMoreAdapter(getContext(), medFilesListDTO, medFilesList, medicalType, new UploadsViewMoreAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(FileDetailsDTO item) {
                        if (item.getFileId() != null && item.getFileId() != 0L) {
                            deletedfileIds.add(item.getFileId());
                        }
                    }
                });
                uploadMedicalRegistrationRecyclerView.setAdapter(uploadCertificatesViewAdapter);
                uploadCertificatesViewAdapter.notifyDataSetChanged();
            } else if (requestCode >= 0) {
                // The proof picker sets no multiple flag, so the file arrives in getData.
                Uri uri = data.getData();
                filepath = Util.getPath(getContext(), uri);
                if (!Util.isValidFile(filepath)) {
                    filepath = null;
                    Toast.makeText(getContext(), "Only Images(jpg/png)are allowed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keeps the full path for the upload and marks the row changed, so getNewProofList
                // sends it even when the row already has a server number. The display name is the
                // last path segment, taken from File.getName.
                proofDetails.get(requestCode).setProofFileName(filepath);
                proofDetails.get(requestCode).setChanged(true);
                File file = new File(filepath);
                proofDetails.get(requestCode).setProofDisplayFileName(file.getName());
                proofInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties both medical pick lists together so they stay the same length, then clears the
     * recycled views. It re-sets the current upload adapter on the medical list so the list
     * redraws.
     */
    public void clearData() {
        if (medFilesListDTO != null && medFilesList != null) {
            medFilesListDTO.clear();
            medFilesList.clear();
            uploadMedicalRegistrationRecyclerView.getRecycledViewPool().clear();
            uploadMedicalRegistrationRecyclerView.setAdapter(uploadCertificatesViewAdapter);
        }
    }

    /**
     * Collects the rows to send: new rows (sno 0) and rows marked changed, but only those with an
     * attachment. For each one, its path goes into filesList and the row's own file name is
     * blanked, so filesList index i matches result index i. For example, rows [sno 5 unchanged,
     * sno 0 with /a/id.jpg] give filesList [/a/id.jpg] and one row in the result.
     */
    private List<ProofDetailsDTO> getNewProofList(List<ProofDetailsDTO> proofDetailsDTOS) {
        // Cleared first so a repeated update does not send paths from an earlier attempt.
        filesList.clear();
        List<ProofDetailsDTO> newList = new ArrayList<>();
        for (int index = 0; index < proofDetailsDTOS.size(); index++) {
            ProofDetailsDTO proofDetailsDTO = proofDetailsDTOS.get(index);
            if (proofDetailsDTO.getSno() == 0 || proofDetailsDTO.isChanged()) {
                if (proofDetailsDTO.getProofDisplayFileName() != null && !proofDetailsDTO.getProofDisplayFileName().isEmpty()) {
                    filesList.add(proofDetailsDTO.getProofFileName());
                    // Changes the row in place: this is the same object the proof adapter shows.
                    proofDetailsDTOS.get(index).setProofFileName("");
                    newList.add(proofDetailsDTOS.get(index));
                }
            }
        }
        return newList;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (accountAuthTextViewFrameLayout != null)
                accountAuthTextViewFrameLayout.setVisibility(View.VISIBLE);
            if (accountAuthEditTextFrameLayout != null)
                accountAuthEditTextFrameLayout.setVisibility(View.GONE);
        }
    }


}
