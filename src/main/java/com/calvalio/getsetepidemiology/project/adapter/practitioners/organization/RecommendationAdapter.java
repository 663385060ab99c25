/*
 * Shows recommended organizations from a ReferralDTO list, one row each, reusing the
 * row_pract_org_followers layout. Binding sets the type, name, logo or placeholder, address and
 * district, without a verified badge and without changing button visibility. Tapping team up opens
 * a confirm dialog at the bottom of the screen; confirming calls teamRecommendations with the
 * entry's id, type and bound position. On a reply with a teamup key, that method shows the message
 * and removes the sent entry from the shared list, then refreshes every row. Context, list and
 * dialog are fields shared by all rows.
 */
package com.calvalio.getsetepidemiology.project.adapter.practitioners.organization;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.RecommendationViewHolder>{

    private Context context;
    /**
     * Held by reference and changed in place by teamRecommendations, so the caller's list shrinks
     * as well.
     */
    private List<ReferralDTO> recommendationDetails;
    private List<String> filterList;
    /**
     * Static, built once from ServerUtil.serverUrl when the class initializes, and shared with
     * every instance.
     */
    private static String orgTeamUpRequestURL = ServerUtil.serverUrl+"rest/provider/contact_book/org/teamup";
    /**
     * Only the latest dialog opened from any row is kept; the dialog listeners dismiss through it.
     */
    Dialog dlg;

    public RecommendationAdapter(Context context, List<ReferralDTO> recommendationDetails, List<String> filterList) {
        this.recommendationDetails = recommendationDetails;
        this.filterList = filterList;
        this.context = context;
    }

    @Override
    public RecommendationAdapter.RecommendationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView's context replaces the constructor's and is used afterwards for images,
        // dialogs and toasts.
        context = parent.getContext();
        // Uses the same row layout as the followers list, so the holder finds the same view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pract_org_followers, parent, false);
        return new RecommendationAdapter.RecommendationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecommendationAdapter.RecommendationViewHolder holder, final int position) {
        // A null entry leaves the row unbound, and a reused row keeps its previous content.
        final ReferralDTO recommendedData = recommendationDetails.get(position);

        if(recommendedData != null) {
            holder.tv_org_type.setText(recommendedData.getDisplayOrgType());
            holder.tv_org_name.setText(recommendedData.getOrganizationName());
        // A non-null photo path is appended to ServerUtil.profileUrl, e.g. profileUrl plus
        // "x/3.png"; otherwise the clinic image is shown.
        if (recommendedData.getProfilePhotoUrl() != null) {
            Picasso.with(context).load(ServerUtil.profileUrl + recommendedData.getProfilePhotoUrl()).into(holder.img_logo);
        } else {
            holder.img_logo.setImageResource(R.drawable.clinic_image);
        }
            holder.tv_org_addr_1.setText(recommendedData.getAddress());
            holder.tv_org_addr_2.setText(recommendedData.getDistrict());
            holder.btn_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The follow and team-up buttons keep whatever visibility the layout gives them, since
            // this adapter never changes it.
            holder.btn_team_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog on every tap, placed at the bottom, full width and transparent
                    // like the other organization lists.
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
                            // Passes the position captured at bind time; teamRecommendations uses
                            // it to pick the entry to remove.
                            teamRecommendations(recommendedData.getId(), recommendedData.getType(),position);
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

    /**
     * A null list yields zero rows.
     */
    @Override
    public int getItemCount() {
        if(recommendationDetails != null){
            return recommendationDetails.size();
        }
        return 0;
    }

    /**
     * Sends the team-up request. On a reply containing "teamup", it shows the message and drops
     * from the list the entry that was at pos when it was sent.
     */
    private void teamRecommendations(long id, String type, final int pos ){
        // The entry is fetched now, when the request is sent, so the later removal targets this
        // object rather than whatever sits at pos when the reply comes.
        final ReferralDTO sentItem = recommendationDetails.get(pos);
        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("serverUrl",orgTeamUpRequestURL);
        paramMap.put("id",String.valueOf(id));
        paramMap.put("type",type);
        paramMap.put("operationType","sendData");

        AsyncWorkerNetwork teamUpWorker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> objectMap) {
                // Empty reply maps are skipped; otherwise the "result" text is parsed by Gson into
                // a HashMap.
                if(!objectMap.isEmpty() && (objectMap.get("result")!=null || objectMap.get("result")!="null")){
                    Map<String,String> result = new Gson().fromJson(objectMap.get("result"), HashMap.class);
                    if(result != null && result.get("teamup") != null) {
                        Toast.makeText(context, result.get("message"), Toast.LENGTH_SHORT).show();
                        // A teamed-up organization is no longer a recommendation
                        recommendationDetails.remove(sentItem);
                        // A full refresh rebinds every row, so the positions captured by older
                        // listeners are replaced with current ones.
                        notifyDataSetChanged();
                    }
                }
            }
        },"Sending data to server");

        teamUpWorker.execute(paramMap);
    }

    /**
     * Holds the row's views, found once at creation; tv_timings, tv_associated_patners and
     * rb_rating are looked up but left untouched by binding.
     */
    class RecommendationViewHolder extends RecyclerView.ViewHolder {
        TextView tv_org_type,tv_org_name,tv_org_addr_1,tv_org_addr_2,tv_timings,tv_associated_patners;
        Button btn_follow,btn_team_up;
        ImageView img_logo;
        RatingBar rb_rating;

        public RecommendationViewHolder(View itemView) {
            super(itemView);

            tv_org_type = itemView.findViewById(R.id.tv_org_type);
            tv_org_name = itemView.findViewById(R.id.tv_org_name);
            tv_org_addr_1 = itemView.findViewById(R.id.tv_org_addr_1);
            tv_org_addr_2 = itemView.findViewById(R.id.tv_org_addr_2);
            tv_timings = itemView.findViewById(R.id.tv_timings);
            tv_associated_patners = itemView.findViewById(R.id.tv_associated_patners);
            btn_follow = itemView.findViewById(R.id.btn_follow);
            btn_team_up = itemView.findViewById(R.id.btn_team_up);
            img_logo = itemView.findViewById(R.id.img_logo);
            rb_rating = itemView.findViewById(R.id.rb_rating);

        }
    }
}
