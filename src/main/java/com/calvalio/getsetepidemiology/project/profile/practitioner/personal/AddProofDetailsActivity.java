/*
 * Edits one proof record: fields start from the launching intent's extras, the proof type is
 * picked from a string-array dialog, the number is format-checked per type as it is typed, and one
 * image can be attached from the device. Each keystroke in the number field cancels the pending
 * timer, and text that passes the checks schedules a server lookup two seconds later, posted back
 * to the main thread. Save re-reads both fields, requires at least one entry in filesList, and
 * sends the type, number and file location to the update endpoint, finishing when the reply
 * reports an update. The fields proofType, proofNumber and filepath are shared by the listeners,
 * the timer task and both network calls, so each reads whatever was written last.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ProviderProofDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.Util;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener itself so the back and right toolbar images share the one
 * onClick handler, which switches on the view id.
 */
public class AddProofDetailsActivity  extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the image chooser; onActivityResult only handles results carrying it, and
     * it is also passed to the adapter.
     */
    private static final int PICK_PROOF_FILE_REQUEST = 1002;
    TextView  tv_PPD_attachment, tv_PPD_save;
    FloatingActionButton fb_PPD_addAttachments;
    RecyclerView rc_PPDA_uploadProof;
    /**
     * Kept as a field because inside the anonymous listeners below "this" is the listener, not the
     * activity; the dialog builder and network workers use it.
     */
    Context context = this;
    /**
     * Name of the already stored attachment; when present, initialize shows it as the first list
     * entry.
     */
    String proofDisplayFileName;
    /**
     * Stored file name; saveProofDetails joins it with id to send the existing file's location
     * when no new file was picked.
     */
    String proofFileName;
    private long id;
    /**
     * Sent as "sno" on save only when non-zero; a missing extra reads as 0 and is left out.
     */
    int proofSno;
    int proofFileId;
    String proofType;
    String proofNumber ;
    boolean proofVerified;
    ImageView back;
    Bundle bundle;
    Toolbar toolbar;
    EditText et_PDP_proofType, et_PPD_proofNumber;
    /**
     * Empty until initialize loads the string array, so the dialog never receives null.
     */
    private String[] proofList = new String[0];
    private ProofAttachmentsAdapter proofAttachmentsAdapter;
    private List<ProviderProofDTO> proofDetailsInfo;
    /**
     * Delay in milliseconds between the last valid keystroke and the server lookup.
     */
    private static final long WAIT_TIME = 2000L;
    /**
     * Replaced on each scheduling; onTextChanged cancels the previous one, so only the last
     * pending lookup can fire.
     */
    private Timer timer = null;
    private long current_time = 0;
    boolean isProofVerified;
    /**
     * Both endpoints are built once, at construction, from ServerUtil.serverUrl.
     */
    private String proofVerifyURL = ServerUtil.serverUrl + "rest/provider/proof/verify";
    private String updateProofUrl = ServerUtil.serverUrl + "rest/provider/profile/proof/details/update";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_proof_details_activity);

        // getExtras is null when the intent has no extras; then every field keeps its default
        // (null strings, zero numbers) and the screen opens empty with no attachment list. A
        // missing key behaves the same for that field.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getLong("id");
            proofSno = bundle.getInt("sno");
            proofType = bundle.getString("proofType");
            proofNumber = bundle.getString("proofNumber");
            proofVerified = bundle.getBoolean("proofVerified");
            proofDisplayFileName = bundle.getString("proofDisplayFileName");
            proofFileName = bundle.getString("proofFileName");
            proofFileId = bundle.getInt("proofFileId");

        }

        // Must exist before initialize, which may add the stored attachment to it.
        proofDetailsInfo = new ArrayList<ProviderProofDTO>();
        toolbar();
        initialize();
    }

    private void toolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Proof Details");
            setSupportActionBar(toolbar);
            // The home arrow stays off; navigation goes through the back ImageView and onClick
            // instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }


    private void initialize() {
        et_PDP_proofType = findViewById(R.id.et_PDP_proofType);
        // Prefilling happens before the text watchers are attached further down, so setting the
        // type here does not clear the prefilled number.
        if (proofType != null && !proofType.isEmpty()) {
            et_PDP_proofType.setText(proofType);
        }
        et_PPD_proofNumber = findViewById(R.id.et_PPD_proofNumber);
        if (proofNumber != null && !proofNumber.isEmpty()) {
            et_PPD_proofNumber.setText(proofNumber);
        }
        rc_PPDA_uploadProof = findViewById(R.id.rc_PPDA_uploadProof);
        fb_PPD_addAttachments = findViewById(R.id.fb_PPD_addAttachments);
        tv_PPD_attachment = findViewById(R.id.tv_PPD_attachment);
        tv_PPD_save = findViewById(R.id.tv_PPD_save);
        rc_PPDA_uploadProof.setLayoutManager(new LinearLayoutManager(this));
        ActivityUtils.recycularViewDivider(rc_PPDA_uploadProof, this);
        // Loads the items the type dialog offers.
        proofList = getResources().getStringArray(R.array.proofType);

        // Turns the type field into a picker: on finger-up it takes focus and opens the list
        // dialog, and returning true consumes the event so the EditText's own touch handling does
        // not run.
        et_PDP_proofType.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.requestFocus();
                    AlertDialog.Builder proofTypeDialogBuilder = new AlertDialog.Builder(context);
                    proofTypeDialogBuilder.setItems(proofList, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row's index, so tapping the third row gives 2
                            // and proofList[2]; setText then fires the type watcher, which clears
                            // the number.
                            String selectedType = Arrays.asList(proofList).get(which);
                            et_PDP_proofType.setText(selectedType);
                        }
                    });
                    AlertDialog proofTypeDialog = proofTypeDialogBuilder.create();
                    proofTypeDialog.show();
                    return true;
                }
                return false;
            }
        });
        // Copies the trimmed text into proofType on both gaining and losing focus; losing focus
        // also clears any "required" error left by save.
        et_PDP_proofType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                proofType = et_PDP_proofType.getText().toString().trim();
                if (!hasFocus) {
                    et_PDP_proofType.setError(null);
                }
            }
        });

        // A number can't be entered before a type: if the type is empty when this field gains
        // focus, focus is dropped and performClick is called on the type field.
        et_PPD_proofNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    proofType = et_PDP_proofType.getText().toString().trim();
                    if (proofType.isEmpty()) {
                        v.clearFocus();
                        et_PDP_proofType.performClick();
                    }
                }

            }
        });
        et_PDP_proofType.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any change of type, including re-picking the same item, empties the number, since a
            // number checked for one type may not fit another.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                proofType = s.toString().trim();
                et_PPD_proofNumber.getText().clear();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        et_PPD_proofNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs per keystroke: marks the number unverified, stores the trimmed text and cancels
            // any pending lookup.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                isProofVerified = false;
                proofNumber = s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override public void afterTextChanged(Editable s)
            {
                // Nothing below runs while the number is empty, so the clearing done by the type
                // watcher schedules no lookup.
                proofType = et_PDP_proofType.getText().toString().trim();
                if (!proofNumber.isEmpty()) {
                if (proofNumber.isEmpty()) {
                    et_PPD_proofNumber.requestFocus();
                    et_PPD_proofNumber.setError("Proof No is Required");
                    return;
                }
                // With no real type chosen, errors and the end icon are removed and the cursor
                // moves to the end; the timer is still scheduled, but isValidProofNumber returns
                // false for such a type, so no lookup is made.
                if ("Proof Type".equalsIgnoreCase(proofType) || proofType.isEmpty()) {
                    et_PPD_proofNumber.setError(null);
                    et_PPD_proofNumber.setSelection(et_PPD_proofNumber.getText().length());
                    et_PPD_proofNumber.setCompoundDrawablesWithIntrinsicBounds(0,0,0 ,0);
                }
                else {
                    proofNumber = et_PPD_proofNumber.getText().toString().trim();
                    if (TextUtils.isEmpty(proofNumber))
                    {
                        et_PPD_proofNumber.requestFocus();
                        et_PPD_proofNumber.setError("Enter Proof Number");
                        return;
                    }
                    // Each known type is format-checked; a failure shows an error and returns
                    // before the timer is scheduled. For example "Adhar Card" with "12345" fails
                    // the 12-digit rule, so no lookup is sent.
                    if ("Adhar Card".equalsIgnoreCase(proofType)) {
                        if (!isValidProofNumber(proofNumber, proofType)) {
                            et_PPD_proofNumber.requestFocus();
                            et_PPD_proofNumber.setError("Adhar number should be 12 digit number");
                            return;
                        }
                    }
                    if ("Pan Card".equalsIgnoreCase(proofType)) {
                        if (!isValidProofNumber(proofNumber, proofType)) {
                            et_PPD_proofNumber.requestFocus();
                            et_PPD_proofNumber.setError("Pan Card number should be alpha-numeric length of 10");
                            return;
                        }
                    }
                    if ("Driving License".equalsIgnoreCase(proofType)) {
                        if (!isValidProofNumber(proofNumber, proofType)) {
                            et_PPD_proofNumber.requestFocus();
                            et_PPD_proofNumber.setError("Driving License should not be empty");
                            return;
                        }
                    }
                    if ("Voter Identity Card".equalsIgnoreCase(proofType)) {
                        if (!isValidProofNumber(proofNumber, proofType)) {
                            et_PPD_proofNumber.requestFocus();
                            et_PPD_proofNumber.setError("Voter id number should be alpha-numeric length of 10");
                            return;
                        }
                    }
                    if ("Ration Card".equalsIgnoreCase(proofType)) {
                        if (!isValidProofNumber(proofNumber, proofType)) {
                            et_PPD_proofNumber.requestFocus();
                            et_PPD_proofNumber.setError("Ration Card number should be alpha-numeric length of 15");
                            return;
                        }
                    }
                    if ("Student Identity Card".equalsIgnoreCase(proofType)) {
                        if (!isValidProofNumber(proofNumber, proofType)) {
                            et_PPD_proofNumber.requestFocus();
                            et_PPD_proofNumber.setError("Student Identity Card number should not be empty");
                            return;
                        }
                    }
                    if ("Passport".equalsIgnoreCase(proofType)) {
                        if (!isValidProofNumber(proofNumber, proofType)) {
                            et_PPD_proofNumber.requestFocus();
                            et_PPD_proofNumber.setError("Passport number should be an alpha-numeric length of 8");
                            return;
                        }
                    }

                    // The number passed its type's check: the error is cleared and the unverified
                    // icon is shown until the lookup runs.
                    et_PPD_proofNumber.setError(null);
                    et_PPD_proofNumber.setCompoundDrawablesWithIntrinsicBounds(0 , 0, R.drawable.notverify18, 0);
                }
                // Check the proof number with the server once typing has paused
                timer = new Timer();
                // The TimerTask runs on the Timer's own background thread, so the Handler bound to
                // the main looper moves the view updates onto the UI thread.
                timer.schedule(new TimerTask() {
                    final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                // The check reads the fields at the time it fires, not at the time
                                // it was scheduled. Unknown types return false here, so no server
                                // call is made for them.
                                if (isValidProofNumber(proofNumber, proofType)) {
                                    // The lookup is asynchronous: the verified icon is set as soon
                                    // as the request starts, and its callback may later swap the
                                    // icon or set an error.
                                    isProofNoExists();
                                    et_PPD_proofNumber.setCompoundDrawablesWithIntrinsicBounds(0 , 0, R.drawable.ic_verified_user_black_24dp, 0);
                                }
                            }
                        });
                    }
                }, WAIT_TIME);
            }
            }
        });

        if (fb_PPD_addAttachments != null) {
            fb_PPD_addAttachments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setType clears the Images URI given to the constructor and setAction
                    // replaces ACTION_PICK, so the chooser receives an ACTION_GET_CONTENT request
                    // for openable images.
                    Intent lintent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    lintent.addCategory(Intent.CATEGORY_OPENABLE);
                    lintent.setType("image/*");
                    lintent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    lintent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(lintent, "Select location"), PICK_PROOF_FILE_REQUEST);
                }
            });
        }
        // A stored attachment is listed by its display name, which also makes the non-empty check
        // on save pass; filepath is still null here, so save sends the stored file's location.
        if (proofDisplayFileName != null && !proofDisplayFileName.isEmpty()) {
            filesList.add(proofDisplayFileName);
            proofDetailsInfo.add(new ProviderProofDTO(proofDisplayFileName));
            // Clicking an item whose proofFileId is not 0 empties both lists, after which save
            // shows "No attachment found" until a new file is picked.
            proofAttachmentsAdapter = new ProofAttachmentsAdapter(context, proofDetailsInfo, filesList, filepath,
                    PICK_PROOF_FILE_REQUEST, fb_PPD_addAttachments, tv_PPD_attachment,et_PDP_proofType,et_PPD_proofNumber, new ProofAttachmentsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ProviderProofDTO item) {
                    if (item.getProofFileId() != 0) {
                        proofDetailsInfo.clear();
                        filesList.clear();
                    }
                }
            });
            rc_PPDA_uploadProof.setVisibility(View.VISIBLE);
            rc_PPDA_uploadProof.setAdapter(proofAttachmentsAdapter);
            rc_PPDA_uploadProof.setItemAnimator(new DefaultItemAnimator());
            proofAttachmentsAdapter.notifyDataSetChanged();
        }

        tv_PPD_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save re-reads both fields instead of trusting the values the listeners stored.
                proofType = et_PDP_proofType.getText().toString().trim();
                // An empty type gets focus and an error here, and the save stops.
                if (proofType == null || proofType.isEmpty()) {
                    et_PDP_proofType.setText("");
                    et_PDP_proofType.requestFocus();
                    et_PDP_proofType.setError("Proof Type is Required");
                    return;
                } else  {
                    if (TextUtils.isEmpty(proofType)) {
                        et_PDP_proofType.requestFocus();
                        et_PDP_proofType.setError("Proof Type is Required");
                        return;
                    }
                    et_PDP_proofType.setError(null);
                }

                // Only emptiness is checked here; the per-type formats are checked while typing.
                proofNumber = et_PPD_proofNumber.getText().toString().trim();
                if (proofNumber == null || proofNumber.isEmpty()) {
                    et_PPD_proofNumber.setText("");
                    et_PPD_proofNumber.requestFocus();
                    et_PPD_proofNumber.setError("Proof Number is Required");
                    return;
                } else  {
                    if(TextUtils.isEmpty(proofNumber)) {
                        et_PPD_proofNumber.requestFocus();
                        et_PPD_proofNumber.setError("Proof Number is Required");
                        return;
                    }
                    et_PPD_proofNumber.setError(null);
                }
                // filesList is non-empty when a stored attachment was shown or a file was picked.
                if (filesList.size() == 0 || filesList.isEmpty()){
                    NAHelper.showShortToast(com.calvalio.getsetepidemiology.project.profile.practitioner.personal.AddProofDetailsActivity.this, "No attachment found");
                }else {
                    saveProofDetails();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rightImage:
                // The toast is shown before ActivityUtils.redirectToAccountRoom is called.
                Toast.makeText(this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(this);
                break;
        }


    }
    /**
     * Sends only proofNumber, as "input", to the verify endpoint; the worker hands back a map
     * whose "result" entry is a JSON string.
     */
    private void isProofNoExists() {
        Map<String, String> map = new HashMap<>();
        map.put("input" , proofNumber);
        map.put("serverUrl", proofVerifyURL);
        map.put("operationType", "sendData");
        new AsyncWorkerNetwork(this.context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> jsonMap) {
                try {
                    if(jsonMap.get("result") != null && !jsonMap.isEmpty()){
                        // Gson parses JSON true/false as Boolean, so the cast works; if
                        // "isProofExists" is absent, unboxing null throws and the catch below only
                        // prints the trace, leaving the icon as it was.
                        HashMap<String, Object> map = new Gson().fromJson(jsonMap.get("result"), HashMap.class);
                        // Not on record gives the unverified icon back; on record gives an error
                        // and focus on the number field.
                        if (map != null && !(boolean) map.get("isProofExists")) {
                            et_PPD_proofNumber.setCompoundDrawablesWithIntrinsicBounds(0 , 0, R.drawable.notverify18, 0);
                        }
                        else {
                            et_PPD_proofNumber.setError("Already proof exists");
                            et_PPD_proofNumber.requestFocus();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Sending data to server").execute(map);
    }

    /**
     * Each check is a separate if; the result is true when any one type's rule holds, and an
     * unknown type gives false. matches needs the whole string to fit: "ABCDE1234F" passes "Pan
     * Card", "ABC1234567" passes "Voter Identity Card", "A1234567" passes "Passport", and a ration
     * number needs 3 letters then 12 digits.
     */
    public boolean isValidProofNumber(String proofNumber, String proofType) {
        boolean isproofNumberValid = false;
        if ("Adhar Card".equalsIgnoreCase(proofType) && proofNumber.matches("^\\d{12}$")) {
            isproofNumberValid = true;
        }
        if ("Pan Card".equalsIgnoreCase(proofType) && proofNumber.matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}")) {
            isproofNumberValid = true;
        }
        // Any number, even an empty one, is accepted for "Driving License" and "Student Identity
        // Card".
        if ("Driving License".equalsIgnoreCase(proofType)) {
            isproofNumberValid = true;
        }
        if ("Voter Identity Card".equalsIgnoreCase(proofType) && proofNumber.matches("[A-Za-z]{3}(\\d){7}")) {
            isproofNumberValid = true;
        }
        if ("Ration Card".equalsIgnoreCase(proofType) && proofNumber.matches("[A-Za-z]{3}(\\d){12}")) {
            isproofNumberValid = true;
        }
        if ("Student Identity Card".equalsIgnoreCase(proofType)) {
            isproofNumberValid = true;
        }
        if ("Passport".equalsIgnoreCase(proofType) && proofNumber.matches("[A-Za-z]{1}(\\d){7}")) {
            isproofNumberValid = true;
        }

        return isproofNumberValid;
    }

    /**
     * Path of the last picked file; null until a pick succeeds, which decides what
     * saveProofDetails sends as the attachment.
     */
    private String filepath;
    private Uri fileUri;
    /**
     * Holds the stored display name and each picked path; save only checks that it is not empty.
     */
    List<String> filesList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without any change.
        if (resultCode == RESULT_OK) {
            // Permission requests are asynchronous; the path lookup below runs in this same call
            // without waiting for the user's answer.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12345);
            }

            if (requestCode == PICK_PROOF_FILE_REQUEST) {
                // A result without a data URI leaves both lists unchanged.
                if (data == null || data.getData() == null) {
                    return;
                }
                fileUri = data.getData();
                // When Util.getPath gives null, a toast is shown and the pick is dropped.
                filepath = Util.getPath(this, fileUri);
                if (filepath == null) {
                    NAHelper.showShortToast(this,"You cannot select the file from this location");
                    return;
                }


                // Each pick appends to both lists; the shown name is the text after the last "/",
                // so "/sdcard/DCIM/id.jpg" shows "id.jpg", and a path with no "/" gives
                // lastIndexOf -1 and keeps the whole string.
                filesList.add(filepath);
                proofDetailsInfo.add(new ProviderProofDTO(filepath.substring(filepath.lastIndexOf("/") + 1)));
                // A new adapter is built on every pick, with the latest filepath, and replaces the
                // previous one on the list.
                proofAttachmentsAdapter = new ProofAttachmentsAdapter(context, proofDetailsInfo, filesList, filepath,
                        requestCode, fb_PPD_addAttachments, tv_PPD_attachment,et_PDP_proofType,et_PPD_proofNumber, new ProofAttachmentsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ProviderProofDTO item) {
                        if (item.getProofFileId() != 0) {
                            proofDetailsInfo.clear();
                            filesList.clear();
                        }
                    }
                });
                rc_PPDA_uploadProof.setVisibility(View.VISIBLE);
                rc_PPDA_uploadProof.setAdapter(proofAttachmentsAdapter);
                rc_PPDA_uploadProof.setItemAnimator(new DefaultItemAnimator());
                proofAttachmentsAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * A newly picked file (filepath set in onActivityResult) is uploaded with its type and number
     * to updateProofUrl. Without one, the existing file's location is sent in its place, so a
     * changed type or number is saved too.
     */
    private void saveProofDetails() {
        Map<String, String> map = new HashMap<>();
        if (filepath != null && !filepath.isEmpty()) {
            // A picked file is sent by its local path.
            map.put("attachfile", filepath);
        }else {
            // The existing file's location, built from id and proofFileName.
            map.put("attachfile", ServerUtil.profileUrl+id+"/"+proofFileName);
        }
        // Both values were re-read from the fields by the save click just before this call.
        map.put("proofType", proofType);
        map.put("proofNumber", proofNumber);
        if (String.valueOf(proofSno) != null && !String.valueOf(proofSno).isEmpty() && !String.valueOf(proofSno).equalsIgnoreCase("0")) {
            map.put("sno", String.valueOf(proofSno));
        }
        map.put("serverUrl", updateProofUrl);
        map.put("operationType","saveProof");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> jsonMap) {
                // A missing "result" shows nothing and the screen stays open.
                if (jsonMap.get("result") != null && !jsonMap.isEmpty()) {
                    try {
                        HashMap<String, Object> map = new Gson().fromJson(jsonMap.get("result"), HashMap.class);
                        // The message is read before the outcome so it can be shown either way.
                        String message = (String) map.get("message");
                        // On "update" true the activity finishes after the toast; otherwise it
                        // stays open so the user can retry. A missing "update" key throws and is
                        // only printed.
                        if (map != null && (boolean) map.get("update")) {
                            NAHelper.showShortToast(context, message);
                            finish();
                        }else {
                            NAHelper.showShortToast(context, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "Sending data to server").execute(map);
    }

    @Override
    public void onBackPressed() {
        // Same result as the back image: the activity simply finishes.
        finish();
    }
}
