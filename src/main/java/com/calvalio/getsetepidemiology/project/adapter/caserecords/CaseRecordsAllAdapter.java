/*
 * Shows a patient's case records as rows in a RecyclerView. The constructor takes the record list,
 * one patient name shown on every row, and a listener. onCreateViewHolder inflates a row, and its
 * ViewHolder caches the child views. onBindViewHolder fills those views from the record at that
 * position and, through bind, hooks the row and its QR image to the listener. Each text and
 * visibility is set in both branches on every bind, because rows are recycled and would otherwise
 * keep the previous record's state.
 */
package com.calvalio.getsetepidemiology.project.adapter.caserecords;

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

public class CaseRecordsAllAdapter extends RecyclerView.Adapter<CaseRecordsAllAdapter.ViewHolder> {

    private Context context;
    private String patientName;
    private List<CaseRecordListDTONew> referDetails;
    private final OnItemClickListener itemClickListener;
    private List<String> filterList;

    public CaseRecordsAllAdapter(Context context, String patientName, List<CaseRecordListDTONew> referDetails, List<String> filterList, OnItemClickListener itemClickListener) {
        this.referDetails = referDetails;
        this.itemClickListener = itemClickListener;
        this.filterList = filterList;
        this.context = context;
        this.patientName = patientName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context given to the constructor is replaced by the parent's context as soon as the
        // first row is created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practpanel_all, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Any exception from here on, such as an out-of-range position or a failing getter, is
            // caught and printed below. The row keeps whatever was set before the failure.
            CaseRecordListDTONew  caseRecord = referDetails.get(position);
            // A null entry still takes up a row, but its views are not touched, so they show
            // whatever the recycled row held last.
            if (caseRecord != null) {
                // Listeners are set again on every bind, so a click reports the record shown now
                // and not one the recycled row showed earlier.
                holder.bind(caseRecord, itemClickListener);
                holder.caseRecordNo.setText(caseRecord.getCaseRecordNo());
                // The modification time is passed to Util's conversion as a Unix time, and its
                // display format is decided there.
                holder.date.setText(Util.convertUnixTimeToDateMonth(caseRecord.getModifiedOn()));
                holder.tv_NAIpatientName.setText(patientName);
                holder.doctorName.setText(caseRecord.getCreatedBy());
                holder.clinicName.setText(caseRecord.getOrgName());
                holder.diseaseName.setText(caseRecord.getDiseaseName());
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between emergency and ordinary records.
                if (caseRecord.isEmergency()) {
                    holder.iv_emergency.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_emergency.setVisibility(View.INVISIBLE);
                }
                // The icon is made visible first, so the branches below only need to pick the
                // image. Accessible wins: a record that is both accessible and imported shows the
                // accessible icon, and one that is neither hides the icon.
                holder.caseIcon.setVisibility(View.VISIBLE);
                if (caseRecord.isAccessible()) {
                    holder.caseIcon.setImageResource(R.drawable.icon_accessible_gray_120dp);
                } else if (caseRecord.isImported()) {
                    holder.caseIcon.setImageResource(R.drawable.icon_imported_records_gray_120dp);
                } else {
                    holder.caseIcon.setVisibility(View.INVISIBLE);
                }
                if (caseRecord.isGshAccount()) {
                    holder.gshLogo.setVisibility(View.VISIBLE);
                } else {
                    holder.gshLogo.setVisibility(View.INVISIBLE);
                }
                // Concatenating with an empty string turns the count into text, e.g. 3 becomes
                // "3". An int passed straight to setText would be looked up as a string resource
                // id.
                holder.tv_IPA_templatesCount.setText((caseRecord.getCount() + ""));

                // With no attachments value the text view is cleared, so a recycled row does not
                // keep the previous record's attachment text.
                if (caseRecord.getAttachments() != null) {
                    holder.tv_IPA_attachmentCount.setText(caseRecord.getAttachments());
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
        // A null list counts as empty, giving zero rows instead of a NullPointerException.
        if (referDetails != null) {
            return referDetails.size();
        } else {
            return 0;
        }
    }

    /**
     * Callbacks for the two tap targets on a row, the whole row and its QR image. Each one
     * receives the record bound to that row.
     */
    public interface OnItemClickListener {

        void onItemClick(CaseRecordListDTONew modal);

        void clickedOnQRCode(CaseRecordListDTONew modal);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView caseRecordNo, date, number, tv_NAIpatientName,
                doctorName,clinicName,diseaseName,tv_IPA_deptName_unitName,
                tv_IPA_templatesCount, tv_IPA_attachmentCount, tv_IPA_notificationCount;
        ImageView iv_IPA_caseRecordImage, iv_IPA_patientImage, iv_IPA_doctorImage,
                  iv_IPA_hospiotalImage,iv_APA_qrcode,iv_emergency,gshLogo, caseIcon;


        /**
         * Every child view is looked up once per row view, so binding does not search the tree
         * each time. findViewById returns null for an id missing from the layout, and bind relies
         * on iv_APA_qrcode being present.
         */
        public ViewHolder(View itemView) {
                super(itemView);
                caseRecordNo = itemView.findViewById(R.id.caseRecordNo);
                date = itemView.findViewById(R.id.date);
                number = itemView.findViewById(R.id.number);
                tv_NAIpatientName = itemView.findViewById(R.id.tv_NAIpatientName);
                doctorName = itemView.findViewById(R.id.doctorName);
                clinicName = itemView.findViewById(R.id.clinicName);
                diseaseName = itemView.findViewById(R.id.diseaseName);
                iv_emergency = itemView.findViewById(R.id.iv_emergency);
                caseIcon = itemView.findViewById(R.id.caseIcon);
                gshLogo = itemView.findViewById(R.id.gshLogo);
                tv_IPA_deptName_unitName = itemView.findViewById(R.id.tv_IPA_deptName_unitName);
                iv_IPA_caseRecordImage = itemView.findViewById(R.id.iv_IPA_caseRecordImage);
                iv_IPA_patientImage = itemView.findViewById(R.id.iv_IPA_patientImage);
                iv_IPA_doctorImage = itemView.findViewById(R.id.iv_IPA_doctorImage);
                iv_IPA_hospiotalImage = itemView.findViewById(R.id.iv_IPA_hospiotalImage);
                iv_APA_qrcode = itemView.findViewById(R.id.iv_APA_qrcode);
                tv_IPA_templatesCount = itemView.findViewById(R.id.tv_IPA_templatesCount);
                tv_IPA_attachmentCount = itemView.findViewById(R.id.tv_IPA_attachmentCount);
                tv_IPA_notificationCount = itemView.findViewById(R.id.tv_IPA_notificationCount);
        }

        public void bind(CaseRecordListDTONew modal, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(modal);
                }
            });
            iv_APA_qrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickedOnQRCode(modal);
                }
            });
        }
    }
}
