/*
 * Shows a provider's disease and procedure expertise, read from the shared User fields, in a
 * read-only frame, and lets the user switch to an edit frame. The edit button fills the input
 * fields and wires the update and cancel buttons. Update checks that both trimmed fields are
 * non-empty, then expertiseDetails posts them through AsyncWorkerNetwork. A reply whose isUpdated
 * is true brings back the read-only frame and asks the hosting HealthCareProviderProfileActivity
 * to reload the profile on this fragment's tab.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

public class HealthCareExpertiseDetailsFragment extends Fragment {

	private TextView textDiseases, textProcedures;
	private FrameLayout expertiseTextViewFrameLayout,expertiseEditTextFrameLayout;
	private Button editExpertiseDetailsButton, updateExpertiseDetailsButton,cancelExpertiseDetailsButton;
	private EditText diseases_field,procedures_field;
	private String diseases,procedures;
	private Toolbar toolbar;
	/**
	 * Static, so the URL is built once from ServerUtil.serverUrl when the class loads.
	 */
	private static String expertiseDetailsURL = ServerUtil.serverUrl + "rest/provider/expert/update";
	/**
	 * This fragment's index in the activity's pager, as the third page added (0 personal, 1
	 * professional, 2 expertise), so refreshFragment(2) reopens this tab.
	 */
	private int fragmentPosition = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_expertise_details_textview_edittext, container, false);
		textDiseases = (TextView)rootView.findViewById(R.id.diseases);
		textProcedures = (TextView)rootView.findViewById(R.id.procedures);

		diseases_field = (EditText)rootView.findViewById(R.id.diseasesName);
		procedures_field = (EditText)rootView.findViewById(R.id.proceduresName);

		expertiseTextViewFrameLayout = (FrameLayout) rootView.findViewById(R.id.viewExpertiseDetails);
		expertiseEditTextFrameLayout = (FrameLayout) rootView.findViewById(R.id.openEditExpertiseDetails);

		updateExpertiseDetailsButton = (Button)rootView.findViewById(R.id.updateExpertiseDetails);
		cancelExpertiseDetailsButton = (Button)rootView.findViewById(R.id.cancleExpertiseDetails);


		// The text views are filled from User when the view is created, not from a fresh fetch.
		if(textDiseases != null)
			textDiseases.setText(User.diseases);
		if(textProcedures != null)
			textProcedures.setText(User.procedures);
		editExpertiseDetailsButton = (Button)rootView.findViewById(R.id.showEditExpertiseLayout);
		if(editExpertiseDetailsButton != null)
			editExpertiseDetailsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					expertiseTextViewFrameLayout.setVisibility(View.GONE);
					expertiseEditTextFrameLayout.setVisibility(View.VISIBLE);

					// The inputs are reset from User on each opening, so text typed before a
					// cancel is discarded.
					diseases_field.setText(User.diseases);
					procedures_field.setText(User.procedures);

					if(updateExpertiseDetailsButton != null)
						updateExpertiseDetailsButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Validation stops at the first empty field: a diseases value of
								// only spaces trims to empty, gets the error and focus, and
								// procedures is not checked yet.
								diseases = diseases_field.getText().toString().trim();
								if (TextUtils.isEmpty(diseases)) {
									diseases_field.requestFocus();
									diseases_field.setError("Diseases Name is Required");
									return;
								} else
									diseases_field.setError(null);

								procedures = procedures_field.getText().toString().trim();
								if (TextUtils.isEmpty(procedures)) {
									procedures_field.requestFocus();
									procedures_field.setError("Procedure Name is Required");
									return;
								} else
									procedures_field.setError(null);

								// Both trimmed values are now in the diseases and procedures
								// fields, which expertiseDetails reads to build the request.
								expertiseDetails();
							}
						});

					if(cancelExpertiseDetailsButton != null)
						cancelExpertiseDetailsButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								expertiseTextViewFrameLayout.setVisibility(View.VISIBLE);
								expertiseEditTextFrameLayout.setVisibility(View.GONE);
							}
						});
				}
			});
		return rootView;
	}

	private void expertiseDetails() {
		Map<String, String> requestParams = new HashMap<>();

		// The target URL and the operation type travel in the same map as the form values, under
		// the keys serverUrl and operationType.
		requestParams.put("serverUrl", expertiseDetailsURL);
		requestParams.put("diseases", diseases);
		requestParams.put("procedures", procedures);
		requestParams.put("operationType", "sendData");

		ActionCallback callback = new ActionCallback() {
			@Override
			public void onCallback(Map<String, String> data) {
				// An empty map or a missing result shows nothing, and only a parsed reply without
				// a true isUpdated shows the failure toast.
				if (!data.isEmpty() && data.get("result") != null) {
					HashMap apiResponse = new Gson().fromJson(data.get("result"), HashMap.class);
					// isUpdated is cast to String and parsed with Boolean.valueOf, so only text
					// equal to "true", ignoring case, counts as success.
					if (apiResponse != null && apiResponse.get("isUpdated") != null && Boolean.valueOf((String) apiResponse.get("isUpdated"))) {
										Toast.makeText(getActivity(),"Expertise Details Updated",Toast.LENGTH_SHORT).show();
										// The refresh call below casts getActivity() to
										// HealthCareProviderProfileActivity, so this fragment must
										// be hosted by that activity.
										expertiseTextViewFrameLayout.setVisibility(View.VISIBLE);
										expertiseEditTextFrameLayout.setVisibility(View.GONE);

										((HealthCareProviderProfileActivity) getActivity()).refreshFragment(fragmentPosition);

				} else {
					Toast.makeText(getActivity(), "Failed To Update Expertise Details", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
		AsyncWorkerNetwork networkThread = new AsyncWorkerNetwork(getContext(), callback, "Sending data to server");
		networkThread.execute(requestParams);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null checks cover calls that come before onCreateView has assigned the frames.
		if (!isVisibleToUser) {
			// Return to the read-only view when the tab is hidden
			if (expertiseTextViewFrameLayout != null)
				expertiseTextViewFrameLayout.setVisibility(View.VISIBLE);
			if (expertiseEditTextFrameLayout != null)
				expertiseEditTextFrameLayout.setVisibility(View.GONE);
		}
	}
}
