/*
 * The second level of the same browse: it lists categories from the server and opens
 * DiseaseSubCategoryActivity for the tapped row. It passes an OK result up to SubCategoryActivity,
 * so a finished selection closes both screens. onCreate sets up the toolbar, an empty list and
 * adapter, then starts the download. The callback fills the adapter or shows the no-data text. The
 * back button and the back key return CANCELED and leave the parent open.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.procedures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.DiseaseCategoryDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.expertise_details.diseases.DiseaseSubCategoryActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubSubCategoryActivity extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;
    private ImageView back;
    private ImageView rightImage;
    private ImageView leftImage;
    private RecyclerView rv_ADC_diseaseList;
    private TextView tv_ADC_no_data;
    /**
     * Starts empty and is shared with the adapter, so no rows show until the download's callback
     * hands over the parsed list.
     */
    private ArrayList<DiseaseCategoryDTO> data = new ArrayList<>();
    private SubSubCategoryAdapter adapter;
    /**
     * Static and built once from ServerUtil.serverUrl when the class loads; it is the same path
     * the parent screen requests.
     */
    private static String diseaseCategoryUrl = ServerUtil.serverUrl+"rest/provider/icd/2016";

    /**
     * Request code for DiseaseSubCategoryActivity; onActivityResult acts only when 1222 comes
     * back.
     */
    private final int onResultActivity = 1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before toolBar and initialize look up views, and initialize must
        // create the adapter before the download callback can use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_category);
        toolBar();
        initialize();
        diseaseCategoryData();

    }

    private void toolBar()
    {
        // Finds the toolbar views, sets this level's title and sends clicks on the back and right
        // icons to onClick.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Procedures Sub Sub");
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    public  void initialize()
    {
        tv_ADC_no_data = findViewById(R.id.tv_ADC_no_data);
        rv_ADC_diseaseList = findViewById(R.id.rv_ADC_diseaseList);
        // A tap sends the row's id and name under "icdMainId" and "icdMainCategoryName"; starting
        // the child for a result lets this screen close when the child reports OK.
        adapter = new SubSubCategoryAdapter(this,data,new SubSubCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DiseaseCategoryDTO categoryDTO) {
                String icdMainId = categoryDTO.getIcdMainId();
                String icdMainCategoryName = categoryDTO.getIcdMainCategoryName();

                Intent i = new Intent(SubSubCategoryActivity.this, DiseaseSubCategoryActivity.class);
                i.putExtra("icdMainId", icdMainId);
                i.putExtra("icdMainCategoryName", icdMainCategoryName);
                startActivityForResult(i,onResultActivity);

            }
        });
        rv_ADC_diseaseList.setLayoutManager(new LinearLayoutManager(this));
        rv_ADC_diseaseList.setAdapter(adapter);
        rv_ADC_diseaseList.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(rv_ADC_diseaseList,this);
    }

    @Override
    public void onClick(View v) {
        // The back icon reuses onBackPressed so it returns RESULT_CANCELED; the right icon hands
        // off to ActivityUtils.redirectToAccountRoom.
        switch (v.getId())
        {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rightImage:
                ActivityUtils.redirectToAccountRoom(this);
                break;
        }
    }

    /**
     * Builds the request map with "serverUrl" and "operationType" set to get, then runs
     * AsyncWorkerNetwork with a label string; the reply body arrives under the "result" key of the
     * callback's map.
     */
    public void diseaseCategoryData()
    {
        Map<String,String> map = new HashMap<>();
        map.put("serverUrl",diseaseCategoryUrl);
        map.put("operationType","get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try
                {
                    // Parsing runs only when "result" is present; isEmpty checks the map. If the
                    // key is missing, the list stays empty and the screen shows no rows.
                    if(result.get("result") != null && !result.isEmpty())
                    {
                        data = new ArrayList<>();
                        // The TypeToken keeps the element type so Gson builds DiseaseCategoryDTO
                        // objects.
                        Type listType = new TypeToken<ArrayList<DiseaseCategoryDTO>>(){}.getType();
                        data = new Gson().fromJson(result.get("result"), listType);
                        // A null parse, such as from an empty body, or an empty array such as
                        // "[]", hides the RecyclerView and shows tv_ADC_no_data.
                        if(data != null && !data.isEmpty())
                        {
                            adapter.addAllData(data);
                        }
                        else
                        {
                            rv_ADC_diseaseList.setVisibility(View.GONE);
                            tv_ADC_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Exceptions from parsing or binding are printed and swallowed; the current
                    // rows stay.
                    e.printStackTrace();
                }
            }
        },"Retrieving data from server").execute(map);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // For example, when DiseaseSubCategoryActivity returns RESULT_OK under request 1222, this
        // screen finishes with OK and SubCategoryActivity then finishes too; any other result
        // keeps this screen open.
        if(requestCode == onResultActivity && resultCode == RESULT_OK)
        {
            callOnResultActivity(false);
        }
    }


    @Override
    public void onBackPressed()
    {
        // Always returns RESULT_CANCELED and finishes, so the parent stays open.
        callOnResultActivity(true);
    }

    /**
     * Both branches finish the activity; the flag only chooses RESULT_CANCELED or RESULT_OK, and
     * the empty Intent carries no extras.
     */
    private void callOnResultActivity(boolean isFromBackPressed)
    {
        if (isFromBackPressed)
        {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        else
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
