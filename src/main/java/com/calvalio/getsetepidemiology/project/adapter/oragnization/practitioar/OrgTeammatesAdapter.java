/*
 * Shows organisation contacts in a RecyclerView, each row with name, education and profession
 * text. The constructor keeps the list it is given, or the field's empty ArrayList when given
 * null. onCreateViewHolder inflates a row, the ViewHolder caches its child views, and
 * onBindViewHolder copies three fields from the contact at that position.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.project.domains.practitioner.organization.OrganisationContactsDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.List;

public class OrgTeammatesAdapter extends RecyclerView.Adapter<OrgTeammatesAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so when the constructor receives null, getItemCount can still
     * return its size without a null check.
     */
    List<OrganisationContactsDTO> organisations = new ArrayList<OrganisationContactsDTO>();
    private Context context;

    public OrgTeammatesAdapter(Context context, List<OrganisationContactsDTO> organisationContactsDTO) {
        this.context = context;
        if (organisationContactsDTO != null) {
            this.organisations = organisationContactsDTO;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_organisationcontacts_teammates, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OrganisationContactsDTO orgDto = organisations.get(position);
        holder.orgName.setText(orgDto.getName());
        holder.orgEducation.setText(orgDto.getEducation());
        // The contact's profession is written into the view looked up as orgOccupation.
        holder.orgOccupation.setText(orgDto.getProfession());
    }

    @Override
    public int getItemCount() {
        return organisations.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView orgName;
        private TextView orgEducation;
        private TextView orgProfession;
        private TextView orgOccupation;
        private TextView Professions;
        private Button Referencepanel;
        private ImageView orgImage;

        /**
         * Each child view is looked up once per row view, and the casts match the declared field
         * types. Only orgName, orgEducation and orgOccupation are filled in by onBindViewHolder.
         */
        public ViewHolder(View v) {
            super(v);

            Professions = (TextView) v.findViewById(R.id.Professions);
            orgImage = (ImageView) v.findViewById(R.id.orgImage);
            orgName = (TextView) v.findViewById(R.id.orgName);
            orgEducation = (TextView) v.findViewById(R.id.orgEducation);
            orgOccupation=(TextView)v.findViewById(R.id.orgOccupation);
            Referencepanel = (Button) v.findViewById(R.id.Referencepanel);


        }
    }
}
