/*
 * Shows a list of categories fetched from the server and opens SubSubCategoryActivity for the
 * tapped row. When that child returns OK, this screen also returns OK, so a finished selection
 * closes the whole chain of screens. onCreate sets up the toolbar, then an empty list and adapter,
 * then starts the download. The download's callback either swaps the parsed list into the adapter
 * or shows the no-data text. The back button and the back key both return CANCELED instead, which
 * keeps the parent open.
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
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubCategoryActivity extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;
    private ImageView back;
    private ImageView rightImage;
    private ImageView leftImage;
    private RecyclerView rv_ADC_diseaseList;
    private TextView tv_ADC_no_data;
    /**
     * Starts empty and is passed to the adapter in initialize, so the list shows zero rows until
     * the download arrives; the callback later points this field at the parsed list.
     */
    private ArrayList<DiseaseCategoryDTO> data = new ArrayList<>();
    private SubCategoryAdapter adapter;
    /**
     * Static, so it is built once from ServerUtil.serverUrl when the class loads; a later change
     * to serverUrl does not reach it.
     */
    private static String diseaseCategoryUrl = ServerUtil.serverUrl+"rest/provider/icd/2016";
    /**
     * Request code for the child screen; onActivityResult only reacts when this same value, 1222,
     * comes back.
     */
    private final int onResultActivity = 1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initialize needs the views that setContentView creates, and
        // diseaseCategoryData needs the adapter and views from initialize, because its callback
        // writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_category);
        toolBar();
        initialize();
        diseaseCategoryData();

    }

    private void toolBar()
    {
        // Finds the toolbar views, sets the title and sends clicks on the back and right icons to
        // onClick.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Procedures Sub");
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
        // Each tap passes the row's id and name as the extras "icdMainId" and
        // "icdMainCategoryName". The child is started for a result so that onActivityResult can
        // see how it closed.
        adapter = new SubCategoryAdapter(this,data,new SubCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DiseaseCategoryDTO categoryDTO) {
                String icdMainId = categoryDTO.getIcdMainId();
                String icdMainCategoryName = categoryDTO.getIcdMainCategoryName();

                Intent i = new Intent(SubCategoryActivity.this, SubSubCategoryActivity.class);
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
        // Back is routed through onBackPressed, so it returns RESULT_CANCELED just like the system
        // back key; the right icon hands off to ActivityUtils.redirectToAccountRoom.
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
     * Sends a GET through AsyncWorkerNetwork using the map keys "serverUrl" and "operationType",
     * with a label string passed beside the callback; the response body is read from the "result"
     * key of the map given to onCallback.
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
                    // Parsing runs only when "result" is present; isEmpty here checks the map, not
                    // the body. If the key is missing, nothing changes and the list stays empty.
                    if(result.get("result") != null && !result.isEmpty())
                    {
                        data = new ArrayList<>();
                        // The TypeToken subclass keeps the generic ArrayList<DiseaseCategoryDTO>
                        // type, so Gson builds DTO elements and not generic maps.
                        Type listType = new TypeToken<ArrayList<DiseaseCategoryDTO>>(){}.getType();
                        data = new Gson().fromJson(result.get("result"), listType);
                        // Gson gives null for an empty body and an empty list for "[]"; either
                        // case hides the RecyclerView and shows tv_ADC_no_data.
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
                    // Any exception, such as from malformed JSON, is printed and dropped; the
                    // screen keeps whatever rows it had.
                    e.printStackTrace();
                }
            }
        },"Retrieving data from server").execute(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result for request 1222 closes this screen with OK as well; a CANCELED result
        // from the child's back press leaves this screen open.
        if(requestCode == onResultActivity && resultCode == RESULT_OK)
        {
            callOnResultActivity(false);
        }
    }


    @Override
    public void onBackPressed()
    {
        // Replaces the default back handling: it always sets RESULT_CANCELED and finishes, so the
        // parent does not close in turn.
        callOnResultActivity(true);
    }

    /**
     * Both branches finish the activity; the flag only picks the result code, and the empty Intent
     * carries no extras.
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
