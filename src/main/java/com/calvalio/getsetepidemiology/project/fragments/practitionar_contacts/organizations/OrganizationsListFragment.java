/*
 * Base for the practitioner's organisation tabs: a subclass names the address and the adapter.
 * This class inflates the list, fetches on each resume and switches between the list and the
 * no-data text. The request runs in AsyncWorkerNetwork, and its callback parses the reply with
 * Gson into ReferralDTO objects.
 */
package com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.organizations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One organisations tab of the practitioner's contact book: fetches the list at serviceUrl()
 * (a JSON array of organisations) on every resume and shows it with the tab's adapter, or
 * the no-data text when it is empty.
 */
public abstract class OrganizationsListFragment extends Fragment {

    /**
     * Both are set in onCreateView, which runs before onResume, so the fetch callback can use
     * them.
     */
    private RecyclerView lst_items;
    private TextView tv_no_data;

    /** Full address of the list to show. */
    protected abstract String serviceUrl();

    /** The row adapter of this tab over the fetched organisations. */
    protected abstract RecyclerView.Adapter<?> createAdapter(List<ReferralDTO> organizations);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pract_org_contacts, container, false);
        lst_items = view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        lst_items.setItemAnimator(new DefaultItemAnimator());
        tv_no_data = view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOrganizations(); // again on return, e.g. after accepting a team-up request
    }

    private void loadOrganizations() {
        // The command map handed to AsyncWorkerNetwork: the address from the subclass and a get
        // operation.
        Map<String, String> commandDetails = new HashMap<>();
        commandDetails.put("serverUrl", serviceUrl());
        commandDetails.put("operationType", "get");
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> objectResult) {
                // The page may be gone by the time the reply arrives.
                if (getView() == null || objectResult.get("result") == null) {
                    // Returning here leaves the current list or no-data text untouched, e.g. when
                    // the request gave no result.
                    return;
                }
                try {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                    // ReferralDTO objects rather than maps.
                    Type type = new TypeToken<ArrayList<ReferralDTO>>() {
                    }.getType();
                    List<ReferralDTO> organizations = new Gson().fromJson(objectResult.get("result"), type);
                    // Gson returns null for a "null" or empty reply, so that case and an empty
                    // array both show the no-data text.
                    if (organizations == null || organizations.isEmpty()) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                    } else {
                        tv_no_data.setVisibility(View.GONE);
                        lst_items.setVisibility(View.VISIBLE);
                        // A fresh adapter is set on every load, and the earlier one is dropped.
                        lst_items.setAdapter(createAdapter(organizations));
                    }
                } catch (Exception e) {
                    // Malformed JSON throws before any view is touched, so the tab keeps what it
                    // showed; the trace is only printed.
                    e.printStackTrace();
                }
            }
        }, ActivityUtils.retrievingDataMessage).execute(commandDetails);
    }
}
