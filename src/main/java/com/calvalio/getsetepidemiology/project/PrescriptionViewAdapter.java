/*
 * Shows a read-only list of prescriptions by reusing the prescription form layout. The creation
 * button and the four frequency inputs are hidden, and a result text, dotted divider and order
 * number are shown instead. Each bind parses the frequency JSON with Gson into a string array,
 * turns it into slot names and fills the row's text views, numbering rows from 1. Binding errors
 * are caught per row, so one bad record leaves the rest of the list intact.
 */
package com.calvalio.getsetepidemiology.project;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.PrescriptionDTO;
import com.nortaria.getsetepidemiology.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PrescriptionViewAdapter extends RecyclerView.Adapter<PrescriptionViewAdapter.ViewHolder> {

    private List<PrescriptionDTO> prescriptionDetails;

    public PrescriptionViewAdapter(List<PrescriptionDTO> prescriptionDetails){
        this.prescriptionDetails = prescriptionDetails;
    }


    @Override
    public PrescriptionViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches rows itself.
        // The visibility changes below run once per created view, not once per bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_prescriptionform, parent, false);
        view.findViewById(R.id.prescription_Creation_Button).setVisibility(View.GONE);
        view.findViewById(R.id.morning).setVisibility(View.GONE);
        view.findViewById(R.id.afternoon).setVisibility(View.GONE);
        view.findViewById(R.id.evening).setVisibility(View.GONE);
        view.findViewById(R.id.night).setVisibility(View.GONE);
        view.findViewById(R.id.checkBox_result).setVisibility(View.VISIBLE);
        view.findViewById(R.id.imageDottedLine).setVisibility(View.VISIBLE);
        view.findViewById(R.id.drugOrder).setVisibility(View.VISIBLE);

        return new PrescriptionViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrescriptionViewAdapter.ViewHolder holder, int position) {
        // Any failure while binding, such as an unparsable day count or malformed frequency JSON,
        // is logged and leaves the rest of the row empty rather than crashing the list. The row is
        // emptied first, as a recycled one still holds the previous prescription.
        holder.drugName.setText("");
        holder.drugCount.setText("");
        holder.noOfDays.setText("");
        holder.checkBoxResult.setText("");
        holder.instruction.setText("");
        try {
            Gson gson = new Gson();

            String[] array = gson.fromJson(prescriptionDetails.get(position).getPrescFormFreqPerDay(), String[].class);

            holder.drugName.setText(prescriptionDetails.get(position).getPrescFormDrugName());
            // The order number is one-based, so position 0 shows 1.
            holder.drugCount.setText(String.valueOf(position + 1));
            // The day count is parsed with a dot as the decimal mark, whatever the device locale,
            // and truncated to an int, so "5" or "5.0" both show 5.
            int days = NumberFormat.getInstance(Locale.ROOT).parse(prescriptionDetails.get(position).getPrescFormNumberofDays()).intValue();
            holder.noOfDays.setText(days + "");
            holder.checkBoxResult.setText(getCheckedValues(array));
            holder.instruction.setText(prescriptionDetails.get(position).getPrescFormInstruction());
            // Only the last row loses its divider line; with three prescriptions, that is position
            // 2.
            if (position == prescriptionDetails.size() - 1) {
                holder.dashedLine.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return prescriptionDetails.size();
    }

    /**
     * Uses full slot names with " / " between them. For example, ["0","1","1","0"] gives
     * "Afternoon / Evening". An array longer than four entries throws, and the caller's catch
     * absorbs that.
     */
    private String getCheckedValues(String[] array) {
        String[] values = new String[]{"Morning", "Afternoon", "Evening", "Night"};
        String val = "";
        for(int i=0; i<array.length; i++){
            if ("1".equals(array[i])) {
                val = val+(val.isEmpty()?values[i]:" / "+values[i]);
            }
        }
        return val;
    }

    /**
     * Non-static, so it can call the adapter's preventTextViewClick on each display field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView drugName ;
        private TextView instruction;
        private TextView noOfDays;
        private TextView drugCount;
        private TextView checkBoxResult;
        private ImageView dashedLine;

        public ViewHolder(View view) {
            super(view);

            // Divider image that onBindViewHolder hides for the last row.
            dashedLine = view.findViewById(R.id.imageDottedLine);

            drugName=(TextView) view.findViewById(R.id.drugName);
            preventTextViewClick(drugName);

            instruction=(TextView) view.findViewById(R.id.instructionDetails);
            preventTextViewClick(instruction);

            noOfDays = (TextView) view.findViewById(R.id.noOfDays);
            preventTextViewClick(noOfDays);

            checkBoxResult = (TextView) view.findViewById(R.id.checkBox_result);
            preventTextViewClick(checkBoxResult);

            drugCount = view.findViewById(R.id.drugOrder);
            preventTextViewClick(drugCount);
        }
    }

    /**
     * Makes a field display-only: at least one line tall and out of click and focus handling. A
     * view missing from the layout comes back null and is skipped.
     */
    private void preventTextViewClick(TextView textView) {
        if(textView != null){
            textView.setMinLines(1);
            textView.setClickable(false);
            textView.setFocusable(false);
        }
    }

}
