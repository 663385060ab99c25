package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.PatientDataRetreiveDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One adapter is built per list and listener pair. The list is kept by reference and read by
 * position on each bind, so changes the owner makes to it appear only after the owner notifies the
 * adapter, as RecyclerView requires.
 */
public class PatientRegisterAdapter extends RecyclerView.Adapter<PatientRegisterAdapter.ViewHolder> {

    /**
     * Used by every Picasso call. The constructor sets it, and onCreateViewHolder then replaces it
     * with the parent's context, so loads after the first holder is created go through the
     * RecyclerView's context.
     */
    private Context context;
    /**
     * Final, so the same listener serves every row; ViewHolder.bind hands it to the click handlers
     * together with the bound record.
     */
    private final OnItemClickListener itemClickListener;
    /**
     * Backing rows. getItemCount treats null as an empty list, and onBindViewHolder skips
     * positions whose entry is null without touching the holder's views.
     */
    private List<PatientDataRetreiveDTO> patientDetails;
    /**
     * Adapter-wide working strings shared across binds. id, dob and mobileNo are loaded from the
     * record at the start of each bind; the replaceChar helpers then overwrite id, dob, mobileNo,
     * name, parent, dobGenderDetails, email and schoolNameDetails with each partial mask. The
     * masking loops pass the field back into its helper on every pass, so the mask builds up in
     * the field itself, which relies on no other bind running between those passes. After a bind
     * the fields describe only that last row.
     */
    String isExist, id, dob, mobileNo, name, parent, dobGenderDetails, email, schoolNameDetails;

