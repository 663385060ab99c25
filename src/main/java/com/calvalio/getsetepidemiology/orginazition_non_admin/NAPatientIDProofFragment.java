/*
 * Drives one proof page in two modes, picked from the host's extras. In manual mode the clinic
 * picks gallery images, which onActivityResult collects as paths and file names. The submit button
 * then posts type, number, clinic tick and paths to the attachment endpoint, and a positive reply
 * swaps to the success card and tells NAIntroPatientManualAuthenticationActivity. In check mode
 * the attachment views are hidden, and only the typed number is sent with the patient id; a match
 * tells NAIntroActivity. Both modes run the same format check first, and a network failure only
 * shows the error text.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.UploadsViewMoreFileAdapter;
import com.calvalio.getsetepidemiology.project.Util;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.google.gson.Gson;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ID-proof page of the non-admin verification screens, the twin of project PatientIDProofFragment
 * (which reports to the admin screens, so it can't serve here). With the extra "manualAuth" (a
 * patient just registered, in NAIntroPatientManualAuthenticationActivity) the proof type and
 * number are saved with the proof images picked from the gallery, as verified when the clinic
 * ticks that it saw the proof. Otherwise (NAIntroActivity) the number typed must be the one on
 * record for the patient found by the search.
 */
public class NAPatientIDProofFragment extends Fragment {

    /**
     * Request code tying the gallery chooser to onActivityResult; results with any other code are
     * ignored there.
     */
    private static final int PICK_FILE_REQUEST = 1;
    private static String proofDetailsUrl = ServerUtil.serverUrl + "rest/org/patient/proof/attachment";
    private static String proofCheckURL = ServerUtil.serverUrl + "rest/org/patient/authenticate/proof";

