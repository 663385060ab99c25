/*
 * Shows the top-level disease categories with patient counts for a date range, fetched from the
 * server, as the first screen of the drill-down. onCreate binds the views and runs
 * mainCategoryData, which sends both picker dates through AsyncWorkerNetwork; its callback builds
 * a fresh NAMainCategoryAdapter over the parsed list. A row tap starts NASubCategoryActivity for a
 * result with the row's id and the current dates. An OK coming back finishes this screen with OK,
 * and back finishes it with CANCELED. The static donutChartLib lets the static drawCir reach this
 * screen's chart view.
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
import com.calvalio.getsetepidemiology.dto.ClinicalMainCategoryDTO;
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

public class NAMainCategoryActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Request code shared by both ways of opening NASubCategoryActivity; onActivityResult ignores
	 * results under any other code.
	 */
	private final int onResultActivity = 1222;
	private ImageView back, rightImage;

	/**
	 * Static so drawCir, which is static, can reach it; each new instance overwrites it in
	 * initialize, and onDestroy clears it only if it still belongs to that instance.
	 */
	public static DonutChartLib donutChartLib;
	private Toolbar toolbar;
	private TextView tv_ACM_dob_fDate, tv_ACM_dob_fromDate, tv_ACM_dob_tDate, tv_ACM_dob_toDate, tv_ACM_totalPatients, tv_ACM_sortList, tv_ACM_no_data;
	private LinearLayout ll_ACM_fromDate, ll_ACM_toDate, ll_ACM_sortByList;
	private ImageView iv_ACM_sortByList;
	private RecyclerView rv_ACM_diseasesOrPatientsList;
	private CardView cv_ICMD_diseasesView;

	private List<ClinicalMainCategoryDTO> cMainCategoryDTO;
	private NAMainCategoryAdapter mainCategoryAdapter;
	private LinearLayoutManager linearLayoutManager;

	/**
	 * No id is appended here, so only the dates sent with the request narrow the result.
	 */
	private static String mainCategoryUrl = ServerUtil.serverUrl + "rest/org/statistics/icd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_category);
		toolBar();
		// initialize must run before the first fetch, since mainCategoryData reads both date
		// fields.
		initialize();
		mainCategoryData();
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
		// Rebinding happens on every create, so the static field ends up on the newest instance's
		// chart.
		donutChartLib = findViewById(R.id.donutChart);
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

		// A date picked on either side loads the list again for the new range.
		NAHelper.onTextChanged(tv_ACM_dob_fromDate, this::mainCategoryData);
		NAHelper.onTextChanged(tv_ACM_dob_toDate, this::mainCategoryData);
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
			case R.id.cv_ICMD_diseasesView:
				// The card opens the sub-category screen with no extras, so it gets no icdMainId
				// or dates from here.
				Intent subCategoryIntent = new Intent(this, NASubCategoryActivity.class);
				startActivityForResult(subCategoryIntent, onResultActivity);
				break;
		}
	}

	/**
	 * Fetches main categories for the dates picked (dd-MM-yyyy, blank for an open side); a parsed
	 * null or empty list shows the no-data view.
	 */
	public void mainCategoryData() {
		Map<String, String> serverRequest = new HashMap<>();
		// The request map carries the target URL and operation type alongside the two dates, all
		// as strings for AsyncWorkerNetwork.
		serverRequest.put("serverUrl", mainCategoryUrl);
		serverRequest.put("operationType", "sendData");
		serverRequest.put("fromDate", tv_ACM_dob_fromDate.getText().toString());
		serverRequest.put("toDate", tv_ACM_dob_toDate.getText().toString());
		new AsyncWorkerNetwork(this, new ActionCallback() {
			@Override
			public void onCallback(Map<String, String> map) {
				try {
					// Without a "result" entry nothing changes, so the list or no-data view from
					// the last fetch stays shown.
					if (map.get("result") != null && !map.isEmpty()) {
						cMainCategoryDTO = new ArrayList<>();
						Type collectionTypeOfArray = new TypeToken<ArrayList<ClinicalMainCategoryDTO>>() {
						}.getType();
						// Parse or bind errors are caught below and only printed.
						cMainCategoryDTO = new Gson().fromJson(map.get("result"), collectionTypeOfArray);
						if (cMainCategoryDTO != null && !cMainCategoryDTO.isEmpty()) {
							visibleListView();
							// Each fetch builds a new adapter and layout manager, so the whole
							// list is replaced rather than merged.
							mainCategoryAdapter = new NAMainCategoryAdapter(NAMainCategoryActivity.this, cMainCategoryDTO, new NAMainCategoryAdapter.OnItemClickListener() {
								@Override
								public void onItemClick(ClinicalMainCategoryDTO item) {
									Intent subCategoryIntent = new Intent(NAMainCategoryActivity.this, NASubCategoryActivity.class);
									subCategoryIntent.putExtra("icdMainId", item.getIcdMainId());
									// Dates are read when the row is tapped, so the sub-category
									// screen gets the range shown at that moment.
									subCategoryIntent.putExtra("fromDate", tv_ACM_dob_fromDate.getText().toString());
									subCategoryIntent.putExtra("toDate", tv_ACM_dob_toDate.getText().toString());
									startActivityForResult(subCategoryIntent, onResultActivity);
								}
							});
							linearLayoutManager = new LinearLayoutManager(NAMainCategoryActivity.this);
							rv_ACM_diseasesOrPatientsList.setLayoutManager(linearLayoutManager);
							rv_ACM_diseasesOrPatientsList.setAdapter(mainCategoryAdapter);
							rv_ACM_diseasesOrPatientsList.setItemAnimator(new DefaultItemAnimator());
							mainCategoryAdapter.notifyDataSetChanged();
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
		// Only an OK from the child cascades; a CANCELED result keeps this screen open.
		if (requestCode == onResultActivity) {
			if (resultCode == RESULT_OK) {
				callOnResultActivity(false);
			}
		}
	}

	//setting resultCode to parent activity
	private void callOnResultActivity(boolean cancel) {
		// Both branches finish with an empty Intent; only the result code tells the caller whether
		// a child finished with OK.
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
		// Back, from the system or the toolbar, always returns CANCELED.
		callOnResultActivity(true);
	}

	@Override
	protected void onDestroy() {
		// Clearing only a matching view keeps a newer instance's chart when an older one is
		// destroyed later.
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
	 * Paints four adjoining segments through the static chart, with drawDonut getting 0-30, 30-90,
	 * 90-180 and 180-360 in turn. A fresh random opaque colour, each channel 0-255, fills both
	 * gradient ends per segment, so colours differ on every call. If the chart field is null, the
	 * exception is caught and printed and nothing is drawn.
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
