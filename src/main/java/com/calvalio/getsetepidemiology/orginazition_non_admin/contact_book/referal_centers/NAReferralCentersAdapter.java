/*
 * Binds ReferralDTO items to rows that show a name, address, district, a verified icon and a
 * profile photo loaded with Picasso. The activity swaps in whole lists through addAllData, which
 * keeps the given list object itself, not a copy. Every change redraws all rows through
 * notifyDataSetChanged. Each row's ll_INACR_teamedup view passes the item's id, as a string, to
 * the OnItemClickListener given to the constructor.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.referal_centers;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NAReferralCentersAdapter extends RecyclerView.Adapter<NAReferralCentersAdapter.ViewHolder>  {

    private Context context;
    /**
     * Not copied: the adapter reads from and adds to the caller's list object.
     */
    ArrayList<ReferralDTO> data;

    private final OnItemClickListener itemClickListener;

    public NAReferralCentersAdapter(Context context, ArrayList<ReferralDTO> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Replaced by the parent's context, which Picasso then uses when rows are bound.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_na_cont_referralcenters, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Inserts at index 0 of the shared list, so the caller's list grows too, and all rows are then
     * redrawn.
     */
    public void addData(ReferralDTO data) {
        this.data.add(0, data);
        notifyDataSetChanged();
    }

    /**
     * Callers must pass a non-null list, since getItemCount calls size on it.
     */
    public void addAllData(ArrayList<ReferralDTO> data){
        this.data = new ArrayList<>();
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        try{
            // The id becomes a string through concatenation, so the listener always receives text.
            viewHolder.bind(""+data.get(i).getId(),itemClickListener);
            viewHolder.tv_INACR_name.setText(data.get(i).getOrganizationName());
            // A missing address or district hides its view, so a recycled row does not show the
            // previous item's text.
            if (data.get(i).getAddress()!=null){
                viewHolder.tv_INACR_address.setVisibility(View.VISIBLE);
                viewHolder.tv_INACR_address.setText(data.get(i).getAddress().trim());
            }else{
                viewHolder.tv_INACR_address.setVisibility(View.GONE);
            }

            if (data.get(i).getDistrict()!=null){
                viewHolder.tv_INACR_area.setVisibility(View.VISIBLE);
                viewHolder.tv_INACR_area.setText(data.get(i).getDistrict().trim());
            }else{
                viewHolder.tv_INACR_area.setVisibility(View.GONE);
            }

            // The city view is hidden on every row.
            viewHolder.tv_INACR_city.setVisibility(View.GONE);
            if (data.get(i).isVerified()){
                viewHolder.iv_INACR_verify.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE, not GONE, keeps the icon's space, so verified and unverified rows
                // line up.
                viewHolder.iv_INACR_verify.setVisibility(View.INVISIBLE);
            }


            // The URL is ServerUtil.profileUrl followed by the trimmed path, so a path " a.jpg "
            // becomes profileUrl + "a.jpg". The image is scaled to 100 by 100 pixels.
            if (data.get(i).getProfilePhotoUrl() !=null && !data.get(i).getProfilePhotoUrl().isEmpty()){
                // The photo is loaded on every SDK level, so a recycled row shows this item's image.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(i).getProfilePhotoUrl().trim())
                            .resize(100, 100).into(viewHolder.iv_INACR_profile);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(i).getProfilePhotoUrl().trim())
                            .resize(100, 100).into(viewHolder.iv_INACR_profile);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(i).getProfilePhotoUrl().trim())
                            .resize(100, 100).into(viewHolder.iv_INACR_profile);
                }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(i).getProfilePhotoUrl().trim())
                            .resize(100, 100).into(viewHolder.iv_INACR_profile);
                } else {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(i).getProfilePhotoUrl().trim())
                            .resize(100, 100).into(viewHolder.iv_INACR_profile);
                }
            }else{
                // The default image stops a recycled row from keeping another item's photo.
                viewHolder.iv_INACR_profile.setImageResource(R.drawable.org_image);
            }

        }catch (Exception e){
            // A failure here is only logged, and the row is left partly bound.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row's views once. bind runs on every bind because the id changes when the row
     * is reused.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_INACR_name,tv_INACR_address,tv_INACR_area,tv_INACR_city;
        ImageView iv_INACR_profile,iv_INACR_verify;
        LinearLayout ll_INACR_teamedup;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_INACR_profile = itemView.findViewById(R.id.iv_INACR_profile);
            iv_INACR_verify = itemView.findViewById(R.id.iv_INACR_verify);
            tv_INACR_name = itemView.findViewById(R.id.tv_INACR_name);
            tv_INACR_address = itemView.findViewById(R.id.tv_INACR_address);
            tv_INACR_area = itemView.findViewById(R.id.tv_INACR_area);
            tv_INACR_city = itemView.findViewById(R.id.tv_INACR_city);
            ll_INACR_teamedup = itemView.findViewById(R.id.ll_INACR_teamedup);
        }
        public void bind(final String teamId, final OnItemClickListener listener) {
            ll_INACR_teamedup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.removeReferralCenter(teamId);
                }
            });
        }
    }

    /**
     * Called with the row's id when its ll_INACR_teamedup view is tapped.
     */
    public interface OnItemClickListener {
        void removeReferralCenter(String teamId);
    }
}