    private View rootView;
    private EditText proofType_field, proofNo_field;
    private ImageView imageView;
    private CheckBox checkBox;
    private RecyclerView uploadRecyclerView;
    /**
     * Patient id from the host's "id" extra, sent as sno when saving and as gshPaxStudentId when
     * checking.
     */
    private String id;
    private boolean manualAuth;
    /**
     * Absolute paths of the picked images, kept free of duplicates and posted as a JSON array;
     * filesListDTO holds the matching file names in the same order for the list view.
     */
    private final List<String> filesList = new ArrayList<>();
    private final List<FileDetailsDTO> filesListDTO = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.patientreg_attachidproof_activity, container, false);
        Intent intent = getActivity().getIntent();
        id = intent.getStringExtra("id");
        // The match is case-insensitive, and a missing extra leaves manual mode off.
        manualAuth = "manualAuth".equalsIgnoreCase(intent.getStringExtra("manualAuth"));

        proofType_field = rootView.findViewById(R.id.idProofTypeField);
        // Prefilled from the extras; a missing extra leaves the field empty.
        proofType_field.setText(intent.getStringExtra("proofType"));
        proofNo_field = rootView.findViewById(R.id.idProofNoField);
        proofNo_field.setText(intent.getStringExtra("proofNo"));
        imageView = rootView.findViewById(R.id.attachIdProof);
        checkBox = rootView.findViewById(R.id.verifyId);
        uploadRecyclerView = rootView.findViewById(R.id.idProofs);
        uploadRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Button uploadDocument = rootView.findViewById(R.id.uploadDocument);
        Button cancel = rootView.findViewById(R.id.verifyOtpCancel);

        if (manualAuth) {
            uploadDocument.setText("Upload Document");
        } else {
            // Only the number is checked: no attachments, no clinic tick.
            rootView.findViewById(R.id.rl_PAA_attach).setVisibility(View.GONE);
            uploadRecyclerView.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            uploadDocument.setText("Verify ProofNo");
        }

        // Touching the type field opens a pick list from R.array.proofType, and the choice writes
        // the exact string that proofNumberError compares against.
        final String[] proofList = getResources().getStringArray(R.array.proofType);
        proofType_field.setOnTouchListener((view, event) -> {
            // Only the finger-up event opens the dialog and is consumed; down and move events
            // return false and pass on.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                new AlertDialog.Builder(getActivity())
                        .setItems(proofList, (dialog, which) -> proofType_field.setText(proofList[which]))
                        .create().show();
                return true;
            }
            return false;
        });

        imageView.setOnClickListener(view -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // Lets the gallery return several images at once, which arrive as ClipData.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(pick, "Select proof"), PICK_FILE_REQUEST);
        });

        cancel.setOnClickListener(view -> {
            // In manual mode the patient is already registered, so leaving here only defers
            // verification; the back press leaves the patient unverified.
            if (manualAuth) {
                NAHelper.showLongToast(getActivity(), "Patient Registered Successfully. \nVerification Is Pending! \nNote: Unverified Patients Cannot Be Referred To Other Hospitals.Please Do Verification Later In Patients List.");
            }
            getActivity().onBackPressed();
        });

        uploadDocument.setOnClickListener(view -> {
            // Checks run in order (type, then number, then format), and the first failure focuses
            // its field, sets its error and stops.
            String proofType = proofType_field.getText().toString().trim();
            String proofNo = proofNo_field.getText().toString().trim();
            if (proofType.isEmpty()) {
                proofType_field.requestFocus();
                proofType_field.setError("Id Proof Type is Required");
                return;
            }
            if (proofNo.isEmpty()) {
                proofNo_field.requestFocus();
                proofNo_field.setError("Enter Proof Number");
                return;
            }
            String error = proofNumberError(proofType, proofNo);
            if (error != null) {
                proofNo_field.requestFocus();
                proofNo_field.setError(error);
                return;
            }
            // Clears an earlier format error before the request.
            proofNo_field.setError(null);
            if (manualAuth) {
                saveProof(proofType, proofNo);
            } else {
                checkProof(proofNo);
            }
        });
        return rootView;
    }

    /** The rule each proof type's number must follow (PatientIDProofFragment's), or null when it does. */
    private static String proofNumberError(String proofType, String proofNo) {
        if ("Adhar Card".equalsIgnoreCase(proofType) && !proofNo.matches("^\\d{12}$")) {
            return "Adhaar number should be 12 digit number";
        } else if ("Pan Card".equalsIgnoreCase(proofType) && !proofNo.matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}")) {
            return "Pan Card number should be alpha-numeric length of 10";
        } else if ("Voter Identity Card".equalsIgnoreCase(proofType) && !proofNo.matches("[A-Za-z]{3}(\\d){7}")) {
            return "Voter id number should be alpha-numeric length of 10";
        } else if ("Ration Card".equalsIgnoreCase(proofType) && !proofNo.matches("[A-Za-z]{3}(\\d){12}")) {
            return "Ration Card number should be alpha-numeric length of 15";
        } else if ("Passport".equalsIgnoreCase(proofType) && !proofNo.matches("[A-Za-z]{1}(\\d){7}")) {
            return "Passport number should be an alpha-numeric length of 8 ";
        }
        return null;
    }

    /** Saves the proof with the picked images for the patient just registered (sno = id). */
    private void saveProof(String proofType, String proofNo) {
        Map<String, Object> proof = new HashMap<>();
        proof.put("proofNumber", proofNo);
        proof.put("proofType", proofType);
        proof.put("sno", id);
        // verifyByClinic is the tick state at submit time, false when left unticked.
        proof.put("verifyByClinic", checkBox.isChecked());
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", proofDetailsUrl);
        data.put("attachfile", new Gson().toJson(filesList));
        data.put("proofDetailsInfo", new Gson().toJson(proof));
        data.put("operationType", "saveProofDetails");
        new AsyncWorkerNetwork(getActivity(), result -> {
            // A null result means the request failed; the error text is shown and nothing changes.
            if (result.get("result") == null) {
                NAHelper.showShortToast(getActivity(), result.get("error"));
                return;
            }
            // Parsing into a raw HashMap makes Gson produce plain maps, strings and numbers, so
            // the reply fields are cast by hand.
            Map<String, Object> reply = new Gson().fromJson(result.get("result"), HashMap.class);
            String message = reply == null ? null : (String) reply.get("message");
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            // isProofAttached counts only as the string "true", in any case; a missing value
            // leaves the upload card in place so the clinic can retry.
            if (reply != null && Boolean.valueOf((String) reply.get("isProofAttached"))) {
                rootView.findViewById(R.id.uploadProofCard).setVisibility(View.GONE);
                // The host must be NAIntroPatientManualAuthenticationActivity here, because the
                // next call casts to it.
                rootView.findViewById(R.id.successProofCard).setVisibility(View.VISIBLE);
                ((NAIntroPatientManualAuthenticationActivity) getActivity()).goToHome(true, "proof", 0);
            }
        }, "creating proof details").execute(data);
    }

    /** Asks whether proofNo is the proof number on record for the patient found by the search. */
    private void checkProof(String proofNo) {
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", proofCheckURL);
        data.put("proof", proofNo);
        data.put("gshPaxStudentId", id);
        data.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), result -> {
            if (result.get("result") == null) {
                NAHelper.showShortToast(getActivity(), result.get("error"));
                return;
            }
            Map<String, Object> reply = new Gson().fromJson(result.get("result"), HashMap.class);
            // Only a JSON boolean true counts, which Gson reads as Boolean; a string "true" or a
            // missing field shows the invalid-number toast. On a match the host, which must be
            // NAIntroActivity, returns RESULT_OK.
            if (reply != null && Boolean.TRUE.equals(reply.get("isUserExists"))) {
                ((NAIntroActivity) getActivity()).goToHome(true, "proof", 1);
            } else {
                Toast.makeText(getContext(), "Please enter valid Proof number", Toast.LENGTH_SHORT).show();
            }
        }, "Verifying Proof No").execute(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results leave the lists untouched.
        if (requestCode != PICK_FILE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> picked = new ArrayList<>();
        // A single pick comes in getData and several come in ClipData; both are read, and the
        // duplicate check below drops a picture reported in both.
        if (data.getData() != null) {
            picked.add(data.getData());
        }
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            picked.add(clip.getItemAt(i).getUri());
        }
        for (Uri uri : picked) {
            String path = Util.getPath(getActivity(), uri);
            // A null path means the picture can't be used; it is skipped with a toast while the
            // other picks still go in.
            if (path == null) {
                NAHelper.showShortToast(getActivity(), "You cannot select the file from this location");
            } else if (!filesList.contains(path)) {
                filesList.add(path);
                // The display name is the text after the last slash, e.g. "/sdcard/DCIM/a.jpg"
                // gives "a.jpg".
                filesListDTO.add(new FileDetailsDTO(path.substring(path.lastIndexOf("/") + 1)));
            }
        }
        // The adapter is rebuilt over the same two lists on each pick, so earlier picks stay
        // shown.
        if (!filesList.isEmpty()) {
            // A removed picture brings the attach image back.
            uploadRecyclerView.setAdapter(new UploadsViewMoreFileAdapter(getActivity(), filesListDTO, filesList,
                    item -> imageView.setVisibility(View.VISIBLE)));
            imageView.setVisibility(View.GONE);
        }
    }
}
