/*
 * Shows the provider's saved addresses passed in by the launching screen, and every add, edit or
 * leave action ends with a result. onCreate reads the serialized address list from the intent
 * extras, then toolbar() and initialize() wire the views. If the list has entries, they are shown
 * through an AddressDetailsAdapter in the RecyclerView; otherwise a single empty address card is
 * shown. Edit and add both go through isCalling, which starts SaveAddressDetails for a result.
 * onActivityResult then finishes this screen with RESULT_OK once that form reports success.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ContactAddressDTO;
import com.calvalio.getsetepidemiology.dto.PersonalDetailsDTONew;
import com.calvalio.getsetepidemiology.dto.ProviderAddressDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class AddressDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    AddressDetailsAdapter addressDetailsAdapter;
    Bundle bundle;
    Toolbar toolbar;
    ImageView back;
    CardView cv_ADD_addressCardView;
    ImageView img_ADD_editAddress;
    ImageView img_ADD_deleteAddress;
    TextView tv_CTD_address, tv_CTD_country, tv_CTD_state, tv_CTD_city, tv_CTD_pincode;
    RecyclerView rv_ADA_lst_items;
    TextView tv_ADA_no_data;
    LinearLayout ll_ADA_addAlternative;
    int sno;
    String country, state, city, houseno, street, address, landMark, pincode;
    boolean  primaryAddress;
    ContactAddressDTO contactAddressDetailsDTO;
    Context context = this;
    /**
     * Request code shared by both launches of SaveAddressDetails. onActivityResult acts only on
     * results that carry it.
     */
    private final int onActivityResultVal = 1222;
    private List<ProviderAddressDTO> addressDetails;
    PersonalDetailsDTONew personalDetailsDTONew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_details_activity);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The list arrives as a Serializable extra under "addressDetails". Without extras it
            // stays null, and initialize() falls back to the empty card.
            addressDetails = (List<ProviderAddressDTO>) bundle.getSerializable("addressDetails");
        }

        // Both helpers look up views, so they must run after setContentView above.
        toolbar();
        initialize();

    }

    private void toolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (null != toolbar) {
            toolbar.setTitle("Address Details");
            setSupportActionBar(toolbar);
            // The built-in up arrow is turned off; the custom back image below does that job
            // through onClick.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);


    }

    private void initialize() {
        cv_ADD_addressCardView = (CardView) findViewById(R.id.cv_ADD_addressCardView);
        img_ADD_editAddress = (ImageView) findViewById(R.id.img_ADD_editAddress);
        img_ADD_editAddress.setOnClickListener(this);
        img_ADD_deleteAddress = (ImageView) findViewById(R.id.img_ADD_deleteAddress);
        img_ADD_deleteAddress.setOnClickListener(this);
        tv_ADA_no_data = (TextView) findViewById(R.id.tv_ADA_no_data);

        rv_ADA_lst_items = (RecyclerView) findViewById(R.id.rv_ADA_lst_items);
        rv_ADA_lst_items.setLayoutManager(new LinearLayoutManager(this));
        ActivityUtils.recycularViewDivider(rv_ADA_lst_items, this);
        ll_ADA_addAlternative = (LinearLayout) findViewById(R.id.ll_ADA_addAlternative);
        ll_ADA_addAlternative.setOnClickListener(this);

        // Editing a row opens a pre-filled form via isCalling(true, item). The delete callback
        // here has no body because the adapter sets its own delete handler on each row when
        // binding.
        if (addressDetails != null && !addressDetails.isEmpty()) {
            addressDetailsAdapter = new AddressDetailsAdapter(this, addressDetails, new AddressDetailsAdapter.OnItemClickListener() {
                @Override
                public void editAddress(ProviderAddressDTO item) {
                    isCalling(true,item);

                }

                @Override
                public void deleteAddress(ProviderAddressDTO item) {

                }
            });
            cv_ADD_addressCardView.setVisibility(View.GONE);
            tv_ADA_no_data.setVisibility(View.GONE);
            rv_ADA_lst_items.setVisibility(View.VISIBLE);
            // The add-alternate link is hidden only when exactly three addresses are present. With
            // two it shows, as it does for any other count.
            if (addressDetails.size() == 3) {
                ll_ADA_addAlternative.setVisibility(View.GONE);
            } else {
                ll_ADA_addAlternative.setVisibility(View.VISIBLE);
            }
            rv_ADA_lst_items.setAdapter(addressDetailsAdapter);
            rv_ADA_lst_items.setItemAnimator(new DefaultItemAnimator());
            addressDetailsAdapter.notifyDataSetChanged();

        } else {
            // With no addresses the static card takes the list's place, and its edit icon opens a
            // blank form for a new address.
            cv_ADD_addressCardView.setVisibility(View.VISIBLE);
            tv_ADA_no_data.setVisibility(View.GONE);
            rv_ADA_lst_items.setVisibility(View.GONE);
            ll_ADA_addAlternative.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rightImage:
                Toast.makeText(this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(this);
                break;
            case R.id.img_ADD_editAddress:
                // A null item sends isCalling to its second branch, which opens SaveAddressDetails
                // with no extras.
                isCalling(true,null);
                break;
            case R.id.img_ADD_deleteAddress:
                // Only the no-data case is handled here. When addresses are present the card
                // holding this icon is hidden, and row deletes go through the adapter.
                if (addressDetails == null || addressDetails.isEmpty()) {
                    NAHelper.showShortToast(this, "No Data to Delete");
                }
                break;
            case R.id.ll_ADA_addAlternative:
                isCalling(true, null);
                break;

        }
    }

    /**
     * isEdit with an item opens a pre-filled form, isEdit alone opens a blank one, and false
     * finishes this screen with RESULT_OK. Example: a back press calls isCalling(false, null), so
     * the caller gets RESULT_OK even when nothing changed.
     */
    private void isCalling(boolean isEdit,ProviderAddressDTO item) {
        if (isEdit && item != null) {
            sno = item.getSno();
            country = item.getCountry();
            state =item.getState();
            city = item.getCity();
            houseno = item.getHouseno();
            street = item.getStreet();
            address = item.getAddress();
            landMark =item.getLandmark();
            pincode =item.getPincode();
            primaryAddress =item.isPrimaryAddress();

            Intent intent = new Intent(context, SaveAddressDetails.class);
            // These extra keys, including lowercase "landmark" and the boolean "primaryAddress",
            // must match the keys the receiving screen reads. Renaming a key on one side only
            // drops that value from the form.
            intent.putExtra("sno", sno);
            intent.putExtra("country", country);
            intent.putExtra("state", state);
            intent.putExtra("city", city);
            intent.putExtra("houseno", houseno);
            intent.putExtra("street", street);
            intent.putExtra("address", address);
            intent.putExtra("landmark", landMark);
            intent.putExtra("pincode", pincode);
            intent.putExtra("primaryAddress", primaryAddress);
            startActivityForResult(intent, onActivityResultVal);

        } else if (isEdit) {
            startActivityForResult(new Intent(context, SaveAddressDetails.class), onActivityResultVal);
        } else {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        isCalling(false,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The returned data is not read; this screen just passes success up by finishing with
            // its own launch intent as the result. A result other than RESULT_OK leaves this
            // screen open.
            if (resultCode == RESULT_OK && (requestCode == onActivityResultVal)) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
