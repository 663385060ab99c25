/*
 * Binds each prescription to a card whose single text view holds the drug name, number of days,
 * daily frequency and instruction as labelled lines. The frequency field is a JSON string array
 * that Gson parses on each bind, and getCheckedValues turns it into slash-joined slot letters.
 */
package com.calvalio.getsetepidemiology.project;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.PrescriptionDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class PrescriptionCardViewDataAdapter extends RecyclerView.Adapter<PrescriptionCardViewDataAdapter.ViewHolder> {

    private List<PrescriptionDTO> prescriptionDetails;

    public PrescriptionCardViewDataAdapter(List<PrescriptionDTO> prescriptionDetails) {
        this.prescriptionDetails = prescriptionDetails;
    }

    @Override
    public PrescriptionCardViewDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prescription_card, null);
        PrescriptionCardViewDataAdapter.ViewHolder viewHolder = new PrescriptionCardViewDataAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PrescriptionCardViewDataAdapter.ViewHolder viewHolder, int position) {
        Gson gson = new Gson();

        // Expects JSON such as ["1","0","1","0"], with one entry per slot in M/A/E/N order.
        String[] array = gson.fromJson(prescriptionDetails.get(position).getPrescFormFreqPerDay() , String[].class);

        viewHolder.textView.setText("Drug Name : "+prescriptionDetails.get(position).getPrescFormDrugName()+"" +
                "\nNo Of Days : "+prescriptionDetails.get(position).getPrescFormNumberofDays()+
                "" + "\nFrequency Per Day[M/A/E/N] : "+getCheckedValues(array)+"\nInstruction  : "+prescriptionDetails.get(position).getPrescFormInstruction() + "");
    }

    @Override
    public int getItemCount() {
        return prescriptionDetails.size();
    }

    // holds the text view of each item of the RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            textView = itemLayoutView.findViewById(R.id.textPrescription);

        }

    }

    /**
     * Joins the letter of each slot whose entry is exactly "1", in array order, with a slash
     * between letters. For example, ["1","0","1","0"] gives "M/E", and all zeros give an empty
     * string. The array may hold at most four entries, one per letter.
     */
    private String getCheckedValues(String[] array) {
        String[] values = new String[]{"M", "A", "E", "N"};
        String val = "";
        for(int i=0; i<array.length; i++){
            if ("1".equals(array[i])) {
                val = val+(val.isEmpty()?values[i]:"/"+values[i]);
            }
        }
        return val;
    }

    /**
     * Returns the list the adapter was given, the same reference the constructor stored.
     */
    public List<PrescriptionDTO> getPrescriptionDetails() {
        return prescriptionDetails;
    }

}
