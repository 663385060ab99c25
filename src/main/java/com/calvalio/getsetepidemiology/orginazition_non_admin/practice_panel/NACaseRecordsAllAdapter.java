/*
 * Binds case-record summaries to rows of a RecyclerView and forwards row taps and QR-icon taps to
 * a listener supplied by the caller. The constructor keeps references to the lists it is given and
 * does not copy them. onCreateViewHolder inflates each row, and ViewHolder looks up its views
 * once. onBindViewHolder then fills those views from the record at the same position. Every
 * visibility and text is set on each bind, because rows are recycled and would otherwise keep
 * values from an earlier record.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.CaseRecordListDTONew;
import com.calvalio.getsetepidemiology.project.Util;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class NACaseRecordsAllAdapter extends RecyclerView.Adapter<NACaseRecordsAllAdapter.ViewHolder> {

    private final OnItemClickListener itemClickListener;
    private List<CaseRecordListDTONew> referDetails;
    private Context context;
    private List<String> filterList;
    /**
     * A single name shown on every row, in place of a per-record patient name.
     */
    private String patientName;

    public NACaseRecordsAllAdapter(Context context, String patientName, List<CaseRecordListDTONew> items, List<String> filterList, OnItemClickListener itemClickListener) {
        this.referDetails = items;
        this.itemClickListener = itemClickListener;
        this.filterList = filterList;
        this.context = context;
        this.patientName = patientName;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView caseRecordNo, date, number, doctorName, clinicName, diseaseName, tv_NAIpatientName;
        ImageView iv_emergency;
        ImageView caseIcon, gshLogo;
        TextView tv_IPA_deptName_unitName;
        ImageView iv_IPA_caseRecordImage, iv_IPA_patientImage, iv_IPA_doctorImage, iv_IPA_hospiotalImage;
        ImageView iv_APA_qrcode;
        TextView tv_IPA_templatesCount, tv_IPA_attachmentCount, tv_IPA_notificationCount;

        public ViewHolder(View view) {
            super(view);
            caseRecordNo = (TextView) view.findViewById(R.id.caseRecordNo);
            date = (TextView) view.findViewById(R.id.date);
            number = (TextView) view.findViewById(R.id.number);
            tv_NAIpatientName = (TextView) view.findViewById(R.id.tv_NAIpatientName);
            doctorName = (TextView) view.findViewById(R.id.doctorName);
            clinicName = (TextView) view.findViewById(R.id.clinicName);
            diseaseName = (TextView) view.findViewById(R.id.diseaseName);
            iv_emergency = (ImageView) view.findViewById(R.id.iv_emergency);

            caseIcon = view.findViewById(R.id.caseIcon);
            gshLogo = view.findViewById(R.id.gshLogo);

            tv_IPA_deptName_unitName = view.findViewById(R.id.tv_IPA_deptName_unitName);
            iv_IPA_caseRecordImage = view.findViewById(R.id.iv_IPA_caseRecordImage);
            iv_IPA_patientImage = view.findViewById(R.id.iv_IPA_patientImage);
            iv_IPA_doctorImage = view.findViewById(R.id.iv_IPA_doctorImage);
            iv_IPA_hospiotalImage = view.findViewById(R.id.iv_IPA_hospiotalImage);
            iv_APA_qrcode = view.findViewById(R.id.iv_APA_qrcode);
            tv_IPA_templatesCount = view.findViewById(R.id.tv_IPA_templatesCount);
            tv_IPA_attachmentCount = view.findViewById(R.id.tv_IPA_attachmentCount);
            tv_IPA_notificationCount = view.findViewById(R.id.tv_IPA_notificationCount);
        }


        /**
         * Fresh click handlers are attached on each bind, so a recycled row reports its current
         * record rather than the one it showed before.
         */
        public void bind(final CaseRecordListDTONew item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
            iv_APA_qrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickedOnQRCode(item);
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the context from the constructor with the parent's context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_practpanel_all, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception while binding is printed, and the row keeps whatever was set before the
        // failure.
        try {
            final CaseRecordListDTONew input = referDetails.get(position);
            // A null entry leaves the row's views as they were from a previous bind.
            if (input != null) {
                holder.bind(input, itemClickListener);

                holder.caseRecordNo.setText(input.getCaseRecordNo());
                holder.date.setText(Util.convertUnixTimeToDateMonth(input.getModifiedOn()));
                holder.tv_NAIpatientName.setText(patientName);
                holder.doctorName.setText(input.getCreatedBy());
                holder.clinicName.setText(input.getOrgName());
                holder.diseaseName.setText(input.getDiseaseName());

                //to display integrated emergency image icon
                if (input.isEmergency())
                    holder.iv_emergency.setVisibility(View.VISIBLE);
                else
                    holder.iv_emergency.setVisibility(View.INVISIBLE);

                //TO SET THE CASE RECORD TYPE IMAGE
                holder.caseIcon.setVisibility(View.VISIBLE);
                // Accessible takes precedence over imported, and a record that is neither hides
                // the icon. The icon is made visible first, so a recycled row whose icon was
                // hidden shows it again.
                if (input.isAccessible()) {
                    holder.caseIcon.setImageResource(R.drawable.icon_accessible_gray_120dp);
                } else {
                    if (input.isImported()) {
                        holder.caseIcon.setImageResource(R.drawable.icon_imported_records_gray_120dp);
                    } else {
                        holder.caseIcon.setVisibility(View.INVISIBLE);
                    }
                }

                // INVISIBLE keeps the logo's space, so the row layout does not shift between
                // records.
                if (input.isGshAccount()) {
                    holder.gshLogo.setVisibility(View.VISIBLE);
                } else {
                    holder.gshLogo.setVisibility(View.INVISIBLE);
                }

                // Appending an empty string turns the count into text; setText with a bare int
                // would be treated as a string resource id.
                holder.tv_IPA_templatesCount.setText(input.getCount()+"");
                // When attachments is null the text is cleared, so a recycled row does not show a
                // previous record's attachment count.
                if (input.getAttachments() != null) {
                    holder.tv_IPA_attachmentCount.setText(input.getAttachments());
                } else {
                    holder.tv_IPA_attachmentCount.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (referDetails != null) {
            return referDetails.size();
        } else {
            return 0;
        }
    }

    /**
     * Implemented by the fragment: onItemClick handles a row tap and clickedOnQRCode handles the
     * QR icon.
     */
    public interface OnItemClickListener {
        void onItemClick(CaseRecordListDTONew item);

        void clickedOnQRCode(CaseRecordListDTONew item);
    }
}
