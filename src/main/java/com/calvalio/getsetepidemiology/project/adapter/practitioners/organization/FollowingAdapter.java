/*
 * Lists the organizations from a ReferralDTO list, one row each, inflated from
 * row_pract_org_following. Binding sets the type with an optional verified badge, the name, the
 * logo or a placeholder, the address and district, and the visibility of a follow label and a
 * team-up button. Tapping team up opens a confirm dialog at the bottom of the screen; on confirm,
 * teamUpRequest sends the captured entry's id and type to the team-up endpoint through
 * AsyncWorkerNetwork. When the reply carries a teamup key, its message is shown as a toast. The
 * list, the context and the last dialog are fields shared across all rows.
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

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder>{

    private Context context;
    /**
     * Kept by reference, so the caller's list decides both the row count and which entry each
     * position shows.
     */
    private List<ReferralDTO> follwingDetails;
    private List<String> filterList;
    /**
     * Static and computed once at class initialization from ServerUtil.serverUrl, so a later
     * change to that value does not reach this adapter.
     */
    private static String orgTeamUpRequestURL = ServerUtil.serverUrl+"rest/provider/contact_book/org/teamup";
    /**
     * Only the newest dialog from any row is held here, and both dialog listeners dismiss through
     * this field.
     */
    Dialog dlg;

    public FollowingAdapter(Context context, List<ReferralDTO> follwingDetails, List<String> filterList) {
        this.follwingDetails = follwingDetails;
        this.filterList = filterList;
        this.context = context;
    }

    @Override
    public FollowingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // From here on the adapter uses the RecyclerView's context instead of the one passed to
        // the constructor.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pract_org_following, parent, false);
        return new FollowingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FollowingAdapter.ViewHolder holder, final int position) {
        // When the entry is null, nothing below runs and a reused row keeps whatever it showed
        // before.
        final ReferralDTO followingData = follwingDetails.get(position);

        if(followingData != null) {
            // The type text is identical in both branches; only the trailing verified drawable is
            // added or cleared.
            if(followingData.isVerified()){
                holder.tv_org_type.setText(followingData.getDisplayOrgType());
                holder.tv_org_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_user_greencolor_24dp, 0);
            } else {
                holder.tv_org_type.setText(followingData.getDisplayOrgType());
                // Recycled rows may still carry the verified badge
                holder.tv_org_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.tv_org_name.setText(followingData.getOrganizationName());
            // A non-null path is appended to ServerUtil.profileUrl, e.g. profileUrl plus
            // "a/7.jpg"; a null path falls back to the local clinic image.
            if (followingData.getProfilePhotoUrl() != null) {
                Picasso.with(context).load(ServerUtil.profileUrl + followingData.getProfilePhotoUrl()).into(holder.img_logo);

            } else {
                holder.img_logo.setImageResource(R.drawable.clinic_image);
            }

            holder.tv_org_addr_1.setText(followingData.getAddress());
            holder.tv_org_addr_2.setText(followingData.getDistrict());
            // Order matters here: teamed up is checked first and hides both views, mutual hides
            // only the follow label, and neither shows both. Setting both views in every branch
            // keeps reused rows from carrying an earlier entry's state.
            if(followingData.isTeamedUp()){
                holder.txt_follow.setVisibility(View.GONE);
                holder.btn_team_up.setVisibility(View.GONE);
            } else if(followingData.isMutual()) {
                holder.txt_follow.setVisibility(View.GONE);
                holder.btn_team_up.setVisibility(View.VISIBLE);
            } else {
                holder.txt_follow.setVisibility(View.VISIBLE);
                holder.btn_team_up.setVisibility(View.VISIBLE);
            }
            holder.txt_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // followingData is captured at bind time, so the dialog acts on this entry and not on
            // whatever the row is rebound to later.
            holder.btn_team_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap makes a new dialog and stores it in the shared field.
                    dlg = new Dialog(context);
                    dlg.setContentView(R.layout.activity_teamuprequest_window);
                    // Bottom gravity with match-parent width and wrap-content height, over a
                    // transparent background.
                    dlg.getWindow().setGravity(Gravity.BOTTOM);
                    dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    // These ids belong to the dialog layout, so the lookup must come after
                    // setContentView.
                    TextView teamUpConfirmation = dlg.findViewById(R.id.teamUpConfirmation);
                    TextView teamUpCancelRequest = dlg.findViewById(R.id.teamUpCancelRequest);
                    dlg.show();
                    teamUpConfirmation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request starts here, and the dialog closes without waiting for
                            // the reply.
                            teamUpRequest(followingData.getId(), followingData.getType());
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
        // Reports zero rows for a null list instead of failing.
        if(follwingDetails != null){
            return follwingDetails.size();
        }
        return 0;
    }

    /**
     * The map carries the endpoint under serverUrl, the id turned into a string (for example 15
     * becomes "15"), the type, and operationType set to sendData, for AsyncWorkerNetwork to read.
     */
    private void teamUpRequest(long id,String type){
        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("serverUrl",orgTeamUpRequestURL);
        paramMap.put("id",String.valueOf(id));
        paramMap.put("type",type);
        paramMap.put("operationType","sendData");

        AsyncWorkerNetwork teamUpWorker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> objectMap) {
                // An empty reply map is ignored; otherwise the "result" text is parsed as JSON
                // into a HashMap.
                if(!objectMap.isEmpty() && (objectMap.get("result")!=null || objectMap.get("result")!="null")){
                    Map<String,String> result = new Gson().fromJson(objectMap.get("result"), HashMap.class);
                    // A toast is shown only when the reply has a non-null teamup entry; its text
                    // comes from message.
                    if(result != null && result.get("teamup") != null) {
                        Toast.makeText(context, result.get("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },"Sending data to server");

        teamUpWorker.execute(paramMap);
    }

    /**
     * Resolves the row views once per holder; the follow view is a TextView found under the id
     * btn_following, and tv_timings, tv_associated_patners and rb_rating are never written by this
     * adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_org_type,tv_org_name,tv_org_addr_1,tv_org_addr_2,tv_timings,tv_associated_patners;
        TextView txt_follow;
        Button btn_team_up;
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
            txt_follow = itemView.findViewById(R.id.btn_following);
            btn_team_up = itemView.findViewById(R.id.btn_team_up);
            img_logo = itemView.findViewById(R.id.img_logo);
            rb_rating = itemView.findViewById(R.id.rb_rating);

        }
    }
}
