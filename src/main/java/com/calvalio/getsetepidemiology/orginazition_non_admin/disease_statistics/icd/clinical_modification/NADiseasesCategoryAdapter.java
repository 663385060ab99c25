/*
 * Adapts the list of disease entries to rows of the item layout, binding each row's code, name and
 * count and forwarding a row tap to the listener given at construction. The list is held by
 * reference, so delete also changes the caller's list, and getItemCount follows it at once.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ClinicalDiseasesCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class NADiseasesCategoryAdapter extends RecyclerView.Adapter<NADiseasesCategoryAdapter.ViewHolder> {
	private Context context;
	private List<ClinicalDiseasesCategoryDTO> clinicalDiseasesCategoryData;
	/**
	 * Shared by all rows; every bind passes this same listener.
	 */
	private final OnItemClickListener itemClickListener;

	public NADiseasesCategoryAdapter(Context context, List<ClinicalDiseasesCategoryDTO> clinicalDiseasesCategoryData, OnItemClickListener itemClickListener) {
		this.context = context;
		this.clinicalDiseasesCategoryData = clinicalDiseasesCategoryData;
		this.itemClickListener = itemClickListener;
	}

	@NonNull
	@Override
	public NADiseasesCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to the parent itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clinical_modification_diseases, parent, false);
		return new NADiseasesCategoryAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull NADiseasesCategoryAdapter.ViewHolder holder, int position) {
		ClinicalDiseasesCategoryDTO item = clinicalDiseasesCategoryData.get(position);
		// Null entries are skipped and not bound.
		if (item != null) {
			holder.bind(item, itemClickListener);
		}
	}

	@Override
	public int getItemCount() {
		return clinicalDiseasesCategoryData.size();
	}

	/**
	 * Position must lie in 0..size-1, otherwise List.remove throws; notifyItemRemoved then lets
	 * the RecyclerView animate just that row out instead of redrawing all.
	 */
	public void delete(int position) {
		clinicalDiseasesCategoryData.remove(position);
		notifyItemRemoved(position);
	}

	public interface OnItemClickListener {
		void onItemClick(ClinicalDiseasesCategoryDTO item);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private CardView cv_ICMD_diseasesView;
		private TextView tv_ICMD_diseasesCode, tv_ICMD_diseaseName, tv_ICMD_patientsCount;
		private ProgressBar pb_ICMD_progressBar;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			//Look up the item views
			cv_ICMD_diseasesView = itemView.findViewById(R.id.cv_ICMD_diseasesView);
			tv_ICMD_diseasesCode = itemView.findViewById(R.id.tv_ICMD_diseasesCode);
			tv_ICMD_diseaseName = itemView.findViewById(R.id.tv_ICMD_diseaseName);
			tv_ICMD_patientsCount = itemView.findViewById(R.id.tv_ICMD_patientsCount);
			pb_ICMD_progressBar = itemView.findViewById(R.id.pb_ICMD_progressBar);
		}

		/**
		 * Fills code, name and patient count; the progress bar is not filled here.
		 */
		public void bind(final ClinicalDiseasesCategoryDTO item, final OnItemClickListener listener) {
			tv_ICMD_diseasesCode.setText(item.getIcdDiseaseId());
			tv_ICMD_diseaseName.setText(item.getIcdDiseaseName());
			// The count goes through String.valueOf so it is shown as text.
			tv_ICMD_patientsCount.setText(String.valueOf(item.getPatientsCount()));
			// A new listener is set on each bind, so a recycled row reports the item it shows now,
			// not the one it held before.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(item);
				}
			});
		}
	}
}
