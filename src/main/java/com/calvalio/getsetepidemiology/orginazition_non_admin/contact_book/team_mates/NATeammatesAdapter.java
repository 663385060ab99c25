/*
 * Renders OrgTeamMatesDTO entries as rows showing full name, qualification, profession, a verified
 * badge and a profile photo loaded with Picasso. The adapter keeps the list it is given by
 * reference. addAllData swaps in a new list and addData inserts at the top, and both refresh every
 * row. Each bind connects the row's ll_INACT_teamedup click to the OnItemClickListener with that
 * row's id as a string.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.team_mates;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.OrgTeamMatesDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NATeammatesAdapter extends RecyclerView.Adapter<NATeammatesAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor stores the caller's list object as is, so later changes to that same object
     * show up on the next refresh.
     */
    ArrayList<OrgTeamMatesDTO> data;
    private final OnItemClickListener itemClickListener;

    public NATeammatesAdapter(Context context, ArrayList<OrgTeamMatesDTO> items, OnItemClickListener itemClickListener) {
        this.context = context;
        this.data = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public NATeammatesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the stored context with the parent's context, which Picasso then uses to load
        // photos.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_na_cont_teammates, parent, false);
        NATeammatesAdapter.ViewHolder viewHolder = new NATeammatesAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * The only callback a row can send, carrying the teammate id as a string.
     */
    public static interface OnItemClickListener {
        void removeTeammate(String Id);
    }

    public void addData(OrgTeamMatesDTO item) {
        // Inserting at index 0 puts the new entry first, ahead of the existing rows.
        data.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * The first assignment is overwritten at once, so the adapter ends up holding the caller's
     * list itself.
     */
    public void addAllData(ArrayList<OrgTeamMatesDTO> items) {
        this.data = new ArrayList<>();
        this.data = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(NATeammatesAdapter.ViewHolder holder, final int position) {
        try {
            // The id is turned into a string by concatenation before it is handed to the row's
            // click handler.
            holder.bind("" + data.get(position).getId(), itemClickListener);

            // Name parts are joined with a space; a null part is shown as the text "null".
            holder.tv_INACT_name.setText(data.get(position).getFirstname() + " " + data.get(position).getLastname());
            holder.tv_INACT_qualification.setText(data.get(position).getQualification());
            holder.tv_INACT_profession.setText(data.get(position).getProfession());

            // INVISIBLE rather than GONE keeps the badge's space, so unverified rows keep the same
            // layout.
            if (data.get(position).isVerified()) {
                holder.iv_INACT_verify.setVisibility(View.VISIBLE);
            } else
                holder.iv_INACT_verify.setVisibility(View.INVISIBLE);

            // The photo URL is profileUrl followed by the trimmed photoUrl, and a null or empty
            // photoUrl shows the doctor drawable instead.
            if (data.get(position).getPhotoUrl() != null && !data.get(position).getPhotoUrl().isEmpty()) {
                // Each branch loads the photo at 100x100 pixels; together the branches cover every
                // API level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_INACT_profile);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_INACT_profile);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_INACT_profile);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_INACT_profile);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_INACT_profile);
                }
            } else {
                holder.iv_INACT_profile.setImageResource(R.drawable.doctor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts the list most recently handed over by the constructor, addAllData or addData.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_INACT_profile, iv_INACT_verify;
        TextView tv_INACT_name, tv_INACT_qualification, tv_INACT_profession;
        LinearLayout ll_INACT_teamedup;

        public ViewHolder(View view) {
            super(view);

            iv_INACT_profile = view.findViewById(R.id.iv_INACT_profile);
            iv_INACT_verify = view.findViewById(R.id.iv_INACT_verify);
            tv_INACT_name = view.findViewById(R.id.tv_INACT_name);
            tv_INACT_qualification = view.findViewById(R.id.tv_INACT_qualification);
            tv_INACT_profession = view.findViewById(R.id.tv_INACT_profession);
            ll_INACT_teamedup = (LinearLayout) view.findViewById(R.id.ll_INACT_teamedup);

        }

        /**
         * Each bind replaces the click listener, so a recycled row reports the id of the entry it
         * currently shows.
         */
        public void bind(final String Id, final OnItemClickListener listener) {

            ll_INACT_teamedup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.removeTeammate(Id);
                }
            });
        }
    }
}
