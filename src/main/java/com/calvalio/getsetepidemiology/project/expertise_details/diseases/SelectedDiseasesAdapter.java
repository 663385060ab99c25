/*
 * Shows each ExpertiseDTO as a row with the disease name, the disease code and the main category
 * name, plus a delete icon. Tapping the icon opens a YES/NO confirmation through ActivityUtils.
 * YES posts the entry's sno to the delete endpoint through AsyncWorkerNetwork. When the server
 * reports deleted as true, the row is removed from the shared list and every row is rebound. If
 * that empties the list, the hosting SelectedDiseasesActivity is told to show its no-data view.
 * Row taps go to the listener passed in.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.diseases;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class SelectedDiseasesAdapter extends RecyclerView.Adapter<SelectedDiseasesAdapter.ViewHolder> {

    private final OnItemClickListener itemClickListener;
    private List<ExpertiseDTO> expertiseData;
    /**
     * Used for the dialog, the toasts and the network worker. It is also cast to
     * SelectedDiseasesActivity after a delete empties the list, so this adapter must be hosted by
     * that activity.
     */
    private Activity context;
    private static String expertiseDetailsDeleteURL= ServerUtil.serverUrl+"rest/provider/expertise/delete";

    public interface OnItemClickListener
    {
        public void onItemClick(ExpertiseDTO expertiseDTO);
    }

    public SelectedDiseasesAdapter(Activity context, List<ExpertiseDTO> expertiseData, OnItemClickListener itemClickListener)
    {
        this.context = context;
        this.expertiseData = expertiseData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_expertise_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ExpertiseDTO expertiseDTO = expertiseData.get(position);
        // A null entry is skipped, leaving a recycled row with its previous content and listeners.
        if(expertiseDTO != null){
            //Expertise level data
            final int sno = expertiseDTO.getSno();
            //Category Data
            int id = expertiseDTO.getCategoryData().getIcdId();
            String diseaseId = expertiseDTO.getCategoryData().getIcdDiseaseid();
            String diseaseName = expertiseDTO.getCategoryData().getIcdDiseaseName();
            String diseaseInclusion = expertiseDTO.getCategoryData().getIcdDiseaseInclusion();
            String diseaseExclusion = expertiseDTO.getCategoryData().getIcdDiseaseExclusion();
            //Subcategory Data
            int subId = expertiseDTO.getCategoryData().getSubCategory().getIcdSubId();
            String subCategoryName = expertiseDTO.getCategoryData().getSubCategory().getIcdSubCategoryName();
            //Main category data
            int mainId = expertiseDTO.getCategoryData().getSubCategory().getMainCategory().getIcdMainId();
            String mainCategoryName = expertiseDTO.getCategoryData().getSubCategory().getMainCategory().getIcdMainCategoryName();
            String icdversion = expertiseDTO.getCategoryData().getSubCategory().getMainCategory().getIcdMainVersion();

            // Rebinding replaces the row's click listener so it reports this entry rather than one
            // shown earlier in the recycled holder.
            holder.bind(expertiseDTO,itemClickListener);

            holder.tv_IED_diseaseName.setText(diseaseName);
            holder.tv_IED_diseaseCode.setText(diseaseId);
            holder.tv_IED_CategoryName.setText(mainCategoryName);

            // A new listener is set on every bind, capturing this entry's sno and the position it
            // was bound at.
            holder.iv_IED_diseaseDeleteDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.confirmationAlert(context, "Alert!", "Are You Sure Want To Delete?", "YES", "NO",
                            new ActivityUtils.ConfirmationAlertListener() {
                                @Override
                                public void positiveButton(String from) {
                                    // Passes sno for the server request and the bound position for
                                    // removing the row locally once the server confirms.
                                    deleteExpertiseDetails(sno,position);
                                }
                                @Override
                                public void negativeButton(String from) {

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

    /**
     * Removes from the same list the activity holds, and animates just that row.
     */
    public void delete(int position) { //removes the row
        expertiseData.remove(position);
        notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView tv_IED_diseaseName,tv_IED_diseaseCode,tv_IED_CategoryName;

        private ImageView iv_IED_diseaseDeleteDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_IED_diseaseName = (TextView) itemView.findViewById(R.id.tv_IED_diseaseName);
            tv_IED_diseaseCode = (TextView) itemView.findViewById(R.id.tv_IED_diseaseCode);
            tv_IED_CategoryName = (TextView) itemView.findViewById(R.id.tv_IED_CategoryName);
            iv_IED_diseaseDeleteDetails = (ImageView)itemView.findViewById(R.id.iv_IED_diseaseDeleteDetails);

        }

        public void bind(final ExpertiseDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    //Delete expertise related details data
    private void deleteExpertiseDetails(int sno,final int pos){
        // The sno travels as a string inside a JSON object; for example, sno 42 becomes
        // {"snos":["42"]}.
        List<String> snos = new ArrayList<>();
        snos.add(sno+"");

        Map<String,List<String>> listOnject = new HashMap<>();
        listOnject.put("snos",snos);
        String listId = new Gson().toJson(listOnject);

        Map<String,String> formDataObject = new HashMap<>();
        formDataObject.put("serverUrl", expertiseDetailsDeleteURL);
        // The whole JSON body is sent as one string value under the "ids" key.
        formDataObject.put("ids",listId);
        formDataObject.put("operationType","sendExpertiseData");

        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                if(!response.isEmpty()){
                    // Skips both a missing result and the literal text "null".
                    if (response.get("result") != null && !"null".equals(response.get("result"))){
                        // Parsing into a raw HashMap makes Gson produce Boolean for JSON booleans
                        // and String for JSON strings, which the casts below depend on.
                        Map<String, Object> map = new Gson().fromJson(response.get("result"), HashMap.class);
                        if (map == null) {
                            return;
                        }
                        String msg = (String) map.get("message");
                        // The row is removed only when "deleted" is present and true; otherwise
                        // the server's message is toasted and the list is left unchanged.
                        if(map != null && map.get("deleted") != null && (Boolean) map.get("deleted")){
                            NAHelper.showShortToast(context, msg);
                            // This list is the same object the activity passed in, so the
                            // activity's expertiseDTO list shrinks as well.
                            expertiseData.remove(pos);
                            // Rebinding every row, not just the removed one, lets each delete
                            // listener capture its shifted position.
                            notifyDataSetChanged();
                            // When the last entry is gone, the activity hides the RecyclerView and
                            // shows its no-data text.
                            if(expertiseData != null && expertiseData.size() > 0){

                            }else{
                                ((SelectedDiseasesActivity)context).visibleNoDataView();
                            }
                        }else{
                            NAHelper.showShortToast(context, msg);
                        }
                    }
                }
            }
        },"Sending data to server").execute(formDataObject);
    }
}
