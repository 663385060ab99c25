/*
 * Robolectric tests of the practice panel that one patient's record list opens into. The @Before
 * builds the panel with that patient's extras. The records helper turns the ViewPager to a tab,
 * takes that tab's fragment from the fragment manager and waits until its RecyclerView holds an
 * exact count. open clicks a row, takes the intent the click started and builds
 * HistoryTakingActivity from it, because Robolectric records started activities without launching
 * them. Every later screen (account room, QR code, case record) is reached the same way, so each
 * test walks the app in the order a user would.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.dto.FormDTO;
import com.calvalio.getsetepidemiology.project.fragments.caserecords.CaseRecordsAccessibleFragment;
import com.calvalio.getsetepidemiology.project.fragments.caserecords.CaseRecordsAllFragment;
import com.calvalio.getsetepidemiology.project.fragments.caserecords.CaseRecordsEmergencyFragment;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PracticePanelActivityTest extends StandInTest {
    private PracticePanelActivity panel;

    /** Opened as ActivityUtils.redirectToPracticePannel opens it from the patient list. */
    @Before
    public void openThePanelOfNila() {
        // Runs before the panel is built, so the panel starts against whatever this call sets up;
        // the tests then expect records CR-1001 to CR-1003 for patient HRID1.
        CaseRecordScreens.workInSunriseClinic();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticePanelActivity.class);
        intent.putExtra("patientName", "Nila Varma");
        intent.putExtra("patientId", "HRID1");
        intent.putExtra("selectedPos", 0);
        intent.putExtra("patientVerified", true);
        intent.putExtra("gshAccount", false);
        // setup() takes the activity through create, start and resume; layOut follows so that the
        // size and position checks in the tests read laid-out views.
        panel = Robolectric.buildActivity(PracticePanelActivity.class, intent).setup().get();
        TestServer.layOut(panel);
    }

    /** The list of the tab's fragment, once it holds that many records. */
    private RecyclerView records(Class<? extends Fragment> tab, int count) {
        ((ViewPager) panel.findViewById(R.id.jazzy_pager)).setCurrentItem(tab == CaseRecordsAllFragment.class ? 0
                : tab == CaseRecordsAccessibleFragment.class ? 1 : 3);
        TestServer.layOut(panel);
        Fragment fragment = null;
        // Keeps the last matching fragment; if none matches, fragment stays null and the next line
        // throws.
        for (Fragment f : panel.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) fragment = f;
        }
        RecyclerView list = fragment.getView().findViewById(R.id.lst_items);
        // Waits for both the adapter and the exact count, since the list can be empty or partly
        // filled when the page first shows; an unexpected count makes this wait, not an assertion,
        // fail.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private String caseRecordNo(RecyclerView list, int position) {
        return ((TextView) TestServer.row(list, position).findViewById(R.id.caseRecordNo)).getText().toString();
    }

    /**
     * Returns the case-record screen only after its forms adapter exists and the screen is laid
     * out, so callers can read form groups at once.
     */
    private HistoryTakingActivity open(RecyclerView list, int position) {
        TestServer.row(list, position).performClick();
        Intent intent = TestServer.nextStartedActivity();
        assertEquals(HistoryTakingActivity.class.getName(), intent.getComponent().getClassName());
        HistoryTakingActivity record = Robolectric.buildActivity(HistoryTakingActivity.class, intent).setup().get();
        ExpandableListView forms = record.findViewById(R.id.elv_AHT_forms);
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        TestServer.layOut(record);
        return record;
    }

    private static String formName(HistoryTakingActivity record, int group) {
        ExpandableListAdapter forms = ((ExpandableListView) record.findViewById(R.id.elv_AHT_forms)).getExpandableListAdapter();
        // Each form group is a FormDTO, and the name shown is its display template name.
        return ((FormDTO) forms.getGroup(group)).getDisplayTemplateName();
    }

    @Test
    public void theNetworkIconLeavesTheOrganisationForTheAccountRoom() {
        // The icon does not change the screen itself; it starts AccountRoomActivity, which is
        // checked through the recorded intent.
        panel.findViewById(R.id.rightImage).performClick();
        Intent room = TestServer.nextStartedActivity();
        assertEquals(AccountRoomActivity.class.getName(), room.getComponent().getClassName());
        AccountRoomActivity account = Robolectric.buildActivity(AccountRoomActivity.class, room).setup().get();
        RecyclerView organisations = account.findViewById(R.id.rv_AAR_organisations);
        // The account room lists three organisations for this provider and names her at the top.
        TestServer.waitUntil(() -> organisations.getAdapter().getItemCount() == 3);
        assertEquals("Asha Rao", ((TextView) account.findViewById(R.id.tv_AAR_providerName)).getText().toString());
    }

    @Test
    public void listsThePatientsRecordsAndOpensOneWithItsFormsAndAttachments() {
        RecyclerView list = records(CaseRecordsAllFragment.class, 3);
        // Records are listed newest first: CR-1003 at position 0, CR-1002 at 1, CR-1001 at 2.
        assertEquals("CR-1003", caseRecordNo(list, 0));
        assertEquals("CR-1001", caseRecordNo(list, 2));
        for (int unused : new int[]{R.id.number, R.id.tv_IPA_deptName_unitName, R.id.iv_IPA_caseRecordImage, R.id.iv_IPA_patientImage,
                R.id.iv_IPA_doctorImage, R.id.iv_IPA_hospiotalImage, R.id.tv_IPA_notificationCount}) {
            assertEquals(View.GONE, TestServer.row(list, 0).findViewById(unused).getVisibility()); // never filled
        }
        TestServer.layOut(panel);
        // Uses the laid-out child rather than TestServer.row, because the top positions compared
        // below only mean something after the list has laid the row out.
        View row = list.getChildAt(0); // as the list lays it out
        for (int icon : new int[]{R.id.caseIcon, R.id.gshLogo, R.id.iv_APA_qrcode}) {
            assertEquals("the record's icons stand on one line", row.findViewById(R.id.iv_emergency).getTop(), row.findViewById(icon).getTop());
        }
        View emergency = TestServer.row(list, 1); // CR-1002's
        assertEquals(View.VISIBLE, emergency.findViewById(R.id.iv_emergency).getVisibility());
        // Compares the resource each drawable was made from, so two different images pass even if
        // they have the same size.
        assertNotEquals("the emergency mark and the QR control are told apart",
                shadowOf(((ImageView) emergency.findViewById(R.id.iv_emergency)).getDrawable()).getCreatedFromResId(),
                shadowOf(((ImageView) emergency.findViewById(R.id.iv_APA_qrcode)).getDrawable()).getCreatedFromResId());

        // Position 2 is CR-1001, whose screen shows the diagnosis after the number.
        HistoryTakingActivity record = open(list, 2);
        assertEquals("CR-1001 (Influenza, virus not identified)", ((TextView) record.findViewById(R.id.tv_AHT_caseRecordNo)).getText().toString());
        assertEquals(2, ((ExpandableListView) record.findViewById(R.id.elv_AHT_forms)).getExpandableListAdapter().getGroupCount());
        assertEquals("History Taking", formName(record, 0));
        assertEquals("Final Diagnosis", formName(record, 1));
        ExpandableListView forms = record.findViewById(R.id.elv_AHT_forms);
        // Flat position 1 is the Final Diagnosis group while nothing is expanded; clicking it
        // expands that group so its diagnosis views exist.
        forms.performItemClick(forms.getChildAt(1), 1, forms.getItemIdAtPosition(1));
        TestServer.layOut(record);
        assertEquals("J11 Influenza, virus not identified", ((TextView) forms.findViewById(R.id.diseaseName)).getText().toString());
        assertEquals("Inclusion: Influenza with fever", ((TextView) forms.findViewById(R.id.discrdata)).getText().toString());
        assertEquals("Rest and fluids", ((TextView) forms.findViewById(R.id.commentsdata)).getText().toString());
        // Expanding History Taking puts its child rows directly under group 0, so getChildAt(1) is
        // that form's first child, and index 2 inside its details is the complaint answer.
        forms.performItemClick(forms.getChildAt(0), 0, forms.getItemIdAtPosition(0));
        TestServer.layOut(record);
        TextView complaint = (TextView) ((ViewGroup) forms.getChildAt(1).findViewById(R.id.expandableViewDetails)).getChildAt(2);
        assertEquals("Fever and cough", complaint.getText().toString());
        assertTrue("the answer is drawn across the form", complaint.getWidth() > forms.getWidth() / 2);
        RecyclerView attachments = record.findViewById(R.id.rv_AHT_attachments);
        assertEquals(2, attachments.getAdapter().getItemCount());
        assertEquals("chest-xray.png", ((TextView) TestServer.row(attachments, 0).findViewById(R.id.tv_AUVD_image_Name)).getText().toString());
        // The add-form action shows on the panel's own record; the shared-tab test checks that it
        // is hidden on a shared record.
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_AHT_addForm).getVisibility());
    }

    @Test
    public void aRecordsQRCodeScreenShowsItsNumberWithNoEmptyIconsOrLines() {
        // Row 0 is CR-1003, so the QR screen must show that number.
        TestServer.row(records(CaseRecordsAllFragment.class, 3), 0).findViewById(R.id.iv_APA_qrcode).performClick();
        Activity qr = Robolectric.buildActivity(PatientCaseRecordQRCodeActivity.class, TestServer.nextStartedActivity()).setup().get();
        assertEquals("CR-1003", ((TextView) qr.findViewById(R.id.tv_APCQ_caseRecordNo)).getText().toString());
        for (int unused : new int[]{R.id.iv_APCQ_share, R.id.tv_APCQ_share, R.id.iv_APCQ_download, R.id.tv_APCQ_download, R.id.iv_APCQ_background}) {
            assertFalse(qr.findViewById(unused).isShown());
        }
        View wheel = qr.findViewById(R.id.pb_APCQ_progressbar);
        // The progress wheel going GONE is taken as the sign that the code image is ready; sharing
        // before that would have no picture to send.
        TestServer.waitUntil(() -> wheel.getVisibility() == View.GONE); // the code is made
        qr.findViewById(R.id.ll_APCQ_share).performClick(); // one tap shares the code's picture
        Intent share = TestServer.nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent must carry a stream, meaning the picture itself is attached and not
        // only text.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' words measured for real
    public void theOtherTabsShowEmergencyAndSharedRecordsAndASharedRecordIsReadOnly() {
        TestServer.assertWholeWords(panel.findViewById(R.id.tabs));
        // The emergency page (index 3) holds only CR-1002, the record that carries the emergency
        // mark in the All tab.
        assertEquals("CR-1002", caseRecordNo(records(CaseRecordsEmergencyFragment.class, 1), 0));

        RecyclerView shared = records(CaseRecordsAccessibleFragment.class, 1);
        assertEquals("CR-2001", caseRecordNo(shared, 0));
        HistoryTakingActivity record = open(shared, 0);
        assertEquals("History Taking", formName(record, 0));
        // A record shared from elsewhere opens read-only, so the add-form action is GONE.
        assertEquals(View.GONE, record.findViewById(R.id.tv_AHT_addForm).getVisibility());
    }
}
