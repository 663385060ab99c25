/*
 * Lets a user enter an identity proof type and number, validate it per type, check it with the
 * server and, when the "manualAuth" intent extra selects that mode, attach images from the camera
 * or gallery and upload them with the proof details. onCreateView reads the intent extras, picks a
 * layout through the showUpload helpers and wires the listeners. Typing in the number field is
 * checked on each edit, and after two seconds without typing a manual-mode server check can start.
 * The submit button validates again, serialises the details to JSON and hands a request map to
 * AsyncWorkerNetwork through isProofNoExists or proofDetailsData; their callbacks update the views
 * and may call the host activity's goToHome. Picked or captured files come back through
 * onActivityResult, which appends them to two parallel lists shown in a RecyclerView, while
 * proofNo, proofType, filepath and fileUri are fields shared across all these callbacks.
 */
package com.calvalio.getsetepidemiology.project;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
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
 * Keeps a static reference to its latest instance in ins, so other code can reach it through
 * getInstanse and updateTheTextView.
 */
public class PatientIDProofFragment extends Fragment {
    private View rootView;
    private LinearLayout idproof;
    ImageView imageView;
    /**
     * proofType and proofNo start from the intent extras and are then overwritten by the focus
     * listener, the TextWatcher and the submit handler, so they hold whatever the last of those
     * wrote; both go into the request maps.
     */
    String proofType;
    String proofNo;
    /**
     * Mode switch: the text "manualAuth" in any letter case selects the upload flow, while any
     * other value, including the empty default set in onCreateView, selects the plain proof-number
     * check.
     */
    private String manualAuth;
    /**
     * Patient identifier from the intent; it is sent as "sno" in the proof details and as
     * "gshPaxStudentId" in the non-manual existence check.
     */
    String id;
    EditText proofType_field;
    EditText proofNo_field;
    /**
     * Request code for the camera permission requests and for onRequestPermissionsResult; the
     * capture activity itself reports back under PICK_FILE_REQUEST_CAMERA.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Used by GetImageFromGallery, ImageCropFunction and callGallery, so gallery picks, crop
     * results and multi-select picks all land in the same onActivityResult branch.
     */
    private static final int PICK_FILE_REQUEST = 1;
    /**
     * Used by ClickImageFromCamera. Camera results are told apart from picks only by this value.
     */
    private static final int PICK_FILE_REQUEST_CAMERA = 0;


    /**
     * Request code used by EnableRuntimePermission for its camera permission request.
     */
    public static final int RequestPermissionCode = 1;
    Intent CamIntent, GalIntent, CropIntent;


    CheckBox checkBox;
    Button verifyOtpCancel;
    Button uploadDocument;

    /**
     * Target of the latest camera capture; ClickImageFromCamera replaces it on each call and
     * ImageCropFunction crops whatever it points to at that moment.
     */
    private Uri fileUri;
    private static final String IMAGE_DIRECTORY_NAME = "Test_Dir";

    /**
     * Last path resolved in onActivityResult; because it is a field, its value carries over from
     * one result to the next.
     */
    private String filepath;
    /**
     * Message text from the last saveProofDetails response, shown as a toast whether or not the
     * attachment succeeded.
     */
    private String message;

    /**
     * Parallel lists: each resolved path goes into filesList and its file name, the text after the
     * last slash, into filesListDTO, so both are handed to the adapter together and cleared
     * together.
     */
    List<String> filesList = new ArrayList<>();
    List<FileDetailsDTO> filesListDTO = new ArrayList<FileDetailsDTO>();
    private LinearLayoutManager uploadLayoutManager;
    private RecyclerView uploadRecyclerView;
    private UploadsViewMoreFileAdapter uploadFilesViewAdapter;
    private ViewPager viewPager;
    /**
     * JSON holding the proof number, type, patient id and clinic-verification flag, built in the
     * submit handler and sent as proofDetailsInfo.
     */
    String proofDetails;
    /**
     * Server ids of listed files the user removed through the adapter's item click; only items
     * with a non-null, non-zero id are recorded.
     */
    private final List<Long> deletedfileIds = new ArrayList<Long>();

