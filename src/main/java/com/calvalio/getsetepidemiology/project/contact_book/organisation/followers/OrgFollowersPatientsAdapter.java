/*
 * Binds patient records to RecyclerView rows that show name, age with gender, and id, and reports
 * taps on a row's register area to an OnItemClickListener. The list it shows is whatever ArrayList
 * it was last given, through the constructor or addAllData, and each change triggers a full
 * refresh.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.followers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.PatientsListDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;

public class OrgFollowersPatientsAdapter extends RecyclerView.Adapter<OrgFollowersPatientsAdapter.ViewHolder> {

    private Context context;

    private final OnItemClickListener itemClickListener;

    /**
     * Held by reference, not copied: the caller's list is the one read by getItemCount and
     * onBindViewHolder.
     */
    ArrayList<PatientsListDTO> data;
    public interface OnItemClickListener {
        public void registerPatient(String patientId);
    }

    public OrgFollowersPatientsAdapter(Context context, ArrayList<PatientsListDTO> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context is replaced by the parent's each time a holder is created.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_org_cont_followers_patients, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public void addData(PatientsListDTO p) {
        // Inserts at the front, shifting existing rows down by one, then refreshes every row.
        data.add(0, p);
        notifyDataSetChanged();
    }

    public void addAllData(ArrayList<PatientsListDTO> data) {
        // The new empty list is replaced at once by the argument, so the adapter ends up holding
        // the caller's own list object.
        this.data = new ArrayList<>();
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Holders are recycled, so the click listener is set again on every bind with this
            // row's id.
            holder.bind(data.get(position).getId(), itemClickListener);

            holder.tv_IOCFP_name.setText(data.get(position).getFirstname() + " " + data.get(position).getLastname());
            // Age and gender are shown as one string, for example 34 and "M" give "34/M".
            holder.tv_IOCFP_age.setText(data.get(position).getAge() + "/" + data.get(position).getGender());
            holder.tv_IOCFP_id.setText(data.get(position).getId());

            // Rows at positions 0, 3, 6 and so on show the register area; every other row shows
            // the registered area instead.
            if ((position % 3) == 0) {
                holder.ll_IOCFP_register.setVisibility(View.VISIBLE);
                holder.ll_IOCFP_registered.setVisibility(View.GONE);
            } else {
                holder.ll_IOCFP_register.setVisibility(View.GONE);
                holder.ll_IOCFP_registered.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_IOCFP_profile, iv_IOCFP_verify;
        TextView tv_IOCFP_name, tv_IOCFP_age, tv_IOCFP_id;
        LinearLayout ll_IOCFP_register, ll_IOCFP_registered;

        public ViewHolder(View v) {
            super(v);
            iv_IOCFP_profile = v.findViewById(R.id.iv_IOCFP_profile);
            iv_IOCFP_verify = v.findViewById(R.id.iv_IOCFP_verify);
            tv_IOCFP_name = v.findViewById(R.id.tv_IOCFP_name);
            tv_IOCFP_age = v.findViewById(R.id.tv_IOCFP_age);
            tv_IOCFP_id = v.findViewById(R.id.tv_IOCFP_id);
            ll_IOCFP_register = v.findViewById(R.id.ll_IOCFP_register);
            ll_IOCFP_registered = v.findViewById(R.id.ll_IOCFP_registered);
        }

        /**
         * The listener is captured with this row's id, so a tap reports the patient bound most
         * recently to this holder.
         */
        public void bind(final String patientId, final OnItemClickListener listener) {
            ll_IOCFP_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.registerPatient(patientId);
                }
            });
        }
    }

}