    /**
     * Stores references only. A null list is accepted and shows no rows through getItemCount.
     */
    public PatientRegisterAdapter(Context context, List<PatientDataRetreiveDTO> patientDetails, String isExist, OnItemClickListener itemClickListener) {
        this.patientDetails = patientDetails;
        this.isExist = isExist;
        this.itemClickListener = itemClickListener;
        // This context serves image loading until onCreateViewHolder replaces it.
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Overwrites the constructor's context with the RecyclerView's, which every later Picasso
        // call in this adapter uses.
        context = viewGroup.getContext();
        // Every row uses one layout that contains all the card groups at once; onBindViewHolder
        // chooses which of them are visible. attachToRoot is false because RecyclerView attaches
        // the returned view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_patient_register_card, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // One try covers the whole bind. An exception at any step, including inside a masking loop
        // or a NAHelper call that has no try of its own, goes to the catch at the end, and views
        // changed before it keep their new state while the rest keep the previous row's.
        try {
            // get throws for a position outside the list, which also lands in the final catch.
            final PatientDataRetreiveDTO details = patientDetails.get(position);
            // A null entry gets no listeners and no view changes.
            if (details != null) {
                // Listeners are attached before any view is changed and again on every bind, so a
                // recycled holder reports its current record even if a later step of this bind
                // throws.
                viewHolder.bind(details, itemClickListener);
                // id, dob and mobileNo go into the shared fields rather than locals because the
                // masking helpers below rewrite exactly those fields and the loops read them back.
                id = details.getId();
                // firstName and lastName stay local and are only read; a branch that masks the
                // name joins them into the name field.
                String firstName = details.getFirstname();
                String lastName = details.getLastname();
                dob = details.getDob();
                String gender = details.getGender();
                // This local shadows the email field. It keeps the record's address whole, which
                // the masking branches need to recover the domain after this.email has been cut
                // and masked.
                String email = details.getEmail();
                mobileNo = details.getMobileNo();
                // These three locals feed the SID branch; the student card for existing records
                // calls getStudentSchoolName, getStudentParentOrGuardianName and getStudentAddress
                // on the DTO instead.
                String studentSchoolName = details.getSchoolName();
                String studentParentOrGuardianName = details.getParentOrGuardianName();
                String studentAddress = details.getAddress();

                // Splits on isPatientExist: the true side shows values in clear text, and the
                // false side further down masks names, ids, dates, phone numbers and email local
                // parts with 'x'.
                if (details.isPatientExist()) {
                    // The prefix test trims the id and accepts HRID in all upper or all lower
                    // case; a mixed form such as Hrid does not match. The trimmed copy serves the
                    // test alone, so the id field keeps any surrounding spaces.
                    if(id.trim().startsWith("HRID") || id.trim().startsWith("hrid")){
                        // Accounts flagged as GSH or school get an extra account card chosen by
                        // which id is filled; other HRID records take the else branch and show the
                        // AGPRC card as their only group.
                        if(details.isGshAccount() || details.isSchoolAccount()) {
                            // gshId is tested before studentId, so a record carrying both shows
                            // the AGIPRCS card and not AGGPRCS. A record with neither skips both
                            // card blocks and goes straight to setValues.
                            if(details.getGshId() != null && !details.getGshId().isEmpty()) {
                                //GSH/ Dependent or Org or School
                                viewHolder.rl_AGPRC_gsc_card.setVisibility(View.VISIBLE);
                                // Inside the AGPRC card the register label, share row and medical
                                // aid records label are hidden for account records; setValues
                                // fills the card's other fields after this block.
                                viewHolder.tv_AGPRC_patient_register.setVisibility(View.GONE);
                                viewHolder.ll_AGPRC_share.setVisibility(View.GONE);
                                viewHolder.tv_AGPRC_medical_aid_records.setVisibility(View.GONE);

                                // AGIPRCS is shown with its found label hidden, whereas the masked
                                // cards set a found text.
                                viewHolder.ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGIPRCS_userFound.setVisibility(View.GONE);

                                // A gshId starting with DHID, in upper or lower case after
                                // trimming, shows the dependent title and any other gshId hides
                                // it. Both states are set because a recycled holder may still
                                // carry the title from an earlier row.
                                if (details.getGshId().trim().startsWith("DHID") || details.getGshId().trim().startsWith("dhid")) {
                                    viewHolder.tv_AGIPRCS_title_dependent.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.tv_AGIPRCS_title_dependent.setVisibility(View.GONE);
                                }

                                // The AGIPRCS auth button is hidden, and bind attaches no listener
                                // to it.
                                viewHolder.bt_AGIPRCS_auth.setVisibility(View.GONE);

                                // Each group this case does not use is hidden explicitly, since
                                // the holder may have been recycled from a row that showed a
                                // different group and these calls are what clear it.
                                viewHolder.ll_ANG_authuser.setVisibility(View.GONE);

                                viewHolder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                                viewHolder.ll_AGGPRC_gss_card.setVisibility(View.GONE);

                                viewHolder.ll_AGIPRC_gsh_card.setVisibility(View.GONE);

                                // Both name parts must be non-empty. The full name is upper-cased
                                // with a space between the parts, so 'ab' and 'cd' show as 'AB
                                // CD'; if either part is missing the name line is hidden entirely.
                                if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                    String from =  firstName + " " + lastName;
                                    String to = from.toUpperCase();
                                    viewHolder.tv_AGIPRCS_patientName.setVisibility(View.VISIBLE);
                                    viewHolder.tv_AGIPRCS_patientName.setText(to);
                                } else{
                                    viewHolder.tv_AGIPRCS_patientName.setVisibility(View.GONE);
                                }

                                //age and gender
                                viewHolder.tv_AGIPRCS_age_gender.setText(details.getAgeInYears() + "/" + NAHelper.gender(gender));

                                // Each optional line is shown when its value is non-empty and set
                                // to GONE otherwise, so no text from a previous row stays on
                                // screen. The id, mobile number and email below follow the same
                                // show-or-hide rule.
                                if (details.getDob() != null && !details.getDob().isEmpty()) {
                                    viewHolder.tv_AGIPRCS_dateOfBirth.setVisibility(View.VISIBLE);
                                    // 'DOB: ' is prefixed to the clear date here; the masked cards
                                    // add the same prefix after masking.
                                    viewHolder.tv_AGIPRCS_dateOfBirth.setText("DOB: " + details.getDob());
                                } else {
                                    viewHolder.tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                                }

                                if (details.getGshId() != null && !details.getGshId().isEmpty()) {
                                    viewHolder.tv_AGIPRCS_gshId.setVisibility(View.VISIBLE);
                                    viewHolder.tv_AGIPRCS_gshId.setText(details.getGshId());
                                } else {
                                    viewHolder.tv_AGIPRCS_gshId.setVisibility(View.GONE);
                                }

                                if (details.getMobileNo() != null && !details.getMobileNo().isEmpty()) {
                                    viewHolder.tv_AGIPRCS_mobileNo.setVisibility(View.VISIBLE);
                                    // The mobile number and, below, the email are shown as stored,
                                    // without the masking applied to records whose isPatientExist
                                    // is false.
                                    viewHolder.tv_AGIPRCS_mobileNo.setText(details.getMobileNo());
                                } else {
                                    viewHolder.tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                                }

                                if (details.getEmail() != null && !details.getEmail().isEmpty()) {
                                    viewHolder.tv_AGIPRCS_gmail.setVisibility(View.VISIBLE);
                                    viewHolder.tv_AGIPRCS_gmail.setText(details.getEmail());
                                } else {
                                    viewHolder.tv_AGIPRCS_gmail.setVisibility(View.GONE);
                                }

                                //profilePicUrl
                                if (details.getPatientPicUrl() != null && !details.getPatientPicUrl().isEmpty()) {
                                    // An image is loaded on every API level when a URL exists.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        // The picture value is appended to
                                        // ServerUtil.profileGshUrl and scaled to 100 by 100 pixels
                                        // before it goes into the GSH card image.
                                        Picasso.with(context).load(ServerUtil.profileGshUrl + details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                        Picasso.with(context).load(ServerUtil.profileGshUrl + details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                        Picasso.with(context).load(ServerUtil.profileGshUrl + details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                        Picasso.with(context).load(ServerUtil.profileGshUrl + details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        Picasso.with(context).load(ServerUtil.profileGshUrl + details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGIPRCS_patient_image);
                                    } else {
                                        Picasso.with(context).load(ServerUtil.profileGshUrl + details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGIPRCS_patient_image);
                                    }
                                } else {
                                    // With no picture value the bundled doctor_profile drawable is
                                    // loaded. Going through Picasso rather than setting the
                                    // drawable directly also replaces a request still pending on
                                    // this ImageView from the row it showed before.
                                    Picasso.with(context).load(R.drawable.doctor_profile).into(viewHolder.iv_AGIPRCS_patient_image);
                                }
                            } else if(details.getStudentId() != null && !details.getStudentId().isEmpty()) {
                                //GSC
                                viewHolder.rl_AGPRC_gsc_card.setVisibility(View.VISIBLE);
                                // The studentId case keeps the AGPRC card visible with the same
                                // three parts hidden, and shows AGGPRCS in place of AGIPRCS.
                                viewHolder.tv_AGPRC_patient_register.setVisibility(View.GONE);
                                viewHolder.ll_AGPRC_share.setVisibility(View.GONE);
                                viewHolder.tv_AGPRC_medical_aid_records.setVisibility(View.GONE);

                                // The GSH card and its parts are hidden here, including the
                                // dependent title that the gshId case may have left visible on
                                // this holder.
                                viewHolder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                                viewHolder.tv_AGIPRCS_userFound.setVisibility(View.GONE);
                                viewHolder.tv_AGIPRCS_title_dependent.setVisibility(View.GONE);
                                viewHolder.bt_AGIPRCS_auth.setVisibility(View.GONE);

                                viewHolder.ll_ANG_authuser.setVisibility(View.GONE);

                                // AGGPRCS is shown with its found label and auth button hidden;
                                // bind wires no listener to bt_AGGPRCS_auth.
                                viewHolder.ll_AGGPRCS_gss_card.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGGPRCS_userFound.setVisibility(View.GONE);
                                viewHolder.bt_AGGPRCS_auth.setVisibility(View.GONE);

                                viewHolder.ll_AGGPRC_gss_card.setVisibility(View.GONE);

                                viewHolder.ll_AGIPRC_gsh_card.setVisibility(View.GONE);

                                // School name, student name and parent name here each get their
                                // first character raised, with the rest kept as stored.
                                if (details.getStudentSchoolName() != null && !details.getStudentSchoolName().isEmpty()) {
                                    String schoolName = details.getStudentSchoolName();
                                    // A non-empty name has at least one character, so substring(0,
                                    // 1) and substring(1) both succeed; 'abc' becomes 'Abc'.
                                    schoolName = schoolName.substring(0, 1).toUpperCase() + schoolName.substring(1);
                                    viewHolder.tv_AGGPRCS_orgSchoolName.setVisibility(View.VISIBLE);
                                    viewHolder.tv_AGGPRCS_orgSchoolName.setText(schoolName);
                                } else {
                                    viewHolder.tv_AGGPRCS_orgSchoolName.setVisibility(View.GONE);
                                }

                                if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                    String from = firstName + " " + lastName;
                                    // On this card the name parts are joined with a space and the
                                    // first letter alone is raised, where the GSH card upper-cases
                                    // the whole name.
                                    String to = from.substring(0, 1).toUpperCase() + from.substring(1);
                                    viewHolder.tv_AGGPRCS_studentName.setVisibility(View.VISIBLE);
                                    viewHolder.tv_AGGPRCS_studentName.setText(to);
                                } else {
                                    viewHolder.tv_AGGPRCS_studentName.setVisibility(View.GONE);
                                }

                                if (details.getStudentParentOrGuardianName() != null && !details.getStudentParentOrGuardianName().isEmpty()) {
                                    String parentName = details.getStudentParentOrGuardianName();
                                    parentName = parentName.substring(0, 1).toUpperCase() + parentName.substring(1);
                                    viewHolder.tv_AGGPRCS_parentOrGuardian.setVisibility(View.VISIBLE);
                                    // The parent or guardian line is prefixed with 'C/O ' here;
                                    // the masked SID card uses 'S/O' with no space and masks that
                                    // prefix along with the name.
                                    viewHolder.tv_AGGPRCS_parentOrGuardian.setText("C/O " + parentName);
                                } else {
                                    viewHolder.tv_AGGPRCS_parentOrGuardian.setVisibility(View.GONE);
                                }

                                if (details.getStudentId() != null && !details.getStudentId().isEmpty()) {
                                    viewHolder.tv_AGGPRCS_studentId.setVisibility(View.VISIBLE);
                                    viewHolder.tv_AGGPRCS_studentId.setText(details.getStudentId());
                                } else {
                                    viewHolder.tv_AGGPRCS_studentId.setVisibility(View.GONE);
                                }

                                // Date and gender appear together when both are present and are
                                // hidden otherwise. This card shows the stored date, while the GSH
                                // card shows getAgeInYears.
                                if (gender != null && !gender.isEmpty() && details.getDob() != null && !details.getDob().isEmpty()) {
                                    viewHolder.tv_AGGPRCS_dob_gender.setVisibility(View.VISIBLE);
                                    // The text joins the date, ' /' and the label NAHelper.gender
                                    // returns for the gender value.
                                    viewHolder.tv_AGGPRCS_dob_gender.setText(details.getDob() + " /" + NAHelper.gender(gender));
                                } else {
                                    viewHolder.tv_AGGPRCS_dob_gender.setVisibility(View.GONE);
                                }

                                if (details.getStudentAddress() != null && !details.getStudentAddress().isEmpty()) {
                                    viewHolder.tv_AGGPRCS_address.setText(details.getStudentAddress());
                                } else {
                                    // A missing address is made INVISIBLE, not GONE, so the view
                                    // keeps its place in the layout.
                                    viewHolder.tv_AGGPRCS_address.setVisibility(View.INVISIBLE);
                                }

                                // Unlike the GSH picture, the patient picture value is passed to
                                // Picasso as given, with no server prefix, and loaded into both
                                // the school image and its background image.
                                if (details.getPatientPicUrl() != null && !details.getPatientPicUrl().isEmpty()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        // The six SDK_INT arms issue identical requests, so the
                                        // version test does not change what loads.
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolBGImage);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolBGImage);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolBGImage);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolBGImage);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolBGImage);
                                    } else {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_orgSchoolBGImage);
                                    }
                                } else {
                                    // Without a picture value both school images fall back to the
                                    // bundled icon_app drawable.
                                    Picasso.with(context).load(R.drawable.icon_app).into(viewHolder.iv_AGGPRCS_orgSchoolImage);
                                    Picasso.with(context).load(R.drawable.icon_app).into(viewHolder.iv_AGGPRCS_orgSchoolBGImage);
                                }

                                // The student logo is loaded from the same patient picture value
                                // as the two school images, so all three show one picture when it
                                // exists.
                                if (details.getPatientPicUrl() != null && !details.getPatientPicUrl().isEmpty()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_studentLogo);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_studentLogo);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_studentLogo);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_studentLogo);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_studentLogo);
                                    } else {
                                        Picasso.with(context).load(details.getPatientPicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRCS_studentLogo);
                                    }
                                } else {
                                    // The logo's fallback is icon_home_student, a different
                                    // drawable from the school images' fallback.
                                    Picasso.with(context).load(R.drawable.icon_home_student).into(viewHolder.iv_AGGPRCS_studentLogo);
                                }
                            }
                            // Runs for every HRID account record whichever card was chosen above,
                            // and fills the AGPRC card in clear text. The id passed is the DTO's
                            // getHrId, not the id field read at the start of the bind.
                            setValues(viewHolder,details.getFirstname(),details.getLastname(),details.getAgeInYears(),details.getGender(),details.getDob(),details.getHrId(),details.getMobileNo(),details.getEmail(),details.getPatientPicUrl());
                        } else {
                            // HRID records that are neither GSH nor school accounts show the AGPRC
                            // card alone. tv_ANG_auth is hidden here as well, which the account
                            // branches above leave as it was.
                            viewHolder.ll_ANG_authuser.setVisibility(View.GONE);
                            viewHolder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                            viewHolder.tv_ANG_auth.setVisibility(View.GONE);

                            viewHolder.rl_AGPRC_gsc_card.setVisibility(View.VISIBLE);
                            viewHolder.tv_AGPRC_patient_register.setVisibility(View.GONE);
                            viewHolder.ll_AGPRC_share.setVisibility(View.GONE);
                            viewHolder.tv_AGPRC_medical_aid_records.setVisibility(View.GONE);

                            viewHolder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                            viewHolder.ll_AGGPRC_gss_card.setVisibility(View.GONE);

                            viewHolder.ll_AGIPRC_gsh_card.setVisibility(View.GONE);

                            // Same call as in the account branch, so the AGPRC card is filled the
                            // same way for both kinds of HRID record.
                            setValues(viewHolder,details.getFirstname(),details.getLastname(),details.getAgeInYears(),details.getGender(),details.getDob(),details.getHrId(),details.getMobileNo(),details.getEmail(),details.getPatientPicUrl());
                        }
                    }

                } else {
                    // Records whose isPatientExist is false are split by trimmed id prefix, each
                    // in all upper or all lower case: GHID gives the personal card, DHID the
                    // dependent card and SID the school card. An id with another prefix leaves the
                    // views as they were after the listeners were set.
                    if(id.trim().startsWith("GHID") || id.trim().startsWith("ghid")){
                        //Personal
                        viewHolder.rl_AGPRC_gsc_card.setVisibility(View.GONE);

                        // The other groups are hidden so that AGIPRC is the one visible group for
                        // this record, whatever the recycled holder showed before.
                        viewHolder.ll_ANG_authuser.setVisibility(View.GONE);

                        viewHolder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);

                        viewHolder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                        viewHolder.ll_AGGPRC_gss_card.setVisibility(View.GONE);

                        viewHolder.ll_AGIPRC_gsh_card.setVisibility(View.VISIBLE);
                        // Personal and dependent records share the AGIPRC card; this found text,
                        // the hidden dependent title and the visible auth button set it up for a
                        // personal account. The auth button is the one bind wires to
                        // clickedOnAuth.
                        viewHolder.tv_AGIPRC_userFound.setText("1 Personal Account Found");
                        viewHolder.tv_AGIPRC_title_dependent.setVisibility(View.GONE);
                        viewHolder.bt_AGIPRC_auth.setVisibility(View.VISIBLE);

                        //profilePhotoUrl
                        if (details.getProfilePhotoUrl() != null && !details.getProfilePhotoUrl().isEmpty()) {
                            // The photo comes from getProfilePhotoUrl here, not the patient
                            // picture used for existing records, and is appended to
                            // ServerUtil.profileGshUrl.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            }
                        } else {
                            // Without a photo value the bundled doctor_profile drawable takes its
                            // place and replaces any load still pending on the view.
                            Picasso.with(context).load(R.drawable.doctor_profile).into(viewHolder.iv_AGIPRC_patient_image);
                        }

                        if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                            // The parts are joined with no space before masking, so 'ab' and
                            // 'cdefg' give 'abcdefg'. The result goes into the name field, which
                            // replaceCharName rewrites on each pass below.
                            name = firstName + lastName;
                            // mask selected characters with 'x'
                            for (int i = 0; i < name.length(); i++) {
                                // Indices 1, 2, 4, 5 and so on up to 23, those not divisible by
                                // three, are masked; indices 0, 3, 6 and onward in steps of three
                                // stay, and nothing past index 23 is masked. The i == 0 pass masks
                                // index 1, so together with the i == 2 pass it covers positions 1
                                // and 2. For 'abcdefg' the passes give 'axxdxxg'.
                                if (i == 0) {
                                    // replaceCharName stores its result in the name field and the
                                    // next pass reads that field, so each call starts from the
                                    // text already masked; the return value is not used.
                                    replaceCharName(name, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 4) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 5) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 7) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 8) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 10) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 11) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 13) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 14) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 16) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 17) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 19) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 20) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 22) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 23) {
                                    replaceCharName(name, 'x', i);
                                }
                            }

                            // Upper-casing the first character, which the mask leaves alone, gives
                            // the name a capital even when stored in lower case; 'axxdxxg' shows
                            // as 'Axxdxxg'.
                            try {
                                String displayName = name.substring(0, 1).toUpperCase() + name.substring(1);
                                viewHolder.tv_AGIPRC_patientName.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGIPRC_patientName.setText(displayName);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            // A missing first or last name hides the whole line rather than
                            // showing one part.
                            viewHolder.tv_AGIPRC_patientName.setVisibility(View.GONE);
                        }

                        // The age is computed from dob before the date loop further down
                        // overwrites the dob field with its masked form; moving this block after
                        // that loop would hand a masked date to getAgeFromDOB.
                        if (dob != null && !dob.isEmpty() && gender != null && !gender.isEmpty()) {
                            try {
                                // If getAgeFromDOB or gender throws, the view keeps whatever text
                                // it had, and that text is what gets read back and masked next.
                                viewHolder.tv_AGIPRC_age_gender.setText(NAHelper.getAgeFromDOB(dob) + "/" + NAHelper.gender(gender));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // The text is read back from the view and trimmed so it can live in
                            // dobGenderDetails, the field replaceCharDobGender rewrites on each
                            // pass.
                            dobGenderDetails = viewHolder.tv_AGIPRC_age_gender.getText().toString().trim();
                            // Only positions 1, 2, 4 and 5 are masked, because an "age/gender"
                            // string is short. For example, "34/M" becomes "3xxM".
                            for (int i = 0; i < dobGenderDetails.length(); i++) {
                                if (i == 0) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 4) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 5) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                }
                            }

                            viewHolder.tv_AGIPRC_age_gender.setVisibility(View.VISIBLE);
                            // The view now receives the masked age and gender, replacing the clear
                            // text it held a moment earlier.
                            viewHolder.tv_AGIPRC_age_gender.setText(dobGenderDetails);
                        } else {
                            viewHolder.tv_AGIPRC_age_gender.setVisibility(View.GONE);
                        }

                        // dob is masked in place in the shared field with the same pattern as the
                        // name, indices not divisible by three up to 23; a value '0123456789'
                        // becomes '0xx3xx6xx9'.
                        if (dob != null && !dob.isEmpty()) {
                            for (int i = 0; i < dob.length(); i++) {
                                if (i == 0) {
                                    replaceCharDob(dob, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 4) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 5) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 7) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 8) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 10) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 11) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 13) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 14) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 16) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 17) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 19) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 20) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 22) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 23) {
                                    replaceCharDob(dob, 'x', i);
                                }
                            }

                            try {
                                viewHolder.tv_AGIPRC_dateOfBirth.setVisibility(View.VISIBLE);
                                // The 'DOB: ' prefix is added after masking, so it stays readable.
                                viewHolder.tv_AGIPRC_dateOfBirth.setText("DOB: " + dob);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGIPRC_dateOfBirth.setVisibility(View.GONE);
                        }

                        // The GHID prefix was tested before this point, so rewriting the id field
                        // here does not change which branch ran. After this loop the field holds
                        // the masked id until the next bind reloads it from its record.
                        if (id != null && !id.isEmpty()) {
                            for (int i = 0; i < id.length(); i++) {
                                if (i == 0) {
                                    // For 'GHID12345' the passes give 'GxxDxx3xx'.
                                    replaceCharId(id, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 4) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 5) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 7) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 8) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 10) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 11) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 13) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 14) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 16) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 17) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 19) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 20) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 22) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 23) {
                                    replaceCharId(id, 'x', i);
                                }
                            }

                            try {
                                // The first character is upper-cased; the 'x' marks and kept
                                // characters after it stay as they are.
                                String displayId = id.substring(0, 1).toUpperCase() + id.substring(1);
                                viewHolder.tv_AGIPRC_gshId.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGIPRC_gshId.setText(displayId);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGIPRC_gshId.setVisibility(View.GONE);
                        }

                        // The phone number gets the same mask; '9876543210' becomes '9xx6xx3xx0',
                        // keeping indices 0, 3, 6 and 9.
                        if (mobileNo != null && !mobileNo.isEmpty()) {
                            for (int i = 0; i < mobileNo.length(); i++) {
                                if (i == 0) {
                                    replaceCharMobileNo(mobileNo, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 4) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 5) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 7) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 8) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 10) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 11) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 13) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 14) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 16) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 17) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 19) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 20) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 22) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 23) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                }
                            }

                            try {
                                viewHolder.tv_AGIPRC_mobileNo.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGIPRC_mobileNo.setText(mobileNo);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGIPRC_mobileNo.setVisibility(View.GONE);
                        }


                        // The test reads the local email, the record's value; this.email receives
                        // the cut and masked copy, and the local stays whole for the domain step
                        // below.
                        if (email != null && !email.isEmpty()) {
                            // drop the mail domain before masking
                            this.email = email.lastIndexOf('@') >= 0 ? email.substring(0, email.lastIndexOf('@')) : email;
                            // The loop bound reads this.email, the local part alone, so the
                            // domain's characters are not masked.
                            for (int i = 0; i < this.email.length(); i++) {
                                if (i == 0) {
                                    // For a local part 'abcdef' the passes give 'axxdxx'.
                                    replaceCharEmail(this.email, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 4) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 5) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 7) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 8) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 10) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 11) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 13) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 14) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 16) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 17) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 19) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 20) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 22) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 23) {
                                    replaceCharEmail(this.email, 'x', i);
                                }
                            }

                            try {
                                // The masked local part goes into the view first and is read back
                                // right after, before the domain is added.
                                viewHolder.tv_AGIPRC_gmail.setText(this.email);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            String location = viewHolder.tv_AGIPRC_gmail.getText().toString().trim();
                            viewHolder.tv_AGIPRC_gmail.setVisibility(View.VISIBLE);
                            // The domain, from the last '@' onward, is cut from the unmasked local
                            // email and appended in upper case. With local part 'abcdef' and
                            // domain '@host' the line reads 'axxdxx@HOST'; a value with no '@'
                            // shows the masked text alone.
                            viewHolder.tv_AGIPRC_gmail.setText(location + (email.lastIndexOf('@') >= 0 ? email.substring(email.lastIndexOf('@')).toUpperCase() : ""));
                        } else {
                            // A missing email hides the line.
                            viewHolder.tv_AGIPRC_gmail.setVisibility(View.GONE);
                        }

                    } else if(id.trim().startsWith("DHID") || id.trim().startsWith("dhid")){
                        //dependent
                        viewHolder.rl_AGPRC_gsc_card.setVisibility(View.GONE);

                        // Hidden for the same reason as in the personal branch: the recycled
                        // holder may show any other group.
                        viewHolder.ll_ANG_authuser.setVisibility(View.GONE);

                        viewHolder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);

                        viewHolder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                        viewHolder.ll_AGGPRC_gss_card.setVisibility(View.GONE);

                        viewHolder.ll_AGIPRC_gsh_card.setVisibility(View.VISIBLE);
                        // This found text and the visible dependent title are what set this branch
                        // apart from the personal one; the photo and masking steps after it match
                        // the personal branch step for step.
                        viewHolder.tv_AGIPRC_userFound.setText("1 Dependent Account Found");
                        viewHolder.tv_AGIPRC_title_dependent.setVisibility(View.VISIBLE);
                        // The auth button is shown, and tapping it calls clickedOnAuth with this
                        // record through the listener bind attached.
                        viewHolder.bt_AGIPRC_auth.setVisibility(View.VISIBLE);

                        //profilePhotoUrl
                        if (details.getProfilePhotoUrl() != null && !details.getProfilePhotoUrl().isEmpty()) {
                            // Photo source and ServerUtil.profileGshUrl prefix match the personal
                            // branch.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            } else {
                                Picasso.with(context).load(ServerUtil.profileGshUrl + details.getProfilePhotoUrl()).resize(100, 100).into(viewHolder.iv_AGIPRC_patient_image);
                            }
                        } else {
                            Picasso.with(context).load(R.drawable.doctor_profile).into(viewHolder.iv_AGIPRC_patient_image);
                        }

                        // Joined without a space and masked at indices not divisible by three up
                        // to 23, as in the personal branch.
                        if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                            name = firstName + lastName;
                            for (int i = 0; i < name.length(); i++) {
                                if (i == 0) {
                                    replaceCharName(name, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 4) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 5) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 7) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 8) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 10) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 11) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 13) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 14) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 16) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 17) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 19) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 20) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 22) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 23) {
                                    replaceCharName(name, 'x', i);
                                }
                            }

                            try {
                                String displayName = name.substring(0, 1).toUpperCase() + name.substring(1);
                                viewHolder.tv_AGIPRC_patientName.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGIPRC_patientName.setText(displayName);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGIPRC_patientName.setVisibility(View.GONE);
                        }

                        // As in the personal branch, the age is computed while the dob field still
                        // holds the unmasked date.
                        if (dob != null && !dob.isEmpty() && gender != null && !gender.isEmpty()) {
                            try {
                                viewHolder.tv_AGIPRC_age_gender.setText(NAHelper.getAgeFromDOB(dob) + "/" + NAHelper.gender(gender));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // Read back from the view so replaceCharDobGender can rewrite it in
                            // dobGenderDetails.
                            dobGenderDetails = viewHolder.tv_AGIPRC_age_gender.getText().toString().trim();
                            for (int i = 0; i < dobGenderDetails.length(); i++) {
                                if (i == 0) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 4) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 5) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                }
                            }

                            viewHolder.tv_AGIPRC_age_gender.setVisibility(View.VISIBLE);
                            viewHolder.tv_AGIPRC_age_gender.setText(dobGenderDetails);
                        } else {
                            viewHolder.tv_AGIPRC_age_gender.setVisibility(View.GONE);
                        }

                        // After this loop the dob field holds the masked date, no longer the
                        // record's.
                        if (dob != null && !dob.isEmpty()) {
                            for (int i = 0; i < dob.length(); i++) {
                                if (i == 0) {
                                    replaceCharDob(dob, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 4) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 5) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 7) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 8) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 10) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 11) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 13) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 14) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 16) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 17) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 19) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 20) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 22) {
                                    replaceCharDob(dob, 'x', i);
                                } else if (i == 23) {
                                    replaceCharDob(dob, 'x', i);
                                }
                            }

                            try {
                                viewHolder.tv_AGIPRC_dateOfBirth.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGIPRC_dateOfBirth.setText("DOB: " + dob);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGIPRC_dateOfBirth.setVisibility(View.GONE);
                        }

                        // The DHID test has already chosen this branch, so the id field can be
                        // overwritten with its mask.
                        if (id != null && !id.isEmpty()) {
                            for (int i = 0; i < id.length(); i++) {
                                if (i == 0) {
                                    replaceCharId(id, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 4) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 5) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 7) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 8) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 10) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 11) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 13) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 14) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 16) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 17) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 19) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 20) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 22) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 23) {
                                    replaceCharId(id, 'x', i);
                                }
                            }

                            try {
                                String displayId = id.substring(0, 1).toUpperCase() + id.substring(1);
                                viewHolder.tv_AGIPRC_gshId.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGIPRC_gshId.setText(displayId);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGIPRC_gshId.setVisibility(View.GONE);
                        }

                        // Masked like the personal branch; a ten-digit number keeps indices 0, 3,
                        // 6 and 9.
                        if (mobileNo != null && !mobileNo.isEmpty()) {
                            for (int i = 0; i < mobileNo.length(); i++) {
                                if (i == 0) {
                                    replaceCharMobileNo(mobileNo, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 4) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 5) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 7) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 8) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 10) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 11) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 13) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 14) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 16) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 17) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 19) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 20) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 22) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                } else if (i == 23) {
                                    replaceCharMobileNo(mobileNo, 'x', i);
                                }
                            }

                            try {
                                viewHolder.tv_AGIPRC_mobileNo.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGIPRC_mobileNo.setText(mobileNo);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGIPRC_mobileNo.setVisibility(View.GONE);
                        }


                        if (email != null && !email.isEmpty()) {
                            // Works the same way as the personal branch: the domain is removed,
                            // the rest is masked, and the domain is appended in upper case.
                            this.email = email.lastIndexOf('@') >= 0 ? email.substring(0, email.lastIndexOf('@')) : email;
                            // The bound reads the local part, so the domain's characters are left
                            // for the append below.
                            for (int i = 0; i < this.email.length(); i++) {
                                if (i == 0) {
                                    replaceCharEmail(this.email, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 4) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 5) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 7) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 8) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 10) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 11) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 13) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 14) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 16) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 17) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 19) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 20) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 22) {
                                    replaceCharEmail(this.email, 'x', i);
                                } else if (i == 23) {
                                    replaceCharEmail(this.email, 'x', i);
                                }
                            }

                            try {
                                viewHolder.tv_AGIPRC_gmail.setText(this.email);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // Picks up the masked local part set just above.
                            String location = viewHolder.tv_AGIPRC_gmail.getText().toString().trim();
                            viewHolder.tv_AGIPRC_gmail.setVisibility(View.VISIBLE);
                            // The upper-cased domain from the unmasked local email is appended, or
                            // nothing when the value has no '@'.
                            viewHolder.tv_AGIPRC_gmail.setText(location + (email.lastIndexOf('@') >= 0 ? email.substring(email.lastIndexOf('@')).toUpperCase() : ""));
                        } else {
                            viewHolder.tv_AGIPRC_gmail.setVisibility(View.GONE);
                        }

                    } else if(id.trim().startsWith("SID") || id.trim().startsWith("sid")){
                        //School
                        viewHolder.rl_AGPRC_gsc_card.setVisibility(View.GONE);
                        // Every group but AGGPRC is hidden for SID records.
                        viewHolder.ll_ANG_authuser.setVisibility(View.GONE);

                        viewHolder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);

                        viewHolder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                        viewHolder.ll_AGIPRC_gsh_card.setVisibility(View.GONE);

                        viewHolder.ll_AGGPRC_gss_card.setVisibility(View.VISIBLE);
                        viewHolder.tv_AGGPRC_userFound.setText("1 Brightvale School Account Found");

                        // The three school images are made VISIBLE explicitly before anything is
                        // loaded into them.
                        viewHolder.iv_AGGPRC_orgSchoolImage.setVisibility(View.VISIBLE);
                        viewHolder.iv_AGGPRC_orgSchoolBGImage.setVisibility(View.VISIBLE);
                        viewHolder.iv_AGGPRC_studentLogo.setVisibility(View.VISIBLE);

                        // The address is shown as stored, without masking; a missing one becomes
                        // INVISIBLE so its space stays.
                        if(studentAddress != null && !studentAddress.isEmpty()){
                            try {
                                viewHolder.tv_AGGPRC_address.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGGPRC_address.setText(studentAddress);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGGPRC_address.setVisibility(View.INVISIBLE);
                        }

                        // This auth button is the one bind wires to clickedOnAuth.
                        viewHolder.bt_AGGPRC_auth.setVisibility(View.VISIBLE);

                        // School images come from getProfilePicUrl and the student logo from
                        // getPhotoUrl; both are passed to Picasso as given, with no server prefix.
                        if (details.getProfilePicUrl() != null && !details.getProfilePicUrl().isEmpty()) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolImage);
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolBGImage);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolImage);
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolBGImage);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolImage);
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolBGImage);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolImage);
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolBGImage);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolImage);
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolBGImage);
                            } else {
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolImage);
                                Picasso.with(context).load(details.getProfilePicUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_orgSchoolBGImage);
                            }
                        } else {
                            // Fallbacks match the student card for existing records: icon_app for
                            // the school images and icon_home_student for the logo.
                            Picasso.with(context).load(R.drawable.icon_app).into(viewHolder.iv_AGGPRC_orgSchoolImage);
                            Picasso.with(context).load(R.drawable.icon_app).into(viewHolder.iv_AGGPRC_orgSchoolBGImage);
                        }

                        if (details.getPhotoUrl() != null && !details.getPhotoUrl().isEmpty()) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Picasso.with(context).load(details.getPhotoUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_studentLogo);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                Picasso.with(context).load(details.getPhotoUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_studentLogo);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                Picasso.with(context).load(details.getPhotoUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_studentLogo);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                Picasso.with(context).load(details.getPhotoUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_studentLogo);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                Picasso.with(context).load(details.getPhotoUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_studentLogo);
                            } else {
                                Picasso.with(context).load(details.getPhotoUrl()).resize(100, 100).into(viewHolder.iv_AGGPRC_studentLogo);
                            }
                        } else {
                            Picasso.with(context).load(R.drawable.icon_home_student).into(viewHolder.iv_AGGPRC_studentLogo);
                        }

                        // Runs of whitespace are removed before masking, so the masked and shown
                        // school name has no spaces. Its mask reaches index 29, further than the
                        // other fields' 23.
                        if (studentSchoolName != null && !studentSchoolName.isEmpty()) {
                            schoolNameDetails = studentSchoolName.replaceAll("\\s+", "");
                            for (int i = 0; i < schoolNameDetails.length(); i++) {
                                if (i == 0) {
                                    // For 'Abc Defg' the whitespace removal gives 'AbcDefg' and
                                    // the passes give 'AxxDxxg'.
                                    replaceCharSchoolName(schoolNameDetails, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 4) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 5) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 7) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 8) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 10) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 11) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 13) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 14) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 16) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 17) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 19) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 20) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 22) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 23) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 25) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 26) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 28) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                } else if (i == 29) {
                                    replaceCharSchoolName(schoolNameDetails, 'x', i);
                                }
                            }

                            try {
                                // The first character is upper-cased; since the mask leaves index
                                // 0 alone, it is the school name's own first letter.
                                String displaySchoolName = schoolNameDetails.substring(0, 1).toUpperCase() + schoolNameDetails.substring(1);
                                viewHolder.tv_AGGPRC_orgSchoolName.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGGPRC_orgSchoolName.setText(displaySchoolName);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGGPRC_orgSchoolName.setVisibility(View.GONE);
                        }

                        // Student name handling matches the personal branch: parts joined without
                        // a space, then masked up to index 23.
                        if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                            name = firstName + lastName;
                            for (int i = 0; i < name.length(); i++) {
                                if (i == 0) {
                                    replaceCharName(name, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 4) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 5) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 7) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 8) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 10) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 11) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 13) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 14) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 16) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 17) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 19) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 20) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 22) {
                                    replaceCharName(name, 'x', i);
                                } else if (i == 23) {
                                    replaceCharName(name, 'x', i);
                                }
                            }

                            try {
                                String displayName = name.substring(0, 1).toUpperCase() + name.substring(1);
                                viewHolder.tv_AGGPRC_studentName.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGGPRC_studentName.setText(displayName);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGGPRC_studentName.setVisibility(View.GONE);
                        }

                        if (studentParentOrGuardianName != null && !studentParentOrGuardianName.isEmpty()) {
                            try {
                                // 'S/O' is joined to the name with no space and becomes part of
                                // the text read back below, so the prefix is masked too.
                                viewHolder.tv_AGGPRC_parentOrGuardian.setText("S/O" + studentParentOrGuardianName);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // For 'S/O' plus 'abcdef' the text 'S/Oabcdef' becomes 'Sxxaxxdxx':
                            // the slash and the O fall on masked indices along with the name's
                            // letters.
                            parent = viewHolder.tv_AGGPRC_parentOrGuardian.getText().toString().trim();
                            for (int i = 0; i < parent.length(); i++) {
                                if (i == 0) {
                                    replaceCharParentName(parent, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 4) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 5) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 7) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 8) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 10) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 11) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 13) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 14) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 16) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 17) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 19) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 20) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 22) {
                                    replaceCharParentName(parent, 'x', i);
                                } else if (i == 23) {
                                    replaceCharParentName(parent, 'x', i);
                                }
                            }

                            try {
                                String displayParent = parent.substring(0, 1).toUpperCase() + parent.substring(1);
                                viewHolder.tv_AGGPRC_parentOrGuardian.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGGPRC_parentOrGuardian.setText(displayParent);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGGPRC_parentOrGuardian.setVisibility(View.GONE);
                        }

                        // This card joins the stored date, not an age, to the gender with '/'. The
                        // mask reaches index 20 because the combined text is longer than the age
                        // form; in a 12-character text, indices 1, 2, 4, 5, 7, 8, 10 and 11 are
                        // masked and 0, 3, 6 and 9 stay.
                        if (dob != null && !dob.isEmpty() && gender != null && !gender.isEmpty()) {
                            try {
                                viewHolder.tv_AGGPRC_dob_gender.setText(dob + "/" + NAHelper.gender(gender));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            dobGenderDetails = viewHolder.tv_AGGPRC_dob_gender.getText().toString().trim();
                            for (int i = 0; i < dobGenderDetails.length(); i++) {
                                if (i == 0) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 4) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 5) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 7) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 8) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 10) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 11) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 13) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 14) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 16) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 17) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 19) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                } else if (i == 20) {
                                    replaceCharDobGender(dobGenderDetails, 'x', i);
                                }
                            }
                            viewHolder.tv_AGGPRC_dob_gender.setVisibility(View.VISIBLE);
                            viewHolder.tv_AGGPRC_dob_gender.setText(dobGenderDetails);
                        } else {
                            viewHolder.tv_AGGPRC_dob_gender.setVisibility(View.GONE);
                        }

                        // The id is masked after the SID test chose this branch and shown on the
                        // student id line.
                        if (id != null && !id.isEmpty()) {
                            for (int i = 0; i < id.length(); i++) {
                                if (i == 0) {
                                    replaceCharId(id, 'x', i + 1);
                                } else if (i == 2) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 4) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 5) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 7) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 8) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 10) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 11) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 13) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 14) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 16) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 17) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 19) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 20) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 22) {
                                    replaceCharId(id, 'x', i);
                                } else if (i == 23) {
                                    replaceCharId(id, 'x', i);
                                }
                            }

                            try {
                                String displayId = id.substring(0, 1).toUpperCase() + id.substring(1);
                                viewHolder.tv_AGGPRC_studentId.setVisibility(View.VISIBLE);
                                viewHolder.tv_AGGPRC_studentId.setText(displayId);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.tv_AGGPRC_studentId.setVisibility(View.GONE);
                        }
                    }
                }

            }
        } catch (Exception e){
            // Exceptions not caught by an inner try end here; the stack trace is printed and the
            // row keeps its partly updated views.
            e.printStackTrace();
        }

    }

    /**
     * Fills the AGPRC card with clear values: name with its first letter raised, age and gender,
     * date of birth, hrId, mobile number, email and picture, setting each optional line to GONE
     * when empty. It is called from the two HRID paths of onBindViewHolder, after they set the
     * groups' visibility.
     */
    private void setValues(ViewHolder viewHolder, String firstName, String lastName, int AgeInYears, String gender, String dob, String hrId, String mobileNo, String email, String patientPicUrl) {
        //name
        if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
            String from =  firstName + " " + lastName;
            // The first character alone is raised, so 'ab' and 'cd' show as 'Ab cd'.
            String to = from.substring(0, 1).toUpperCase() + from.substring(1);
            viewHolder.tv_AGPRC_patientName.setVisibility(View.VISIBLE);
            viewHolder.tv_AGPRC_patientName.setText(to);
        } else{
            viewHolder.tv_AGPRC_patientName.setVisibility(View.GONE);
        }

        //age and gender
        viewHolder.tv_AGPRC_age_gender.setText(AgeInYears + "/" + NAHelper.gender(gender));

        //dob
        if (dob != null && !dob.isEmpty()) {
            viewHolder.tv_AGPRC_dateOfBirth.setVisibility(View.VISIBLE);
            viewHolder.tv_AGPRC_dateOfBirth.setText("DOB: " + dob);
        } else {
            viewHolder.tv_AGPRC_dateOfBirth.setVisibility(View.GONE);
        }

        //hrId
        if (hrId != null && !hrId.isEmpty()) {
            // hrId is the DTO's getHrId value passed by the caller, shown as stored.
            viewHolder.tv_AGPRC_hrid.setVisibility(View.VISIBLE);
            viewHolder.tv_AGPRC_hrid.setText(hrId);
        } else {
            viewHolder.tv_AGPRC_hrid.setVisibility(View.GONE);
        }

        //mobileNo
        if (mobileNo != null && !mobileNo.isEmpty()) {
            viewHolder.tv_AGPRC_mobileNo.setVisibility(View.VISIBLE);
            viewHolder.tv_AGPRC_mobileNo.setText(mobileNo);
        } else {
            viewHolder.tv_AGPRC_mobileNo.setVisibility(View.GONE);
        }

        //email
        if (email != null && !email.isEmpty()) {
            viewHolder.tv_AGPRC_gmail.setVisibility(View.VISIBLE);
            viewHolder.tv_AGPRC_gmail.setText(email);
        } else {
            viewHolder.tv_AGPRC_gmail.setVisibility(View.GONE);
        }

        //profilePicUrl
        if (patientPicUrl != null && !patientPicUrl.isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // The picture value is loaded as given, while the caller's AGIPRCS image prefixes
                // the same value with ServerUtil.profileGshUrl; the six SDK_INT arms are
                // identical.
                Picasso.with(context).load(patientPicUrl).resize(100, 100).into(viewHolder.iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Picasso.with(context).load(patientPicUrl).resize(100, 100).into(viewHolder.iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                Picasso.with(context).load(patientPicUrl).resize(100, 100).into(viewHolder.iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Picasso.with(context).load(patientPicUrl).resize(100, 100).into(viewHolder.iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Picasso.with(context).load(patientPicUrl).resize(100, 100).into(viewHolder.iv_AGPRC_patient_image);
            } else {
                Picasso.with(context).load(patientPicUrl).resize(100, 100).into(viewHolder.iv_AGPRC_patient_image);
            }
        } else {
            // Missing picture: the bundled doctor_profile drawable, loaded through Picasso so any
            // pending load on the view is replaced.
            Picasso.with(context).load(R.drawable.doctor_profile).into(viewHolder.iv_AGPRC_patient_image);
        }

    }

    /**
     * Returns org with the character at index replaced by ch, and stores that result in the name
     * field, which the masking loops pass back in. index must be less than org's length, since
     * substring(index + 1) needs index + 1 no greater than the length; ('abc', 'x', 1) gives
     * 'axc'.
     */
    public String replaceCharName(String org, char ch, int index) {
        name = org.substring(0, index) + ch + org.substring(index + 1);
        return name;
    }

    /**
     * Same replacement written to the id field; after a masking loop the field holds the masked id
     * until the next bind reloads it.
     */
    public String replaceCharId(String org, char ch, int index) {
        id = org.substring(0, index) + ch + org.substring(index + 1);
        return id;
    }

    /**
     * Same replacement written to the mobileNo field, which the phone masking loops read back on
     * each pass.
     */
    public String replaceCharMobileNo(String org, char ch, int index) {
        mobileNo = org.substring(0, index) + ch + org.substring(index + 1);
        return mobileNo;
    }

    /**
     * Writes the adapter's email field, not the local email inside onBindViewHolder, which is why
     * the loops pass this.email.
     */
    public String replaceCharEmail(String org, char ch, int index) {
        email = org.substring(0, index) + ch + org.substring(index + 1);
        return email;
    }

    /**
     * Writes dobGenderDetails, the text read back from the age or date and gender view.
     */
    public String replaceCharDobGender(String org, char ch, int index) {
        dobGenderDetails = org.substring(0, index) + ch + org.substring(index + 1);
        return dobGenderDetails;
    }

    /**
     * Writes the dob field; ('0123', 'x', 2) gives '01x3'.
     */
    public String replaceCharDob(String org, char ch, int index) {
        dob = org.substring(0, index) + ch + org.substring(index + 1);
        return dob;
    }

    /**
     * Writes schoolNameDetails, the school name with whitespace already removed.
     */
    public String replaceCharSchoolName(String org, char ch, int index) {
        schoolNameDetails = org.substring(0, index) + ch + org.substring(index + 1);
        return schoolNameDetails;
    }

    /**
     * Writes parent, the text read back from the parent or guardian view with its 'S/O' prefix.
     */
    public String replaceCharParentName(String org, char ch, int index) {
        parent = org.substring(0, index) + ch + org.substring(index + 1);
        return parent;
    }

    /**
     * Replaces the characters from start up to, but not including, end with maskChar; ('abcdef',
     * 1, 4, '*') returns 'a***ef'. Callers must handle the checked Exception it declares.
     */
    private static String maskString(String strText, int start, int end, char maskChar) throws Exception {

        // Null or empty text gives an empty string, not null.
        if (strText == null || strText.equals(""))
            return "";

        // A negative start is raised to 0 and an end past the length is cut to the length, so
        // ('abc', -2, 10, '*') returns '***'.
        if (start < 0)
            start = 0;
        if (end > strText.length())
            end = strText.length();

        // After clamping, a start past end throws.
        if (start > end)
            throw new Exception("End index cannot be greater than start index");

        int maskLength = end - start;

        // An empty range returns the text unchanged, as with ('abc', 2, 2, '*').
        if (maskLength == 0)
            return strText;

        // The builder is sized to the mask length and filled with that many mask characters.
        StringBuilder sbMaskString = new StringBuilder(maskLength);

        for (int i = 0; i < maskLength; i++) {
            sbMaskString.append(maskChar);
        }

        // start + maskLength equals the clamped end, so everything after the masked range is kept.
        return strText.substring(0, start) + sbMaskString.toString() + strText.substring(start + maskLength);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return patientDetails != null ? patientDetails.size() : 0;
    }


    /**
     * Looks up the row layout's views once, when the holder is created, so each bind works on
     * these references without further lookups. The fields are grouped by the id prefixes used in
     * the layout, ANG, AGIPRC, AGGPRC, AGIPRCS, AGGPRCS and AGPRC, one prefix per group that
     * onBindViewHolder shows or hides.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ANG views; onBindViewHolder sets ll_ANG_authuser and tv_ANG_auth to GONE and never makes
         * them visible.
         */
        LinearLayout ll_ANG_authuser;
        TextView tv_ANG_auth;
        CardView cv_ANG_auth;
        ImageView iv_ANG_auth_image;
        TextView tv_ANG_authName;

        /**
         * AGIPRC group: the card for GHID and DHID records whose isPatientExist is false, filled
         * with masked values.
         */
        LinearLayout ll_AGIPRC_gsh_card;
        TextView tv_AGIPRC_userFound;

        CardView cv_AGIPRC_gsh;
        LinearLayout ll_AGIPRC_gsh;
        ImageView iv_AGIPRC_gsh_symbol;
        TextView tv_AGIPRC_gshName;
        ImageView iv_AGIPRC_gsh_symbolName;
        TextView tv_AGIPRC_title_dependent;
        ImageView iv_AGIPRC_qrCode;
        ImageView iv_AGIPRC_patient_image;
        TextView tv_AGIPRC_patientName;
        TextView tv_AGIPRC_age_gender;

        TextView tv_AGIPRC_dateOfBirth;
        TextView tv_AGIPRC_gshId;
        TextView tv_AGIPRC_mobileNo;
        TextView tv_AGIPRC_gmail;

        /**
         * Made visible in the GHID and DHID branches; bind wires it to clickedOnAuth.
         */
        Button bt_AGIPRC_auth;

        /**
         * AGGPRC group: the card for SID records whose isPatientExist is false, filled with masked
         * values.
         */
        LinearLayout ll_AGGPRC_gss_card;
        TextView tv_AGGPRC_userFound;

        CardView cv_AGGPRC_gss;
        ImageView iv_AGGPRC_orgSchoolImage;
        TextView tv_AGGPRC_orgSchoolName;

        ImageView iv_AGGPRC_orgSchoolBGImage;
        ImageView iv_AGGPRC_studentLogo;

        TextView tv_AGGPRC_studentName;
        TextView tv_AGGPRC_parentOrGuardian;
        TextView tv_AGGPRC_studentId;
        TextView tv_AGGPRC_dob_gender;
        TextView tv_AGGPRC_address;

        ImageView iv_AGGPRC_qrcode;

        /**
         * Made visible in the SID branch; bind wires it to clickedOnAuth.
         */
        Button bt_AGGPRC_auth;

        /**
         * AGIPRCS group: shown in clear text for HRID account records with a gshId.
         */
        LinearLayout ll_AGIPRCS_gsh_card;
        TextView tv_AGIPRCS_userFound;

        CardView cv_AGIPRCS_gsh;
        LinearLayout ll_AGIPRCS_gsh;
        ImageView iv_AGIPRCS_gsh_symbol;
        TextView tv_AGIPRCS_gshName;
        TextView tv_AGIPRCS_title_dependent;
        ImageView iv_AGIPRCS_qrCode;
        ImageView iv_AGIPRCS_patient_image;
        TextView tv_AGIPRCS_patientName;
        TextView tv_AGIPRCS_age_gender;

        TextView tv_AGIPRCS_dateOfBirth;
        TextView tv_AGIPRCS_gshId;
        TextView tv_AGIPRCS_mobileNo;
        TextView tv_AGIPRCS_gmail;

        Button bt_AGIPRCS_auth;

        /**
         * AGGPRCS group: shown for HRID account records with a studentId and no gshId.
         */
        LinearLayout ll_AGGPRCS_gss_card;
        TextView tv_AGGPRCS_userFound;

        CardView cv_AGGPRCS_gss;
        ImageView iv_AGGPRCS_orgSchoolImage;
        TextView tv_AGGPRCS_orgSchoolName;

        ImageView iv_AGGPRCS_orgSchoolBGImage;
        ImageView iv_AGGPRCS_studentLogo;

        TextView tv_AGGPRCS_studentName;
        TextView tv_AGGPRCS_parentOrGuardian;
        TextView tv_AGGPRCS_studentId;
        TextView tv_AGGPRCS_dob_gender;
        TextView tv_AGGPRCS_address;

        ImageView iv_AGGPRCS_qrcode;

        Button bt_AGGPRCS_auth;

        /**
         * AGPRC group: filled by setValues for each HRID record whose isPatientExist is true; its
         * root is made VISIBLE in the gshId, studentId and plain HRID cases and GONE for records
         * whose isPatientExist is false.
         */
        RelativeLayout rl_AGPRC_gsc_card;
        TextView tv_AGPRC_patient_register;

        CardView cv_AGPRC_clinic;
        ImageView iv_AGPRC_patient_image;
        TextView tv_AGPRC_patientName;
        TextView tv_AGPRC_age_gender;
        TextView tv_AGPRC_dateOfBirth;
        TextView tv_AGPRC_hrid;
        TextView tv_AGPRC_mobileNo;
        TextView tv_AGPRC_gmail;

        /**
         * onBindViewHolder sets the share row, the medical aid records label and the register
         * label to GONE and nowhere shows them.
         */
        LinearLayout ll_AGPRC_share;
        TextView tv_AGPRC_medical_aid_records;

        public ViewHolder(View itemView) {
            super(itemView);

            // All ids are looked up in the view inflated from item_patient_register_card.
            ll_ANG_authuser = itemView.findViewById(R.id.ll_ANG_authuser);
            tv_ANG_auth = itemView.findViewById(R.id.tv_ANG_auth);
            cv_ANG_auth = itemView.findViewById(R.id.cv_ANG_auth);
            iv_ANG_auth_image = itemView.findViewById(R.id.iv_ANG_auth_image);
            tv_ANG_authName = itemView.findViewById(R.id.tv_ANG_authName);


            ll_AGIPRC_gsh_card = itemView.findViewById(R.id.ll_AGIPRC_gsh_card);
            tv_AGIPRC_userFound = itemView.findViewById(R.id.tv_AGIPRC_userFound);

            cv_AGIPRC_gsh = itemView.findViewById(R.id.cv_AGIPRC_gsh);
            ll_AGIPRC_gsh = itemView.findViewById(R.id.ll_AGIPRC_gsh);
            iv_AGIPRC_gsh_symbol = itemView.findViewById(R.id.iv_AGIPRC_gsh_symbol);
            tv_AGIPRC_gshName = itemView.findViewById(R.id.tv_AGIPRC_gshName);
            iv_AGIPRC_gsh_symbolName = itemView.findViewById(R.id.iv_AGIPRC_gsh_symbolName);
            tv_AGIPRC_title_dependent = itemView.findViewById(R.id.tv_AGIPRC_title_dependent);
            iv_AGIPRC_qrCode = itemView.findViewById(R.id.iv_AGIPRC_qrCode);
            iv_AGIPRC_patient_image = itemView.findViewById(R.id.iv_AGIPRC_patient_image);
            tv_AGIPRC_patientName = itemView.findViewById(R.id.tv_AGIPRC_patientName);
            tv_AGIPRC_age_gender = itemView.findViewById(R.id.tv_AGIPRC_age_gender);
            tv_AGIPRC_dateOfBirth = itemView.findViewById(R.id.tv_AGIPRC_dateOfBirth);
            tv_AGIPRC_gshId = itemView.findViewById(R.id.tv_AGIPRC_gshId);
            tv_AGIPRC_mobileNo = itemView.findViewById(R.id.tv_AGIPRC_mobileNo);
            tv_AGIPRC_gmail = itemView.findViewById(R.id.tv_AGIPRC_gmail);

            bt_AGIPRC_auth = itemView.findViewById(R.id.bt_AGIPRC_auth);

            ll_AGGPRC_gss_card = itemView.findViewById(R.id.ll_AGGPRC_gss_card);
            tv_AGGPRC_userFound = itemView.findViewById(R.id.tv_AGGPRC_userFound);

            cv_AGGPRC_gss = itemView.findViewById(R.id.cv_AGGPRC_gss);
            iv_AGGPRC_orgSchoolImage = itemView.findViewById(R.id.iv_AGGPRC_orgSchoolImage);
            tv_AGGPRC_orgSchoolName = itemView.findViewById(R.id.tv_AGGPRC_orgSchoolName);

            iv_AGGPRC_orgSchoolBGImage = itemView.findViewById(R.id.iv_AGGPRC_orgSchoolBGImage);
            iv_AGGPRC_studentLogo = itemView.findViewById(R.id.iv_AGGPRC_studentLogo);

            tv_AGGPRC_studentName = itemView.findViewById(R.id.tv_AGGPRC_studentName);
            tv_AGGPRC_parentOrGuardian = itemView.findViewById(R.id.tv_AGGPRC_parentOrGuardian);
            tv_AGGPRC_studentId = itemView.findViewById(R.id.tv_AGGPRC_studentId);
            tv_AGGPRC_dob_gender = itemView.findViewById(R.id.tv_AGGPRC_dob_gender);
            tv_AGGPRC_address = itemView.findViewById(R.id.tv_AGGPRC_address);

            iv_AGGPRC_qrcode = itemView.findViewById(R.id.iv_AGGPRC_qrcode);

            bt_AGGPRC_auth = itemView.findViewById(R.id.bt_AGGPRC_auth);

            ll_AGIPRCS_gsh_card = itemView.findViewById(R.id.ll_AGIPRCS_gsh_card);
            tv_AGIPRCS_userFound = itemView.findViewById(R.id.tv_AGIPRCS_userFound);

            cv_AGIPRCS_gsh = itemView.findViewById(R.id.cv_AGIPRCS_gsh);
            ll_AGIPRCS_gsh = itemView.findViewById(R.id.ll_AGIPRCS_gsh);
            iv_AGIPRCS_gsh_symbol = itemView.findViewById(R.id.iv_AGIPRCS_gsh_symbol);
            tv_AGIPRCS_gshName = itemView.findViewById(R.id.tv_AGIPRCS_gshName);
            tv_AGIPRCS_title_dependent = itemView.findViewById(R.id.tv_AGIPRCS_title_dependent);
            iv_AGIPRCS_qrCode = itemView.findViewById(R.id.iv_AGIPRCS_qrCode);
            iv_AGIPRCS_patient_image = itemView.findViewById(R.id.iv_AGIPRCS_patient_image);
            tv_AGIPRCS_patientName = itemView.findViewById(R.id.tv_AGIPRCS_patientName);
            tv_AGIPRCS_age_gender = itemView.findViewById(R.id.tv_AGIPRCS_age_gender);
            tv_AGIPRCS_dateOfBirth = itemView.findViewById(R.id.tv_AGIPRCS_dateOfBirth);
            tv_AGIPRCS_gshId = itemView.findViewById(R.id.tv_AGIPRCS_gshId);
            tv_AGIPRCS_mobileNo = itemView.findViewById(R.id.tv_AGIPRCS_mobileNo);
            tv_AGIPRCS_gmail = itemView.findViewById(R.id.tv_AGIPRCS_gmail);

            bt_AGIPRCS_auth = itemView.findViewById(R.id.bt_AGIPRCS_auth);

            ll_AGGPRCS_gss_card = itemView.findViewById(R.id.ll_AGGPRCS_gss_card);
            tv_AGGPRCS_userFound = itemView.findViewById(R.id.tv_AGGPRCS_userFound);

            cv_AGGPRCS_gss = itemView.findViewById(R.id.cv_AGGPRCS_gss);
            iv_AGGPRCS_orgSchoolImage = itemView.findViewById(R.id.iv_AGGPRCS_orgSchoolImage);
            tv_AGGPRCS_orgSchoolName = itemView.findViewById(R.id.tv_AGGPRCS_orgSchoolName);

            iv_AGGPRCS_orgSchoolBGImage = itemView.findViewById(R.id.iv_AGGPRCS_orgSchoolBGImage);
            iv_AGGPRCS_studentLogo = itemView.findViewById(R.id.iv_AGGPRCS_studentLogo);

            tv_AGGPRCS_studentName = itemView.findViewById(R.id.tv_AGGPRCS_studentName);
            tv_AGGPRCS_parentOrGuardian = itemView.findViewById(R.id.tv_AGGPRCS_parentOrGuardian);
            tv_AGGPRCS_studentId = itemView.findViewById(R.id.tv_AGGPRCS_studentId);
            tv_AGGPRCS_dob_gender = itemView.findViewById(R.id.tv_AGGPRCS_dob_gender);
            tv_AGGPRCS_address = itemView.findViewById(R.id.tv_AGGPRCS_address);

            iv_AGGPRCS_qrcode = itemView.findViewById(R.id.iv_AGGPRCS_qrcode);

            bt_AGGPRCS_auth = itemView.findViewById(R.id.bt_AGGPRCS_auth);

            rl_AGPRC_gsc_card = itemView.findViewById(R.id.rl_AGPRC_gsc_card);
            tv_AGPRC_patient_register = itemView.findViewById(R.id.tv_AGPRC_patient_register);

            cv_AGPRC_clinic = itemView.findViewById(R.id.cv_AGPRC_clinic);
            iv_AGPRC_patient_image = itemView.findViewById(R.id.iv_AGPRC_patient_image);
            tv_AGPRC_patientName = itemView.findViewById(R.id.tv_AGPRC_patientName);
            tv_AGPRC_age_gender = itemView.findViewById(R.id.tv_AGPRC_age_gender);
            tv_AGPRC_dateOfBirth = itemView.findViewById(R.id.tv_AGPRC_dateOfBirth);
            tv_AGPRC_hrid = itemView.findViewById(R.id.tv_AGPRC_hrid);
            tv_AGPRC_mobileNo = itemView.findViewById(R.id.tv_AGPRC_mobileNo);
            tv_AGPRC_gmail = itemView.findViewById(R.id.tv_AGPRC_gmail);

            ll_AGPRC_share = itemView.findViewById(R.id.ll_AGPRC_share);

            tv_AGPRC_medical_aid_records = itemView.findViewById(R.id.tv_AGPRC_medical_aid_records);


        }

        /**
         * Sets three click listeners that capture this bind's record and listener, replacing those
         * set by an earlier bind of the same holder: a row tap calls onItemClick, and a tap on
         * bt_AGIPRC_auth or bt_AGGPRC_auth calls clickedOnAuth.
         */
        public void bind(final PatientDataRetreiveDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the DTO itself; masking builds new strings and calls
                    // no setter on the DTO, so its fields still hold the unmasked values.
                    listener.onItemClick(item);
                }
            });

            bt_AGIPRC_auth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.clickedOnAuth(item);
                }
            });

            bt_AGGPRC_auth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.clickedOnAuth(item);
                }
            });
        }
    }

    /**
     * Callbacks the hosting screen implements; both receive the record bound to the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(PatientDataRetreiveDTO item);

        /**
         * Reached through the AGIPRC and AGGPRC auth buttons, which onBindViewHolder makes visible
         * in the GHID, DHID and SID branches.
         */
        void clickedOnAuth(PatientDataRetreiveDTO item);
    }
}
