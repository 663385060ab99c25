/*
 * Shows each saved procedure with its disease code, disease name and main category name, and
 * deletes one on confirmation. A tap on the delete icon opens a YES/NO dialog; YES posts that
 * entry's sno to the delete URL through AsyncWorkerNetwork. When the server's JSON reply has
 * "deleted" set to true, the row is removed from the shared list and all rows are redrawn. Once
 * the list is empty, the hosting SelectedProceduresActivity is told to show its no-data view.
 * Whenever a reply parses, its "message" is shown as a toast, whether or not the delete succeeded.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.procedures;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ExpertiseDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedProceduresAdapter extends RecyclerView.Adapter<SelectedProceduresAdapter.ViewHolder> {

    /**
     * Must be a SelectedProceduresActivity, since the delete callback casts it to that type to
     * switch views.
     */
    private Activity context;
    private final OnItemClickListener itemClickListener;
    /**
     * Held by reference; deleteExpertiseDetails removes from it directly, so it must be a list
     * that supports remove.
     */
    private List<ExpertiseDTO> expertiseData;
    /**
     * Static and built once from ServerUtil.serverUrl when the class loads.
     */
    private static String expertiseDetailsDeleteURL = ServerUtil.serverUrl + "rest/provider/expertise/delete";

    public SelectedProceduresAdapter(Activity context, List<ExpertiseDTO> expertiseData, OnItemClickListener itemClickListener) {

        this.context = context;
        this.expertiseData = expertiseData;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Swaps in the new list wholesale and redraws all rows.
     */
    public void addAllData(ArrayList<ExpertiseDTO> expertiseData) {

        this.expertiseData = new ArrayList<>();
        this.expertiseData = expertiseData;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expertise_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedProceduresAdapter.ViewHolder holder, int position) {
        final ExpertiseDTO expertiseDTOData = expertiseData.get(position);
        if (expertiseDTOData != null) {

            // Captured by the delete handler below, which sends it as the entry's id.
            final int sno = expertiseDTOData.getSno();

            expertiseDTOData.getCategoryData().getIcdId();
            // Code and name come from the entry's category data, which must be non-null for every
            // row bound here.
            String diseaseCode = expertiseDTOData.getCategoryData().getIcdDiseaseid();
            String diseaseName = expertiseDTOData.getCategoryData().getIcdDiseaseName();

            expertiseDTOData.getCategoryData().getIcdDiseaseInclusion();
            expertiseDTOData.getCategoryData().getIcdDiseaseExclusion();

            // SubCategory
            expertiseDTOData.getCategoryData().getSubCategory().getIcdSubId();
            expertiseDTOData.getCategoryData().getSubCategory().getIcdSubCategoryName();

            // MainCategory
            expertiseDTOData.getCategoryData().getSubCategory().getMainCategory().getIcdMainId();
            // The main category name sits three levels down: category data, then its sub category,
            // then that sub category's main category; each level must be non-null.
            String mainCategoryName = expertiseDTOData.getCategoryData().getSubCategory().getMainCategory().getIcdMainCategoryName();
            expertiseDTOData.getCategoryData().getSubCategory().getMainCategory().getIcdMainVersion();


            holder.bind(expertiseDTOData, itemClickListener);

            holder.tv_IED_diseaseName.setText(diseaseName);
            holder.tv_IED_diseaseCode.setText(diseaseCode);
            holder.tv_IED_CategoryName.setText(mainCategoryName);

            // Replaced on every bind, so a reused holder deletes the entry it currently shows,
            // using the sno and position of this bind.
            holder.iv_IED_diseaseDeleteDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request only goes out on YES; NO does nothing.
                    ActivityUtils.confirmationAlert(context,"Alert!", "Are You Sure Want To Delete?", "YES", "NO", new ActivityUtils.ConfirmationAlertListener() {
                        @Override
                        public void positiveButton(String result) {
                            deleteExpertiseDetails(sno, position);
                        }

                        @Override
                        public void negativeButton(String result) {

                        }
                    });

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return expertiseData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ExpertiseDTO expertiseDTO);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_IED_diseaseCode, tv_IED_diseaseName, tv_IED_CategoryName;
        private ImageView iv_IED_diseaseDeleteDetails;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_IED_diseaseName = itemView.findViewById(R.id.tv_IED_diseaseName);
            tv_IED_diseaseCode = itemView.findViewById(R.id.tv_IED_diseaseCode);
            tv_IED_CategoryName = itemView.findViewById(R.id.tv_IED_CategoryName);

            iv_IED_diseaseDeleteDetails = itemView.findViewById(R.id.iv_IED_diseaseDeleteDetails);
        }

        public void bind(final ExpertiseDTO expertiseDTOData, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(expertiseDTOData);
                }
            });
        }
    }

    public void delete(int position) {
        expertiseData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Sends one sno as a one-element list. For sno 42, the JSON is {"snos":["42"]}, placed under
     * the "ids" key with the operation type "sendExpertiseData".
     */
    private void deleteExpertiseDetails(int sno, int pos) {

        ArrayList<String> snoList = new ArrayList<>();
        // Concatenating with "" turns the int into its decimal text, so the server receives
        // strings, not numbers.
        snoList.add(sno + "");

        HashMap<String, Object> data = new HashMap<>();
        data.put("snos", snoList);

        String jsonData = new Gson().toJson(data);

        Map<String, String> requestData = new HashMap<>();
        requestData.put("serverUrl", expertiseDetailsDeleteURL);
        requestData.put("ids", jsonData);
        requestData.put("operationType", "sendExpertiseData");

        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {

                // An empty map, or a missing or literal "null" result, leaves the list unchanged.
                if (!result.isEmpty()) {

                    if ( result.get("result") != null && !"null".equals(result.get("result"))) {

                        // Parsed into an untyped map, where Gson gives JSON booleans as Boolean
                        // and numbers as Double; a null here ends the callback without a toast.
                        Map<String, Object> statusObj = new Gson().fromJson(result.get("result"), HashMap.class);
                        if (statusObj == null) {
                            return;
                        }

                        String msg = (String) statusObj.get("message");

                        // The cast needs "deleted" to be a JSON boolean; a missing key or false
                        // goes to the else branch, which only shows the message.
                        if ((statusObj != null) && (statusObj.get("deleted") != null) && ((boolean) (statusObj.get("deleted")) == true)) {

                            NAHelper.showShortToast(context, msg);

                            // Removes by the position captured at bind time, then redraws every
                            // row instead of animating a single removal.
                            expertiseData.remove(pos);
                            notifyDataSetChanged();

                            // After the last row goes, the host screen hides the list and shows
                            // its no-data text; this cast is why the context must be a
                            // SelectedProceduresActivity.
                            if(expertiseData == null || expertiseData.size() <= 0){
                                ((SelectedProceduresActivity) context).visibleNoDataView();
                            }

                        } else {
                            // Shows the server's message without changing the list.
                            NAHelper.showShortToast(context, msg);
                        }
                    }
                }
            }
        }, "Sending data to server").execute(requestData);
    }
}
