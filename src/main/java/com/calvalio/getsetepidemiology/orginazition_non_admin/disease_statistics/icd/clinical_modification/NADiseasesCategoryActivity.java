/*
 * Shows the list of diseases, with patient counts over a date range, for one sub-category passed
 * in by the caller, fetched from the server. onCreate binds the views, fills the date pickers from
 * the intent extras and runs diseasesCategoryData. That method sends the sub-category id and both
 * dates through AsyncWorkerNetwork, and its callback builds a fresh NADiseasesCategoryAdapter over
 * the parsed list. Choosing a row or the card starts NACaseRecordsActivity for a result: an OK
 * result from it finishes this screen with OK as well, while back finishes it with CANCELED. The
 * static donutChartLib ties the static drawCir to this screen's chart view.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.ClinicalDiseasesCategoryDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification.DonutChartLib;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NADiseasesCategoryActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Request code for every child screen started here; onActivityResult only reacts to results
	 * carrying this code.
	 */
	private final int onResultActivity = 1222;
	private Toolbar toolbar;
	private ImageView back, rightImage;

	/**
	 * Static so that drawCir, which is static, can reach the chart; it points at the chart of the
	 * most recently created instance of this screen until that instance is destroyed.
	 */
	public static DonutChartLib donutChartLib;
	private TextView tv_ADC_diseasesCategoryName, tv_ACM_dob_fDate, tv_ACM_dob_fromDate, tv_ACM_dob_tDate, tv_ACM_dob_toDate, tv_ACM_totalPatients, tv_ACM_sortList, tv_ACM_no_data;
	private LinearLayout ll_ACM_fromDate, ll_ACM_toDate, ll_ACM_sortByList;
	private ImageView iv_ACM_sortByList;
	private RecyclerView rv_ACM_diseasesOrPatientsList;
	private CardView cv_ICMD_diseasesView;

	private List<ClinicalDiseasesCategoryDTO> cDiseasesCategoryDTO;
	private NADiseasesCategoryAdapter diseasesCategoryAdapter;
	private LinearLayoutManager linearLayoutManager;

	/**
	 * The sub-category id from the intent is appended to this base path on each fetch, so that
	 * extra decides which list the server returns.
	 */
	private static String diseasesCategoryUrl = ServerUtil.serverUrl + "rest/org/statistics/icd/sub/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diseases_category);
		// setContentView must come first so the lookups find views, and initialize must run before
		// the first fetch because diseasesCategoryData reads both date fields.
		toolBar();
		initialize();
		diseasesCategoryData();
	}

	private void toolBar() {
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Clinical Modification");
		setSupportActionBar(toolbar);

		back = findViewById(R.id.back);
		back.setOnClickListener(this);

		rightImage = findViewById(R.id.rightImage);
		rightImage.setImageResource(R.drawable.ic_network);
		rightImage.setOnClickListener(this);
	}

	public void initialize() {
		// Rebinds the shared static chart to this instance's view, replacing one set by any
		// earlier instance.
		donutChartLib = findViewById(R.id.donutChart);

		tv_ADC_diseasesCategoryName = findViewById(R.id.tv_ADC_diseasesCategoryName);
		tv_ACM_dob_fDate = findViewById(R.id.tv_ACM_dob_fDate);
		tv_ACM_dob_fromDate = findViewById(R.id.tv_ACM_dob_fromDate);
		ll_ACM_fromDate = findViewById(R.id.ll_ACM_fromDate);
		ll_ACM_fromDate.setOnClickListener(this);

		tv_ACM_dob_tDate = findViewById(R.id.tv_ACM_dob_tDate);
		tv_ACM_dob_toDate = findViewById(R.id.tv_ACM_dob_toDate);
		ll_ACM_toDate = findViewById(R.id.ll_ACM_toDate);
		ll_ACM_toDate.setOnClickListener(this);

		tv_ACM_totalPatients = findViewById(R.id.tv_ACM_totalPatients);
		tv_ACM_sortList = findViewById(R.id.tv_ACM_sortList);
		iv_ACM_sortByList = findViewById(R.id.iv_ACM_sortByList);
		ll_ACM_sortByList = findViewById(R.id.ll_ACM_sortByList);
		ll_ACM_sortByList.setOnClickListener(this);

		tv_ACM_no_data = findViewById(R.id.tv_ACM_no_data);
		rv_ACM_diseasesOrPatientsList = findViewById(R.id.rv_ACM_diseasesOrPatientsList);
		ActivityUtils.recycularViewDivider(rv_ACM_diseasesOrPatientsList, this);
		cv_ICMD_diseasesView = findViewById(R.id.cv_ICMD_diseasesView);
		cv_ICMD_diseasesView.setOnClickListener(this);

		// The range comes from the sub-categories; a date picked here loads the list again.
		tv_ACM_dob_fromDate.setText(getIntent().getStringExtra("fromDate"));
		tv_ACM_dob_toDate.setText(getIntent().getStringExtra("toDate"));
		NAHelper.onTextChanged(tv_ACM_dob_fromDate, this::diseasesCategoryData);
		NAHelper.onTextChanged(tv_ACM_dob_toDate, this::diseasesCategoryData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.rightImage:
				redirectOrgURLtoARM();
				break;
			case R.id.ll_ACM_fromDate:
				NAHelper.setOnTouchForDateOfBirth(this, ll_ACM_fromDate, tv_ACM_dob_fromDate);
				break;
			case R.id.ll_ACM_toDate:
				NAHelper.setOnTouchForDateOfBirth(this, ll_ACM_toDate, tv_ACM_dob_toDate);
				break;
			// Tapping the card opens the case records screen without a disease; a list item passes
			// its own.
			case R.id.cv_ICMD_diseasesView:
				Intent diseasesCaseIntent = new Intent(this, NACaseRecordsActivity.class);
				startActivityForResult(diseasesCaseIntent, onResultActivity);
				break;
		}
	}

	/**
	 * Fetches the category list for the dates picked and shows it, or shows the no-data view when
	 * the parsed list is null or empty.
	 */
	public void diseasesCategoryData() {
		Map<String, String> serverRequest = new HashMap<>();
		// For an icdSubId of "12" the URL ends in "icd/sub/12"; with no such extra, getStringExtra
		// gives null and Java string concatenation appends "null" instead.
		serverRequest.put("serverUrl", diseasesCategoryUrl + getIntent().getStringExtra("icdSubId"));
		serverRequest.put("operationType", "sendData");
		// The dates are read from the text fields at call time, so each refetch uses whatever the
		// pickers show now.
		serverRequest.put("fromDate", tv_ACM_dob_fromDate.getText().toString());
		serverRequest.put("toDate", tv_ACM_dob_toDate.getText().toString());
		// The list and no-data views change only inside onCallback, once the worker hands back its
		// result map.
		new AsyncWorkerNetwork(this, new ActionCallback() {
			@Override
			public void onCallback(Map<String, String> map) {
				try {
					// When the map has no "result" entry nothing is updated, so the list or
					// no-data view from the previous fetch stays on screen.
					if (map.get("result") != null && !map.isEmpty()) {
						cDiseasesCategoryDTO = new ArrayList<>();
						Type collectionTypeOfArray = new TypeToken<ArrayList<ClinicalDiseasesCategoryDTO>>() {
						}.getType();
						// Any exception from parsing or binding is caught below and only printed.
						cDiseasesCategoryDTO = new Gson().fromJson(map.get("result"), collectionTypeOfArray);
						if (cDiseasesCategoryDTO != null && !cDiseasesCategoryDTO.isEmpty()) {
							visibleListView();
							// A new adapter and layout manager are built on every successful
							// fetch, replacing the previous list wholesale rather than updating it
							// in place.
							diseasesCategoryAdapter = new NADiseasesCategoryAdapter(NADiseasesCategoryActivity.this, cDiseasesCategoryDTO, new NADiseasesCategoryAdapter.OnItemClickListener() {
								@Override
								public void onItemClick(ClinicalDiseasesCategoryDTO item) {
									Intent nextIntent = new Intent(NADiseasesCategoryActivity.this, NACaseRecordsActivity.class);
									nextIntent.putExtra("icdDiseaseId", item.getIcdDiseaseId());
									nextIntent.putExtra("icdDiseaseName", item.getIcdDiseaseName());
									// Dates are read at click time, so a row opened after the
									// pickers change carries the new range even before the reload
									// finishes.
									nextIntent.putExtra("fromDate", tv_ACM_dob_fromDate.getText().toString());
									nextIntent.putExtra("toDate", tv_ACM_dob_toDate.getText().toString());
									startActivityForResult(nextIntent, onResultActivity);
								}
							});
							linearLayoutManager = new LinearLayoutManager(NADiseasesCategoryActivity.this);
							rv_ACM_diseasesOrPatientsList.setLayoutManager(linearLayoutManager);
							rv_ACM_diseasesOrPatientsList.setAdapter(diseasesCategoryAdapter);
							rv_ACM_diseasesOrPatientsList.setItemAnimator(new DefaultItemAnimator());
							diseasesCategoryAdapter.notifyDataSetChanged();
						} else {
							visibleNoDataView();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "Retrieving data from server").execute(serverRequest);
	}

	//visible no data
	public void visibleNoDataView() {
		rv_ACM_diseasesOrPatientsList.setVisibility(View.GONE);
		tv_ACM_no_data.setVisibility(View.VISIBLE);
	}

	//visible list view
	public void visibleListView() {
		rv_ACM_diseasesOrPatientsList.setVisibility(View.VISIBLE);
		tv_ACM_no_data.setVisibility(View.GONE);
	}

	//Finishing this activity with OK when the started activity returned OK
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, including CANCELED from the child, leaves this screen open so the user
		// can pick again.
		if (requestCode == onResultActivity) {
			if (resultCode == RESULT_OK) {
				callOnResultActivity(false);
			}
		}
	}

	//setting resultCode to parent activity
	private void callOnResultActivity(boolean cancel) {
		// Both branches finish; only the result code differs, and the Intent carries no extras.
		if (cancel) {
			setResult(RESULT_CANCELED, new Intent());
			finish();
		} else {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		// Back, from the system or the toolbar button, always reports CANCELED, unlike a child's
		// OK, which onActivityResult passes on as RESULT_OK.
		callOnResultActivity(true);
	}

	@Override
	protected void onDestroy() {
		// The context check clears the static only when it still holds this instance's view, so a
		// newer instance's chart is not dropped.
		if (donutChartLib != null && donutChartLib.getContext() == this) {
			donutChartLib = null;
		}
		super.onDestroy();
	}

	//Redirect org url to ARM
	private void redirectOrgURLtoARM() {
		ActivityUtils.redirectOrgURLtoARM(this);
	}

	/**
	 * Draws four consecutive segments by calling drawDonut with the pairs 0-30, 30-90, 90-180 and
	 * 180-360, each starting where the last ended. Each segment gets a new random opaque colour,
	 * with each channel 0-255, used as both gradient ends, so colours change on every redraw. It
	 * works only on the static chart; when that is null, the exception is caught and printed and
	 * nothing is drawn.
	 */
	public static void drawCir(Canvas canvas, Paint donutChartPaint) {
		try {
			for (int i = 0; i < 4; i++) {
				Random rnd = new Random();
				int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
				donutChartLib.setGradient(color, color);
				if (i == 0) {
					donutChartLib.drawDonut(canvas, donutChartPaint, 0, 30);
				} else if (i == 1) {
					donutChartLib.drawDonut(canvas, donutChartPaint, 30, 90);
				} else if (i == 2) {
					donutChartLib.drawDonut(canvas, donutChartPaint, 90, 180);
				} else if (i == 3) {
					donutChartLib.drawDonut(canvas, donutChartPaint, 180, 360);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