    String email;
    String emailOtp;
    String otp;
    String mobileNo;
    File file;
    FrameLayout frame;
    private static final int PERMISSION_REQUEST = 1002;
    /**
     * Read-storage permission requested by checkPermissions under PERMISSION_REQUEST before the
     * multi-select picker opens.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Set in onCreateView, so getInstanse returns null until the view is first created.
     */
    private static PatientIDProofFragment ins;
    /**
     * Proof type names loaded from the proofType string array in onCreateView and shown in the
     * picker dialog; empty until then.
     */
    private String[] proofList = new String[0];
    /**
     * Camera-or-gallery chooser built in captureImageInitialization and shown from the upload
     * dialog's button, so it must exist before the attach image is tapped.
     */
    private AlertDialog dialogBox;
    Button uploadProofRegisterButton;

    boolean flag = false;

    private long current_time = 0;
    /**
     * Debounce delay in milliseconds: the proof number is re-checked 2000 ms after the last text
     * change.
     */
    private final static long WAIT_TIME = 2000L;
    /**
     * Pending debounce timer; onTextChanged cancels it on every edit and afterTextChanged
     * schedules a new one, so only the timer from the latest edit can still fire.
     */
    private Timer timer = null;

    /**
     * verifypatientId mirrors the check box at submit time and is sent as verifyByClinic;
     * isProofVerified is reset to false on every edit and decides which icon the manual-mode
     * existence check shows.
     */
    private boolean verifypatientId = false;
    private boolean isProofVerified = false;

    /**
     * Each URL is built once from ServerUtil.serverUrl: proofDetailsUrl receives saveProofDetails,
     * proofVerifyURL the manual-mode existence check and proofCheckURL the non-manual check.
     */
    private String proofDetailsUrl = ServerUtil.serverUrl + "rest/org/patient/proof/attachment";

    private static String proofVerifyURL = ServerUtil.serverUrl + "rest/org/patient/proof";

    private static String proofCheckURL = ServerUtil.serverUrl + "rest/org/patient/authenticate/proof";



    private TextView btnSkip;
    /**
     * Set to true just before goToHome is called after a successful check or upload, and passed to
     * it as the first argument.
     */
    private boolean proofNoVerified;

    private int[] layouts;
    String org_title = null;
    String countryCode;
String mime;

