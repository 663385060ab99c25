/*
 * Shows a list of ReferralDTO organizations as rows, one row per list entry, inflated from
 * row_pract_org_followers. onBindViewHolder fills each row with the organization type, a verified
 * badge, the name, the logo and the address, then picks which buttons show from the teamed-up and
 * mutual flags. Tapping team up opens a dialog at the bottom of the screen, and confirming calls
 * teamUpRequest. That method sends the entry's id and type to the team-up endpoint through
 * AsyncWorkerNetwork and shows the server's message as a toast. The context field and the dlg
 * field are shared by every row.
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

public class FollowersAdapters extends RecyclerView.Adapter<FollowersAdapters.ViewHolder>{

    private Context context;
    /**
     * The backing list, held by reference: its size is the row count and each index is a row
     * position.
     */
    private List<ReferralDTO> follwersDetails;
    private List<String> filterList;
    /**
     * Static, so it is built once when the class initializes, from whatever ServerUtil.serverUrl
     * holds then, and all instances share it.
     */
    private static String orgTeamUpRequestURL = ServerUtil.serverUrl+"rest/provider/contact_book/org/teamup";
    /**
     * Holds only the most recently opened dialog; the confirm and cancel listeners dismiss through
     * this field rather than a local.
     */
    Dialog dlg;


    public FollowersAdapters(Context context, List<ReferralDTO> follwersDetails,List<String> filterList) {
        this.follwersDetails = follwersDetails;
        this.filterList = filterList;
        this.context = context;
    }

    @Override
    public FollowersAdapters.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's own, which Picasso, the
        // dialogs and the toasts then use.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pract_org_followers, parent, false);
        return new FollowersAdapters.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FollowersAdapters.ViewHolder holder, final int position) {
        // A null entry skips all binding, so a recycled row would keep the views from its previous
        // bind.
        final ReferralDTO followerData = follwersDetails.get(position);

        if(followerData != null) {
            // Both branches set the same type text; only the end drawable differs, either the
            // green verified icon or none.
            if(followerData.isVerified()){
                holder.tv_org_type.setText(followerData.getDisplayOrgType());
                holder.tv_org_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_user_greencolor_24dp, 0);
            } else {
                holder.tv_org_type.setText(followerData.getDisplayOrgType());
                // Recycled rows may still carry the verified badge
                holder.tv_org_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.tv_org_name.setText(followerData.getOrganizationName());
            // With a path, the image URL is ServerUtil.profileUrl followed by that path, e.g.
            // profileUrl plus "logo/12.png"; with no path, the clinic placeholder is shown
            // instead.
            if (followerData.getProfilePhotoUrl() != null) {
                Picasso.with(context).load(ServerUtil.profileUrl + followerData.getProfilePhotoUrl()).into(holder.img_logo);
            } else {
                holder.img_logo.setImageResource(R.drawable.clinic_image);
            }
            holder.tv_org_addr_1.setText(followerData.getAddress());
            holder.tv_org_addr_2.setText(followerData.getDistrict());
            // Teamed up hides both buttons, mutual but not teamed up hides only follow, and
            // anything else shows both; teamed up wins even when mutual is also true. Every branch
            // sets both visibilities, so a recycled row never keeps an old state.
            if(followerData.isTeamedUp()){
                holder.btn_follow.setVisibility(View.GONE);
                holder.btn_team_up.setVisibility(View.GONE);
            } else if(followerData.isMutual()) {
                holder.btn_follow.setVisibility(View.GONE);
                holder.btn_team_up.setVisibility(View.VISIBLE);
            } else {
                holder.btn_follow.setVisibility(View.VISIBLE);
                holder.btn_team_up.setVisibility(View.VISIBLE);
            }


            holder.btn_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The listener captures followerData, so confirming acts on the entry bound here even
            // if the row is later reused.
            holder.btn_team_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog is built on each tap, so nothing from an earlier request
                    // carries over.
                    dlg = new Dialog(context);
                    dlg.setContentView(R.layout.activity_teamuprequest_window);
                    // Anchored at the bottom, full width and as tall as its content, with a
                    // transparent window background so only the layout's own drawing shows.
                    dlg.getWindow().setGravity(Gravity.BOTTOM);
                    dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    // These views live in the dialog layout, so they can only be found after
                    // setContentView.
                    TextView teamUpConfirmation = dlg.findViewById(R.id.teamUpConfirmation);
                    TextView teamUpCancelRequest = dlg.findViewById(R.id.teamUpCancelRequest);
                    dlg.show();
                    teamUpConfirmation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is started before the dismiss; its reply arrives later
                            // through the callback in teamUpRequest.
                            teamUpRequest(followerData.getId(), followerData.getType());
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
        // A null list counts as zero rows, so the adapter can be built before any data exists.
        if(follwersDetails != null){
            return follwersDetails.size();
        }
        return 0;
    }

    /**
     * Builds the parameter map that AsyncWorkerNetwork reads: the endpoint under serverUrl, the id
     * as a decimal string (42 becomes "42"), the type, and operationType sendData.
     */
    private void teamUpRequest(long id,String type){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("serverUrl",orgTeamUpRequestURL);
        paramMap.put("id",String.valueOf(id));
        paramMap.put("type",type);
        paramMap.put("operationType","sendData");

        AsyncWorkerNetwork teamUpWorker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> objectMap) {
                // Only a non-empty reply map is parsed; its "result" string is read by Gson as a
                // JSON object into a HashMap.
                if(!objectMap.isEmpty() && (objectMap.get("result")!=null || objectMap.get("result")!="null")){
                    Map<String,String> result = new Gson().fromJson(objectMap.get("result"), HashMap.class);
                    // The teamup value is only checked for presence, not compared; when it is
                    // present, the toast text is the reply's message value.
                    if(result != null && result.get("teamup") != null) {
                        Toast.makeText(context, result.get("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },"Sending data to server");

        teamUpWorker.execute(paramMap);
    }

    /**
     * Finds each row view once at creation so binding does not search the view tree again;
     * tv_timings, tv_associated_patners and rb_rating are looked up but never set by this adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_org_type,tv_org_name,tv_org_addr_1,tv_org_addr_2,tv_timings,tv_associated_patners;
        Button btn_follow,btn_team_up;
        ImageView img_logo;
        RatingBar rb_rating;

        public ViewHolder(View itemView) {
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
