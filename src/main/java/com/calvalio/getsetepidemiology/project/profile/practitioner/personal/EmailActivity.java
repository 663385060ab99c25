/*
 * Shows the practitioner's email screen and posts an email value to the profile email update
 * endpoint. onCreate sets the toolbar and has intialize wire the back and account-room icons, then
 * calls saveEmail only when the email field holds a value. emailDetails inflates one row per
 * address into the list layout and shows the alternate-email section only while fewer than three
 * addresses are listed. The saveEmail callback closes the screen when the reply's updated flag is
 * true.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.EmailAddressDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.AccountRoomActivity;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailActivity extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout ll_AE_emailLayout, ll_AL_alternateEmail;
    ImageView right, back;
    Context context = this;
    /**
     * Being static, this is computed once when the class loads, from the server base URL.
     */
    private static String getEmailUrl = ServerUtil.serverUrl + "rest/provider/profile/email/update";
    private EmailPopUp emailPopUp;
    /**
     * saveEmail puts this into the request map whatever its value.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Email Address Details");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        intialize();
        // Sends a request as soon as the screen opens, but only once an email has been set.
        if (email != null)
            saveEmail();
    }

    private void intialize() {

        ll_AE_emailLayout = (LinearLayout) findViewById(R.id.ll_AE_emailLayout);
        ll_AL_alternateEmail = (LinearLayout) findViewById(R.id.ll_AL_alternateEmail);
        right = (ImageView) findViewById(R.id.rightImage);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed, this activity's default back handling.
                onBackPressed();
            }
        });
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account room on top of this screen without finishing it.
                Intent i = new Intent(context, AccountRoomActivity.class);
                startActivity(i);
                Toast.makeText(context, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
            }
        });



    }

    /**
     * Adds rows to whatever ll_AE_emailLayout already holds; it does not clear the layout first.
     */
    private void emailDetails(List<EmailAddressDTO> emailAddressDTOs) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < emailAddressDTOs.size(); i++) {
            final EmailAddressDTO emailAddressDTO = emailAddressDTOs.get(i);
            View infoLayout = layoutInflater.inflate(R.layout.activity_email_details, null, false);
            TextView emailAddress = (TextView) infoLayout.findViewById(R.id.tv_AED_emailAddress);
            emailAddress.setText(emailAddressDTO.getEmailAddress());
            final ImageView img_AED_deleteEmail = (ImageView) infoLayout.findViewById(R.id.img_AED_deleteEmail);
            // The delete icon only shows a toast, and it is hidden for the primary address.
            img_AED_deleteEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                }
            });
            if (emailAddressDTO.isPrimary()) {
                img_AED_deleteEmail.setVisibility(View.GONE);
            }
            final ImageView img_AED_editEmail = (ImageView) infoLayout.findViewById(R.id.img_AED_editEmail);
            ll_AE_emailLayout.addView(infoLayout);
        }
        // The if/else below overrides this line: the alternate section is shown for 0 to 2
        // addresses and hidden for 3 or more, so an empty list leaves it visible.
        ll_AL_alternateEmail.setVisibility(emailAddressDTOs.isEmpty() ? View.GONE : View.VISIBLE);
        if (emailAddressDTOs != null && emailAddressDTOs.size() >= 3)
            ll_AL_alternateEmail.setVisibility(View.GONE);
        else {
            ll_AL_alternateEmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a local list of three sample addresses with the first marked primary, then calls
     * saveEmail with the current email field.
     */
    public void loadEmails() {
        List<EmailAddressDTO> emailAddressDTOs = new ArrayList<>();
        emailAddressDTOs.add(new EmailAddressDTO("first.user@mail.example", true));
        emailAddressDTOs.add(new EmailAddressDTO("second.user@mail.example", false));
        emailAddressDTOs.add(new EmailAddressDTO("third.user@mail.example", false));
        saveEmail();
    }
    /**
     * Same request pattern as the personal details screen: the data, serverUrl and operationType
     * share one map.
     */
    private void saveEmail() {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("serverUrl", getEmailUrl);
        params.put("operationType", "sendData");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    if (result.get("result") != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        Map<String, String> emailMap = gson.fromJson(result.get("result"), HashMap.class);
                        String message = emailMap.get("message");
                        if (emailMap != null && emailMap.get("updated") != null
                                && Boolean.valueOf(String.valueOf(((Map<?, ?>) emailMap).get("updated")))) {
                            NAHelper.showShortToast(context, message);
                            finish();
                        } else
                            NAHelper.showShortToast(context, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "").execute(params);
    }
}
