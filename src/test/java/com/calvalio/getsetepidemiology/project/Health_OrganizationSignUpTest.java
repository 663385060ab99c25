package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Health_OrganizationSignUpTest extends StandInTest {
    private static void type(Health_OrganizationSignUp signUp, int field, String text) {
        ((TextView) signUp.findViewById(field)).setText(text);
    }

    @Test
    public void createsAnOrganisationRefusingATakenUserNameAndOpensItAsItsAdmin() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        AccountRoomActivity room = Robolectric.buildActivity(AccountRoomActivity.class).setup().get();
        room.findViewById(R.id.btn_AAR_createOrganisation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_PARB_register).performClick();
        Health_OrganizationSignUp signUp = Robolectric.buildActivity(Health_OrganizationSignUp.class,
                TestServer.nextStartedActivity()).setup().get();
        EditText userName = signUp.findViewById(R.id.orgusername);
        userName.setText("riverbank.camp");
        TestServer.waitUntil(() -> userName.getError() != null);
        assertEquals("organization username is already exists!!", userName.getError().toString());
        type(signUp, R.id.orgname, "Lakeside Camp");
        type(signUp, R.id.email, "lakeside.camp@example.org");
        type(signUp, R.id.phoneNumber, "8000000009");
        type(signUp, R.id.address, "3 Lake Road");
        type(signUp, R.id.country, "India");
        type(signUp, R.id.state, "Karnataka");
        type(signUp, R.id.district, "Mysuru");
        type(signUp, R.id.pincode, "570010");
        ((CheckBox) signUp.findViewById(R.id.agree)).setChecked(true);
        signUp.findViewById(R.id.create).performClick();
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User name already belongs to an organisation", ShadowToast.getTextOfLatestToast());

        userName.setText("lakeside.camp");
        signUp.findViewById(R.id.create).performClick();
        HealthOrganizationLocationActivity location = Robolectric.buildActivity(HealthOrganizationLocationActivity.class,
                TestServer.nextStartedActivity()).setup().get();
        assertEquals("12.3, 76.64", ((TextView) location.findViewById(R.id.tv_AHOL_location)).getText().toString());
        location.findViewById(R.id.btn_AHOL_done).performClick();

        room = Robolectric.buildActivity(AccountRoomActivity.class, TestServer.nextStartedActivity()).setup().get();
        RecyclerView organisations = room.findViewById(R.id.rv_AAR_organisations);
        TestServer.waitUntil(() -> organisations.getAdapter().getItemCount() == 4);
        View created = TestServer.row(organisations, 3);
        assertEquals("Lakeside Camp Admin Organization - Primary Care Center",
                ((TextView) created.findViewById(R.id.orgName)).getText() + " "
                        + ((TextView) created.findViewById(R.id.orgCategory)).getText() + " "
                        + ((TextView) created.findViewById(R.id.orgAccountTitle)).getText());
        created.performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestServer.nextStartedActivity()).setup().get();
        TextView shown = home.findViewById(R.id.tv_OHS_orgName);
        TestServer.waitUntil(() -> "Lakeside Camp".contentEquals(shown.getText()));
    }
}
