/*
 * Shows one editable row per ProofDetailsDTO in a RecyclerView, where each row lets the user pick
 * a proof type from a dialog, type a proof number, attach or remove a file, and remove the whole
 * proof. Binding wires listeners that write each edit straight back into the proofDetails list,
 * which the owning fragment reads through getProofList. A typed number is first checked locally
 * through the fragment's isValidProofNumber. After two seconds without typing, it is checked on
 * the server from the main thread through AsyncWorkerNetwork. Removing a row sends a JSON delete
 * request, and on a positive answer the item is dropped from the list and every row is rebound.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ProofDetailsDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ProofDetailsAdapter extends RecyclerView.Adapter<ProofDetailsAdapter.ViewHolder> {

    private UploadsViewMoreAdapter uploadCertificatesViewAdapter;
    private LinearLayoutManager uploadIdProoflinearLayoutManager;
    /**
     * Receives the upload and attachment-delete clicks together with the holder, the whole list
     * and the row position, and tells them apart by the clicked view.
     */
    private ProofAdapterCallback proofCallback;
    private HealthCareAccountAuthenticationDetailsFragment fragment;
    /**
     * Rebuilt on every remove click to hold the single file id of the proof being removed;
     * clearData only acts while it is non-null.
     */
    private List<Integer> fileIds;
    /**
     * Held by reference, not copied, so type, number, file name and removal edits made here are
     * seen by whoever passed the list in.
     */
    private List<ProofDetailsDTO> proofDetails ;
    /**
     * The DTO of the row whose remove icon was tapped last; clearData locates it in the list with
     * indexOf once the server confirms the delete.
     */
    private ProofDetailsDTO deleteProof=null;
    private final List<Long> deletedfileIds = new ArrayList<>();
    /**
     * Choices for the type dialog: the proofType resource array minus every type already set on a
     * row.
     */
    private String[] proofTypes;
    private Context context;
    private static final int PICK_FILE_REQUEST = 1;
    /**
     * Timer for the pending server check; every text change cancels it, so only the check
     * scheduled after the last keystroke runs.
     */
    private Timer timer = null;
    private long current_time = 0;
    private String proofVerifyURL = (ServerUtil.serverUrl) + "rest/provider/proof/verify";
    /**
     * Delay in milliseconds between the last accepted keystroke and the server check.
     */
    private static final long WAIT_TIME = 2000;//2 seconds
    private String oldProofNumber;
    private String filepath;
    private EditText proofView;
    /**
     * Trimmed number from the latest text change in any row; the timer task reads it when it
     * fires, so the value checked is whatever was typed last.
     */
    private String proofNoDetails;
    private String proofTypeDetails;
    /**
     * JSON delete body built by the remove click and read by deleteProofDetails, so it must be set
     * before that call.
     */
    String id;
    private int pos;
    boolean isProofVerified;

    private static String uploadDeleteURL =  (ServerUtil.serverUrl) + "rest/provider/accountauth/delete";


    /**
     * Assigns context before computing proofTypes, because updateProofTypes reads the string array
     * through context resources.
     */
    public ProofDetailsAdapter(List<ProofDetailsDTO> proof, Context context, HealthCareAccountAuthenticationDetailsFragment fragment,ProofAdapterCallback proofCallback) {
        this.fragment=fragment;
        this.proofDetails = proof;
        this.context=context;
        this.proofTypes = updateProofTypes(proof);
        this.proofCallback=proofCallback;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ProofDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_addproofdetails, parent, false);
        // Attachment views start hidden; onBindViewHolder shows them through
        // toggleProofAttachmentView only when the row has a file name.
        v.findViewById(R.id.viewLine).setVisibility(View.GONE);
        v.findViewById(R.id.image_Name).setVisibility(View.GONE);
        v.findViewById(R.id.deleteImage).setVisibility(View.GONE);
        ProofDetailsAdapter.ViewHolder viewHolder = new ProofDetailsAdapter.ViewHolder(v);
        this.viewholder = viewHolder;
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ProofDetailsAdapter.ViewHolder holder, final int position) {
        this.pos = position;
        final ProofDetailsDTO data = proofDetails.get(position);
        // Holders are recycled, so the previous row's watcher is detached first; otherwise the
        // setText calls below would fire it and write this row's text into the old position's DTO
        // and schedule a server check.
        if (holder.proofNoWatcher != null) {
            holder.proofNo.removeTextChangedListener(holder.proofNoWatcher);
        }
        holder.fileNo.setText((position+1)+". ");
        // Remembers the loaded number so that retyping it restores the loaded file name and
        // verification icon instead of starting a new server check.
        oldProofNumber = data.getProofNumber();
        final String loadedFileName = data.getProofDisplayFileName();
        if (data.getProofType() != null) {
            holder.proofType.setText(data.getProofType());
        } else {
            holder.proofType.setText(null);
        }
        proofView = holder.proofNo;
        if (data.getProofNumber() != null && !data.getProofNumber().isEmpty()) {
            holder.proofNo.setText(data.getProofNumber());
            // A non-empty number gets a verified or not-verified icon from the DTO flag; an empty
            // number shows no icon.
            int imageId = data.isProofVerified() ? R.drawable.verifyimage18 : R.drawable.notverify18;
            holder.proofNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageId, 0);
        } else {
            holder.proofNo.setText(null);
            holder.proofNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (data.getProofDisplayFileName() != null && !data.getProofDisplayFileName().isEmpty()) {
            holder.imageName.setText(data.getProofDisplayFileName());
            toggleProofAttachmentView(true, holder);
        } else {
            holder.imageName.setText(null);
            toggleProofAttachmentView(false, holder);
        }
        // Turns ACTION_UP into a click so the type field acts as a button that opens the dialog;
        // other actions return false and still reach the view.
        holder.proofType.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                    return true;
                }
                return false;
            }
        });
        holder.proofType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Choosing a type clears the number and file name in the DTO, since they belonged
                // to the previous type. Clearing the number field fires the watcher with empty
                // text, which then does nothing.
                builder.setItems(proofTypes,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String selectedProofType = proofTypes[which];
                        proofDetails.get(position).setProofType(selectedProofType);
                        proofDetails.get(position).setProofNumber("");
                        proofDetails.get(position).setProofDisplayFileName("");
                        holder.proofType.setText(selectedProofType);
                        holder.proofNo.setText(null);
                        toggleProofAttachmentView(false, holder);
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // When the type field loses focus while empty, it shows a required error; any other text
        // clears the error.
        holder.proofType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                proofTypeDetails = holder.proofType.getText().toString().trim();
                if(!hasFocus)
                {
                    if (proofTypeDetails.isEmpty()) {
                        holder.proofType.setError("Proof Type is required");
                    } else {
                        holder.proofType.setError(null);
                    }
                }
            }
        });
        // Focusing the number while no type is chosen drops focus and opens the type dialog, so a
        // number is never entered before its type.
        holder.proofNo.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    proofTypeDetails = holder.proofType.getText().toString().trim();
                    if(proofTypeDetails == null || proofTypeDetails.isEmpty())
                    {
                        v.clearFocus();
                        holder.proofType.performClick();
                    }
                }
            }
        });

        // onTextChanged resets state and cancels any pending check. afterTextChanged validates the
        // text, writes it into the DTO and schedules the server check.
        holder.proofNoWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isProofVerified = false;
                proofNoDetails = s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null) {
                    timer.cancel();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                proofTypeDetails = holder.proofType.getText().toString().trim();
                // Empty text writes nothing back to the DTO and schedules no check.
                if(!proofNoDetails.isEmpty()) {

                    if (proofNoDetails.isEmpty()) {
                        holder.proofNo.requestFocus();
                        holder.proofNo.setError("Proof No is Required");
                        return;
                    }
                    // proofValidations sets the field error itself; returning here leaves the DTO
                    // holding its previous number.
                    if (!proofValidations(proofTypeDetails, proofNoDetails, holder)) {
                        return;
                    }

                    // Example: the loaded number is "ABCDE1234F", the user deletes the last
                    // character and types "f" again. The text matches the old number ignoring
                    // case, so the loaded file name and the stored verified icon return without a
                    // server call.
                    if (proofNoDetails != null && !proofNoDetails.isEmpty() && proofNoDetails.equalsIgnoreCase(oldProofNumber)) {
                        proofDetails.get(position).setProofNumber(proofNoDetails);
                        proofDetails.get(position).setProofDisplayFileName(loadedFileName);
                        toggleProofAttachmentView(!TextUtils.isEmpty(loadedFileName), holder);
                        proofDetails.get(position).setChanged(true);
                        holder.proofNo.setError(null);
                        int imageId = data.isProofVerified() ? R.drawable.verifyimage18 : R.drawable.notverify18;
                        holder.proofNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageId, 0);
                        return;
                    }
                    // A new number hides the attachment and clears the file name, since the
                    // uploaded file no longer matches the number, and marks the DTO as changed.
                    toggleProofAttachmentView(false, holder);
                    holder.proofNo.setError(null);
                    proofDetails.get(position).setProofNumber(proofNoDetails);
                    proofDetails.get(position).setProofDisplayFileName("");
                    proofDetails.get(position).setChanged(true);

                    // Check the proof number on the server once typing has paused
                    timer = new Timer();
                    // TimerTask runs on the Timer's background thread, so the work is posted to a
                    // Handler on the main looper; the server call and the view updates then happen
                    // on the UI thread.
                    timer.schedule(new TimerTask() {
                        Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the shared field at firing time, not at scheduling
                                    // time.
                                    if (proofNoDetails != null && !proofNoDetails.isEmpty()) {
                                        isProofNoExists(proofNoDetails, position, holder);
                                    }
                                }
                            });
                        }
                    }, WAIT_TIME);
                }
            }
        };
        holder.proofNo.addTextChangedListener(holder.proofNoWatcher);


        // The upload and attachment-delete buttons share one callback, which tells them apart by
        // the view passed in.
        holder.uploadProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proofCallback.onActionCallback(holder, proofDetails, position, view);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proofCallback.onActionCallback(holder, proofDetails, position, view);
            }
        });
        holder.removeProof.setTag(position);
        holder.removeProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds {"deleteType":"proof","fileIds":[fileId]} from the row's DTO captured at
                // bind time, stores it in id, then sends it.
                if(proofDetails != null && !proofDetails.isEmpty()) {
                    deleteProof = data;
                    fileIds = new ArrayList<Integer>();
                    fileIds.add(data.getProofFileId());
                    if(fileIds != null && !fileIds.isEmpty())
                    {
                        Map<String,Object> deleteMap = new HashMap<>();
                        deleteMap.put("deleteType","proof");
                        deleteMap.put("fileIds",fileIds);

                        id = new Gson().toJson(deleteMap);
                        deleteProofDetails();
                    }
                }
                else
                {
                    Toast.makeText(context,"No File to delete",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return proofDetails.size();
    }


    /**
     * Returns the live list, including every edit made through the rows.
     */
    public List<ProofDetailsDTO> getProofList(){
        return proofDetails;
    }

    /**
     * Recomputes the dialog choices from the current list; call it after rows are added or changed
     * so types already used are no longer offered.
     */
    public void updateProofTypes() {
        this.proofTypes = updateProofTypes(proofDetails);
    }

    /**
     * Returns false without any error when the type is empty or the placeholder "Proof Type".
     * Otherwise it requires a non-empty number and, for the named types, the fragment's per-type
     * check. Types not named here pass once the number is non-empty, and on success the number
     * error is cleared. proofType must not be null.
     */
    public boolean proofValidations(String proofType,String proofNo,ViewHolder holder)
    {

        if("Proof Type".equalsIgnoreCase(proofType) || proofType.isEmpty())
        {
            return false;
        }
        if (TextUtils.isEmpty(proofNo))
        {
            holder.proofNo.requestFocus();
            holder.proofNo.setError("Enter Proof Number");
            return false;
        }
        // Each branch applies only when its type name matches ignoring case; the error text
        // describes the expected format, but the rule itself is in fragment.isValidProofNumber.
        if("Adhar Card".equalsIgnoreCase(proofType) && !fragment.isValidProofNumber(proofNo,proofType)){
            holder.proofNo.requestFocus();
            holder.proofNo.setError("Adhar number should be 12 digit number");
            return false;
        }
        if("Pan Card".equalsIgnoreCase(proofType) && !fragment.isValidProofNumber(proofNo,proofType)){
            holder.proofNo.requestFocus();
            holder.proofNo.setError("Pan Card number should be alpha-numeric length of 10");
            return false;
        }
        if("Driving License".equalsIgnoreCase(proofType) && !fragment.isValidProofNumber(proofNo,proofType)){
            holder.proofNo.requestFocus();
            holder.proofNo.setError("Driving License should not be empty");
            return false;
        }
        if("Voter Identity Card".equalsIgnoreCase(proofType) && !fragment.isValidProofNumber(proofNo,proofType)){
            holder.proofNo.requestFocus();
            holder.proofNo.setError("Voter id number should be alpha-numeric length of 10");
            return false;
        }
        if("Ration Card".equalsIgnoreCase(proofType) && !fragment.isValidProofNumber(proofNo,proofType)){
            holder.proofNo.requestFocus();
            holder.proofNo.setError("Ration Card number should be alpha-numeric length of 15");
            return false;
        }
        if("Student Identity Card".equalsIgnoreCase(proofType) && !fragment.isValidProofNumber(proofNo,proofType)){
            holder.proofNo.requestFocus();
            holder.proofNo.setError("Student Identity Card number should not be empty");
            return false;
        }
        if("Passport".equalsIgnoreCase(proofType) && !fragment.isValidProofNumber(proofNo,proofType)){
            holder.proofNo.requestFocus();
            holder.proofNo.setError("Passport number should be an alpha-numeric length of 8 ");
            return false;
        }
        holder.proofNo.setError(null);
        return true;
    }

    /**
     * Posts the number to the verify URL. The result JSON is read as a map: isProofExists false
     * sets the not-verified icon, and true shows "Already proof exists" and refocuses the field.
     * Either way the flag is stored on the DTO. Exceptions from parsing, casting or the list
     * lookup are caught and logged.
     */
    public void isProofNoExists(final String proofNo,final int position,final ViewHolder holder) {
        Map<String, String> input = new HashMap<>();
        input.put("input",proofNo);
        input.put("serverUrl",proofVerifyURL);
        input.put("operationType","sendData");

        AsyncWorkerNetwork verifyWorker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> result) {
                try{
                    if (result.get("result") != null && !result.isEmpty()){
                        HashMap resultValue = new Gson().fromJson(result.get("result"), HashMap.class);
                        if(resultValue != null && !(Boolean) resultValue.get("isProofExists")) {
                            int imageId = R.drawable.notverify18;
                            holder.proofNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageId, 0);
                        } else {
                            holder.proofNo.setError("Already proof exists");
                            holder.proofNo.requestFocus();
                        }
                        proofDetails.get(position).setExist((Boolean) resultValue.get("isProofExists"));
                    }
                }
                catch (Exception e){
                    Log.e("com.example.prooflog", e.getMessage());
                }

            }
        },"Retrieving data from server");

        verifyWorker.execute(input);

    }

    /**
     * Copies the resource array and removes, once each, every type already used by a row, using
     * exact case-sensitive matching. Example: resource [A, B, C] with rows typed B gives [A, C].
     * The field proofTypes is also overwritten as a side effect.
     */
    private String[] updateProofTypes(List<ProofDetailsDTO> proofData) {
        proofTypes = context.getResources().getStringArray(R.array.proofType);
        List<String> proofDetails = new ArrayList<>();
        for (int i = 0; i < proofTypes.length; i++) {
            proofDetails.add(proofTypes[i]);
        }
        for (ProofDetailsDTO proof : proofData) {
            if (proof.getProofType() != null && !proof.getProofType().isEmpty()) {
                proofDetails.remove(proof.getProofType());
            }
        }
        proofTypes = new String[proofDetails.size()];
        proofDetails.toArray(proofTypes);
        return proofTypes;
    }
    private ViewHolder viewholder;
    /**
     * With an attachment, the line, delete icon and file name are shown and the upload button
     * becomes INVISIBLE, so it keeps its space. Without one, those three are GONE and the upload
     * button is shown.
     */
    protected void toggleProofAttachmentView(boolean isAttachmentViewActive, ViewHolder holder) {
        holder.viewLine.setVisibility(isAttachmentViewActive ? View.VISIBLE : View.GONE);
        holder.deleteIcon.setVisibility(isAttachmentViewActive ? View.VISIBLE : View.GONE);
        holder.imageName.setVisibility(isAttachmentViewActive ? View.VISIBLE : View.GONE);
        holder.uploadProofButton.setVisibility(isAttachmentViewActive ? View.INVISIBLE : View.VISIBLE);
    }



    /**
     * Holds the views of each item view in the RecyclerView
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public EditText proofType;
        public TextView fileNo;
        public EditText proofNo;
        public TextView imageName;
        public ImageView deleteIcon;
        public View viewLine;
        public FloatingActionButton uploadProofButton;
        public ImageView removeProof;
        private TextWatcher proofNoWatcher;

        public ViewHolder(View v) {
            super(v);
            proofType = v.findViewById(R.id.idProofTypeDetails);
            proofNo = v.findViewById(R.id.idProofNumberDetails);
            fileNo = v.findViewById(R.id.fileNo);
            imageName = v.findViewById(R.id.image_Name);
            deleteIcon = v.findViewById(R.id.deleteImage);
            viewLine = v.findViewById(R.id.viewLine);
            uploadProofButton = v.findViewById(R.id.uploadProofNobutton);
            removeProof = v.findViewById(R.id.removeproof);
        }

    }

    /**
     * Sends the JSON stored in id to the delete URL. Success requires the result's isDeleted value
     * to be the string "true" ignoring case; then it shows a toast and removes the row. Any other
     * answer only shows "Proof Not Deleted".
     */
    private void deleteProofDetails() {
        Map<String, String> input = new HashMap<>();
        input.put("serverUrl",uploadDeleteURL);
        input.put("idproof",id);
        input.put("operationType","deleteProof");
        AsyncWorkerNetwork deleteWorker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> result) {
                if(!result.isEmpty() && (result.get("result") != null || result.get("result") != "null" )){
                    HashMap resultValue=new Gson().fromJson(result.get("result"), HashMap.class);
                    if(resultValue != null && resultValue.get("isDeleted") != null && Boolean.valueOf((String)resultValue.get("isDeleted"))){
                        Toast.makeText(context,"Proof Deleted",Toast.LENGTH_SHORT).show();
                        clearData();
                    }
                    else{
                        Toast.makeText(context,"Proof Not Deleted",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },"Sending data to server");
        deleteWorker.execute(input);
    }

    /**
     * Removes deleteProof by equals through indexOf. notifyDataSetChanged rebinds every row so the
     * positions captured in the listeners and the row numbers shift to match the shorter list.
     */
    private void clearData(){
        if(proofDetails != null && fileIds != null && deleteProof !=null){
            int deleteIndex = proofDetails.indexOf(deleteProof);
            proofDetails.remove(deleteIndex);
            notifyDataSetChanged();

        }
    }


}
