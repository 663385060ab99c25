/*
 * Binds a list of education entries to RecyclerView rows, one inflated card per entry. Each row's
 * title and fields are chosen by the entry's degree type: "bachelor", "master" or "other". The
 * adapter keeps a reference to the caller's list, so the item count follows that list's current
 * size.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.educationDetailsDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class DegreeDetailsAdapter  extends RecyclerView.Adapter<DegreeDetailsAdapter.ViewHolder> {
    private List<educationDetailsDTO> data;
    private Context context;
    /**
     * Position of the most recent binding only. It is written in onBindViewHolder and used there
     * to fetch the entry.
     */
    private int  pos;

    public DegreeDetailsAdapter(List<educationDetailsDTO> educationDetails, Context context) {
        data = educationDetails;
        this.context = context;

    }

    /**
     * Caches the card's views once per inflation, so recycled rows are rebound without repeated
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title,country,state,searchfor,qualification,college,university,yearofgraduationField;
        public LinearLayout subdegree;

        public ViewHolder(View v) {
            super(v);

            title = (TextView)v.findViewById(R.id.degree_title);
            country = (TextView)v.findViewById(R.id.countryStatus);
            state = (TextView)v.findViewById(R.id.stateStatus);
            subdegree = (LinearLayout)v.findViewById(R.id.subdegree);
            searchfor = (TextView)v.findViewById(R.id.sub_degree);
            qualification = (TextView)v.findViewById(R.id.qualification);
            college = (TextView)v.findViewById(R.id.college);
            university = (TextView) v.findViewById(R.id.university);
            yearofgraduationField = (TextView) v.findViewById(R.id.year_of_pass);

        }
    }


    @Override
    public DegreeDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the card the RecyclerView's
        // layout params while leaving attachment to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.edcucation_details_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DegreeDetailsAdapter.ViewHolder holder, int i) {
        pos = i;
        educationDetailsDTO education = data.get(pos);
        holder.subdegree.setVisibility(View.GONE);
        // The sub-degree text is cleared as well, so a recycled master row shows none for other
        // entries. getDegreeType must be non-null, since equals is called on it below.
        holder.searchfor.setText(null);


        // The three checks are independent, exact and case-sensitive. A type matching none of them
        // leaves the title and field texts from whatever entry the holder showed before.
        if (education.getDegreeType().equals("bachelor")) {
            holder.title.setText("Bachelor's Degree :");
            holder.country.setText(education.getCountry());
            holder.state.setText(education.getState());
            holder.qualification.setText(education.getMainDegree());
            holder.college.setText(education.getCollege());
            holder.university.setText(education.getUniversity());
            holder.yearofgraduationField.setText(education.getYear());

        }


        if (education.getDegreeType().equals("master")) {

            holder.title.setText("Master's Degree :");
            holder.country.setText(education.getCountry());
            holder.state.setText(education.getState());
            // The sub-degree row is shown only for master entries; it is hidden at the start of
            // each binding, so a recycled holder does not keep it for other entries.
            holder.subdegree.setVisibility(View.VISIBLE);
            holder.searchfor.setText(education.getSubDegree());
            holder.qualification.setText(education.getMainDegree());
            holder.college.setText(education.getCollege());
            holder.university.setText(education.getUniversity());
            holder.yearofgraduationField.setText(education.getYear());

        }
        // Fills the same fields as the bachelor branch and differs only in the title.
        if (education.getDegreeType().equals("other")) {
            holder.title.setText("Other Degree :");
            holder.country.setText(education.getCountry());
            holder.state.setText(education.getState());
            holder.qualification.setText(education.getMainDegree());
            holder.college.setText(education.getCollege());
            holder.university.setText(education.getUniversity());
            holder.yearofgraduationField.setText(education.getYear());

        }
     
    }

    @Override
    public int getItemCount() {
        // Read on each call, so changes to the shared list show up once the caller notifies the
        // adapter.
        return data.size();
    }
}
