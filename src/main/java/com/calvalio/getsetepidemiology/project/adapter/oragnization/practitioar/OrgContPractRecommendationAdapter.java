/*
 * Lists recommended practitioners in a RecyclerView and lets the user send one a team-up request.
 * onBindViewHolder fills a row from an OrgTeamMatesDTO, shows title, qualification and profession
 * only when present, and wires the row's Referencepanel button to a confirmation dialog at the
 * bottom of the screen. Confirming runs teamRecommendations, which hands the practitioner's id and
 * type, with the practitioner team-up endpoint, to AsyncWorkerNetwork. A reply whose parsed result
 * has a "teamup" entry shows a toast, removes that practitioner from the list and redraws the
 * whole list. The dlg and context fields are shared by all rows, and onCreateViewHolder replaces
 * context with the parent's.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.OrgTeamMatesDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgContPractRecommendationAdapter extends RecyclerView.Adapter<OrgContPractRecommendationAdapter.RecommendationViewHolder> {
    private Context context;
    /**
     * Holds the dialog from the most recent tap on any row, and the dialog's buttons dismiss
     * whatever it refers to when they are pressed.
     */
    Dialog dlg;
    /**
     * Concatenated once when the class loads, so it keeps the serverUrl value of that moment.
     */
    private static String orgTeamUpRequestURL = ServerUtil.serverUrl + "rest/org/contact_book/practitioner/teamup";
    private List<OrgTeamMatesDTO> recommendationDetails;
    private List<String> filterList;

    public OrgContPractRecommendationAdapter(Context context, List<OrgTeamMatesDTO> recommendationDetails, List<String> filterList) {
        this.recommendationDetails = recommendationDetails;
        this.filterList = filterList;
        this.context = context;
    }

    @Override
    public RecommendationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // From here on, the dialog, Picasso, toasts and the request all use the RecyclerView's
        // context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_contacts_pract_recomendations, parent, false);
        return new RecommendationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendationViewHolder holder, int position) {
        OrgTeamMatesDTO recommendedData = recommendationDetails.get(position);
        if(recommendedData!=null) {
            // Each optional field sets its visibility in both branches. GONE collapses the field's
            // space, and setting it on every bind stops a recycled row from keeping another
            // practitioner's shown or hidden state.
            if (recommendedData.getTitle() != null) {
                holder.hospitals.setVisibility(View.VISIBLE);
                holder.hospitals.setText(recommendedData.getTitle().trim());
            } else {
                holder.hospitals.setVisibility(View.GONE);
            }
            // First and last names are trimmed separately and joined by one space, e.g. " Ann "
            // and "Lee " give "Ann Lee".
            holder.hospitalName.setText(recommendedData.getFirstname().trim() + " " + recommendedData.getLastname().trim());

            if (recommendedData.getQualification() != null) {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(recommendedData.getQualification().trim());
            } else {
                holder.address.setVisibility(View.GONE);
            }
            if (recommendedData.getProfession() != null) {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(recommendedData.getProfession().trim());
            } else {
                holder.city.setVisibility(View.GONE);
            }

            if (recommendedData.getPhotoUrl() != null) {
                // The photo path is appended to ServerUtil.profileUrl and loaded by Picasso. With
                // no path, the doctor drawable replaces whatever image the recycled row held.
                Picasso.with(context).load(ServerUtil.profileUrl + recommendedData.getPhotoUrl()).into(holder.orgImage);
            } else {
                holder.orgImage.setImageResource(R.drawable.doctor);
            }

            // The listener is replaced on every bind and captures this row's data and position as
            // they are at bind time.
            holder.Referencepanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg = new Dialog(context);
                    dlg.setContentView(R.layout.activity_teamuprequest_window);
                    dlg.getWindow().setGravity(Gravity.BOTTOM);
                    dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    TextView teamUpConfirmation = dlg.findViewById(R.id.teamUpConfirmation);
                    TextView teamUpCancelRequest = dlg.findViewById(R.id.teamUpCancelRequest);
                    dlg.show();

                    teamUpConfirmation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is started and the dialog closed at once; the outcome is
                            // handled only in the callback.
                            teamRecommendations(recommendedData.getId(), recommendedData.getType(), position);
                            dlg.dismiss();
                        }
                    });

                    teamUpCancelRequest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (recommendationDetails != null) {
            return recommendationDetails.size();
        } else {
            return 0;
        }
    }

    class RecommendationViewHolder extends RecyclerView.ViewHolder {
        TextView hospitals, hospitalName, address, city;
        Button Referencepanel,Referencepanel1;
        ImageView orgImage;

        public RecommendationViewHolder(View itemView) {
            super(itemView);
            hospitals = itemView.findViewById(R.id.hospitals);
            hospitalName = itemView.findViewById(R.id.hospitalName);
            address = itemView.findViewById(R.id.address);
            city = itemView.findViewById(R.id.city);
            Referencepanel1 = itemView.findViewById(R.id.Referencepanel1);
            Referencepanel = itemView.findViewById(R.id.Referencepanel);
            orgImage = itemView.findViewById(R.id.orgImage);
        }
    }

    /**
     * Posts a team-up request for the given id and type; on a response whose parsed result has a
     * "teamup" entry, shows its "message" and removes the entry that was at pos when sent.
     */
    private void teamRecommendations(long id, String type, int pos) {
        // The item is fetched now so the removal on reply finds it by equality, not by index. If
        // the list is [P, Q, R], pos is 2 and P is removed first, remove(R) still drops R, whereas
        // index 2 would be out of range.
        final OrgTeamMatesDTO sentItem = recommendationDetails.get(pos);
        Map<String, String> inputMap = new HashMap<>();
        inputMap.put("serverUrl", orgTeamUpRequestURL);
        // All values in the map are Strings, so the long id is sent as its decimal text.
        inputMap.put("id", String.valueOf(id));
        inputMap.put("type", type);
        inputMap.put("operationType", "sendData");

        new AsyncWorkerNetwork(context, new ActionCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onCallback(Map<String, String> output) {
                if (!output.isEmpty() && (output.get("result") != null || output.get("result") != "null")) {
                    // Gson maps the JSON object into a raw HashMap whose values keep Gson's
                    // default types, such as Double for numbers, so the declared String values are
                    // not checked. The test below only needs "teamup" to be present and non-null.
                    Map<String, String> freeTeamUpMap = new Gson().fromJson(output.get("result"), HashMap.class);
                    if (freeTeamUpMap != null && freeTeamUpMap.get("teamup") != null) {
                        Toast.makeText(context, freeTeamUpMap.get("message"), Toast.LENGTH_SHORT).show();
                        // The entry that was at pos when sent is removed and the whole
                        // list redrawn.
                        recommendationDetails.remove(sentItem);
                        // A full refresh rebinds every remaining row, updating the positions their
                        // listeners captured.
                        notifyDataSetChanged();
                    }
                }

            }
        }, "Team Up sent request").execute(inputMap);
    }
}
