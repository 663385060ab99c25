/*
 * Feeds an ExpandableListView with the forms of one case record. Each group is a FormDTO taken
 * from the FormDataDTO given to the constructor, and an extra "upload_file" group is appended when
 * the record has attachments. Each group has one child, and getChildView chooses how to draw it
 * from the template name: prescriptions go into a RecyclerView, school-screening answers fill a
 * fixed layout picked by form name and age in months, a final diagnosis fills three text fields,
 * attachments become a clickable file list, and any other template is built row by row from its
 * question list. Coded answers become display text through getValueInText and checkbox state
 * through getBoolean or getBooleanCheckBox. The many view and string fields hold only what the
 * most recent getChildView call wrote into them.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.dto.FormDTO;
import com.calvalio.getsetepidemiology.dto.FormDataDTO;
import com.calvalio.getsetepidemiology.dto.PrescriptionDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableReferCaseRecordListAdapter extends BaseExpandableListAdapter {
    /**
     * Answer map of the most recently drawn final-diagnosis child; it is replaced on each such
     * bind and read only inside that branch.
     */
    private Map<String, Object> formMap = null;
    private Context context;
    /**
     * Source record for both the group list, read once in the constructor, and the attachment
     * list, read again each time the upload child is drawn.
     */
    private FormDataDTO listHeader;
    /**
     * Group list built once by getUpdatedTemplates; a group's position in this list is also its id
     * and the index getGroup uses.
     */
    private List<FormDTO> templates;

    private LinearLayoutManager uploadLinearLayout;
    private RecyclerView uploadRecyclerView;
    private UploadTextFileViewMoreAdapter uploadAdapter;
    boolean ischeck = false;
    /**
     * Built once at construction by appending a fixed path to ServerUtil.serverUrl; each image
     * click adds a query such as "?fileId=42" to it to form the preview download address.
     */
    private String caseidDownloadUrl = ServerUtil.serverUrl + "rest/caserecord/upload/download";
    /**
     * When non-null it is URL-decoded in place inside the image click listener and then stored in
     * the preview bundle under "cookie".
     */
    private String cookie;
    private CheckBoxCallBack checkBoxCallBack;

    List<String> groupList;
    CheckBox cb, clickCheckBox;
    LinearLayout mainLinearLayout;
    LinearLayout prescriptionLayout;

    private  RecyclerView recyclerView;
    /**
     * Question list of the most recent generic template; each entry is a Gson LinkedTreeMap read
     * through the keys "question", "answer" and "type".
     */
    private List<LinkedTreeMap<String, Object>> questions;
    /**
     * Answer map of the most recent school-screening template; the code reads "ageInMonths",
     * "formSubName" and one key per shsForm… question from it.
     */
    private LinkedTreeMap<String, Object> schoolform;
    /**
     * Maps three lowercase template names to their fixed child layouts; HashMap lookups are
     * case-sensitive, so a name must match a key exactly to resolve.
     */
    private Map<String, Integer> formLayoutIds;
    private Map<String, Integer> formLayoutUploads;
    /**
     * Form-two preliminary-finding boxes bound to check_1 to check_38; there is no cbpf30 because
     * item 30 is the free-text EditText otherSpecify_view.
     */
    private CheckBox cbpf1, cbpf2, cbpf3, cbpf4, cbpf5, cbpf6, cbpf7, cbpf8, cbpf9, cbpf10, cbpf11, cbpf12, cbpf13, cbpf14, cbpf15, cbpf16, cbpf17, cbpf18, cbpf19, cbpf20, cbpf21, cbpf22, cbpf23, cbpf24, cbpf25, cbpf26, cbpf27, cbpf28, cbpf29, cbpf31, cbpf32, cbpf33, cbpf34, cbpf35, cbpf36, cbpf37, cbpf38;
    /**
     * Form-one preliminary-finding boxes bound to check_1form to check_29form; item 30 of form one
     * is the free-text EditText fotherSpecify_view.
     */
    private CheckBox fcbpf1, fcbpf2, fcbpf3, fcbpf4, fcbpf5, fcbpf6, fcbpf7, fcbpf8, fcbpf9, fcbpf10, fcbpf11, fcbpf12, fcbpf13, fcbpf14, fcbpf15, fcbpf16, fcbpf17, fcbpf18, fcbpf19, fcbpf20, fcbpf21, fcbpf22, fcbpf23, fcbpf24, fcbpf25, fcbpf26, fcbpf27, fcbpf28, fcbpf29;
    EditText otherSpecify_view,fotherSpecify_view;
    String othersSpecify,fothersSpecify;
    /**
     * Display text of the form-one answers, each being "Yes", "No" or "Not Sure" as produced by
     * getValueInText; shsFormOnePFR30 alone holds the raw stored text.
     */
    String shsFormOneAOne1,shsFormOneAOne2,shsFormOneAOne3,shsFormOneAOne4,shsFormOneAOne5,shsFormOneAOne6,shsFormOneAOne7,shsFormOneAOne8,shsFormOneAOne9,shsFormOneATwo10a,shsFormOneATwo10b,shsFormOneATwo10c,shsFormOneATwo10d,shsFormOneATwo10e,shsFormOneATwo11,shsFormOneBOne1,shsFormOneBOne2,shsFormOneBOne3,shsFormOneBOne4,shsFormOneBOne5,
            shsFormOneCOne1,shsFormOneCOne2,shsFormOneCOne3,shsFormOneCOne4,shsFormOneCOne5,shsFormOneDNine1,
    shsFormOnePFR1,shsFormOnePFR2,shsFormOnePFR3,shsFormOnePFR4,shsFormOnePFR5,shsFormOnePFR6,shsFormOnePFR7,shsFormOnePFR8,shsFormOnePFR9,shsFormOnePFR10,shsFormOnePFR11,shsFormOnePFR12,shsFormOnePFR13,shsFormOnePFR14,shsFormOnePFR15,shsFormOnePFR16,shsFormOnePFR17,shsFormOnePFR18,shsFormOnePFR19,shsFormOnePFR20,
            shsFormOnePFR21,shsFormOnePFR22,shsFormOnePFR23,shsFormOnePFR24,shsFormOnePFR25,shsFormOnePFR26,shsFormOnePFR27,shsFormOnePFR28,shsFormOnePFR29,shsFormOnePFR30;
    /**
     * Form-one D-section answers grouped by age band; a bind fills only the band that matches
     * ageInMonths, so the other bands keep whatever earlier binds left.
     */
    String shsFormOneDOne1, shsFormOneDTwo1, shsFormOneDThree1, shsFormOneDFour1, shsFormOneDFive1, shsFormOneDSix1, shsFormOneDSeven1, shsFormOneDEight1, shsFormOneDEleven1, shsFormOneDTenOne1,shsFormOneDTenTwo1;
    String shsFormOneDOne2, shsFormOneDTwo2, shsFormOneDThree2, shsFormOneDFour2, shsFormOneDFive2, shsFormOneDSix2, shsFormOneDSeven2, shsFormOneDEight2, shsFormOneDEleven2, shsFormOneDTenOne2,shsFormOneDTenTwo2;

    String shsFormOneDOne3, shsFormOneDTwo3, shsFormOneDThree3, shsFormOneDFour3, shsFormOneDFive3, shsFormOneDSix3, shsFormOneDSeven3, shsFormOneDEight3, shsFormOneDEleven3, shsFormOneDTenOne3,shsFormOneDTenTwo3;
    String shsFormOneDOne4, shsFormOneDTwo4, shsFormOneDThree4, shsFormOneDFour4, shsFormOneDFive4, shsFormOneDSix4, shsFormOneDSeven4, shsFormOneDEight4, shsFormOneDEleven4;
    String shsFormOneDOne5, shsFormOneDTwo5, shsFormOneDThree5, shsFormOneDFour5, shsFormOneDFive5, shsFormOneDSix5, shsFormOneDSeven5, shsFormOneDEight5, shsFormOneDEleven5;
    String shsFormOneDOne6, shsFormOneDTwo6, shsFormOneDThree6, shsFormOneDFour6, shsFormOneDFive6, shsFormOneDSix6, shsFormOneDEleven6;
    String shsFormOneDOne7, shsFormOneDThree7, shsFormOneDFive7, shsFormOneDEleven7;
    String shsFormOneDOne8, shsFormOneDEleven8;
    String shsFormOneDEleven9;
    String shsFormOneDEleven10;
    String shsFormOneDEleven11;

    /**
     * Form-one answer views; each bind looks them up again from the newly inflated child, so they
     * always point at the latest school-screening child.
     */
    TextView shsFormOneAOne1Ans_view, shsFormOneAOne2Ans_view, shsFormOneAOne3Ans_view, shsFormOneAOne4Ans_view, shsFormOneAOne5Ans_view, shsFormOneAOne6Ans_view, shsFormOneAOne7Ans_view, shsFormOneAOne8Ans_view, shsFormOneAOne9Ans_view;
    TextView shsFormOneATwo10aAns_view, shsFormOneATwo10bAns_view, shsFormOneATwo10cAns_view, shsFormOneATwo10dAns_view, shsFormOneATwo10eAns_view, shsFormOneATwo11Ans_view;
    TextView shsFormOneBOne1Ans_view, shsFormOneBOne2Ans_view, shsFormOneBOne3Ans_view, shsFormOneBOne4Ans_view, shsFormOneBOne5Ans_view;
    TextView shsFormOneCOne1Ans_view, shsFormOneCOne2Ans_view, shsFormOneCOne3Ans_view, shsFormOneCOne4Ans_view, shsFormOneCOne5Ans_view;
    TextView shsFormOneDNine1Ans_view;

    TextView shsFormOneDOne1Ans_view, shsFormOneDOne2Ans_view, shsFormOneDOne3Ans_view, shsFormOneDOne4Ans_view, shsFormOneDOne5Ans_view, shsFormOneDOne6Ans_view, shsFormOneDOne7Ans_view, shsFormOneDOne8Ans_view;
    TextView shsFormOneDTwo1Ans_view, shsFormOneDTwo2Ans_view, shsFormOneDTwo3Ans_view, shsFormOneDTwo4Ans_view, shsFormOneDTwo5Ans_view, shsFormOneDTwo6Ans_view;
    TextView shsFormOneDThree1Ans_view, shsFormOneDThree2Ans_view, shsFormOneDThree3Ans_view, shsFormOneDThree4Ans_view, shsFormOneDThree5Ans_view, shsFormOneDThree6Ans_view, shsFormOneDThree7Ans_view;
    TextView shsFormOneDFour1Ans_view, shsFormOneDFour2Ans_view, shsFormOneDFour3Ans_view, shsFormOneDFour4Ans_view, shsFormOneDFour5Ans_view, shsFormOneDFour6Ans_view;
    TextView shsFormOneDFive1Ans_view, shsFormOneDFive2Ans_view, shsFormOneDFive3Ans_view, shsFormOneDFive4Ans_view, shsFormOneDFive5Ans_view, shsFormOneDFive6Ans_view, shsFormOneDFive7Ans_view;
    TextView shsFormOneDSix1Ans_view, shsFormOneDSix2Ans_view, shsFormOneDSix3Ans_view, shsFormOneDSix4Ans_view, shsFormOneDSix5Ans_view, shsFormOneDSix6Ans_view;
    TextView shsFormOneDSeven1Ans_view, shsFormOneDSeven2Ans_view, shsFormOneDSeven3Ans_view, shsFormOneDSeven4Ans_view, shsFormOneDSeven5Ans_view;
    TextView shsFormOneDEight1Ans_view, shsFormOneDEight2Ans_view, shsFormOneDEight3Ans_view, shsFormOneDEight4Ans_view, shsFormOneDEight5Ans_view;
    TextView shsFormOneDEleven1Ans_view, shsFormOneDEleven2Ans_view, shsFormOneDEleven3Ans_view, shsFormOneDEleven4Ans_view, shsFormOneDEleven5Ans_view, shsFormOneDEleven6Ans_view, shsFormOneDEleven7Ans_view, shsFormOneDEleven8Ans_view, shsFormOneDEleven9Ans_view, shsFormOneDEleven10Ans_view, shsFormOneDEleven11Ans_view;
    TextView shsFormOneDTenOne1Ans_view, shsFormOneDTenOne2Ans_view, shsFormOneDTenOne3Ans_view;
    TextView shsFormOneDTenTwo1Ans_view, shsFormOneDTenTwo2Ans_view, shsFormOneDTenTwo3Ans_view;

    //form2
    String shsFormTwoAOne1,shsFormTwoAOne2,shsFormTwoAOne3,shsFormTwoAOne4,shsFormTwoAOne5,shsFormTwoAOne6,shsFormTwoAOne7,shsFormTwoAOne8, shsFormTwoAOne9, shsFormTwoATwo10a,shsFormTwoATwo10b,shsFormTwoATwo10c,shsFormTwoATwo10d,shsFormTwoATwo10e,shsFormTwoATwo11,shsFormTwoBOne1,shsFormTwoBOne2,shsFormTwoBOne3,shsFormTwoBOne4,shsFormTwoBOne5,
            shsFormTwoCOne1,shsFormTwoCOne2,shsFormTwoCOne3,shsFormTwoCOne4,shsFormTwoCOne5,shsFormTwoCOne6,shsFormTwoDOne1,shsFormTwoDOne2,shsFormTwoDOne3,shsFormTwoDOne4,shsFormTwoDOne5,shsFormTwoDOne6,shsFormTwoDOne7,shsFormTwoDOne8,shsFormTwoDOne9,shsFormTwoEOne1,shsFormTwoEOne2,shsFormTwoEOne3,shsFormTwoEOne4,shsFormTwoEOne5,
            shsFormTwoEOne6,shsFormTwoEOne7,shsFormTwoEOne8,shsFormTwoPFR1,shsFormTwoPFR2,shsFormTwoPFR3,shsFormTwoPFR4,shsFormTwoPFR5,shsFormTwoPFR6,shsFormTwoPFR7,shsFormTwoPFR8,shsFormTwoPFR9,shsFormTwoPFR10,shsFormTwoPFR11,shsFormTwoPFR12,shsFormTwoPFR13,shsFormTwoPFR14,shsFormTwoPFR15,shsFormTwoPFR16,shsFormTwoPFR17,shsFormTwoPFR18,shsFormTwoPFR19,shsFormTwoPFR20,
            shsFormTwoPFR21,shsFormTwoPFR22,shsFormTwoPFR23,shsFormTwoPFR24,shsFormTwoPFR25,shsFormTwoPFR26,shsFormTwoPFR27,shsFormTwoPFR28,shsFormTwoPFR29,shsFormTwoPFR30,shsFormTwoPFR31,shsFormTwoPFR32,shsFormTwoPFR33,shsFormTwoPFR34,shsFormTwoPFR35,shsFormTwoPFR36,shsFormTwoPFR37,shsFormTwoPFR38 ;

    /**
     * Form-two answer views for sections A to E, looked up only when the age is above 72 months,
     * and section E only above 120.
     */
    TextView shsFormTwoAOne1Ans_view, shsFormTwoAOne2Ans_view, shsFormTwoAOne3Ans_view, shsFormTwoAOne4Ans_view, shsFormTwoAOne5Ans_view, shsFormTwoAOne6Ans_view, shsFormTwoAOne7Ans_view, shsFormTwoAOne8Ans_view,shsFormTwoAOne9Ans_view;
    TextView shsFormTwoATwo10aAns_view, shsFormTwoATwo10bAns_view, shsFormTwoATwo10cAns_view, shsFormTwoATwo10dAns_view, shsFormTwoATwo10eAns_view, shsFormTwoATwo11Ans_view;
    TextView shsFormTwoBOne1Ans_view, shsFormTwoBOne2Ans_view, shsFormTwoBOne3Ans_view, shsFormTwoBOne4Ans_view, shsFormTwoBOne5Ans_view;
    TextView shsFormTwoCOne1Ans_view, shsFormTwoCOne2Ans_view, shsFormTwoCOne3Ans_view, shsFormTwoCOne4Ans_view, shsFormTwoCOne5Ans_view, shsFormTwoCOne6Ans_view;
    TextView shsFormTwoDOne1Ans_view, shsFormTwoDOne2Ans_view, shsFormTwoDOne3Ans_view, shsFormTwoDOne4Ans_view, shsFormTwoDOne5Ans_view, shsFormTwoDOne6Ans_view, shsFormTwoDOne7Ans_view, shsFormTwoDOne8Ans_view, shsFormTwoDOne9Ans_view;
    TextView shsFormTwoEOne1Ans_view, shsFormTwoEOne2Ans_view, shsFormTwoEOne3Ans_view, shsFormTwoEOne4Ans_view, shsFormTwoEOne5Ans_view, shsFormTwoEOne6Ans_view, shsFormTwoEOne7Ans_view, shsFormTwoEOne8Ans_view;


    /**
     * Builds the name-to-layout table used by getFormLayoutId; getChildView only calls that lookup
     * after an equalsIgnoreCase test, so the stored keys stay lowercase to match the usual names.
     */
    private Map<String, Integer> loadFormLayoutIds() {
        Map<String, Integer> formLayoutIds = new HashMap<>();
        formLayoutIds.put("prescription", R.layout.prescription_view_card);
        formLayoutIds.put("schoolhealthcarescreening",R.layout.activity_school_health_screening_view);
        formLayoutIds.put("finaldiagnosis",R.layout.activity_view_final_diagnosis);
        return formLayoutIds;
    }

    /**
     * The upload layout sits in its own table and is read only by the upload branch through
     * getFormLayoutIdUpload.
     */
    private Map<String, Integer> loadFormLayoutUpload() {
        Map<String, Integer> formLayoutUpload = new HashMap<>();
        formLayoutUpload.put("upload_file",R.layout.activity_upload_view);
        return formLayoutUpload;
    }

    /**
     * listHeader is assigned before getUpdatedTemplates runs because that method reads it; the
     * group list is computed once here and no other method rebuilds it.
     */
    public ExpandableReferCaseRecordListAdapter(Context context, FormDataDTO listHeader) {
        this.context = context;
        this.listHeader = listHeader;
        this.formLayoutIds = loadFormLayoutIds();
        this.formLayoutUploads = loadFormLayoutUpload();
        templates = getUpdatedTemplates();
    }

    /**
     * Counts every template plus the appended upload group; for example, three templates and a
     * record with two attachments give four groups.
     */
    @Override
    public int getGroupCount() {
        return templates.size();
    }

    /**
     * The whole form of a group is drawn as one child view, so every group reports exactly one
     * child.
     */
    @Override
    public int getChildrenCount(int groupIndex) {
        return 1;
    }

    @Override
    public Object getGroup(int index) {
        return templates.get(index);
    }

    /**
     * getChildView takes its data from getGroup, so no child object is needed and null is
     * returned.
     */
    @Override
    public Object getChild(int groupIndex, int itemIndex) {
        return null;
    }

    /**
     * Ids are plain positions, which agrees with hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupIndex) {
        return groupIndex;
    }

    @Override
    public long getChildId(int groupIndex, int itemIndex) {
        return itemIndex;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses convertView when the list offers one and otherwise inflates the heading layout with
     * no parent; the title, bold style and transparent background are set on every call because a
     * recycled view may still show another group's title.
     */
    @Override
    public View getGroupView(int groupIndex, boolean isExpanded, View convertView, ViewGroup parent) {
        FormDTO listTitle = (FormDTO) getGroup(groupIndex);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.activity_heading_layout, null);
        }
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
        listTitleTextView.setTypeface(null, Typeface.BOLD);
        listTitleTextView.setText(listTitle.getDisplayTemplateName());
        listTitleTextView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }

    /**
     * Dispatches on the template name with case-insensitive tests and ignores convertView, so a
     * fresh child is inflated on every call; every branch, including the final else, assigns
     * childView before it is invalidated and returned.
     */
    @Override
    public View getChildView(int groupIndex, int childIndex, boolean lastChild, View convertView, ViewGroup parent) {
        FormDTO template = (FormDTO) getGroup(groupIndex);
        String displayTemplateName = template.getDisplayTemplateName();
        String templateName = template.getTemplateName();

        View childView;

        if ("prescription".equalsIgnoreCase(templateName)) {
            childView = View.inflate(context, getFormLayoutId(templateName), null);
            // Converts the loosely typed answers back to JSON so Gson can parse them again as
            // typed PrescriptionDTO objects; the data must be a JSON array of prescription objects
            // for this to succeed.
            String json = new Gson().toJson(template.getQuesAndAnws());
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds PrescriptionDTO items rather than plain maps.
            List<PrescriptionDTO> listData = new Gson().fromJson(json, new TypeToken<List<PrescriptionDTO>>() {}.getType());
            PrescriptionViewAdapter myAdapter = new PrescriptionViewAdapter(listData);
            // The field is overwritten on every prescription bind, so it refers only to the latest
            // prescription list.
            recyclerView = (RecyclerView) childView.findViewById(R.id.prescriptionView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(myAdapter);
        }
        else if ("schoolhealthcarescreening".equalsIgnoreCase(templateName)) {
            childView = View.inflate(context, getFormLayoutId(templateName), null);
            // For this template quesAndAnws must be a single map; a list here would fail the cast.
            schoolform = (LinkedTreeMap<String, Object>) template.getQuesAndAnws();


            // ageInMonths must be stored as a numeric string such as "26"; a missing key, a
            // non-numeric text or a value Gson parsed as a number throws before anything is drawn.
            Integer ageInMonths = Integer.parseInt((String) schoolform.get("ageInMonths"));

            // The layout holds both screening forms, and each branch hides the one it does not
            // fill.
            LinearLayout form2 = (LinearLayout) childView.findViewById(R.id.form2);
            LinearLayout form1 = (LinearLayout) childView.findViewById(R.id.form1);

            Object formSubName = schoolform.get("formSubName");
            // Only the exact, case-sensitive value "formOne" selects form one; any other value,
            // including a missing one, falls through to the form-two branch.
            if("formOne".equals(formSubName)) {

                // Form one is shown by leaving form1 at the visibility the layout gives it and
                // hiding form2.
                form2.setVisibility(View.GONE);
                // getValueInText turns "1" into "Yes" and "-1" into "Not Sure", and turns anything
                // else, including a missing key, into "No". Each value must be a JSON string, or
                // the cast throws.
                shsFormOneAOne1 = getValueInText((String)schoolform.get("shsFormOneAOne1"));
                shsFormOneAOne2 = getValueInText((String)schoolform.get("shsFormOneAOne2"));
                shsFormOneAOne3 = getValueInText((String)schoolform.get("shsFormOneAOne3"));
                shsFormOneAOne4 = getValueInText((String)schoolform.get("shsFormOneAOne4"));
                shsFormOneAOne5 = getValueInText((String)schoolform.get("shsFormOneAOne5"));
                shsFormOneAOne6 = getValueInText((String)schoolform.get("shsFormOneAOne6"));
                shsFormOneAOne7 = getValueInText((String)schoolform.get("shsFormOneAOne7"));
                shsFormOneAOne8 = getValueInText((String)schoolform.get("shsFormOneAOne8"));
                shsFormOneAOne9 = getValueInText((String)schoolform.get("shsFormOneAOne9"));
                shsFormOneATwo10a = getValueInText((String)schoolform.get("shsFormOneATwo10a"));
                shsFormOneATwo10b = getValueInText((String)schoolform.get("shsFormOneATwo10b"));
                shsFormOneATwo10c = getValueInText((String)schoolform.get("shsFormOneATwo10c"));
                shsFormOneATwo10d = getValueInText((String)schoolform.get("shsFormOneATwo10d"));
                shsFormOneATwo10e = getValueInText((String)schoolform.get("shsFormOneATwo10e"));
                shsFormOneATwo11 = getValueInText((String)schoolform.get("shsFormOneATwo11"));
                shsFormOneBOne1 = getValueInText((String)schoolform.get("shsFormOneBOne1"));
                shsFormOneBOne2 = getValueInText((String)schoolform.get("shsFormOneBOne2"));
                shsFormOneBOne3 = getValueInText((String)schoolform.get("shsFormOneBOne3"));
                shsFormOneBOne4 = getValueInText((String)schoolform.get("shsFormOneBOne4"));
                shsFormOneBOne5 = getValueInText((String)schoolform.get("shsFormOneBOne5"));
                shsFormOneCOne1 = getValueInText((String)schoolform.get("shsFormOneCOne1"));
                shsFormOneCOne2 = getValueInText((String)schoolform.get("shsFormOneCOne2"));
                shsFormOneCOne3 = getValueInText((String)schoolform.get("shsFormOneCOne3"));
                shsFormOneCOne4 = getValueInText((String)schoolform.get("shsFormOneCOne4"));
                shsFormOneCOne5 = getValueInText((String)schoolform.get("shsFormOneCOne5"));
                shsFormOneDNine1 = getValueInText((String)schoolform.get("shsFormOneDNine1"));

                // Sections A to C and item D9 are looked up for every age; only the D-section
                // views below depend on the age band.
                shsFormOneAOne1Ans_view = childView.findViewById(R.id.a1_ans);
                shsFormOneAOne2Ans_view = childView.findViewById(R.id.a2_ans);
                shsFormOneAOne3Ans_view = childView.findViewById(R.id.a3_ans);
                shsFormOneAOne4Ans_view = childView.findViewById(R.id.a4_ans);
                shsFormOneAOne5Ans_view = childView.findViewById(R.id.a5_ans);
                shsFormOneAOne6Ans_view = childView.findViewById(R.id.a6_ans);
                shsFormOneAOne7Ans_view = childView.findViewById(R.id.a7_ans);
                shsFormOneAOne8Ans_view = childView.findViewById(R.id.a8_ans);
                shsFormOneAOne9Ans_view = childView.findViewById(R.id.a9_ans);
                shsFormOneATwo10aAns_view = childView.findViewById(R.id.a10a_ans);
                shsFormOneATwo10bAns_view = childView.findViewById(R.id.a10b_ans);
                shsFormOneATwo10cAns_view = childView.findViewById(R.id.a10c_ans);
                shsFormOneATwo10dAns_view = childView.findViewById(R.id.a10d_ans);
                shsFormOneATwo10eAns_view = childView.findViewById(R.id.a10e_ans);
                shsFormOneATwo11Ans_view  = childView.findViewById(R.id.a11_ans);
                shsFormOneBOne1Ans_view = childView.findViewById(R.id.b1_ans);
                shsFormOneBOne2Ans_view = childView.findViewById(R.id.b2_ans);
                shsFormOneBOne3Ans_view = childView.findViewById(R.id.b3_ans);
                shsFormOneBOne4Ans_view = childView.findViewById(R.id.b4_ans);
                shsFormOneBOne5Ans_view = childView.findViewById(R.id.b5_ans);
                shsFormOneCOne1Ans_view = childView.findViewById(R.id.c1_ans);
                shsFormOneCOne2Ans_view = childView.findViewById(R.id.c2_ans);
                shsFormOneCOne3Ans_view = childView.findViewById(R.id.c3_ans);
                shsFormOneCOne4Ans_view = childView.findViewById(R.id.c4_ans);
                shsFormOneCOne5Ans_view = childView.findViewById(R.id.c5_ans);
                shsFormOneDNine1Ans_view = childView.findViewById(R.id.d9_1_ans);

                shsFormOneAOne1Ans_view.setText(shsFormOneAOne1);
                shsFormOneAOne2Ans_view.setText(shsFormOneAOne2);
                shsFormOneAOne3Ans_view.setText(shsFormOneAOne3);
                shsFormOneAOne4Ans_view.setText(shsFormOneAOne4);
                shsFormOneAOne5Ans_view.setText(shsFormOneAOne5);
                shsFormOneAOne6Ans_view.setText(shsFormOneAOne6);
                shsFormOneAOne7Ans_view.setText(shsFormOneAOne7);
                shsFormOneAOne8Ans_view.setText(shsFormOneAOne8);
                shsFormOneAOne9Ans_view.setText(shsFormOneAOne9);

                shsFormOneATwo10aAns_view.setText(shsFormOneATwo10a);
                shsFormOneATwo10bAns_view.setText(shsFormOneATwo10b);
                shsFormOneATwo10cAns_view.setText(shsFormOneATwo10c);
                shsFormOneATwo10dAns_view.setText(shsFormOneATwo10d);
                shsFormOneATwo10eAns_view.setText(shsFormOneATwo10e);
                shsFormOneATwo11Ans_view.setText(shsFormOneATwo11);
                shsFormOneBOne1Ans_view.setText(shsFormOneBOne1);
                shsFormOneBOne2Ans_view.setText(shsFormOneBOne2);
                shsFormOneBOne3Ans_view.setText(shsFormOneBOne3);
                shsFormOneBOne4Ans_view.setText(shsFormOneBOne4);
                shsFormOneBOne5Ans_view.setText(shsFormOneBOne5);
                shsFormOneCOne1Ans_view.setText(shsFormOneCOne1);
                shsFormOneCOne2Ans_view.setText(shsFormOneCOne2);
                shsFormOneCOne3Ans_view.setText(shsFormOneCOne3);
                shsFormOneCOne4Ans_view.setText(shsFormOneCOne4);
                shsFormOneCOne5Ans_view.setText(shsFormOneCOne5);
                shsFormOneDNine1Ans_view.setText(shsFormOneDNine1);

                // The D bands are intervals with the upper bound included: 3 or 4 months select
                // D1, 5 selects D2, and 0 to 2 months or a negative age match no band, leaving
                // only sections A to C and D9 filled.
                if (ageInMonths > 2 && ageInMonths <= 4) {
                    shsFormOneDOne1 = getValueInText((String)schoolform.get("shsFormOneDOne1"));
                    shsFormOneDOne2 = getValueInText((String)schoolform.get("shsFormOneDOne2"));
                    shsFormOneDOne3 = getValueInText((String)schoolform.get("shsFormOneDOne3"));
                    shsFormOneDOne4 = getValueInText((String)schoolform.get("shsFormOneDOne4"));
                    shsFormOneDOne5 = getValueInText((String)schoolform.get("shsFormOneDOne5"));
                    shsFormOneDOne6 = getValueInText((String)schoolform.get("shsFormOneDOne6"));
                    shsFormOneDOne7 = getValueInText((String)schoolform.get("shsFormOneDOne7"));
                    shsFormOneDOne8 = getValueInText((String)schoolform.get("shsFormOneDOne8"));

                    shsFormOneDOne1Ans_view = (TextView) childView.findViewById(R.id.d1_1_ans);
                    shsFormOneDOne2Ans_view = (TextView) childView.findViewById(R.id.d1_2_ans);
                    shsFormOneDOne3Ans_view = (TextView) childView.findViewById(R.id.d1_3_ans);
                    shsFormOneDOne4Ans_view = (TextView) childView.findViewById(R.id.d1_4_ans);
                    shsFormOneDOne5Ans_view = (TextView) childView.findViewById(R.id.d1_5_ans);
                    shsFormOneDOne6Ans_view = (TextView) childView.findViewById(R.id.d1_6_ans);
                    shsFormOneDOne7Ans_view = (TextView) childView.findViewById(R.id.d1_7_ans);
                    shsFormOneDOne8Ans_view = (TextView) childView.findViewById(R.id.d1_8_ans);

                    shsFormOneDOne1Ans_view.setText(shsFormOneDOne1);
                    shsFormOneDOne2Ans_view.setText(shsFormOneDOne2);
                    shsFormOneDOne3Ans_view.setText(shsFormOneDOne3);
                    shsFormOneDOne4Ans_view.setText(shsFormOneDOne4);
                    shsFormOneDOne5Ans_view.setText(shsFormOneDOne5);
                    shsFormOneDOne6Ans_view.setText(shsFormOneDOne6);
                    shsFormOneDOne7Ans_view.setText(shsFormOneDOne7);
                    shsFormOneDOne8Ans_view.setText(shsFormOneDOne8);
                }
                else if (ageInMonths > 4 && ageInMonths <= 6) {
                    shsFormOneDTwo1Ans_view = (TextView) childView.findViewById(R.id.d2_1_ans);
                    shsFormOneDTwo2Ans_view = (TextView) childView.findViewById(R.id.d2_2_ans);
                    shsFormOneDTwo3Ans_view = (TextView) childView.findViewById(R.id.d2_3_ans);
                    shsFormOneDTwo4Ans_view = (TextView) childView.findViewById(R.id.d2_4_ans);
                    shsFormOneDTwo5Ans_view = (TextView) childView.findViewById(R.id.d2_5_ans);
                    shsFormOneDTwo6Ans_view = (TextView) childView.findViewById(R.id.d2_6_ans);

                    shsFormOneDTwo1 = getValueInText((String)schoolform.get("shsFormOneDTwo1"));
                    shsFormOneDTwo2 = getValueInText((String)schoolform.get("shsFormOneDTwo2"));
                    shsFormOneDTwo3 = getValueInText((String)schoolform.get("shsFormOneDTwo3"));
                    shsFormOneDTwo4 = getValueInText((String)schoolform.get("shsFormOneDTwo4"));
                    shsFormOneDTwo5 = getValueInText((String)schoolform.get("shsFormOneDTwo5"));
                    shsFormOneDTwo6 = getValueInText((String)schoolform.get("shsFormOneDTwo6"));

                    shsFormOneDTwo1Ans_view.setText(shsFormOneDTwo1);
                    shsFormOneDTwo2Ans_view.setText(shsFormOneDTwo2);
                    shsFormOneDTwo3Ans_view.setText(shsFormOneDTwo3);
                    shsFormOneDTwo4Ans_view.setText(shsFormOneDTwo4);
                    shsFormOneDTwo5Ans_view.setText(shsFormOneDTwo5);
                    shsFormOneDTwo6Ans_view.setText(shsFormOneDTwo6);
                }
                else if (ageInMonths > 6 && ageInMonths <= 9) {
                    shsFormOneDThree1Ans_view = (TextView) childView.findViewById(R.id.d3_1_ans);
                    shsFormOneDThree2Ans_view = (TextView) childView.findViewById(R.id.d3_2_ans);
                    shsFormOneDThree3Ans_view = (TextView) childView.findViewById(R.id.d3_3_ans);
                    shsFormOneDThree4Ans_view = (TextView) childView.findViewById(R.id.d3_4_ans);
                    shsFormOneDThree5Ans_view = (TextView) childView.findViewById(R.id.d3_5_ans);
                    shsFormOneDThree6Ans_view = (TextView) childView.findViewById(R.id.d3_6_ans);
                    shsFormOneDThree7Ans_view = (TextView) childView.findViewById(R.id.d3_7_ans);

                    shsFormOneDThree1 = getValueInText((String)schoolform.get("shsFormOneDThree1"));
                    shsFormOneDThree2 = getValueInText((String)schoolform.get("shsFormOneDThree2"));
                    shsFormOneDThree3 = getValueInText((String)schoolform.get("shsFormOneDThree3"));
                    shsFormOneDThree4 = getValueInText((String)schoolform.get("shsFormOneDThree4"));
                    shsFormOneDThree5 = getValueInText((String)schoolform.get("shsFormOneDThree5"));
                    shsFormOneDThree6 = getValueInText((String)schoolform.get("shsFormOneDThree6"));
                    shsFormOneDThree7 = getValueInText((String)schoolform.get("shsFormOneDThree7"));

                    shsFormOneDThree1Ans_view.setText(shsFormOneDThree1);
                    shsFormOneDThree2Ans_view.setText(shsFormOneDThree2);
                    shsFormOneDThree3Ans_view.setText(shsFormOneDThree3);
                    shsFormOneDThree4Ans_view.setText(shsFormOneDThree4);
                    shsFormOneDThree5Ans_view.setText(shsFormOneDThree5);
                    shsFormOneDThree6Ans_view.setText(shsFormOneDThree6);
                    shsFormOneDThree7Ans_view.setText(shsFormOneDThree7);
                }
                else if (ageInMonths > 9 && ageInMonths <= 12) {
                    shsFormOneDFour1Ans_view = (TextView) childView.findViewById(R.id.d4_1_ans);
                    shsFormOneDFour2Ans_view = (TextView) childView.findViewById(R.id.d4_2_ans);
                    shsFormOneDFour3Ans_view = (TextView) childView.findViewById(R.id.d4_3_ans);
                    shsFormOneDFour4Ans_view = (TextView) childView.findViewById(R.id.d4_4_ans);
                    shsFormOneDFour5Ans_view = (TextView) childView.findViewById(R.id.d4_5_ans);
                    shsFormOneDFour6Ans_view = (TextView) childView.findViewById(R.id.d4_6_ans);

                    shsFormOneDFour1 = getValueInText((String)schoolform.get("shsFormOneDFour1"));
                    shsFormOneDFour2 = getValueInText((String)schoolform.get("shsFormOneDFour2"));
                    shsFormOneDFour3 = getValueInText((String)schoolform.get("shsFormOneDFour3"));
                    shsFormOneDFour4 = getValueInText((String)schoolform.get("shsFormOneDFour4"));
                    shsFormOneDFour5 = getValueInText((String)schoolform.get("shsFormOneDFour5"));
                    shsFormOneDFour6 = getValueInText((String)schoolform.get("shsFormOneDFour6"));

                    shsFormOneDFour1Ans_view.setText(shsFormOneDFour1);
                    shsFormOneDFour2Ans_view.setText(shsFormOneDFour2);
                    shsFormOneDFour3Ans_view.setText(shsFormOneDFour3);
                    shsFormOneDFour4Ans_view.setText(shsFormOneDFour4);
                    shsFormOneDFour5Ans_view.setText(shsFormOneDFour5);
                    shsFormOneDFour6Ans_view.setText(shsFormOneDFour6);
                }
                else if (ageInMonths > 12 && ageInMonths <= 15) {
                    shsFormOneDFive1Ans_view = (TextView) childView.findViewById(R.id.d5_1_ans);
                    shsFormOneDFive2Ans_view = (TextView) childView.findViewById(R.id.d5_2_ans);
                    shsFormOneDFive3Ans_view = (TextView) childView.findViewById(R.id.d5_3_ans);
                    shsFormOneDFive4Ans_view = (TextView) childView.findViewById(R.id.d5_4_ans);
                    shsFormOneDFive5Ans_view = (TextView) childView.findViewById(R.id.d5_5_ans);
                    shsFormOneDFive6Ans_view = (TextView) childView.findViewById(R.id.d5_6_ans);
                    shsFormOneDFive7Ans_view = (TextView) childView.findViewById(R.id.d5_7_ans);

                    shsFormOneDFive1 = getValueInText((String)schoolform.get("shsFormOneDFive1"));
                    shsFormOneDFive2 = getValueInText((String)schoolform.get("shsFormOneDFive2"));
                    shsFormOneDFive3 = getValueInText((String)schoolform.get("shsFormOneDFive3"));
                    shsFormOneDFive4 = getValueInText((String)schoolform.get("shsFormOneDFive4"));
                    shsFormOneDFive5 = getValueInText((String)schoolform.get("shsFormOneDFive5"));
                    shsFormOneDFive6 = getValueInText((String)schoolform.get("shsFormOneDFive6"));
                    shsFormOneDFive7 = getValueInText((String)schoolform.get("shsFormOneDFive7"));

                    shsFormOneDFive1Ans_view.setText(shsFormOneDFive1);
                    shsFormOneDFive2Ans_view.setText(shsFormOneDFive2);
                    shsFormOneDFive3Ans_view.setText(shsFormOneDFive3);
                    shsFormOneDFive4Ans_view.setText(shsFormOneDFive4);
                    shsFormOneDFive5Ans_view.setText(shsFormOneDFive5);
                    shsFormOneDFive6Ans_view.setText(shsFormOneDFive6);
                    shsFormOneDFive7Ans_view.setText(shsFormOneDFive7);
                }
                else if (ageInMonths > 15 && ageInMonths <= 18) {
                    shsFormOneDSix1Ans_view = (TextView) childView.findViewById(R.id.d6_1_ans);
                    shsFormOneDSix2Ans_view = (TextView) childView.findViewById(R.id.d6_2_ans);
                    shsFormOneDSix3Ans_view = (TextView) childView.findViewById(R.id.d6_3_ans);
                    shsFormOneDSix4Ans_view = (TextView) childView.findViewById(R.id.d6_4_ans);
                    shsFormOneDSix5Ans_view = (TextView) childView.findViewById(R.id.d6_5_ans);
                    shsFormOneDSix6Ans_view = (TextView) childView.findViewById(R.id.d6_6_ans);

                    shsFormOneDTenOne1Ans_view = (TextView) childView.findViewById(R.id.d10_1_1_ans);
                    shsFormOneDTenOne2Ans_view = (TextView) childView.findViewById(R.id.d10_1_2_ans);
                    shsFormOneDTenOne3Ans_view = (TextView) childView.findViewById(R.id.d10_1_3_ans);

                    shsFormOneDSix1 = getValueInText((String)schoolform.get("shsFormOneDSix1"));
                    shsFormOneDSix2 = getValueInText((String)schoolform.get("shsFormOneDSix2"));
                    shsFormOneDSix3 = getValueInText((String)schoolform.get("shsFormOneDSix3"));
                    shsFormOneDSix4 = getValueInText((String)schoolform.get("shsFormOneDSix4"));
                    shsFormOneDSix5 = getValueInText((String)schoolform.get("shsFormOneDSix5"));
                    shsFormOneDSix6 = getValueInText((String)schoolform.get("shsFormOneDSix6"));

                    shsFormOneDTenOne1 = getValueInText((String)schoolform.get("shsFormOneDTenOne1"));
                    shsFormOneDTenOne2 = getValueInText((String)schoolform.get("shsFormOneDTenOne2"));
                    shsFormOneDTenOne3 = getValueInText((String)schoolform.get("shsFormOneDTenOne3"));

                    shsFormOneDSix1Ans_view.setText(shsFormOneDSix1);
                    shsFormOneDSix2Ans_view.setText(shsFormOneDSix2);
                    shsFormOneDSix3Ans_view.setText(shsFormOneDSix3);
                    shsFormOneDSix4Ans_view.setText(shsFormOneDSix4);
                    shsFormOneDSix5Ans_view.setText(shsFormOneDSix5);
                    shsFormOneDSix6Ans_view.setText(shsFormOneDSix6);
                    shsFormOneDTenOne1Ans_view.setText(shsFormOneDTenOne1);
                    shsFormOneDTenOne2Ans_view.setText(shsFormOneDTenOne2);
                    shsFormOneDTenOne3Ans_view.setText(shsFormOneDTenOne3);
                }
                else if (ageInMonths > 18 && ageInMonths <= 24) {
                    shsFormOneDSeven1Ans_view = (TextView) childView.findViewById(R.id.d7_1_ans);
                    shsFormOneDSeven2Ans_view = (TextView) childView.findViewById(R.id.d7_2_ans);
                    shsFormOneDSeven3Ans_view = (TextView) childView.findViewById(R.id.d7_3_ans);
                    shsFormOneDSeven4Ans_view = (TextView) childView.findViewById(R.id.d7_4_ans);
                    shsFormOneDSeven5Ans_view = (TextView) childView.findViewById(R.id.d7_5_ans);
                    shsFormOneDTenTwo1Ans_view = (TextView) childView.findViewById(R.id.d10_2_1_ans);
                    shsFormOneDTenTwo2Ans_view = (TextView) childView.findViewById(R.id.d10_2_2_ans);
                    shsFormOneDTenTwo3Ans_view = (TextView) childView.findViewById(R.id.d10_2_3_ans);

                    shsFormOneDSeven1 = getValueInText((String)schoolform.get("shsFormOneDSeven1"));
                    shsFormOneDSeven2 = getValueInText((String)schoolform.get("shsFormOneDSeven2"));
                    shsFormOneDSeven3 = getValueInText((String)schoolform.get("shsFormOneDSeven3"));
                    shsFormOneDSeven4 = getValueInText((String)schoolform.get("shsFormOneDSeven4"));
                    shsFormOneDSeven5 = getValueInText((String)schoolform.get("shsFormOneDSeven5"));

                    shsFormOneDTenTwo1 = getValueInText((String)schoolform.get("shsFormOneDTenTwo1"));
                    shsFormOneDTenTwo2 = getValueInText((String)schoolform.get("shsFormOneDTenTwo2"));
                    shsFormOneDTenTwo3 = getValueInText((String)schoolform.get("shsFormOneDTenTwo3"));

                    shsFormOneDSeven1Ans_view.setText(shsFormOneDSeven1);
                    shsFormOneDSeven2Ans_view.setText(shsFormOneDSeven2);
                    shsFormOneDSeven3Ans_view.setText(shsFormOneDSeven3);
                    shsFormOneDSeven4Ans_view.setText(shsFormOneDSeven4);
                    shsFormOneDSeven5Ans_view.setText(shsFormOneDSeven5);
                    shsFormOneDTenTwo1Ans_view.setText(shsFormOneDTenTwo1);
                    shsFormOneDTenTwo2Ans_view.setText(shsFormOneDTenTwo2);
                    shsFormOneDTenTwo3Ans_view.setText(shsFormOneDTenTwo3);
                }
                else if (ageInMonths > 24 && ageInMonths <= 30) {

                    shsFormOneDEight1Ans_view = (TextView) childView.findViewById(R.id.d8_1_ans);
                    shsFormOneDEight2Ans_view = (TextView) childView.findViewById(R.id.d8_2_ans);
                    shsFormOneDEight3Ans_view = (TextView) childView.findViewById(R.id.d8_3_ans);
                    shsFormOneDEight4Ans_view = (TextView) childView.findViewById(R.id.d8_4_ans);
                    shsFormOneDEight5Ans_view = (TextView) childView.findViewById(R.id.d8_5_ans);

                    shsFormOneDEight1 = getValueInText((String)schoolform.get("shsFormOneDEight1"));
                    shsFormOneDEight2 = getValueInText((String)schoolform.get("shsFormOneDEight2"));
                    shsFormOneDEight3 = getValueInText((String)schoolform.get("shsFormOneDEight3"));
                    shsFormOneDEight4 = getValueInText((String)schoolform.get("shsFormOneDEight4"));
                    shsFormOneDEight5 = getValueInText((String)schoolform.get("shsFormOneDEight5"));

                    shsFormOneDEight1Ans_view.setText(shsFormOneDEight1);
                    shsFormOneDEight2Ans_view.setText(shsFormOneDEight2);
                    shsFormOneDEight3Ans_view.setText(shsFormOneDEight3);
                    shsFormOneDEight4Ans_view.setText(shsFormOneDEight4);
                    shsFormOneDEight5Ans_view.setText(shsFormOneDEight5);
                }
                else if (ageInMonths > 30) {

                    shsFormOneDEleven1Ans_view = (TextView) childView.findViewById(R.id.d11_1_ans);
                    shsFormOneDEleven2Ans_view = (TextView) childView.findViewById(R.id.d11_2_ans);
                    shsFormOneDEleven3Ans_view = (TextView) childView.findViewById(R.id.d11_3_ans);
                    shsFormOneDEleven4Ans_view = (TextView) childView.findViewById(R.id.d11_4_ans);
                    shsFormOneDEleven5Ans_view = (TextView) childView.findViewById(R.id.d11_5_ans);
                    shsFormOneDEleven6Ans_view = (TextView) childView.findViewById(R.id.d11_6_ans);
                    shsFormOneDEleven7Ans_view = (TextView) childView.findViewById(R.id.d11_7_ans);
                    shsFormOneDEleven8Ans_view = (TextView) childView.findViewById(R.id.d11_8_ans);
                    shsFormOneDEleven9Ans_view = (TextView) childView.findViewById(R.id.d11_9_ans);
                    shsFormOneDEleven10Ans_view = (TextView) childView.findViewById(R.id.d11_10_ans);
                    shsFormOneDEleven11Ans_view = (TextView) childView.findViewById(R.id.d11_11_ans);

                    shsFormOneDEleven1 = getValueInText((String)schoolform.get("shsFormOneDEleven1"));
                    shsFormOneDEleven2 = getValueInText((String)schoolform.get("shsFormOneDEleven2"));
                    shsFormOneDEleven3 = getValueInText((String)schoolform.get("shsFormOneDEleven3"));
                    shsFormOneDEleven4 = getValueInText((String)schoolform.get("shsFormOneDEleven4"));
                    shsFormOneDEleven5 = getValueInText((String)schoolform.get("shsFormOneDEleven5"));
                    shsFormOneDEleven6 = getValueInText((String)schoolform.get("shsFormOneDEleven6"));
                    shsFormOneDEleven7 = getValueInText((String)schoolform.get("shsFormOneDEleven7"));
                    shsFormOneDEleven8 = getValueInText((String)schoolform.get("shsFormOneDEleven8"));
                    shsFormOneDEleven9 = getValueInText((String)schoolform.get("shsFormOneDEleven9"));
                    shsFormOneDEleven10 = getValueInText((String)schoolform.get("shsFormOneDEleven10"));
                    shsFormOneDEleven11 = getValueInText((String)schoolform.get("shsFormOneDEleven11"));

                    shsFormOneDEleven1Ans_view.setText(shsFormOneDEleven1);
                    shsFormOneDEleven2Ans_view.setText(shsFormOneDEleven2);
                    shsFormOneDEleven3Ans_view.setText(shsFormOneDEleven3);
                    shsFormOneDEleven4Ans_view.setText(shsFormOneDEleven4);
                    shsFormOneDEleven5Ans_view.setText(shsFormOneDEleven5);
                    shsFormOneDEleven6Ans_view.setText(shsFormOneDEleven6);
                    shsFormOneDEleven7Ans_view.setText(shsFormOneDEleven7);
                    shsFormOneDEleven8Ans_view.setText(shsFormOneDEleven8);
                    shsFormOneDEleven9Ans_view.setText(shsFormOneDEleven9);
                    shsFormOneDEleven10Ans_view.setText(shsFormOneDEleven10);
                    shsFormOneDEleven11Ans_view.setText(shsFormOneDEleven11);
                }

                // D9 is filled whatever the age, after whichever band ran.
                shsFormOneDNine1Ans_view = childView.findViewById(R.id.d9_1_ans);
                shsFormOneDNine1 = getValueInText((String)schoolform.get("shsFormOneDNine1"));
                shsFormOneDNine1Ans_view.setText(shsFormOneDNine1);

                // The 29 form-one finding boxes; their checked state comes from shsFormOnePFR1 to
                // shsFormOnePFR29 below.
                fcbpf1 =(CheckBox)childView.findViewById( R.id.check_1form);
                fcbpf2 =(CheckBox)childView.findViewById( R.id.check_2form );
                fcbpf3 =(CheckBox)childView.findViewById( R.id.check_3form );
                fcbpf4 =(CheckBox)childView.findViewById( R.id.check_4form );
                fcbpf5 =(CheckBox)childView.findViewById( R.id.check_5form );
                fcbpf6 =(CheckBox)childView.findViewById( R.id.check_6form );
                fcbpf7 =(CheckBox)childView.findViewById( R.id.check_7form );
                fcbpf8 =(CheckBox)childView.findViewById( R.id.check_8form );
                fcbpf9 =(CheckBox)childView.findViewById( R.id.check_9form );
                fcbpf10 =(CheckBox)childView.findViewById( R.id.check_10form );
                fcbpf11 =(CheckBox)childView.findViewById( R.id.check_11form );
                fcbpf12 =(CheckBox)childView.findViewById( R.id.check_12form );
                fcbpf13 =(CheckBox)childView.findViewById( R.id.check_13form );
                fcbpf14 =(CheckBox)childView.findViewById( R.id.check_14form );
                fcbpf15 =(CheckBox)childView.findViewById( R.id.check_15form );
                fcbpf16 =(CheckBox)childView.findViewById( R.id.check_16form );
                fcbpf17 =(CheckBox)childView.findViewById( R.id.check_17form );
                fcbpf18 =(CheckBox)childView.findViewById( R.id.check_18form );
                fcbpf19 =(CheckBox)childView.findViewById( R.id.check_19form );
                fcbpf20 =(CheckBox)childView.findViewById( R.id.check_20form );
                fcbpf21 =(CheckBox)childView.findViewById( R.id.check_21form );
                fcbpf22 =(CheckBox)childView.findViewById( R.id.check_22form );
                fcbpf23 =(CheckBox)childView.findViewById( R.id.check_23form );
                fcbpf24 =(CheckBox)childView.findViewById( R.id.check_24form );
                fcbpf25 =(CheckBox)childView.findViewById( R.id.check_25form );
                fcbpf26 =(CheckBox)childView.findViewById( R.id.check_26form );
                fcbpf27 =(CheckBox)childView.findViewById( R.id.check_27form );
                fcbpf28 =(CheckBox)childView.findViewById( R.id.check_28form );
                fcbpf29 =(CheckBox)childView.findViewById( R.id.check_29form );

                // Text box for item 30, which is filled from the stored text after all the boxes
                // are set.
                fotherSpecify_view = (EditText) childView.findViewById(R.id.formothersText);
                fothersSpecify = fotherSpecify_view.toString().trim();

                // Finding flags go through two steps: getValueInText turns a stored "1" into
                // "Yes", and getBoolean then turns "Yes" into true. A stored "", "0", "-1" or a
                // missing key ends as "No" or "Not Sure", which leaves the box unchecked.
                shsFormOnePFR1 = getValueInText((String)schoolform.get("shsFormOnePFR1"));
                shsFormOnePFR2 = getValueInText((String)schoolform.get("shsFormOnePFR2"));
                shsFormOnePFR3 = getValueInText((String)schoolform.get("shsFormOnePFR3"));
                shsFormOnePFR4 = getValueInText((String)schoolform.get("shsFormOnePFR4"));
                shsFormOnePFR5 = getValueInText((String)schoolform.get("shsFormOnePFR5"));
                shsFormOnePFR6 = getValueInText((String)schoolform.get("shsFormOnePFR6"));
                shsFormOnePFR7 = getValueInText((String)schoolform.get("shsFormOnePFR7"));
                shsFormOnePFR8 = getValueInText((String)schoolform.get("shsFormOnePFR8"));
                shsFormOnePFR9 = getValueInText((String)schoolform.get("shsFormOnePFR9"));
                shsFormOnePFR10 = getValueInText((String)schoolform.get("shsFormOnePFR10"));
                shsFormOnePFR11 = getValueInText((String)schoolform.get("shsFormOnePFR11"));
                shsFormOnePFR12 = getValueInText((String)schoolform.get("shsFormOnePFR12"));
                shsFormOnePFR13 = getValueInText((String)schoolform.get("shsFormOnePFR13"));
                shsFormOnePFR14 = getValueInText((String)schoolform.get("shsFormOnePFR14"));
                shsFormOnePFR15 = getValueInText((String)schoolform.get("shsFormOnePFR15"));
                shsFormOnePFR16 = getValueInText((String)schoolform.get("shsFormOnePFR16"));
                shsFormOnePFR17 = getValueInText((String)schoolform.get("shsFormOnePFR17"));
                shsFormOnePFR18 = getValueInText((String)schoolform.get("shsFormOnePFR18"));
                shsFormOnePFR19 = getValueInText((String)schoolform.get("shsFormOnePFR19"));
                shsFormOnePFR20 = getValueInText((String)schoolform.get("shsFormOnePFR20"));
                shsFormOnePFR21 = getValueInText((String)schoolform.get("shsFormOnePFR21"));
                shsFormOnePFR22 = getValueInText((String)schoolform.get("shsFormOnePFR22"));
                shsFormOnePFR23 = getValueInText((String)schoolform.get("shsFormOnePFR23"));
                shsFormOnePFR24 = getValueInText((String)schoolform.get("shsFormOnePFR24"));
                shsFormOnePFR25 = getValueInText((String)schoolform.get("shsFormOnePFR25"));
                shsFormOnePFR26 = getValueInText((String)schoolform.get("shsFormOnePFR26"));
                shsFormOnePFR27 = getValueInText((String)schoolform.get("shsFormOnePFR27"));
                shsFormOnePFR28 = getValueInText((String)schoolform.get("shsFormOnePFR28"));
                shsFormOnePFR29 = getValueInText((String)schoolform.get("shsFormOnePFR29"));

                // Sets each box from its flag; item n of the stored data maps to box n, so
                // renumbering either side moves answers to the wrong box.
                fcbpf1.setChecked(getBoolean(shsFormOnePFR1));
                fcbpf2.setChecked(getBoolean(shsFormOnePFR2));
                fcbpf3.setChecked(getBoolean(shsFormOnePFR3));
                fcbpf4.setChecked(getBoolean(shsFormOnePFR4));
                fcbpf5.setChecked(getBoolean(shsFormOnePFR5));
                fcbpf6.setChecked(getBoolean(shsFormOnePFR6));
                fcbpf7.setChecked(getBoolean(shsFormOnePFR7));
                fcbpf8.setChecked(getBoolean(shsFormOnePFR8));
                fcbpf9.setChecked(getBoolean(shsFormOnePFR9));
                fcbpf10.setChecked(getBoolean(shsFormOnePFR10));
                fcbpf11.setChecked(getBoolean(shsFormOnePFR11));
                fcbpf12.setChecked(getBoolean(shsFormOnePFR12));
                fcbpf13.setChecked(getBoolean(shsFormOnePFR13));
                fcbpf14.setChecked(getBoolean(shsFormOnePFR14));
                fcbpf15.setChecked(getBoolean(shsFormOnePFR15));
                fcbpf16.setChecked(getBoolean(shsFormOnePFR16));
                fcbpf17.setChecked(getBoolean(shsFormOnePFR17));
                fcbpf18.setChecked(getBoolean(shsFormOnePFR18));
                fcbpf19.setChecked(getBoolean(shsFormOnePFR19));
                fcbpf20.setChecked(getBoolean(shsFormOnePFR20));
                fcbpf21.setChecked(getBoolean(shsFormOnePFR21));
                fcbpf22.setChecked(getBoolean(shsFormOnePFR22));
                fcbpf23.setChecked(getBoolean(shsFormOnePFR23));
                fcbpf24.setChecked(getBoolean(shsFormOnePFR24));
                fcbpf25.setChecked(getBoolean(shsFormOnePFR25));
                fcbpf26.setChecked(getBoolean(shsFormOnePFR26));
                fcbpf27.setChecked(getBoolean(shsFormOnePFR27));
                fcbpf28.setChecked(getBoolean(shsFormOnePFR28));
                fcbpf29.setChecked(getBoolean(shsFormOnePFR29));
                // PFR30 is the free-text "others" field, so the box shows the stored text as is.
                shsFormOnePFR30 = (String)schoolform.get("shsFormOnePFR30");
                fotherSpecify_view.setText(shsFormOnePFR30);

            }else{
                // Unlike form one, this branch sets both visibilities explicitly.
                form1.setVisibility(View.GONE);
                form2.setVisibility(View.VISIBLE);

                // Form two is filled only above 72 months; at 72 or below, form2 stays visible but
                // keeps the layout's default content.
                if( ageInMonths >72){
                    shsFormTwoAOne1Ans_view = (TextView) childView.findViewById(R.id.sec_a1_ans);
                    shsFormTwoAOne2Ans_view = (TextView) childView.findViewById(R.id.sec_a2_ans);
                    shsFormTwoAOne3Ans_view = (TextView) childView.findViewById(R.id.sec_a3_ans);
                    shsFormTwoAOne4Ans_view = (TextView) childView.findViewById(R.id.sec_a4_ans);
                    shsFormTwoAOne5Ans_view = (TextView) childView.findViewById(R.id.sec_a5_ans);
                    shsFormTwoAOne6Ans_view = (TextView) childView.findViewById(R.id.sec_a6_ans);
                    shsFormTwoAOne7Ans_view = (TextView) childView.findViewById(R.id.sec_a7_ans);
                    shsFormTwoAOne8Ans_view = (TextView) childView.findViewById(R.id.sec_a8_ans);
                    shsFormTwoAOne9Ans_view = (TextView) childView.findViewById(R.id.sec_a9_ans);

                    shsFormTwoATwo10aAns_view = (TextView) childView.findViewById(R.id.sec_a10a_ans);
                    shsFormTwoATwo10bAns_view = (TextView) childView.findViewById(R.id.sec_a10b_ans);
                    shsFormTwoATwo10cAns_view = (TextView) childView.findViewById(R.id.sec_a10c_ans);
                    shsFormTwoATwo10dAns_view = (TextView) childView.findViewById(R.id.sec_a10d_ans);
                    shsFormTwoATwo10eAns_view = (TextView) childView.findViewById(R.id.sec_a10e_ans);
                    shsFormTwoATwo11Ans_view = (TextView) childView.findViewById(R.id.sec_a11_ans);

                    shsFormTwoBOne1Ans_view = (TextView) childView.findViewById(R.id.sec_b1_ans);
                    shsFormTwoBOne2Ans_view = (TextView) childView.findViewById(R.id.sec_b2_ans);
                    shsFormTwoBOne3Ans_view = (TextView) childView.findViewById(R.id.sec_b3_ans);
                    shsFormTwoBOne4Ans_view = (TextView) childView.findViewById(R.id.sec_b4_ans);
                    shsFormTwoBOne5Ans_view = (TextView) childView.findViewById(R.id.sec_b5_ans);

                    shsFormTwoCOne1Ans_view = (TextView) childView.findViewById(R.id.sec_c1_ans);
                    shsFormTwoCOne2Ans_view = (TextView) childView.findViewById(R.id.sec_c2_ans);
                    shsFormTwoCOne3Ans_view = (TextView) childView.findViewById(R.id.sec_c3_ans);
                    shsFormTwoCOne4Ans_view = (TextView) childView.findViewById(R.id.sec_c4_ans);
                    shsFormTwoCOne5Ans_view = (TextView) childView.findViewById(R.id.sec_c5_ans);
                    shsFormTwoCOne6Ans_view = (TextView) childView.findViewById(R.id.sec_c6_ans);

                    shsFormTwoDOne1Ans_view = (TextView) childView.findViewById(R.id.sec_d1_ans);
                    shsFormTwoDOne2Ans_view = (TextView) childView.findViewById(R.id.sec_d2_ans);
                    shsFormTwoDOne3Ans_view = (TextView) childView.findViewById(R.id.sec_d3_ans);
                    shsFormTwoDOne4Ans_view = (TextView) childView.findViewById(R.id.sec_d4_ans);
                    shsFormTwoDOne5Ans_view = (TextView) childView.findViewById(R.id.sec_d5_ans);
                    shsFormTwoDOne6Ans_view = (TextView) childView.findViewById(R.id.sec_d6_ans);
                    shsFormTwoDOne7Ans_view = (TextView) childView.findViewById(R.id.sec_d7_ans);
                    shsFormTwoDOne8Ans_view  = (TextView) childView.findViewById(R.id.sec_d8_ans);
                    shsFormTwoDOne9Ans_view  = (TextView) childView.findViewById(R.id.sec_d9_ans);

                    // Reads sections A to D of form two; as in form one, a missing key shows as
                    // "No".
                    shsFormTwoAOne1 = getValueInText((String)schoolform.get("shsFormTwoAOne1"));
                    shsFormTwoAOne2 = getValueInText((String)schoolform.get("shsFormTwoAOne2"));
                    shsFormTwoAOne3 = getValueInText((String)schoolform.get("shsFormTwoAOne3"));
                    shsFormTwoAOne4 = getValueInText((String)schoolform.get("shsFormTwoAOne4"));
                    shsFormTwoAOne5 = getValueInText((String)schoolform.get("shsFormTwoAOne5"));
                    shsFormTwoAOne6 = getValueInText((String)schoolform.get("shsFormTwoAOne6"));
                    shsFormTwoAOne7 = getValueInText((String)schoolform.get("shsFormTwoAOne7"));
                    shsFormTwoAOne8 = getValueInText((String)schoolform.get("shsFormTwoAOne8"));
                    shsFormTwoAOne9 = getValueInText((String)schoolform.get("shsFormTwoAOne9"));


                    shsFormTwoATwo10a = getValueInText((String)schoolform.get("shsFormTwoATwo10a"));
                    shsFormTwoATwo10b = getValueInText((String)schoolform.get("shsFormTwoATwo10b"));
                    shsFormTwoATwo10c = getValueInText((String)schoolform.get("shsFormTwoATwo10c"));
                    shsFormTwoATwo10d = getValueInText((String)schoolform.get("shsFormTwoATwo10d"));
                    shsFormTwoATwo10e = getValueInText((String)schoolform.get("shsFormTwoATwo10e"));
                    shsFormTwoATwo11 = getValueInText((String)schoolform.get("shsFormTwoATwo11"));

                    shsFormTwoBOne1 = getValueInText((String)schoolform.get("shsFormTwoBOne1"));
                    shsFormTwoBOne2 = getValueInText((String)schoolform.get("shsFormTwoBOne2"));
                    shsFormTwoBOne3 = getValueInText((String)schoolform.get("shsFormTwoBOne3"));
                    shsFormTwoBOne4 = getValueInText((String)schoolform.get("shsFormTwoBOne4"));
                    shsFormTwoBOne5 = getValueInText((String)schoolform.get("shsFormTwoBOne5"));

                    shsFormTwoCOne1 = getValueInText((String)schoolform.get("shsFormTwoCOne1"));
                    shsFormTwoCOne2 = getValueInText((String)schoolform.get("shsFormTwoCOne2"));
                    shsFormTwoCOne3 = getValueInText((String)schoolform.get("shsFormTwoCOne3"));
                    shsFormTwoCOne4 = getValueInText((String)schoolform.get("shsFormTwoCOne4"));
                    shsFormTwoCOne5 = getValueInText((String)schoolform.get("shsFormTwoCOne5"));
                    shsFormTwoCOne6 = getValueInText((String)schoolform.get("shsFormTwoCOne6"));

                    shsFormTwoDOne1 = getValueInText((String)schoolform.get("shsFormTwoDOne1"));
                    shsFormTwoDOne2 = getValueInText((String)schoolform.get("shsFormTwoDOne2"));
                    shsFormTwoDOne3 = getValueInText((String)schoolform.get("shsFormTwoDOne3"));
                    shsFormTwoDOne4 = getValueInText((String)schoolform.get("shsFormTwoDOne4"));
                    shsFormTwoDOne5 = getValueInText((String)schoolform.get("shsFormTwoDOne5"));
                    shsFormTwoDOne6 = getValueInText((String)schoolform.get("shsFormTwoDOne6"));
                    shsFormTwoDOne7 = getValueInText((String)schoolform.get("shsFormTwoDOne7"));
                    shsFormTwoDOne8 = getValueInText((String)schoolform.get("shsFormTwoDOne8"));
                    shsFormTwoDOne9 = getValueInText((String)schoolform.get("shsFormTwoDOne9"));

                    // Shows the converted answers in the views found above, section by section.
                    shsFormTwoAOne1Ans_view.setText(shsFormTwoAOne1);
                    shsFormTwoAOne2Ans_view.setText(shsFormTwoAOne2);
                    shsFormTwoAOne3Ans_view.setText(shsFormTwoAOne3);
                    shsFormTwoAOne4Ans_view.setText(shsFormTwoAOne4);
                    shsFormTwoAOne5Ans_view.setText(shsFormTwoAOne5);
                    shsFormTwoAOne6Ans_view.setText(shsFormTwoAOne6);
                    shsFormTwoAOne7Ans_view.setText(shsFormTwoAOne7);
                    shsFormTwoAOne8Ans_view.setText(shsFormTwoAOne8);
                    shsFormTwoAOne9Ans_view.setText(shsFormTwoAOne9);

                    shsFormTwoATwo10aAns_view .setText(shsFormTwoATwo10a);
                    shsFormTwoATwo10bAns_view .setText(shsFormTwoATwo10b);
                    shsFormTwoATwo10cAns_view .setText(shsFormTwoATwo10c);
                    shsFormTwoATwo10dAns_view .setText(shsFormTwoATwo10d);
                    shsFormTwoATwo10eAns_view .setText(shsFormTwoATwo10e);
                    shsFormTwoATwo11Ans_view.setText(shsFormTwoATwo11);

                    shsFormTwoBOne1Ans_view.setText(shsFormTwoBOne1);
                    shsFormTwoBOne2Ans_view.setText(shsFormTwoBOne2);
                    shsFormTwoBOne3Ans_view.setText(shsFormTwoBOne3);
                    shsFormTwoBOne4Ans_view.setText(shsFormTwoBOne4);
                    shsFormTwoBOne5Ans_view.setText(shsFormTwoBOne5);

                    shsFormTwoCOne1Ans_view.setText(shsFormTwoCOne1);
                    shsFormTwoCOne2Ans_view.setText(shsFormTwoCOne2);
                    shsFormTwoCOne3Ans_view.setText(shsFormTwoCOne3);
                    shsFormTwoCOne4Ans_view.setText(shsFormTwoCOne4);
                    shsFormTwoCOne5Ans_view.setText(shsFormTwoCOne5);
                    shsFormTwoCOne6Ans_view.setText(shsFormTwoCOne6);

                    shsFormTwoDOne1Ans_view.setText(shsFormTwoDOne1);
                    shsFormTwoDOne2Ans_view.setText(shsFormTwoDOne2);
                    shsFormTwoDOne3Ans_view.setText(shsFormTwoDOne3);
                    shsFormTwoDOne4Ans_view.setText(shsFormTwoDOne4);
                    shsFormTwoDOne5Ans_view.setText(shsFormTwoDOne5);
                    shsFormTwoDOne6Ans_view.setText(shsFormTwoDOne6);
                    shsFormTwoDOne7Ans_view.setText(shsFormTwoDOne7);
                    shsFormTwoDOne8Ans_view.setText(shsFormTwoDOne8);
                    shsFormTwoDOne9Ans_view.setText(shsFormTwoDOne9);

                    // Section E is added only above 120 months: an age of 100 fills sections A to
                    // D, and an age of 130 fills A to E.
                    if( ageInMonths>120){
                        shsFormTwoEOne1Ans_view = (TextView) childView.findViewById(R.id.sec_e1_ans);
                        shsFormTwoEOne2Ans_view = (TextView) childView.findViewById(R.id.sec_e2_ans);
                        shsFormTwoEOne3Ans_view = (TextView) childView.findViewById(R.id.sec_e3_ans);
                        shsFormTwoEOne4Ans_view = (TextView) childView.findViewById(R.id.sec_e4_ans);
                        shsFormTwoEOne5Ans_view = (TextView) childView.findViewById(R.id.sec_e5_ans);
                        shsFormTwoEOne6Ans_view = (TextView) childView.findViewById(R.id.sec_e6_ans);
                        shsFormTwoEOne7Ans_view = (TextView) childView.findViewById(R.id.sec_e7_ans);
                        shsFormTwoEOne8Ans_view = (TextView) childView.findViewById(R.id.sec_e8_ans);

                        shsFormTwoEOne1 = getValueInText((String)schoolform.get("shsFormTwoEOne1"));
                        shsFormTwoEOne2= getValueInText((String)schoolform.get("shsFormTwoEOne2"));
                        shsFormTwoEOne3= getValueInText((String)schoolform.get("shsFormTwoEOne3"));
                        shsFormTwoEOne4= getValueInText((String)schoolform.get("shsFormTwoEOne4"));
                        shsFormTwoEOne5= getValueInText((String)schoolform.get("shsFormTwoEOne5"));
                        shsFormTwoEOne6= getValueInText((String)schoolform.get("shsFormTwoEOne6"));
                        shsFormTwoEOne7= getValueInText((String)schoolform.get("shsFormTwoEOne7"));
                        shsFormTwoEOne8 = getValueInText((String)schoolform.get("shsFormTwoEOne8"));

                        shsFormTwoEOne1Ans_view.setText(shsFormTwoEOne1);
                        shsFormTwoEOne2Ans_view.setText(shsFormTwoEOne2);
                        shsFormTwoEOne3Ans_view.setText(shsFormTwoEOne3);
                        shsFormTwoEOne4Ans_view.setText(shsFormTwoEOne4);
                        shsFormTwoEOne5Ans_view.setText(shsFormTwoEOne5);
                        shsFormTwoEOne6Ans_view.setText(shsFormTwoEOne6);
                        shsFormTwoEOne7Ans_view.setText(shsFormTwoEOne7);
                        shsFormTwoEOne8Ans_view.setText(shsFormTwoEOne8);
                    }
                    // The form-two finding boxes are bound only inside the above-72-month branch,
                    // so younger ages leave them at their layout state.
                    cbpf1 =(CheckBox)childView.findViewById( R.id.check_1);
                    cbpf2 =(CheckBox)childView.findViewById( R.id.check_2 );
                    cbpf3 =(CheckBox)childView.findViewById( R.id.check_3 );
                    cbpf4 =(CheckBox)childView.findViewById( R.id.check_4 );
                    cbpf5 =(CheckBox)childView.findViewById( R.id.check_5 );
                    cbpf6 =(CheckBox)childView.findViewById( R.id.check_6 );
                    cbpf7 =(CheckBox)childView.findViewById( R.id.check_7 );
                    cbpf8 =(CheckBox)childView.findViewById( R.id.check_8 );
                    cbpf9 =(CheckBox)childView.findViewById( R.id.check_9 );
                    cbpf10 =(CheckBox)childView.findViewById( R.id.check_10 );
                    cbpf11 =(CheckBox)childView.findViewById( R.id.check_11 );
                    cbpf12 =(CheckBox)childView.findViewById( R.id.check_12 );
                    cbpf13 =(CheckBox)childView.findViewById( R.id.check_13 );
                    cbpf14 =(CheckBox)childView.findViewById( R.id.check_14 );
                    cbpf15 =(CheckBox)childView.findViewById( R.id.check_15 );
                    cbpf16 =(CheckBox)childView.findViewById( R.id.check_16 );
                    cbpf17 =(CheckBox)childView.findViewById( R.id.check_17 );
                    cbpf18 =(CheckBox)childView.findViewById( R.id.check_18 );
                    cbpf19 =(CheckBox)childView.findViewById( R.id.check_19 );
                    cbpf20 =(CheckBox)childView.findViewById( R.id.check_20 );
                    cbpf21 =(CheckBox)childView.findViewById( R.id.check_21 );
                    cbpf22 =(CheckBox)childView.findViewById( R.id.check_22 );
                    cbpf23 =(CheckBox)childView.findViewById( R.id.check_23 );
                    cbpf24 =(CheckBox)childView.findViewById( R.id.check_24 );
                    cbpf25 =(CheckBox)childView.findViewById( R.id.check_25 );
                    cbpf26 =(CheckBox)childView.findViewById( R.id.check_26 );
                    cbpf27 =(CheckBox)childView.findViewById( R.id.check_27 );
                    cbpf28 =(CheckBox)childView.findViewById( R.id.check_28 );
                    cbpf29 =(CheckBox)childView.findViewById( R.id.check_29 );


                    // Item 30 of form two is this free-text box; it sits between boxes 29 and 31
                    // in numbering.
                    otherSpecify_view = (EditText) childView.findViewById(R.id.othersText);
                    othersSpecify = otherSpecify_view.toString().trim();

                    // Items 31 to 38 follow the free-text item and use the same "1" to "Yes" to
                    // checked chain as items 1 to 29.
                    cbpf31 =(CheckBox)childView.findViewById( R.id.check_31 );
                    cbpf32 =(CheckBox)childView.findViewById( R.id.check_32 );
                    cbpf33 =(CheckBox)childView.findViewById( R.id.check_33 );
                    cbpf34 =(CheckBox)childView.findViewById( R.id.check_34 );
                    cbpf35 =(CheckBox)childView.findViewById( R.id.check_35 );
                    cbpf36 =(CheckBox)childView.findViewById( R.id.check_36 );
                    cbpf37 =(CheckBox)childView.findViewById( R.id.check_37 );
                    cbpf38 =(CheckBox)childView.findViewById( R.id.check_38 );


                    // Flags are read in the same order as their boxes; PFR30 is read without
                    // conversion because it holds text.
                    shsFormTwoPFR1 = getValueInText((String)schoolform.get("shsFormTwoPFR1"));
                    shsFormTwoPFR2 = getValueInText((String)schoolform.get("shsFormTwoPFR2"));
                    shsFormTwoPFR3 = getValueInText((String)schoolform.get("shsFormTwoPFR3"));
                    shsFormTwoPFR4 = getValueInText((String)schoolform.get("shsFormTwoPFR4"));
                    shsFormTwoPFR5 = getValueInText((String)schoolform.get("shsFormTwoPFR5"));
                    shsFormTwoPFR6 = getValueInText((String)schoolform.get("shsFormTwoPFR6"));
                    shsFormTwoPFR7 = getValueInText((String)schoolform.get("shsFormTwoPFR7"));
                    shsFormTwoPFR8 = getValueInText((String)schoolform.get("shsFormTwoPFR8"));
                    shsFormTwoPFR9= getValueInText((String)schoolform.get("shsFormTwoPFR9"));
                    shsFormTwoPFR10= getValueInText((String)schoolform.get("shsFormTwoPFR10"));
                    shsFormTwoPFR11= getValueInText((String)schoolform.get("shsFormTwoPFR11"));
                    shsFormTwoPFR12= getValueInText((String)schoolform.get("shsFormTwoPFR12"));
                    shsFormTwoPFR13 = getValueInText((String)schoolform.get("shsFormTwoPFR13"));
                    shsFormTwoPFR14 = getValueInText((String)schoolform.get("shsFormTwoPFR14"));
                    shsFormTwoPFR15 = getValueInText((String)schoolform.get("shsFormTwoPFR15"));
                    shsFormTwoPFR16 = getValueInText((String)schoolform.get("shsFormTwoPFR16"));
                    shsFormTwoPFR17 = getValueInText((String)schoolform.get("shsFormTwoPFR17"));
                    shsFormTwoPFR18 = getValueInText((String)schoolform.get("shsFormTwoPFR18"));
                    shsFormTwoPFR19 = getValueInText((String)schoolform.get("shsFormTwoPFR19"));
                    shsFormTwoPFR20 = getValueInText((String)schoolform.get("shsFormTwoPFR20"));
                    shsFormTwoPFR21 = getValueInText((String)schoolform.get("shsFormTwoPFR21"));
                    shsFormTwoPFR22 = getValueInText((String)schoolform.get("shsFormTwoPFR22"));
                    shsFormTwoPFR23 = getValueInText((String)schoolform.get("shsFormTwoPFR23"));
                    shsFormTwoPFR24 = getValueInText((String)schoolform.get("shsFormTwoPFR24"));
                    shsFormTwoPFR25 = getValueInText((String)schoolform.get("shsFormTwoPFR25"));
                    shsFormTwoPFR26 = getValueInText((String)schoolform.get("shsFormTwoPFR26"));
                    shsFormTwoPFR27 = getValueInText((String)schoolform.get("shsFormTwoPFR27"));
                    shsFormTwoPFR28 = getValueInText((String)schoolform.get("shsFormTwoPFR28"));
                    shsFormTwoPFR29 = getValueInText((String)schoolform.get("shsFormTwoPFR29"));
                    shsFormTwoPFR30 = (String)schoolform.get("shsFormTwoPFR30");
                    shsFormTwoPFR31 = getValueInText((String)schoolform.get("shsFormTwoPFR31"));
                    shsFormTwoPFR32 = getValueInText((String)schoolform.get("shsFormTwoPFR32"));
                    shsFormTwoPFR33 = getValueInText((String)schoolform.get("shsFormTwoPFR33"));
                    shsFormTwoPFR34 = getValueInText((String)schoolform.get("shsFormTwoPFR34"));
                    shsFormTwoPFR35 = getValueInText((String)schoolform.get("shsFormTwoPFR35"));
                    shsFormTwoPFR36 = getValueInText((String)schoolform.get("shsFormTwoPFR36"));
                    shsFormTwoPFR37 = getValueInText((String)schoolform.get("shsFormTwoPFR37"));
                    shsFormTwoPFR38 = getValueInText((String)schoolform.get("shsFormTwoPFR38"));

                    // Each box reflects its stored flag; only a stored "1" ends as checked.
                    cbpf1.setChecked(getBoolean(shsFormTwoPFR1));
                    cbpf2.setChecked(getBoolean(shsFormTwoPFR2));
                    cbpf3.setChecked(getBoolean(shsFormTwoPFR3));
                    cbpf4.setChecked(getBoolean(shsFormTwoPFR4));
                    cbpf5.setChecked(getBoolean(shsFormTwoPFR5));
                    cbpf6.setChecked(getBoolean(shsFormTwoPFR6));
                    cbpf7.setChecked(getBoolean(shsFormTwoPFR7));
                    cbpf8.setChecked(getBoolean(shsFormTwoPFR8));
                    cbpf9.setChecked(getBoolean(shsFormTwoPFR9));
                    cbpf10.setChecked(getBoolean(shsFormTwoPFR10));
                    cbpf11.setChecked(getBoolean(shsFormTwoPFR11));
                    cbpf12.setChecked(getBoolean(shsFormTwoPFR12));
                    cbpf13.setChecked(getBoolean(shsFormTwoPFR13));
                    cbpf14.setChecked(getBoolean(shsFormTwoPFR14));
                    cbpf15.setChecked(getBoolean(shsFormTwoPFR15));
                    cbpf16.setChecked(getBoolean(shsFormTwoPFR16));
                    cbpf17.setChecked(getBoolean(shsFormTwoPFR17));
                    cbpf18.setChecked(getBoolean(shsFormTwoPFR18));
                    cbpf19.setChecked(getBoolean(shsFormTwoPFR19));
                    cbpf20.setChecked(getBoolean(shsFormTwoPFR20));
                    cbpf21.setChecked(getBoolean(shsFormTwoPFR21));
                    cbpf22.setChecked(getBoolean(shsFormTwoPFR22));
                    cbpf23.setChecked(getBoolean(shsFormTwoPFR23));
                    cbpf24.setChecked(getBoolean(shsFormTwoPFR24));
                    cbpf25.setChecked(getBoolean(shsFormTwoPFR25));
                    cbpf26.setChecked(getBoolean(shsFormTwoPFR26));
                    cbpf27.setChecked(getBoolean(shsFormTwoPFR27));
                    cbpf28.setChecked(getBoolean(shsFormTwoPFR28));
                    cbpf29.setChecked(getBoolean(shsFormTwoPFR29));

                    // Unlike the flags, PFR30 is free text and is shown as stored.
                    otherSpecify_view.setText(shsFormTwoPFR30);

                    // Boxes 31 to 38 are set after the free-text item, which keeps the order of
                    // the stored keys.
                    cbpf31.setChecked(getBoolean(shsFormTwoPFR31));
                    cbpf32.setChecked(getBoolean(shsFormTwoPFR32));
                    cbpf33.setChecked(getBoolean(shsFormTwoPFR33));
                    cbpf34.setChecked(getBoolean(shsFormTwoPFR34));
                    cbpf35.setChecked(getBoolean(shsFormTwoPFR35));
                    cbpf36.setChecked(getBoolean(shsFormTwoPFR36));
                    cbpf37.setChecked(getBoolean(shsFormTwoPFR37));
                    cbpf38.setChecked(getBoolean(shsFormTwoPFR38));


                }
            }
        }
        else if ("finaldiagnosis".equalsIgnoreCase(templateName)) {
            // Fills three read-only fields from the diagnosis map; each value must be a string or
            // absent, since a missing key gives null text.
            childView = View.inflate(context, getFormLayoutId(templateName), null);
            // For this template quesAndAnws must be a map keyed by "diseaseName", "description"
            // and "diseaseComment".
            formMap = (Map<String, Object>) template.getQuesAndAnws();
            TextView disname = (TextView) childView.findViewById(R.id.diseaseName);
            // Each field is made read-only before its text is set, so the diagnosis can be viewed
            // but not edited.
            preventTextViewClick(disname);
            disname.setText((String) formMap.get("diseaseName"));
            TextView discrdata = (TextView) childView.findViewById(R.id.discrdata);
            preventTextViewClick(discrdata);
            discrdata.setText((String) formMap.get("description"));
            TextView commentsdata = (TextView) childView.findViewById(R.id.commentsdata);
            preventTextViewClick(commentsdata);
            commentsdata.setText((String) formMap.get("diseaseComment"));
            TextView notedata = (TextView) childView.findViewById(R.id.notedata);
            preventTextViewClick(notedata);
            // The note is fixed text and does not come from the record.
            String note = "This template is generated based on ICD-10 version 2016";
            notedata.setText(note);
        }
        else if ("upload_file".equalsIgnoreCase(templateName)) {
            // The upload layout comes from the separate upload table, keyed by the same
            // "upload_file" name getUpdatedTemplates gives the appended group.
            childView = View.inflate(context, getFormLayoutIdUpload(templateName), null);

            // The file list is read from listHeader rather than from the template, though
            // getUpdatedTemplates stored the same attachments in the template's quesAndAnws.
            List<FileDetailsDTO> listData = listHeader.getAttachments();
            uploadRecyclerView = (RecyclerView) childView.findViewById(R.id.uploadRec);
            // The layout manager is set even when there are no files, so the RecyclerView is
            // always ready to lay out.
            uploadLinearLayout = new LinearLayoutManager(context);
            uploadRecyclerView.setLayoutManager(uploadLinearLayout);
            // An adapter is attached only when there are files; otherwise the list stays empty.
            if ((listData != null) && !listData.isEmpty()) {
                // Clicking a file opens a preview dialog built from that file's name and id.
                UploadTextFileViewMoreAdapter.OnImageClickListener imageClickListener = new UploadTextFileViewMoreAdapter.OnImageClickListener() {
                    @Override
                    public void onImageClick(FileDetailsDTO item) {
                        // Needs the adapter's context to be a FragmentActivity for its support
                        // fragment manager; any other context makes the cast throw at click time.
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        PreviewImage upload = new PreviewImage();
                        item.getDisplayFileName();
                        Bundle bundle = new Bundle();
                        // The preview receives the file name under "fileName" and, under
                        // "downloadUrl", an address such as caseidDownloadUrl plus "?fileId=42"
                        // for a file with id 42.
                        bundle.putString("fileName", item.getFileName());
                        bundle.putCharSequence("downloadUrl", caseidDownloadUrl + "?fileId=" + item.getFileId());
                        upload.setArguments(bundle);
                        // The dialog is shown with the list adapter's simple class name as its
                        // fragment tag.
                        upload.show(fm, UploadTextFileViewMoreAdapter.class.getSimpleName());

                        // The cookie is URL-decoded as UTF-8 only when it is set; if decoding
                        // fails the trace is printed and the cookie keeps its previous value.
                        if (cookie != null) {
                            try {
                                cookie = URLDecoder.decode(cookie, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        bundle.putString("cookie", cookie);
                    }
                };
                uploadAdapter = new UploadTextFileViewMoreAdapter(context, listData, imageClickListener);
                uploadRecyclerView.setAdapter(uploadAdapter);
            }
        }
        else {
            // Any template without a fixed layout is built at runtime: a title, then one question
            // and answer pair per entry added to the container in list order.
            childView = View.inflate(context, R.layout.activity_childview_expandable, null);
            mainLinearLayout = childView.findViewById(R.id.expandableViewDetails);

            // Margin values are raw pixels, so the 25-pixel gap above and below the title looks
            // smaller on denser screens.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 25, 0, 25);
            TextView displayNameTextView = new TextView(context);
            displayNameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            // The display name is wrapped in an underline tag and parsed as HTML, so any markup
            // inside the name is also interpreted.
            displayNameTextView.setText(Html.fromHtml("<u>" + displayTemplateName + "</u>"));
            displayNameTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            displayNameTextView.setTextSize(17);
            displayNameTextView.setTypeface(displayNameTextView.getTypeface(), Typeface.BOLD);
            displayNameTextView.setLayoutParams(layoutParams);
            mainLinearLayout.addView(displayNameTextView);

            // For these templates quesAndAnws must be a list of maps; a null list makes the loop
            // throw.
            questions = (List<LinkedTreeMap<String, Object>>) template.getQuesAndAnws();
            for (LinkedTreeMap<String, Object> question : questions) {
                // Null entries are skipped, so gaps in the list draw nothing.
                if (question != null) {
                    String quest = (String) question.get("question");
                    String ans = (String) question.get("answer");
                    String type = (String) question.get("type");

                    // Each row gets new layout params; a LayoutParams object is not shared between
                    // the views added here.
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.setMargins(25, 10, 25, 10);
                    TextView questionTextView = new TextView(context);
                    questionTextView.setText(quest);
                    questionTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    questionTextView.setTextSize(15);
                    questionTextView.setLayoutParams(layout);
                    mainLinearLayout.addView(questionTextView);

                    LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout1.setMargins(25, 10, 25, 10);
                    // The answer is shown in an EditText made read-only below; a type other than
                    // the ones tested leaves it visible but empty.
                    EditText editText = new EditText(context);
                    if ("text".equalsIgnoreCase(type)) {
                        editText.setText(ans);
                    } else if ("radio".equalsIgnoreCase(type)) {
                        // Radio answers must be integer strings: "1" shows "Yes", "0" shows "No",
                        // and any other number such as "-1" or "2" shows "Not Sure"; a null or
                        // non-numeric answer makes Integer.valueOf throw.
                        int answer = Integer.valueOf(ans);
                        String val = answer == 1 ? "Yes" : answer == 0 ? "No" : "Not Sure";
                        editText.setText(val);
                    } else if ("checkbox".equalsIgnoreCase(type)) {
                        questionTextView.setVisibility(View.GONE);
                        editText.setVisibility(View.GONE);
                    }
                    // Separate from the chain above: section and label rows keep the question text
                    // as a heading and hide only the answer box.
                    if ("section".equalsIgnoreCase(type) || "label".equalsIgnoreCase(type)) {
                        editText.setVisibility(View.GONE);
                    }
                    editText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    editText.setTextSize(15);
                    // The answer box is added even when hidden; GONE keeps it from taking space.
                    preventEditTextClick(editText);
                    editText.setLayoutParams(layout1);
                    mainLinearLayout.addView(editText);

                    LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout2.setMargins(0, 10, 0, 10);
                    // A CheckBox is created for every row, but only checkbox-type rows add it to
                    // the container.
                    CheckBox checkBox = new CheckBox(context);
                    if ("checkbox".equalsIgnoreCase(type)) {
                        checkBox.setText(quest);
                        // Only the stored string "1" checks the box; this check compares against
                        // "1" directly, while the school form compares against the converted
                        // "Yes".
                        checkBox.setChecked(getBooleanCheckBox(ans));
                        checkBox.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        checkBox.setTextSize(15);
                        preventButtonsClick(new CheckBox[]{checkBox});
                        checkBox.setLayoutParams(layout2);
                        mainLinearLayout.addView(checkBox);
                    }
                }
            }
        }
        // Marks the new child for redraw before it is handed to the list.
        childView.invalidate();
        return childView;
    }

    /**
     * Turns an EditText into display-only text: without focus it cannot take input or raise the
     * keyboard, and without clicks a tap does nothing; a null view is ignored.
     */
    private void preventEditTextClick(EditText editText) {
        if (editText != null) {
            editText.setMinLines(1);
            editText.setClickable(false);
            editText.setFocusable(false);
        }
    }

    /**
     * Same rule as preventEditTextClick for plain TextViews, which keeps the diagnosis fields
     * display-only.
     */
    private void preventTextViewClick(TextView textView) {
        if (textView != null) {
            textView.setMinLines(1);
            textView.setClickable(false);
            textView.setFocusable(false);
        }

    }
    /**
     * Only the exact string "Yes" gives true; getValueInText produces "Yes" only from a stored
     * "1", so "Not Sure", "No" and null all give false.
     */
    private Boolean getBoolean(String val) {
        return "Yes".equals(val) ? true : false;
    }

    /**
     * Only the exact string "1" gives true; "0", "", "true" and null give false.
     */
    private Boolean getBooleanCheckBox(String val) {
        return "1".equals(val) ? true : false;
    }


    /**
     * Clearing clickable stops a tap from toggling the box, while setChecked calls from code still
     * work; null boxes in the array are skipped, and a null or empty array does nothing.
     */
    private void preventButtonsClick(CheckBox[] checkBoxes) {
        if ((checkBoxes != null) && (checkBoxes.length > 0)) {
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox != null) {
                    checkBox.setClickable(false);
                }
            }
        }

    }


    /**
     * Children are read-only displays, so the list never reports them as selectable.
     */
    @Override
    public boolean isChildSelectable(int groupIndex, int itemIndex) {
        return false;
    }

    /**
     * The map value is unboxed to int, so a name without an entry, for example one differing only
     * in case from a key, throws instead of returning a default.
     */
    private int getFormLayoutId(String templateName) {
        return formLayoutIds.get(templateName);
    }
    /**
     * Same unboxing rule as getFormLayoutId, using the upload table; only "upload_file" resolves.
     */
    private int getFormLayoutIdUpload(String templateName) {

        return formLayoutUploads.get(templateName);
    }

    /**
     * Adds a synthetic "Upload File" group after the record's own templates when the record has at
     * least one attachment. It appends to the list returned by getTemplates, so that list must be
     * non-null and modifiable whenever attachments exist; with no attachments it is returned
     * unchanged.
     */
    private List<FormDTO> getUpdatedTemplates() {
        List<FormDTO> templateList= listHeader.getTemplates();
        List<FileDetailsDTO> listData = listHeader.getAttachments();
        if ((listData != null) && !listData.isEmpty()) {
            FormDTO formDTO = new FormDTO();
            formDTO.setTemplateName("upload_file");
            formDTO.setDisplayTemplateName("Upload File");
            formDTO.setQuesAndAnws(listHeader.getAttachments());

            templateList.add(formDTO);
        }
        return templateList;
    }
    /**
     * Turns a coded answer into display text: "1" becomes "Yes", "-1" becomes "Not Sure", and
     * every other input, including "0", "", null or an already converted "Yes", becomes "No".
     */
    private String getValueInText(String valueInInt) {
        String val;
        if ("1".equals(valueInInt)) {
            val = "Yes";
        } else if ("-1".equals(valueInInt)) {
            val = "Not Sure";
        } else {
            val = "No";
        }
        return val;
    }

    /**
     * Encodes a checkbox state in the stored form the readers above expect: checked gives "1" and
     * unchecked gives "". Read back through getValueInText and getBoolean, "1" yields checked and
     * "" yields "No", which is unchecked.
     */
    private String getPreliminaryFindingCheckedStringValue(boolean isChecked) {
        return isChecked ? "1" : "";
    }
}
