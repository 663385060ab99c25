/*
 * Walks the organisation sign-up flow under Robolectric. It logs in, opens the create popup from
 * the account room, presses Register and fills the sign-up form, then creates the organisation and
 * confirms the location the server found. It then opens the new organisation from the account room
 * as its admin and reads its profile. openSignUp and createAndOpenAsAdmin bracket most tests, so
 * each one checks both what the form sends and what the server stores, through the location text
 * and the profile's place. Each screen is built from the intent the previous one recorded, so the
 * steps must run in this order.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Health_OrganizationSignUpTest extends StandInTest {
    /**
     * Sets text on any TextView-based field and skips the drop-down of an AutoCompleteTextView, so
     * no item-click listener runs.
     */
    private static void type(Health_OrganizationSignUp signUp, int field, String text) {
        ((TextView) signUp.findViewById(field)).setText(text);
    }

    /** Opens a drop-down list and taps its entry, as the user picks it. */
    private static void pick(Health_OrganizationSignUp signUp, int field, String entry) {
        ((AutoCompleteTextView) signUp.findViewById(field)).showDropDown();
        // showDropDown creates the list popup, which is the latest ListPopupWindow Robolectric
        // recorded.
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The scan has no upper bound, so the entry must be present.
        int i = 0;
        while (!entry.equals(list.getItemAtPosition(i))) i++;
        // performItemClick with a real row view fires the field's item-click listener, which is
        // what fills dependent lists and empties the district.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Asha's popup from the account room's create button. */
    private static Dialog openCreatePopup() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        // The create button shows a dialog rather than starting an activity, so the popup is read
        // back as the latest dialog.
        Robolectric.buildActivity(AccountRoomActivity.class).setup().get().findViewById(R.id.btn_AAR_createOrganisation).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens sign-up from the account room's create button and the Register of its popup. */
    private static Health_OrganizationSignUp openSignUp() {
        Dialog popup = openCreatePopup();
        shadowOf(Looper.getMainLooper()).idle(); // the popup is drawn and its first choice selected
        // the reference person's clinic and access key are asked for "Other NGO'S" only, not this first choice
        assertFalse(popup.findViewById(R.id.subCategory_data).isShown() || popup.findViewById(R.id.et_accesskey).isShown());
        // Register's index must be the last one in its parent, so it sits after every choice.
        View register = popup.findViewById(R.id.tv_PARB_register);
        assertEquals("Register comes after the choices", ((ViewGroup) register.getParent()).getChildCount() - 1, ((ViewGroup) register.getParent()).indexOfChild(register));
        register.performClick();
        // Register starts the sign-up screen, which is built here from that recorded intent.
        Health_OrganizationSignUp signUp = Robolectric.buildActivity(Health_OrganizationSignUp.class, TestServer.nextStartedActivity()).setup().get();
        // the state, whose pick empties the district, is asked before it, and Agree just before Create
        ViewGroup form = (ViewGroup) signUp.findViewById(R.id.create).getParent();
        assertTrue(form.indexOfChild(signUp.findViewById(R.id.state)) < form.indexOfChild(signUp.findViewById(R.id.district)));
        assertEquals(form.indexOfChild(signUp.findViewById(R.id.create)) - 1, form.indexOfChild(signUp.findViewById(R.id.agree)));
        return signUp;
    }

    /** Fills the fields besides the place (named after the user name) and agrees. */
    private static void fillIn(Health_OrganizationSignUp signUp, String userName, String phone) {
        // Every text derives from the user name, e.g. "southdelhi" gives the name "southdelhi
        // Camp" and a matching email, so each test's organisation is distinct.
        type(signUp, R.id.orgusername, userName);
        type(signUp, R.id.orgname, userName + " Camp");
        type(signUp, R.id.email, userName + "@example.org");
        type(signUp, R.id.phoneNumber, phone);
        type(signUp, R.id.address, "3 Lake Road");
        type(signUp, R.id.pincode, "570010");
        ((CheckBox) signUp.findViewById(R.id.agree)).setChecked(true);
    }

    /**
     * Creates the organisation, answers the location the server found, opens the organisation from the
     * account room as its admin's home and answers the country, state and district its profile shows.
     */
    private static String[] createAndOpenAsAdmin(Health_OrganizationSignUp signUp) {
        // The name is read before Create so the account room row can be matched to it later.
        String name = ((TextView) signUp.findViewById(R.id.orgname)).getText().toString();
        signUp.findViewById(R.id.create).performClick();
        HealthOrganizationLocationActivity location = Robolectric.buildActivity(HealthOrganizationLocationActivity.class,
                TestServer.nextStartedActivity()).setup().get();
        // The location screen shows the coordinates found for the submitted place; this text is
        // returned unchanged as index 0.
        String found = ((TextView) location.findViewById(R.id.tv_AHOL_location)).getText().toString();
        // Done goes on to the account room, built next from its started intent.
        location.findViewById(R.id.btn_AHOL_done).performClick();

        AccountRoomActivity room = Robolectric.buildActivity(AccountRoomActivity.class, TestServer.nextStartedActivity()).setup().get();
        RecyclerView organisations = room.findViewById(R.id.rv_AAR_organisations);
        // A one-element array lets the polling lambda store the matched row, since a local it
        // assigned would not be effectively final.
        View[] created = new View[1];
        TestServer.waitUntil(() -> {
            // The adapter can be null until the list loads, so each poll rechecks it; every row is
            // scanned and the last one whose name matches wins.
            for (int i = 0; organisations.getAdapter() != null && i < organisations.getAdapter().getItemCount(); i++) {
                View row = TestServer.row(organisations, i);
                if (name.contentEquals(((TextView) row.findViewById(R.id.orgName)).getText())) created[0] = row;
            }
            return created[0] != null;
        });
        // The row's category and account title joined by a space must read exactly this, showing
        // that the creator holds the admin account.
        assertEquals("Admin Organization - Primary Care Center",
                ((TextView) created[0].findViewById(R.id.orgCategory)).getText() + " "
                        + ((TextView) created[0].findViewById(R.id.orgAccountTitle)).getText());
        created[0].performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestServer.nextStartedActivity()).setup().get();
        TextView shown = home.findViewById(R.id.tv_OHS_orgName);
        // The home loads the organisation asynchronously; waiting for its name in the header makes
        // sure the right one is open before the profile is tapped.
        TestServer.waitUntil(() -> name.contentEquals(shown.getText()));
        home.findViewById(R.id.cv_AH_profile).performClick();
        HealthOrganizationProfileActivity profile = Robolectric.buildActivity(HealthOrganizationProfileActivity.class,
                TestServer.nextStartedActivity()).setup().get();
        // Returns index 0 as the location text and index 1 as "country, state, district" from the
        // profile, e.g. "India, Delhi, South Delhi".
        return new String[]{found, ((TextView) profile.findViewById(R.id.country)).getText() + ", "
                + ((TextView) profile.findViewById(R.id.state)).getText() + ", "
                + ((TextView) profile.findViewById(R.id.district)).getText()};
    }

    @Test
    public void createsAnOrganisationRefusingATakenUserNameAndOpensItAsItsAdmin() {
        Health_OrganizationSignUp signUp = openSignUp();
        EditText userName = signUp.findViewById(R.id.orgusername);
        userName.setText("riverbank.camp");
        // The taken-name check answers asynchronously, so the error appears only after the server
        // replies.
        TestServer.waitUntil(() -> userName.getError() != null);
        assertEquals("organization username is already exists!!", userName.getError().toString());
        type(signUp, R.id.orgname, "Lakeside Camp");
        type(signUp, R.id.email, "lakeside.camp@example.org");
        type(signUp, R.id.phoneNumber, "8000000009");
        type(signUp, R.id.address, "3 Lake Road");
        // Typing into the place fields instead of picking sets their text without running their
        // listeners.
        type(signUp, R.id.country, "India");
        type(signUp, R.id.state, "Karnataka");
        type(signUp, R.id.district, "Mysuru");
        type(signUp, R.id.pincode, "570010");
        ((CheckBox) signUp.findViewById(R.id.agree)).setChecked(true);
        // Create still submits despite the field error; the server's refusal comes back as a
        // toast, and the form stays for a second try.
        signUp.findViewById(R.id.create).performClick();
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User name already belongs to an organisation", ShadowToast.getTextOfLatestToast());

        // With a free user name the same form goes through, and the location text must read 12.3,
        // 76.64.
        userName.setText("lakeside.camp");
        assertEquals("12.3, 76.64", createAndOpenAsAdmin(signUp)[0]);
    }

    @Test
    public void anOrganisationInDelhiKeepsTheDistrictTypedForIt() {
        Health_OrganizationSignUp signUp = openSignUp();
        // Picking India and then Delhi reveals the free-text district, which is typed rather than
        // picked.
        pick(signUp, R.id.country, "India");
        pick(signUp, R.id.state, "Delhi");
        type(signUp, R.id.districtText, "South Delhi");
        fillIn(signUp, "southdelhi", "8000000011");
        String[] created = createAndOpenAsAdmin(signUp);
        assertEquals("28.7, 77.1", created[0]);
        assertEquals("India, Delhi, South Delhi", created[1]);
    }

    @Test
    public void anOrganisationInMysuruChosenAfterDelhiKeepsMysuru() {
        Health_OrganizationSignUp signUp = openSignUp();
        pick(signUp, R.id.country, "India");
        pick(signUp, R.id.state, "Delhi");
        type(signUp, R.id.districtText, "South Delhi");
        // Picking Karnataka after Delhi empties the typed district, so the later Mysuru pick is
        // what gets saved instead of South Delhi.
        pick(signUp, R.id.state, "Karnataka");
        pick(signUp, R.id.district, "Mysuru");
        fillIn(signUp, "mysurucare", "8000000012");
        String[] created = createAndOpenAsAdmin(signUp);
        assertEquals("12.3, 76.64", created[0]);
        assertEquals("India, Karnataka, Mysuru", created[1]);
    }

    @Test
    public void anOrganisationOutsideIndiaIsPlacedInItsCountry() {
        Health_OrganizationSignUp signUp = openSignUp();
        // A country other than India uses free-text state and district fields, so both are typed.
        pick(signUp, R.id.country, "Nepal");
        type(signUp, R.id.stateText, "Bagmati");
        type(signUp, R.id.districtText, "Kathmandu");
        fillIn(signUp, "kathmanducare", "8000000013");
        String[] created = createAndOpenAsAdmin(signUp);
        assertEquals("28.39, 84.12", created[0]);
        assertEquals("Nepal, Bagmati, Kathmandu", created[1]);
    }

    @Test
    public void aFormFilledFromTheTopKeepsItsPhoneNumberWhichTheCreatedOrganisationHolds() {
        Health_OrganizationSignUp signUp = openSignUp();
        ViewGroup form = (ViewGroup) signUp.findViewById(R.id.create).getParent();
        // before the country is picked, only India's State and District lists are shown
        assertFalse(signUp.findViewById(R.id.stateText).isShown() || signUp.findViewById(R.id.districtText).isShown());
        // getChildCount and isShown are read on every pass, so a field revealed by an earlier
        // pick, such as the district list after the state, is filled when the loop reaches it, and
        // hidden free-text fields are skipped.
        for (int i = 0; i < form.getChildCount(); i++) {
            View field = form.getChildAt(i);
            if (!field.isShown()) continue;
            int id = field.getId();
            if (id == R.id.orgname) type(signUp, id, "Hilltop Camp");
            else if (id == R.id.orgusername) type(signUp, id, "hilltop.camp");
            else if (id == R.id.email) type(signUp, id, "hilltop.camp@example.org");
            else if (id == R.id.phoneNumber) type(signUp, id, "8000000014");
            else if (id == R.id.address) type(signUp, id, "5 Hill Road");
            else if (id == R.id.country) pick(signUp, id, "India");
            else if (id == R.id.state) pick(signUp, id, "Karnataka");
            else if (id == R.id.district) pick(signUp, id, "Mysuru");
            else if (id == R.id.pincode) type(signUp, id, "570011");
            else if (id == R.id.agree) ((CheckBox) field).setChecked(true);
        }
        // Creating the organisation must keep the picked place; then a second sign-up typing the
        // same phone must get the taken-number error.
        assertEquals("India, Karnataka, Mysuru", createAndOpenAsAdmin(signUp)[1]);

        EditText phone = openSignUp().findViewById(R.id.phoneNumber);
        phone.setText("8000000014");
        TestServer.waitUntil(() -> phone.getError() != null);
        assertEquals("mobile number is already exists!!", phone.getError().toString());
    }

    @Test
    public void anotherNgoIsCreatedForTheReferenceClientWhoseAccessKeyIsTyped() {
        Dialog popup = openCreatePopup();
        Spinner kind = popup.findViewById(R.id.mainCategory_data), client = popup.findViewById(R.id.subCategory_data);
        EditText key = popup.findViewById(R.id.et_accesskey);
        kind.setSelection(2); // "Other NGO'S" asks for the reference client and its key
        // Changing the category fills the client spinner and shows the key field asynchronously,
        // so the test waits for two clients and both inputs shown.
        TestServer.waitUntil(() -> client.getCount() == 2 && key.isShown() && client.isShown());
        key.setText("7000000001");
        // Register with a typed key passes the reference client's name to the sign-up screen as
        // the clientName extra.
        popup.findViewById(R.id.tv_PARB_register).performClick();
        assertEquals("Helping Hands Trust", TestServer.nextStartedActivity().getStringExtra("clientName"));
    }
}
