/*
 * Lets the user pick an ICD disease, either through three linked spinners (main category, sub
 * category, disease) or through an autocomplete search box, and posts that choice as a
 * "provisionaldiagnosis" template for the current case. onCreateView copies the case fields from
 * the host activity and then calls finaldiagnosisform, which builds every listener. The ICD tree
 * comes from the store or from the server. Each spinner selection fills the next spinner's
 * adapter, and the disease selection fills the description text. The isSearch flag is shared by
 * the search box and the spinners: a search pick sets all three spinners at once and stops the
 * linked listeners from replacing those adapters, and touching any spinner turns the linking back
 * on. Saving checks the three selections, builds JSON with Gson, asks for confirmation, and only
 * then sends the request.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.custom_events.pager.ProgressPercentagePopup;
import com.calvalio.getsetepidemiology.dto.ICDData;
import com.calvalio.getsetepidemiology.dto.IcdDiseaseDTO;
import com.calvalio.getsetepidemiology.dto.IcdMainCategoryDTO;
import com.calvalio.getsetepidemiology.dto.IcdSubCategoryDTO;
import com.calvalio.getsetepidemiology.dto.MainCategoryListDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetworkProgress;
import com.calvalio.getsetepidemiology.project.FinalDiagnosisStore;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NAProvisionalDiagnosisFragment extends Fragment {
	Spinner maincategory, subcategory;
	Spinner disease;
	/**
	 * Static, so the URL is built once from ServerUtil.serverUrl when the class loads.
	 */
	private static String updateCaseRecordURL = ServerUtil.serverUrl
			+ "rest/caserecord/update";
	private List<String> maincategoryList = new ArrayList<String>();
	ArrayAdapter<String> dataAdapter;
	String caseId;
	private List<IcdSubCategoryDTO> icdSubCategoryDTOs;
	private List<IcdDiseaseDTO> icddiseaseDTOs;
	private final String DEFAULT_MAIN_CATEGORY_NAME = "Select Main Category";
	private final String DEFAULT_SUB_CATEGORY_NAME = "Select Sub Category";
	private final String DEFAULT_DISEASE_NAME = "Select Disease";
	private String mainCategoryName, subCategoryName, diseaseName;
	private TextView cancelTextOperation, saveTextOperation, diseaseTxtView;
	private EditText comment;
	private List<ICDData> diseaseDTOs;
	private AutoCompleteTextView searchView;
	private List<String> searchList;
	private MainCategoryListDTO mainCategoryListDTO;
	/**
	 * True after a search pick. While it is true, the main and sub category listeners keep the
	 * adapters the search handler built instead of rebuilding them.
	 */
	private boolean isSearch = Boolean.FALSE;
	/**
	 * Holds the text before the first "-" of the picked search entry, or the id of the disease
	 * chosen in the spinner, whichever was set last. getInsertData sends it.
	 */
	private String diseaseId = "";
	private List<String> subCategoriesList = new ArrayList<String>();
	private List<String> diseasesList = new ArrayList<String>();
	private String note;
	private String commentData;
	private String jsonparams;
	private boolean patientVerified;
	private String templateParentId;
	/**
	 * These template defaults are replaced with the provisional diagnosis values before the save
	 * JSON is built.
	 */
	private String templateName = "historytaking";
	private String templateDisplayName = "History Taking";
	/**
	 * Sent both as the ICD version in the server request and in the saved diagnosis data.
	 */
	private String version = "2016";
	private String description;
	private String caserecordNo = "New Case Record";
	List<HashMap<String, Object>> tempList;
	ProgressPercentagePopup pop;
	private String icdDataServerUrl=ServerUtil.serverUrl + "rest/caserecord/form/icd";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_final_diagnosis_template, container, false);
		// The cast needs the host activity to be NADiagnosisTabsActivity; any other host throws
		// ClassCastException here.
		caseId = ((NADiagnosisTabsActivity) getActivity()).caseId;
		caserecordNo = ((NADiagnosisTabsActivity) getActivity()).caserecordNo;
		patientVerified = ((NADiagnosisTabsActivity) getActivity()).patientVerified;
		templateParentId = ((NADiagnosisTabsActivity) getActivity()).templateParentId;
		finaldiagnosisform(rootView);
		return rootView;
	}

	private void finaldiagnosisform(View view) {
		// Initialising views
		saveTextOperation = (TextView) view.findViewById(R.id.saveText);
		// An unverified patient only changes the button label; the same save path runs either way.
		if (!patientVerified) {
			saveTextOperation.setText("Save as Draft");
		}
		cancelTextOperation = (TextView) view.findViewById(R.id.cancelText);
		maincategory = (Spinner) view.findViewById(R.id.mainCategory_data);
		subcategory = (Spinner) view.findViewById(R.id.subCategory_data);
		disease = (Spinner) view.findViewById(R.id.disease_data);
		diseaseTxtView = (TextView) view.findViewById(R.id.diseaseDesc);
		searchView = (AutoCompleteTextView) view.findViewById(R.id.search_view);
		searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_search_black_24dp, 0);
		// Declared final so the anonymous TextWatcher below can read it.
		final int clearDrawable;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			clearDrawable = R.drawable.ic_clear_grey;
		} else {
			clearDrawable = R.drawable.ic_action_cancel;
		}

		// A cached ICD tree from NAFinalDiagnosisStore is used directly, and the server is asked
		// only when no cache exists. Both paths fill the search box and the main category spinner
		// the same way.
		mainCategoryListDTO = NAFinalDiagnosisStore.getMainCategoryListDTO();
		if (mainCategoryListDTO != null) {
			searchList = new ArrayList<>();
			for (ICDData data : mainCategoryListDTO.getIcdData()) {
				searchList.add(data.getIcdDiseaseId() + "-"
						+ data.getIcdDiseaseName());
			}
			dataAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.final_form_drop_down_layout, searchList);
			searchView.setAdapter(dataAdapter);
			maincategoryList = new ArrayList<String>();
			for (IcdMainCategoryDTO mainCategoryDTO : mainCategoryListDTO
					.getMaincategories()) {
				if (mainCategoryDTO != null) {
					maincategoryList.add(mainCategoryDTO
							.getIcdMainCategoryName());
				}

			}
			// The placeholder goes at index 0, so spinner position p maps to
			// getMaincategories().get(p - 1), as the search and selection handlers assume.
			maincategoryList.add(0, DEFAULT_MAIN_CATEGORY_NAME);
			if (!maincategoryList.isEmpty()) {

				dataAdapter = new ArrayAdapter<String>(getActivity(),
						R.layout.activity_final_diagnosis_spinner,
						maincategoryList);
				dataAdapter
						.setDropDownViewResource(R.layout.final_form_drop_down_layout);
				maincategory.setAdapter(dataAdapter);
			}
		} else {
			getFinalDiagnosisData();
		}

		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Swaps the search icon for the clear icon as soon as there is text; the touch
				// listener below removes it again.
				if (searchView.getText().length() > 0) {
					searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							clearDrawable, 0);
				}
			}
		});

		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Set first, so that when setSelection below fires the linked listeners, they skip
				// rebuilding the adapters built here.
				isSearch = Boolean.TRUE;

				String search = searchView.getText().toString();
				if (search != null) {
					// Entries are "id-name", so for "X12-Name" the id is "X12". An id that
					// contains "-" itself would keep only its first segment.
					String searchData[] = search.split("-");
					diseaseId = searchData[0];
				}

				diseaseDTOs = mainCategoryListDTO.getIcdData();
				ICDData data = null;
				for (ICDData dto : diseaseDTOs) {
					if (dto.getIcdDiseaseId().equals(diseaseId)) {
						data = dto;
						break;
					}

				}
				// No matching id leaves every spinner unchanged, while isSearch stays true.
				if (data == null) {
					return;
				}
				int mainId = data.getIcdMainId();
				int subId = data.getIcdSubId();
				for (int i = 0; i < mainCategoryListDTO.getMaincategories()
						.size(); i++) {
					if (mainId == mainCategoryListDTO.getMaincategories()
							.get(i).getIcdMainId()) {
						// Index plus one skips the placeholder row. Passing false means no
						// selection animation.
						maincategory.setSelection(i + 1, false);
						break;
					}
				}

				// The sub category list is looked up with the main id, and the disease list
				// further down with the sub id.
				List<IcdSubCategoryDTO> icdSubCategoryDTOs = mainCategoryListDTO
						.getCategoryData().get(mainId);
				List<String> subCategory = new ArrayList<String>();
				if (!subCategory.contains(DEFAULT_SUB_CATEGORY_NAME)) {
					subCategory.add(0, DEFAULT_SUB_CATEGORY_NAME);
				}
				// i counts entries after the placeholder, so position1 is the first match's index
				// plus one. For example, with subs [a, b, c] and b matching, position1 is 2. With
				// no match it stays 0, the placeholder.
				int i = 0;
				boolean flag = false;
				int position1 = 0;
				for (IcdSubCategoryDTO subCategoryDTO : icdSubCategoryDTOs) {
					subCategory.add(subCategoryDTO.getIcdSubCategoryName());
					i++;
					if (subCategoryDTO.getIcdSubId() == subId && !flag) {
						position1 = i;
						flag = true;

					}
				}
				dataAdapter = new ArrayAdapter<String>(getActivity(),
						R.layout.activity_final_diagnosis_spinner, subCategory);
				dataAdapter
						.setDropDownViewResource(R.layout.final_form_drop_down_layout);
				subcategory.setAdapter(dataAdapter);
				subcategory.setSelection(position1, false);

				List<IcdDiseaseDTO> icdDiseaseDTOs = mainCategoryListDTO
						.getDiseaseData().get(subId);
				List<String> disease = new ArrayList<String>();
				if (!disease.contains(DEFAULT_DISEASE_NAME)) {
					disease.add(0, DEFAULT_DISEASE_NAME);
				}
				// Same counting as for sub categories. Disease rows read "id name" here, unlike
				// the "id-name" search entries.
				int j = 0;
				boolean flag2 = false;
				int position2 = 0;
				for (IcdDiseaseDTO diseaseDTO : icdDiseaseDTOs) {
					disease.add(diseaseDTO.getIcdDiseaseid() + " "
							+ diseaseDTO.getIcdDiseaseName());
					j++;
					if (diseaseId.equals(diseaseDTO.getIcdDiseaseid()) && !flag2) {
						position2 = j;
						flag2 = true;
					}
				}
				dataAdapter = new ArrayAdapter<String>(getActivity(),
						R.layout.activity_final_diagnosis_spinner, disease);
				dataAdapter
						.setDropDownViewResource(R.layout.final_form_drop_down_layout);
				// Qualified with the outer class because the local list named disease hides the
				// spinner field.
				NAProvisionalDiagnosisFragment.this.disease.setAdapter(dataAdapter);
				NAProvisionalDiagnosisFragment.this.disease.setSelection(position2, false);
			}
		});

		// Each spinner's touch clears isSearch, so picking by hand turns the linking back on.
		// Returning false lets the spinner still open its dropdown.
		maincategory.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				isSearch = Boolean.FALSE;
				return false;
			}
		});

		subcategory.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				isSearch = Boolean.FALSE;
				return false;
			}
		});

		disease.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				isSearch = Boolean.FALSE;
				return false;
			}
		});

		maincategory
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Kept in a field because the save handler checks it.
						mainCategoryName = maincategory.getSelectedItem()
								.toString();
						if (mainCategoryName != null && !mainCategoryName.isEmpty()) {
							if (!DEFAULT_MAIN_CATEGORY_NAME
									.equals(mainCategoryName)) {

								// position - 1 skips the placeholder to reach the matching
								// category object.
								IcdMainCategoryDTO mainCategoryDTO =mainCategoryListDTO
										.getMaincategories().get(position - 1);
								if(mainCategoryDTO!=null){
									icdSubCategoryDTOs = mainCategoryListDTO.getCategoryData().get(mainCategoryDTO.getIcdMainId());
								}
							}

						}
						// The same list object is reused on every selection, with the placeholder
						// put back at index 0.
						subCategoriesList.clear();
						if (!subCategoriesList
								.contains(DEFAULT_SUB_CATEGORY_NAME)) {
							subCategoriesList.add(0, DEFAULT_SUB_CATEGORY_NAME);
						}
						if (icdSubCategoryDTOs != null && !icdSubCategoryDTOs.isEmpty()) {
							for (IcdSubCategoryDTO icdSubCategoryDTO : icdSubCategoryDTOs) {
								subCategoriesList.add(icdSubCategoryDTO
										.getIcdSubCategoryName());
							}
						}
						// Skipped while isSearch is true, so the adapter set by the search handler
						// stays in place.
						if (subCategoriesList != null && !subCategoriesList.isEmpty() && !isSearch) {

							dataAdapter = new ArrayAdapter<String>(
									getActivity(),
									R.layout.activity_final_diagnosis_spinner,
									subCategoriesList);
							dataAdapter
									.setDropDownViewResource(R.layout.final_form_drop_down_layout);
							subcategory.setAdapter(dataAdapter);
						}
						String name = maincategory.getSelectedItem().toString()
								.trim();
						if (name.equals(DEFAULT_MAIN_CATEGORY_NAME)) {
							
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						Toast.makeText(getActivity(),
								"Please " + mainCategoryName, Toast.LENGTH_LONG)
								.show();
					}
				});

		subcategory
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Saved for the save check. The disease list is found by matching this
						// name against all sub categories, and the first match wins.
						subCategoryName = subcategory.getSelectedItem()
								.toString();
						if (subCategoryName != null && !subCategoryName.isEmpty()
								&& !DEFAULT_SUB_CATEGORY_NAME
										.equals(subCategoryName)) {
							
								outerloop: for(IcdSubCategoryDTO subCategoryDTO : mainCategoryListDTO.getSubcategories()){
									if (subCategoryName.equals(subCategoryDTO.getIcdSubCategoryName())) {
										// icddiseaseDTOs becomes the list the disease listener
										// indexes with position - 1, so it must stay in step with
										// the adapter built below.
										icddiseaseDTOs = mainCategoryListDTO.getDiseaseData().get(subCategoryDTO.getIcdSubId());
										break outerloop;
									}									
								}

						} else {
							diseasesList = new ArrayList<String>();
						}
						// Placeholder first, then "id name" rows, which matches the format the
						// search handler uses.
						diseasesList.clear();
						if (!diseasesList.contains(DEFAULT_DISEASE_NAME)) {
							diseasesList.add(0, DEFAULT_DISEASE_NAME);
						}
						if(icddiseaseDTOs!=null && !icddiseaseDTOs.isEmpty()){
							for (IcdDiseaseDTO icdDiseaseDTO : icddiseaseDTOs) {
								diseasesList.add(icdDiseaseDTO.getIcdDiseaseid()+" "+icdDiseaseDTO.getIcdDiseaseName());
							}
						}
						// As with sub categories, a search pick keeps its own disease adapter.
						if (diseasesList != null && !diseasesList.isEmpty() && !isSearch) {

							dataAdapter = new ArrayAdapter<String>(
									getActivity(),
									R.layout.activity_final_diagnosis_spinner,
									diseasesList);
							dataAdapter
									.setDropDownViewResource(R.layout.final_form_drop_down_layout);
							disease.setAdapter(dataAdapter);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		disease.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				diseaseName = disease.getSelectedItem().toString();
				String desc = "";
				// The placeholder row gives an empty description and leaves diseaseId unchanged.
				if (!DEFAULT_DISEASE_NAME.equals(diseaseName)) {
					IcdDiseaseDTO icdDiseaseDTO=icddiseaseDTOs.get(position-1);
					// Fills the disease_desc string resource with the inclusion and exclusion
					// texts of the chosen disease.
					desc = getString(R.string.disease_desc,
							icdDiseaseDTO.getIcdDiseaseInclusion(),
							icdDiseaseDTO.getIcdDiseaseExclusion());

					diseaseId = icdDiseaseDTO.getIcdDiseaseid();
				}

				if (diseaseTxtView != null) {
					diseaseTxtView
							.setText(desc.trim().isEmpty() ? getString(R.string.empty_disease_desc)
									: desc);
					description = diseaseTxtView.getText().toString();
				}
				// Set on every disease selection, including the placeholder, and sent as the note
				// field.
				note = "This template is generated based on ICD-10 version 2016";

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		searchView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_UP the x position is in view coordinates, and the clear icon takes up
				// the right edge. For example, width 400, icon 48 and right padding 16 mean a tap
				// at x 336 or more clears the text.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (searchView.getCompoundDrawables()[2] != null) {
						if (event.getX() >= (searchView.getRight()
								- searchView.getLeft()
								- searchView.getCompoundDrawables()[2]
										.getBounds().width() - searchView
								.getPaddingRight())) {
							searchView.setText("");
							searchView.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, 0, 0);

						}
					}
				}
				// Returning false keeps normal text-field touch handling, such as cursor placement
				// and the dropdown.
				return false;
			}
		});

		// Clicking on cancelText
		if (cancelTextOperation != null) {
			cancelTextOperation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((NADiagnosisTabsActivity) getActivity()).onBackPressed();
				}
			});
		}
		// Clicking on saveText
		saveTextOperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment field is read at click time, so the latest typed text is saved.
				comment = (EditText) view.findViewById(R.id.write_comment);
				commentData = comment.getText().toString().trim();
				// A null name means that spinner's selection listener has not fired yet.
				if (mainCategoryName == null || subCategoryName == null
						|| diseaseName == null) {
					Toast.makeText(getActivity(), "Please Select Disease",
							Toast.LENGTH_SHORT).show();
				} else if (DEFAULT_MAIN_CATEGORY_NAME.equals(mainCategoryName)) {
					maincategory.requestFocus();
					// ArrayAdapter with only a layout resource needs that layout to be a TextView,
					// which makes this cast hold. Only the shown text changes; the adapter data
					// stays the same.
					TextView errorText = (TextView) maincategory
							.getSelectedView();
					errorText.setError("");
					errorText.setTextColor(Color.RED);
					errorText.setText("Please Select Main Category");

				} else if (DEFAULT_SUB_CATEGORY_NAME.equals(subCategoryName)) {
					subcategory.requestFocus();
					TextView errorText = (TextView) subcategory
							.getSelectedView();
					errorText.setError("");
					errorText.setTextColor(Color.RED);
					errorText.setText("Please Select Sub Category");

				} else if (DEFAULT_DISEASE_NAME.equals(diseaseName)) {
					disease.requestFocus();
					TextView errorText = (TextView) disease.getSelectedView();
					errorText.setError("");
					errorText.setTextColor(Color.RED);
					errorText.setText("Please Select Disease");
				} else {
					// These replace the field defaults, so the template always goes out as
					// provisional diagnosis.
					templateName = "provisionaldiagnosis";
					templateDisplayName = "Provisional Diagnosis";
					HashMap<String, Object> templateNameMap = new HashMap<String, Object>();
					templateNameMap.put("templateName", templateName);
					templateNameMap.put("templateDisplayName",
							templateDisplayName);
					templateNameMap.put("parentId", templateParentId);
					// getInsertData reads commentData, diseaseId, diseaseName, description and
					// note, so commentData must be set above before this call.
					templateNameMap.put("data", getInsertData());
					tempList = new ArrayList<HashMap<String, Object>>();
					tempList.add(templateNameMap);
					HashMap<String, Object> insertMap = new HashMap<String, Object>();
					insertMap.put("templateList", tempList);
					insertMap.put("caseId", caseId);
					// Kept in a field because the request is sent later, from the dialog's
					// positive button.
					jsonparams = new Gson().toJson(insertMap);

					AlertDialog.Builder builder = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						builder = new AlertDialog.Builder(getActivity(),
								android.R.style.Theme_Material_Light_Dialog_Alert);
					} else {
						builder = new AlertDialog.Builder(getActivity());
					}

					// Not cancelable, so only Ok or Cancel can close the dialog; Cancel sends
					// nothing.
					builder.setCancelable(false);
					builder.setTitle("Alert");
					builder.setMessage(R.string.save_record_msg);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									savefinaldignosis();
								}
							});

					builder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show(); // Showing Alert Message
				}
			}
		});
	}

	private void savefinaldignosis() {
		// These keys are the parameters handed to AsyncWorkerNetwork for the insert request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("serverUrl", updateCaseRecordURL);
		params.put("operationType", "insert");
		params.put("insertparams", jsonparams);
		new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
			@Override
			public void onCallback(Map<String, String> response) {
				// The result is parsed as a JSON object. A missing isUpdated or caseRecordNo key
				// throws and ends in the error toast. An isUpdated other than "true" shows
				// nothing.
				if (response.get("result") != null && !response.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(
								response.get("result"));
						if ("true".equalsIgnoreCase(jsonObject
								.getString("isUpdated"))) {
							// The server's case record number is used only when the local one is
							// an empty string.
							if ("".equalsIgnoreCase(caserecordNo)) {
								caserecordNo = jsonObject
										.getString("caseRecordNo");
							}
							Toast.makeText(getActivity(), "Case Record Saved",
									Toast.LENGTH_SHORT).show();
							((NADiagnosisTabsActivity) getActivity())
									.clickOnSave();
						}
					} catch (Exception e) {
						Toast.makeText(
								getActivity(),
								"Some error has occcurred Please try after some time",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}, "Sending data to server").execute(params);
		
	}
	/**
	 * Stores the popup in pop so closeProgressPopup can reach it. The popup's registered listener
	 * also calls closeProgressPopup.
	 */
	private void callProgressDialog() {


		 pop = new ProgressPercentagePopup(
				getActivity(),
				new ProgressPercentagePopup.PopupRegisteredListener() {
					@Override
					public void Register() {
						closeProgressPopup();
					}
				});
	}

	private void closeProgressPopup() {

		// Does nothing unless the popup is open. Below 100 percent it calls timerTas(100, true);
		// at 100 it closes the menu.
		if (pop.isMenuOpened) {
			if (pop.bnp.getProgress() < 100) {
				pop.timerTas(100, true);
			} else {
				pop.closeMenu();
			}
		}

	}
	private void getFinalDiagnosisData() {   
		// The popup must exist before the request starts, because every callback branch calls
		// closeProgressPopup.
		callProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("serverUrl", icdDataServerUrl);
		params.put("version", version);
		params.put("operationType", "sendData");
		new AsyncWorkerNetworkProgress(getActivity(), new ActionCallback() {
	
			
			@Override
			public void onCallback(Map<String, String> response) {
				if(!response.isEmpty() && response.get("result")!=null){
					try{
						// The parsed tree is cached in the store, so later opens of the form take
						// the cached path and skip the request.
						mainCategoryListDTO = new Gson().fromJson(response.get("result"), MainCategoryListDTO.class);	
						NAFinalDiagnosisStore.setMainCategoryListDTO(mainCategoryListDTO);
						if (mainCategoryListDTO != null) {
							searchList = new ArrayList<>();
							for (ICDData data : mainCategoryListDTO.getIcdData()) {
								searchList.add(data.getIcdDiseaseId() + "-"
										+ data.getIcdDiseaseName());
							}
							dataAdapter = new ArrayAdapter<String>(getActivity(),
									R.layout.final_form_drop_down_layout, searchList);
							searchView.setAdapter(dataAdapter);
							maincategoryList = new ArrayList<String>();
							for (IcdMainCategoryDTO mainCategoryDTO : mainCategoryListDTO
									.getMaincategories()) {
								if (mainCategoryDTO != null) {
									maincategoryList.add(mainCategoryDTO
											.getIcdMainCategoryName());
								}

							}
							// Unlike the cached path, the placeholder is added here only when at
							// least one category name was collected.
							if (!maincategoryList.isEmpty()) {
								maincategoryList.add(0, DEFAULT_MAIN_CATEGORY_NAME);
								dataAdapter = new ArrayAdapter<String>(getActivity(),
										R.layout.activity_final_diagnosis_spinner,
										maincategoryList);
								dataAdapter
										.setDropDownViewResource(R.layout.final_form_drop_down_layout);
								maincategory.setAdapter(dataAdapter);
							}
						}		
						// Called on success, on an exception and on an empty response, so the
						// progress popup is dismissed in every case.
						closeProgressPopup();
					}catch(Exception e){
						Log.e("final", e.getLocalizedMessage());
						closeProgressPopup();
					}
					
				}else{
					closeProgressPopup();
				}
				
				
			}
		},"Retrieving data from server").execute(params);
	}
	/**
	 * Builds the data map nested under "data" in the saved template. It reads whatever the
	 * selection listeners and the save handler last stored.
	 */
	private Map<String, Object> getInsertData(){
		Map<String,Object> map = new HashMap<>();
		map.put("diseaseId", diseaseId);
		map.put("diseaseName", diseaseName);
		map.put("version", version);
		map.put("diseaseComment", commentData);
		map.put("description", description);
		map.put("note", note);
		return map;
	}

}