    /**
     * Order matters: ins and dialogBox are set before any listener can fire, the mode is read from
     * manualAuth before the layout and button text are chosen, and each listener reads the shared
     * fields only when it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        rootView = inflater.inflate(R.layout.patientreg_attachidproof_activity, container, false);
        ins = this;
        // Builds dialogBox now so the upload dialog's button can show it later.
        captureImageInitialization();
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder(); StrictMode.setVmPolicy(builder.build());
        // Asks for the camera permission up front, unless the system says a rationale should be
        // shown, in which case only a toast explains why.
        EnableRuntimePermission();

        // finish only schedules the activity to close; the rest of this method still runs and the
        // view is still returned.
        if (!isDeviceSupportCamera()) {
            Toast.makeText(getActivity(),"Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
            // will close the app if the device does't have camera
            getActivity().finish();
        }

        // Each extra is optional; getSerializableExtra returns null for a missing key, and present
        // values are stored through toString.
        if (null != getActivity().getIntent().getSerializableExtra("proofType"))
            this.proofType = getActivity().getIntent().getSerializableExtra("proofType").toString();
        if (null != getActivity().getIntent().getSerializableExtra("proofNo"))
            this.proofNo = getActivity().getIntent().getSerializableExtra("proofNo").toString();
        if (null != getActivity().getIntent().getSerializableExtra("id"))
            this.id = getActivity().getIntent().getSerializableExtra("id").toString();
        // manualAuth falls back to an empty string, so the mode value is never null and that
        // default selects the non-manual path.
        if (null != getActivity().getIntent().getSerializableExtra("manualAuth"))
            this.manualAuth = getActivity().getIntent().getSerializableExtra("manualAuth").toString();
        else
            this.manualAuth="";

        // Manual mode shows the upload card and hides the success card; otherwise the proof-entry
        // layout is shown with the attach area, file list and check box hidden.
        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
            showUploadView(true);
        } else {
            showUploadViewDetails();
        }

        proofType_field = (EditText) rootView.findViewById(R.id.idProofTypeField);
        if (proofType_field != null) {
            proofType_field.setText(proofType);
        }
        proofNo_field = (EditText) rootView.findViewById(R.id.idProofNoField);
        if (proofNo_field != null) {
            proofNo_field.setText(proofNo);
        }

        proofList = getResources().getStringArray(R.array.proofType);
        // Turns the type field into a picker: on finger lift it shows proofList as a list dialog
        // and writes the chosen entry into the field.
        proofType_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.requestFocus();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setItems(proofList, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String str = Arrays.asList(proofList).get(which);
                            proofType_field.setText(str);
                        }
                    });
                    builder.create().show();
                    // Consuming the up event skips the EditText's own handling of it, so the tap
                    // only opens the list.
                    return true;
                }
                return false;
            }

        });



        imageView = (ImageView) rootView.findViewById(R.id.attachIdProof);
        checkBox = (CheckBox) rootView.findViewById(R.id.verifyId);
        verifyOtpCancel = (Button) rootView.findViewById(R.id.verifyOtpCancel);
        uploadDocument = (Button) rootView.findViewById(R.id.uploadDocument);
        // The same button uploads in manual mode and only checks the number otherwise; the click
        // handler below branches the same way.
        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
            uploadDocument.setText("Upload Document");
        } else {
            uploadDocument.setText("Verify ProofNo");
        }
        uploadRecyclerView = rootView.findViewById(R.id.idProofs);
        uploadLayoutManager = new LinearLayoutManager(getActivity());
        uploadRecyclerView.setLayoutManager(uploadLayoutManager);

        // Tapping the attach image opens the upload dialog; its button closes that dialog, shows
        // the camera-or-gallery chooser and, in the same step, asks for camera permission if it is
        // missing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.activity_register_upload);

                uploadProofRegisterButton = (Button) dialog.findViewById((R.id.verifyRegisterUploadButton));
                uploadProofRegisterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        dialogBox.show();
                        checkPermission();
                    }

                });
                dialog.show();
            }
        });
        if (verifyOtpCancel != null) {
            verifyOtpCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The casts require the host to be IntroPatientManualAuthenticationActivity in
                    // manual mode and IntroActivity otherwise; any other host throws
                    // ClassCastException.
                    if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                        NAHelper.showLongToast(getActivity(), "Patient Registered Successfully. \nVerification Is Pending! \nNote: Unverified Patients Cannot Be Referred To Other Hospitals.Please Do Verification Later In Patients List." );
                        ((IntroPatientManualAuthenticationActivity)getActivity()).onBackPressed();
                    } else {
                        ((IntroActivity)getActivity()).onBackPressed();
                    }
                }
            });
        }
        if (uploadDocument != null) {
            uploadDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validates in order: a type is required, then for a real type a number is
                    // required and checked against that type's pattern. Types with no branch
                    // below, such as Driving License, accept any non-empty number.
                    proofType = proofType_field.getText().toString().trim();
                    if (TextUtils.isEmpty(proofType)) {
                        proofType_field.requestFocus();
                        proofType_field.setError("Id Proof Type is Required");
                        return;
                    } else if (!("Proof Type".equalsIgnoreCase(proofType)) && !proofType.isEmpty()) {
                        // Reached only for a real type; when the type is the "Proof Type"
                        // placeholder this whole block is skipped, so proofNo keeps its earlier
                        // value and is sent as it is.
                        proofNo = proofNo_field.getText().toString().trim();
                        if (TextUtils.isEmpty(proofNo)) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Enter Proof Number");
                            return;
                        } else if (("Adhar Card".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Adhaar number should be 12 digit number");
                            return;
                        } else if (("Pan Card".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Pan Card number should be alpha-numeric length of 10");
                            return;
                        } else if (("Voter Identity Card".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Voter id number should be alpha-numeric length of 10");
                            return;
                        } else if (("Ration Card".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Ration Card number should be alpha-numeric length of 15");
                            return;
                        } else if (("Passport".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Passport number should be an alpha-numeric length of 8 ");
                            return;
                        }
                        // Reached only when every check for the chosen type passed.
                        proofNo_field.setError(null);
                    }

                    if (checkBox.isChecked()) {
                        verifypatientId = true;
                    } else {
                        verifypatientId = false;
                    }

                    /* use for post data*/
                    Map<String, Object> obj = new HashMap<>();
                    // Example: type Pan Card, number ABCDE1234F, id 7 and the box ticked give
                    // {"proofNumber":"ABCDE1234F","proofType":"Pan
                    // Card","sno":"7","verifyByClinic":true}, with keys in whatever order the
                    // HashMap yields.
                    obj.put("proofNumber", proofNo);
                    obj.put("proofType", proofType);
                    obj.put("sno", id);
                    obj.put("verifyByClinic", verifypatientId);
                    proofDetails = new Gson().toJson(obj);
                    // Manual mode uploads the files together with these details; the other mode
                    // only asks whether the number belongs to an existing user, and proofDetails
                    // is not part of that request.
                    if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                        proofDetailsData();
                    } else {
                        isProofNoExists();
                    }
                }
            });
        }


        // proofType is refreshed on every focus change, gained or lost; on focus loss an empty
        // type pulls focus back and shows an error.
        proofType_field.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                proofType = proofType_field.getText().toString().trim();
                if (!hasFocus) {
                    if (proofType.isEmpty()) {
                        proofType_field.requestFocus();
                        proofType_field.setError("ProofType is Required");
                        return;
                    } else {
                        proofType_field.setError(null);
                    }

                }
            }
        });


        // Validates the number as it is typed and debounces a follow-up check; onTextChanged runs
        // first on each edit, cancelling the pending timer and storing the trimmed text in
        // proofNo.
        proofNo_field.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                // Read untrimmed, so the type is compared exactly as it appears in the field.
                proofType = proofType_field.getText().toString();
                // proofNo already holds the trimmed new text from onTextChanged, so an emptied
                // field skips validation and schedules no timer.
                if (!proofNo.isEmpty()) {
                    // With no real type chosen the number is accepted as typed, the error is
                    // cleared and the cursor stays at the end.
                    if (("Proof Type".equalsIgnoreCase(proofType)) || proofType == null ||  proofType.isEmpty() ) {
                        proofNo_field.setError(null);
                        proofNo_field.setSelection(proofNo_field.getText().length());
                    } else {
                        proofNo = proofNo_field.getText().toString().trim();
                        // Each failed check returns before a timer is scheduled, so from this
                        // listener an invalid number never reaches isProofNoExists.
                        if (TextUtils.isEmpty(proofNo)) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Enter Proof Number");
                            return;
                        } else if (("Adhar Card".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Adhaar number should be 12 digit number");
                            return;
                        } else if (("Pan Card".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Pan Card number should be alpha-numeric length of 10");
                            return;
                        } else if (("Voter Identity Card".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Voter id number should be alpha-numeric length of 10");
                            return;
                        } else if (("Ration Card".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Ration Card number should be alpha-numeric length of 15");
                            return;
                        } else if (("Passport".equalsIgnoreCase(proofType))
                                && (!isValidProofNumber(proofNo, proofType))) {
                            proofNo_field.requestFocus();
                            proofNo_field.setError("Passport number should be an alpha-numeric length of 8 ");
                            return;
                        } else {
                            proofNo_field.setError(null);
                        }
                    }
                    // re-check the number once the user has stopped typing
                    timer = new Timer();
                    // The TimerTask runs on the timer's own background thread, so it posts to a
                    // main-looper handler before touching any view.
                    timer.schedule(new TimerTask() {
                        Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-validates with the proofNo and proofType values current
                                    // when the timer fires; in manual mode the server check starts
                                    // first, and its callback may later replace the icon set below
                                    // or show an "already exists" error.
                                    if (isValidProofNumber(proofNo, proofType)) {

                                        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                                            isProofNoExists();
                                        }
                                        proofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_user_black_24dp, 0);
                                    }
                                }
                            });
                        }
                    }, WAIT_TIME);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the earlier verification and restarts the debounce.
                isProofVerified = false;
                proofNo = s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null) {
                    timer.cancel();
                }
            }

        });

        return rootView;
    }

    /**
     * Shows exactly one of the upload and success cards.
     */
    private void showUploadView(boolean isShow) {
        rootView.findViewById(R.id.uploadProofCard).setVisibility(isShow ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.successProofCard).setVisibility(!isShow ? View.VISIBLE : View.GONE);

    }

    /**
     * Layout for the non-manual mode: proof entry and submit button visible; attach area, file
     * list, clinic check box and success card hidden.
     */
    private void showUploadViewDetails() {
        rootView.findViewById(R.id.idproof).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_PAA_auth).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.uploadProofCard).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.rl_PAA_attach).setVisibility(View.GONE);
        rootView.findViewById(R.id.idProofs).setVisibility(View.GONE);
        rootView.findViewById(R.id.verifyId).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_PAA_proof).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.uploadDocument).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.successProofCard).setVisibility(View.GONE);
    }

    /**
     * Used after a successful check or upload: the upload card and auth section are always hidden,
     * while isShow shows or hides the success card and idproof section together.
     */
    private void showUploadViewDetails(boolean isShow) {
        rootView.findViewById(R.id.uploadProofCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.successProofCard).setVisibility(!isShow ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.idproof).setVisibility(!isShow ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.ll_PAA_auth).setVisibility(View.GONE);

    }

    /**
     * Handles only successful results; requestCode picks the branch, and each branch resolves a
     * URI to a local path, appends it to filesList and filesListDTO, then rebuilds the list
     * adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Storage permissions are requested here without waiting for the answer; path
            // resolution below runs straight away.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12345);
            }

            if (imageView != null && PICK_FILE_REQUEST == requestCode) {
                // A single selection arrives as data.getData() and is appended as is; only the
                // multi-select loop below checks for duplicates.
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    filepath = Util.getPath(getActivity(), uri);
                    if (null == filepath) {
                        NAHelper.showShortToast(getActivity(), "You cannot select the file from this location");
                    }
                    else{
                        ContentResolver cR = getActivity().getContentResolver();

                        filesList.add(filepath);
                        if (null != filesListDTO) {
                            // lastIndexOf returns -1 when there is no slash, so the whole path
                            // becomes the name; for /storage/x/a.jpg the name is a.jpg.
                            filesListDTO.add(new FileDetailsDTO(filepath.substring(filepath.lastIndexOf("/") + 1)));
                        }
                    }

                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    // Multi-select pickers return their items in ClipData; each resolvable path
                    // not already in filesList is appended, so choosing the same image twice lists
                    // it once.
                    if (null != data.getClipData()) {
                        ClipData mClipData = data.getClipData();
                        if (null != mClipData) {
                            int size = mClipData.getItemCount();
                            for (int i = 0; i < size; i++) {
                                filepath = Util.getPath(getActivity(), mClipData.getItemAt(i).getUri());
                                if (null == filepath) {
                                    NAHelper.showShortToast(getActivity(), "You cannot select the file from this location");
                                }
                                else{
                                ContentResolver cR = getActivity().getContentResolver();
                                if (!filesList.contains(filepath)) {
                                    filesList.add(filepath);
                                    if (null != filesListDTO) {
                                        filesListDTO.add(new FileDetailsDTO(filepath.substring(filepath.lastIndexOf("/") + 1)));
                                    }
                                }
                                }
                            }
                        }
                    }
                }
                // filepath holds the last value assigned, which is the last clip item when several
                // were picked, so the adapter is rebuilt only when that path resolved.
                if(null==filepath){
                    NAHelper.showShortToast(getActivity(), "You cannot select the file from this location");
                }else{
                    // A new adapter over the shared lists replaces the old one each time; clicking
                    // an item with a server id records that id in deletedfileIds and empties both
                    // lists, and any click shows the attach image again.
                    uploadFilesViewAdapter = new UploadsViewMoreFileAdapter(getActivity(), filesListDTO, filesList, new UploadsViewMoreFileAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(FileDetailsDTO item) {
                            if (item.getFileId() != null && item.getFileId() != 0) {
                                deletedfileIds.add(item.getFileId());
                                filesListDTO.clear();
                                filesList.clear();
                            }
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
                    // The attach image is hidden while a list is shown; an item click in the
                    // adapter is what makes it visible again.
                    imageView.setVisibility(View.GONE);
                    uploadRecyclerView.setAdapter(uploadFilesViewAdapter);
                    uploadFilesViewAdapter.notifyDataSetChanged();
                }
            } else if (imageView != null && PICK_FILE_REQUEST_CAMERA == requestCode) {
                // fileUri is set by ClickImageFromCamera before each capture (see
                // ClickImageFromCamera), and the captured file is added from it.
                if (fileUri != null) {
                    filepath = Util.getPath(getActivity(), fileUri);
                    if (null == filepath) {
                        NAHelper.showShortToast(getActivity(), "You cannot select the file from this location");
                    }
                    else{
                        ContentResolver cR = getActivity().getContentResolver();
                        filesList.add(filepath);
                        if (null != filesListDTO) {
                            filesListDTO.add(new FileDetailsDTO(filepath.substring(filepath.lastIndexOf("/") + 1)));
                        }
                    }

                }
                // Same rebuild as the pick branch, but here the path comes from fileUri rather
                // than from the returned intent.
                if(null==filepath) {
                    NAHelper.showShortToast(getActivity(), "You cannot select the file from this location");
                }else{
                    uploadFilesViewAdapter = new UploadsViewMoreFileAdapter(getActivity(), filesListDTO, filesList, new UploadsViewMoreFileAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(FileDetailsDTO item) {
                            if (item.getFileId() != null && item.getFileId() != 0) {
                                deletedfileIds.add(item.getFileId());
                                filesListDTO.clear();
                                filesList.clear();
                            }
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
                    imageView.setVisibility(View.GONE);
                    uploadRecyclerView.setAdapter(uploadFilesViewAdapter);
                    uploadFilesViewAdapter.notifyDataSetChanged();
                }
            }

        }

    }


    /**
     * Returns true only when proofType names a known type and the number fits its pattern;
     * String.matches needs the whole number to match. Examples: Adhar Card 123456789012, Pan Card
     * ABCDE1234F, Voter Identity Card ABC1234567, Ration Card ABC123456789012, Passport A1234567.
     * Driving License and Student Identity Card accept any number, and any other type, the
     * placeholder included, returns false. proofNo must not be null for the pattern-checked types.
     */
    private boolean isValidProofNumber(String proofNo, String proofType) {
        if ("Adhar Card".equalsIgnoreCase(proofType)
                && proofNo.matches("^\\d{12}$")) {
            return true;
        } else if ("Pan Card".equalsIgnoreCase(proofType)
                && proofNo.matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}")) {
            return true;
        } else if ("Driving License".equalsIgnoreCase(proofType)) {
            return true;
        } else if ("Voter Identity Card".equalsIgnoreCase(proofType)
                && proofNo.matches("[A-Za-z]{3}(\\d){7}")) {
            return true;
        } else if ("Ration Card".equalsIgnoreCase(proofType)
                && proofNo.matches("[A-Za-z]{3}(\\d){12}")) {
            return true;
        } else if ("Student Identity Card".equalsIgnoreCase(proofType)) {
            return true;
        } else if ("Passport".equalsIgnoreCase(proofType)
                && proofNo.matches("[A-Za-z]{1}(\\d){7}")) {
            return true;
        }

        return false;
    }

    /**
     * Asks the server whether the number is already known and updates the UI from the callback;
     * the request keys and URL differ by mode, and operationType "sendData" goes into the same map
     * handed to AsyncWorkerNetwork.
     */
    private void isProofNoExists() {
        Map<String, String> jsonData = new HashMap<>();
        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
            jsonData.put("input", proofNo);
            jsonData.put("proofType", proofType);
            jsonData.put("serverUrl", proofVerifyURL);
        } else {
            jsonData.put("proof", proofNo);
            jsonData.put("gshPaxStudentId", id);
            jsonData.put("serverUrl", proofCheckURL);
        }


        /* use async callback to check the proof number on the server */
        jsonData.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {

                try {

                    // Only a response whose result entry is present is handled; anything else
                    // leaves the UI unchanged.
                    if (result.get("result") != null && !result.isEmpty()) {
                        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                            // Gson reads a JSON object into a HashMap with Boolean values for JSON
                            // booleans, so isProofExist must be a JSON boolean; a missing key or
                            // any other type throws and is caught below.
                            HashMap<String, Object> resultPage = new Gson().fromJson(result.get("result"), HashMap.class);
                            if (resultPage != null && !(Boolean) resultPage.get("isProofExist")) {
                                // Picks the icon from isProofVerified, which every text change
                                // resets to false.
                                if (isProofVerified) {
                                    proofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                                } else {
                                    proofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                                }
                            } else {
                                proofNo_field.requestFocus();
                                proofNo_field.setError("proof number already exists!!");
                            }
                        } else {
                            // Non-manual mode: a known user hides the entry and success views and
                            // calls IntroActivity's goToHome with true, "proof" and 1; an unknown
                            // number only gets a toast.
                            HashMap<String, Object> resultPage = new Gson().fromJson(result.get("result"), HashMap.class);

                          /* If the user exists, move on to the home page*/
                            if (resultPage != null && (Boolean) resultPage.get("isUserExists")) {
                                showUploadViewDetails(false);
                                proofNoVerified = true;
                                ((IntroActivity)getActivity()).goToHome(proofNoVerified, "proof", 1);
                            } else {
                                Toast.makeText(getContext(), "Please enter valid Proof number", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } catch (Exception ex) {
                    // Errors from parsing or casting are only logged, so the views stay as they
                    // were.
                    Log.e("com.gsh.clinic", ex.getMessage());
                }
            }
        }, "Verifying Proof No").execute(jsonData);
    }

    /**
     * Sends proofDetails, plus in manual mode the attached file paths as a JSON array such as
     * ["/sdcard/a.jpg"], with operationType saveProofDetails; the callback shows the server's
     * message and, when the proof is attached, switches the layout and calls the host's goToHome.
     */
    private void proofDetailsData() {
        Map<String, String> jsonData = new HashMap<>();
        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
            jsonData.put("serverUrl", proofDetailsUrl);
            jsonData.put("attachfile", new Gson().toJson(filesList));
            jsonData.put("proofDetailsInfo", proofDetails);
        } else {
            jsonData.put("serverUrl", proofDetailsUrl);
            jsonData.put("proofDetailsInfo", proofDetails);
        }
        jsonData.put("operationType", "saveProofDetails");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && result.get("result") != null) {
                    // message is null when the response has none; it is shown as a toast in both
                    // outcomes.
                    HashMap<String, Object> resultPage = new Gson().fromJson(result.get("result"), HashMap.class);
                    message = resultPage != null ? (String) resultPage.get("message") : null;
                    // isProofAttached is cast to String and parsed with Boolean.valueOf, so the
                    // server must send it as a JSON string: "true" in any letter case counts as
                    // attached, any other text does not, and a JSON boolean fails the cast.
                    if (resultPage != null && resultPage.get("isProofAttached") != null && Boolean.valueOf((String) resultPage.get("isProofAttached"))) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        proofNoVerified = true;
                        // Manual mode shows the success card and calls goToHome with 0; the other
                        // mode hides it and calls IntroActivity's goToHome with 1.
                        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                            showUploadViewDetails(true);
                            ((IntroPatientManualAuthenticationActivity)getActivity()).goToHome(proofNoVerified, "proof", 0);
                        } else {
                            showUploadViewDetails(false);
                            ((IntroActivity)getActivity()).goToHome(proofNoVerified, "proof", 1);
                        }

                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }, "creating proof details").execute(jsonData);


    }

    /**
     * Returns the fragment whose view was created most recently; nothing in this class clears ins
     * afterwards.
     */
    public static PatientIDProofFragment getInstanse()
    {
        return ins;
    }
    /**
     * Fills the number field and, when t is not null, submits at once by clicking the upload
     * button, which runs the same validation as a tap. setText also fires the TextWatcher, so a
     * debounce timer is scheduled too. The fragment must be attached, since getActivity() is
     * dereferenced.
     */
    public void updateTheTextView(final String t) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proofNo_field.setText(t);
                if(t!=null) {
                    uploadDocument.performClick();
                }
            }
        });
    }

    /**
     * Opens the multi-select picker only when the first entry of grantResults is a grant; an empty
     * array counts as a denial.
     */
    private void isPermissionGranted(final int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callGallery();
        }
    }

    /**
     * On M and later the picker opens only once read-storage access is held, otherwise that access
     * is requested under PERMISSION_REQUEST; earlier releases grant permissions at install time,
     * so the picker opens directly.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canReadExternalStorage()) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            } else {
                callGallery();
            }
        } else {
            callGallery();
        }
    }

    /**
     * EXTRA_ALLOW_MULTIPLE lets the picker return several images in ClipData, which
     * onActivityResult walks under PICK_FILE_REQUEST.
     */
    private void callGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
        startActivityForResult(Intent.createChooser(intent, "Select location"),
                PICK_FILE_REQUEST);
    }

    /**
     * Builds the chooser without showing it; item 0 starts the camera flow and item 1 the
     * single-image gallery pick.
     */
    public void captureImageInitialization() {
        String[] item = { "Take from camera", "Select from gallery" };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.select_dialog_item, item);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle(Html
                .fromHtml("<ul><font color='#004D40'>Complete Action Using</font></ul>"));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        ClickImageFromCamera();
                        break;
                    case 1:
                        GetImageFromGallery();
                        break;
                }
            }
        });
        dialogBox = builder.create();

    }

    public void ClickImageFromCamera() {
        CamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "tmp_avatar_" +
                    String.valueOf(System.currentTimeMillis()) + ".jpg"));

            CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityCompat
                    .requestPermissions(
                            getActivity(),
                            new String[] { android.Manifest.permission.CAMERA },
                            CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
        else  if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            fileUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "tmp_avatar_" +
                    String.valueOf(System.currentTimeMillis()) + ".jpg"));

            CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityCompat
                    .requestPermissions(
                            getActivity(),
                            new String[] { android.Manifest.permission.CAMERA },
                            CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
        else  if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            fileUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "tmp_avatar_" +
                    String.valueOf(System.currentTimeMillis()) + ".jpg"));

            CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityCompat
                    .requestPermissions(
                            getActivity(),
                            new String[] { android.Manifest.permission.CAMERA },
                            CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }

        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P)
        {
            fileUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "tmp_avatar_" +
                    String.valueOf(System.currentTimeMillis()) + ".jpg"));
            CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From P onwards the Activity passed to the request is taken from getContext() rather
            // than getActivity().
            ActivityCompat
                    .requestPermissions(
                            (Activity) getContext(),
                            new String[] { android.Manifest.permission.CAMERA },
                            CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
        else
        {
            // API 27 and every release after P land here, because the earlier branches each test a
            // single version with ==.
            fileUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "tmp_avatar_" +
                    String.valueOf(System.currentTimeMillis()) + ".jpg"));
            CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityCompat
                    .requestPermissions(
                            (Activity) getContext(),
                            new String[] { android.Manifest.permission.CAMERA },
                            CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }

        CamIntent.putExtra("return-data", true);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The result comes back under PICK_FILE_REQUEST_CAMERA and is read from fileUri, not from
        // the returned intent.
        startActivityForResult(CamIntent, PICK_FILE_REQUEST_CAMERA);
    }

    /**
     * ACTION_PICK on the media store returns one image in data.getData(), which the
     * PICK_FILE_REQUEST branch handles.
     */
    public void GetImageFromGallery() {


          GalIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);



        startActivityForResult(Intent.createChooser(GalIntent, "Select Image From Gallery"), PICK_FILE_REQUEST);



    }

    /**
     * Requests a square 180 by 180 crop of fileUri; if no activity handles the action, the
     * ActivityNotFoundException is only printed and nothing starts.
     */
    public void ImageCropFunction() {

        try {
            // Check Crop Intent Presence
            CropIntent = new Intent("com.android.camera.action.CROP");

            CropIntent.setDataAndType(fileUri, "image/*");

            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 180);
            CropIntent.putExtra("aspectX", 1);
            CropIntent.putExtra("aspectY", 1);
            CropIntent.putExtra("scaleUpIfNeeded", true);
            CropIntent.putExtra("return-data", true);
            startActivityForResult(CropIntent, PICK_FILE_REQUEST);

        }
        catch (ActivityNotFoundException e) {

            e.printStackTrace();

        }
    }

    /**
     * The answer to this request is reported under RequestPermissionCode.
     */
    public void EnableRuntimePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)){
            Toast.makeText(getActivity(),"CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();

        } else {

            ActivityCompat.requestPermissions(getActivity(),new String[]{
                    Manifest.permission.CAMERA}, RequestPermissionCode);

        }
    }

    /**
     * Returns true when the camera can be used now: always below M, where permissions come at
     * install time, otherwise only if CAMERA is held. When it is missing it asks again, first
     * through an explanation dialog if the system suggests a rationale, and returns false without
     * waiting for the answer.
     */
    public boolean checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int FirstPermissionResult = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA);

            if (FirstPermissionResult != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.CAMERA)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Allow permission is necessary!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(),new String[]{
                                    Manifest.permission.CAMERA
                            },CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                        }
                    });
                    builder.create().show();
                }

                else {

                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                            CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                }
                return false;
            }

            else { // PERMISSION GRANTED

                return true;
            }

        }

        else { // OS < MARSHMALLOW

            return true;
        }
    }
    /**
     * Always false below M, so canReadExternalStorage reports no access on older releases.
     */
    public boolean hasPermission(final String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    public Boolean canReadExternalStorage() {
        return hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * PackageManager.FEATURE_CAMERA names a back-facing camera, so a device with only a front
     * camera reports false here.
     */
    private boolean isDeviceSupportCamera() {
        if (getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }
    /**
     * Only the camera request code is handled, with a toast for grant or denial; results for other
     * codes are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(),"success",Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(),"Denied",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
