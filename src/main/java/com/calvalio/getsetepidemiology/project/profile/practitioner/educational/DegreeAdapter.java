/*
 * Shows each education degree as a card whose title comes from the degree type followed by
 * "Degree", with country, state, qualification, specialization, university, college and year
 * below. A text view is set only when its value is non-null and non-empty, except specialization,
 * which falls back to dashes. The edit icon on each card hands that card's DTO to the listener's
 * editDegree.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.educational;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ProviderEducationDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class DegreeAdapter extends RecyclerView.Adapter<DegreeAdapter.ViewHolder> {


    private Context context;
    private final OnItemClickListener itemClickListener;
    private List<ProviderEducationDTO> educationDetails;


    /**
     * Keeps the caller's list by reference; getItemCount and onBindViewHolder read it directly, so
     * a null list shows no cards.
     */
    public DegreeAdapter(Context context, List<ProviderEducationDTO> educationDetails, OnItemClickListener itemClickListener) {
        this.educationDetails = educationDetails;
        this.itemClickListener = itemClickListener;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education_degree_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // An exception partway through is printed; fields set before it keep their new text, and
        // the rest keep the text from the card's earlier binding.
        try {

            ProviderEducationDTO degree = educationDetails.get(position);
            // A null entry skips both the listener and the text, so the card keeps what its
            // earlier binding set.
            if (degree != null) {

                // The edit icon is wired first, so it points at this degree even if a later step
                // throws.
                holder.bind(degree, itemClickListener);

                if (degree.getDegreeType() != null && !degree.getDegreeType().isEmpty()) {
                    // Upper-cases only the first character, e.g. "master" becomes "Master
                    // Degree"; the empty check keeps substring(0, 1) in range.
                    String capitalText = degree.getDegreeType().substring(0, 1).toUpperCase() + degree.getDegreeType().substring(1);
                    holder.tv_IEDD_degreeTitle.setText(capitalText + " Degree");
                }
                // An absent value skips setText, and the view keeps its current text; state,
                // qualification, university, college and year follow the same rule.
                if (degree.getCountry() != null && !degree.getCountry().isEmpty()) {
                    holder.tv_IEDD_country.setText(degree.getCountry());
                }

                if (degree.getState() != null && !degree.getState().isEmpty()) {
                    holder.tv_IEDD_state.setText(degree.getState());
                }

                if (degree.getMainDegree() != null && !degree.getMainDegree().isEmpty()) {
                    holder.tv_IEDD_qualification.setText(degree.getMainDegree());
                }

                if (degree.getSubDegree() != null && !degree.getSubDegree().isEmpty()) {
                    holder.tv_IEDD_specialization.setText(degree.getSubDegree());
                } else {
                    // Specialization alone has a fallback, so a card without a subdegree shows
                    // "------" instead of its earlier text.
                    holder.tv_IEDD_specialization.setText("------");
                }

                if (degree.getUniversity() != null && !degree.getUniversity().isEmpty()) {
                    holder.tv_IEDD_university.setText(degree.getUniversity());
                }

                if (degree.getCollege() != null && !degree.getCollege().isEmpty()) {
                    holder.tv_IEDD_college.setText(degree.getCollege());
                }

                if (degree.getYear() != null && !degree.getYear().isEmpty()) {
                    holder.tv_IEDD_yearOfPassout.setText(degree.getYear());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        if (educationDetails != null) {
            return educationDetails.size();
        } else {
            return 0;
        }
    }


    /**
     * Holds the card's views, looked up once per inflated layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_IEDD_degreeLayout, ll_IEDD_specialization;
        TextView tv_IEDD_degreeTitle, tv_AEDD_attchments;
        TextView tv_IEDD_country;
        TextView tv_IEDD_state;
        TextView tv_IEDD_qualification;
        TextView tv_IEDD_specialization;
        TextView tv_IEDD_university;
        TextView tv_IEDD_college;
        TextView tv_IEDD_yearOfPassout;
        CardView cv_IEDD_educationDetailsCardView;
        ImageView img_IEDD_editDegree;


        public ViewHolder(View vieww) {
            super(vieww);

            ll_IEDD_degreeLayout = vieww.findViewById(R.id.ll_IEDD_degreeLayout);
            ll_IEDD_specialization = vieww.findViewById(R.id.ll_IEDD_specialization);
            tv_IEDD_degreeTitle = vieww.findViewById(R.id.tv_IEDD_degreeTitle);
            img_IEDD_editDegree = vieww.findViewById(R.id.img_IEDD_editDegree);
            cv_IEDD_educationDetailsCardView = vieww.findViewById(R.id.cv_IEDD_educationDetailsCardView);
            tv_IEDD_country = vieww.findViewById(R.id.tv_IEDD_country);
            tv_IEDD_state = vieww.findViewById(R.id.tv_IEDD_state);
            tv_IEDD_qualification = vieww.findViewById(R.id.tv_IEDD_qualification);
            tv_IEDD_specialization = vieww.findViewById(R.id.tv_IEDD_specialization);
            tv_IEDD_university = vieww.findViewById(R.id.tv_IEDD_university);
            tv_IEDD_college = vieww.findViewById(R.id.tv_IEDD_college);
            tv_IEDD_yearOfPassout = vieww.findViewById(R.id.tv_IEDD_yearOfPassout);
        }

        /**
         * Replaces the edit listener on every bind, so the final item captured in it is the degree
         * at this position.
         */
        public void bind(final ProviderEducationDTO item, final OnItemClickListener listener) {

            img_IEDD_editDegree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.editDegree(item);
                }
            });
        }
    }

    /**
     * editDegree receives the list's own object, not a copy, so changes the receiver makes to it
     * change the adapter's data.
     */
    public interface OnItemClickListener {
        void editDegree(ProviderEducationDTO item);
    }
}
