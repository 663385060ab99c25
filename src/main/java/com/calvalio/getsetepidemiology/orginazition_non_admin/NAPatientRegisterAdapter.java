/*
 * Binds a list of patient lookup results into a RecyclerView. Every row inflates one layout that
 * holds five alternative cards, and onBindViewHolder shows the right one and hides the rest. The
 * card is chosen from the record's isPatientExist flag, the prefix of its id and, for existing
 * records, its linked account ids. Records that do not exist yet are shown with most characters
 * replaced by 'x'. The replaceChar helpers do that by writing into instance fields, which the
 * masking loops read back on each step. ViewHolder.bind routes row taps and auth-button taps to
 * the caller's OnItemClickListener.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.PatientDataRetreiveDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Every row shares the scratch string fields below, and each bind overwrites them, so none of them
 * holds per-row state once a bind ends. The list is kept by reference exactly as passed in, so
 * edits to it only reach the screen after the caller notifies the adapter.
 */
public class NAPatientRegisterAdapter extends RecyclerView.Adapter<NAPatientRegisterAdapter.ViewHolder>
{
    /**
     * Read by adapter position in onBindViewHolder and counted in getItemCount. A null list yields
     * zero rows, so onBindViewHolder is never asked for a position in it.
     */
    private List<PatientDataRetreiveDTO> patientDetails;
    String isExist;

    /**
     * Used by every Picasso call. It starts as the constructor argument and is replaced by the
     * parent's context as soon as the first holder is created.
     */
    private Context context;

    /**
     * This field and the ones below it are working buffers for the masking code. Each replaceChar
     * helper writes its result into one of them, and the loop passes the same field back in on the
     * next step, so the replacements build up on a single string.
     */
    String schoolNameDetails;
    /**
     * Holds first and last name joined without a space while it is masked, for the personal,
     * dependent and school cards alike.
     */
    String name;
    /**
     * Loaded from the record at the start of each bind, then masked in place by
     * replaceCharMobileNo before it is shown.
     */
    String mobileNo;
    /**
     * Holds the S/O-prefixed guardian text, read back from the school card view, while it is being
     * masked.
     */
    String parent;
    /**
     * Shared by three loops: the age-and-gender lines of the personal and dependent cards, and the
     * date-and-gender line of the school card.
     */
    String dobGenderDetails;
    /**
     * The local variable email in onBindViewHolder shadows this field. That method writes
     * this.email for the masked part before the '@' and uses the local for the unmasked domain.
     */
    String email;
    /**
     * Set from the record's id at the start of every bind. The prefix tests read it before
     * masking, and the id loops then overwrite it with the masked form.
     */
    String id;
    /**
     * Set from the record at the start of every bind. The age helper reads it while it is still
     * unmasked, and the date loop then masks it in place.
     */
    String dob;

    /**
     * Final and set only by the constructor. bind uses it with no null check, so a null listener
     * only shows up when a row or auth button is tapped.
     */
    private final OnItemClickListener itemClickListener;

    /**
     * Both methods get the very DTO the row was bound with, never the masked strings, so a handler
     * sees the full id, name and contact values.
     */
    public interface OnItemClickListener
    {
        /**
         * Called for a tap anywhere on the row that a child view does not take.
         */
        void onItemClick(PatientDataRetreiveDTO patientDataRetreiveDTO);
        /**
         * Called only from bt_AGIPRC_auth and bt_AGGPRC_auth: the button on the personal and
         * dependent card and the button on the school card.
         */
        void clickedOnAuth(PatientDataRetreiveDTO patientDataRetreiveDTO);
    }

    /**
     * Stores its arguments as given, with no checks or copying. The list may be null, which
     * getItemCount treats as empty.
     */
    public NAPatientRegisterAdapter(Context context, List<PatientDataRetreiveDTO> patientDetails, String isExist, OnItemClickListener itemClickListener)
    {
        this.patientDetails = patientDetails;
        this.isExist = isExist;
        this.itemClickListener = itemClickListener;
        this.context = context;

    }

    /**
     * Creates one holder per recycled slot. All five cards exist in every row, and binding later
     * picks which of them to show.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {
        // Replaces the constructor's context with the RecyclerView's own, which every Picasso call
        // in onBindViewHolder and setValues then uses.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout's own width and height parameters apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patient_register_card, parent, false);
        // The holder does all of its findViewById lookups in its constructor, once per created
        // row.
        return new ViewHolder(view);
    }

    /**
     * Runs for each visible position and picks a card. Existing records with HRID ids get the
     * unmasked card plus an extra card for a linked account. Other records get a masked card
     * chosen by the GHID, DHID or SID prefix. Because rows are recycled, each path sets the
     * visibility of the cards it touches. Because the masking helpers write to shared fields, the
     * order of steps within each path matters.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // One try spans the whole bind. Any exception, such as one from a null id or from a
        // masking index past the end of a short value, is printed. The rest of the row is then
        // left as it was, which may include text from an earlier record.
        try
        {
            // get throws for a position outside the list, and the outer catch takes that like any
            // other failure.
            PatientDataRetreiveDTO patientDataRetreiveDTO = this.patientDetails.get(position);
            // A null entry is skipped entirely, so its holder keeps the views and listeners of its
            // previous record.
            if (patientDataRetreiveDTO != null) {
                // Listeners go on first, before any parsing. A failure later in the bind therefore
                // still leaves taps reporting this record, and the taps carry the DTO rather than
                // the masked fields.
                holder.bind(patientDataRetreiveDTO, itemClickListener);


                // id, dob and mobileNo are written to the shared fields because the masking loops
                // rewrite those fields in place. The other values stay local, and firstname and
                // last are joined into the name field later.
                this.id = patientDataRetreiveDTO.getId();
                // The names stay local and are only joined into the name field when a masked card
                // needs them.
                String firstname = patientDataRetreiveDTO.getFirstname();
                String last = patientDataRetreiveDTO.getLastname();
                this.dob = patientDataRetreiveDTO.getDob();
                String gender = patientDataRetreiveDTO.getGender();
                String email = patientDataRetreiveDTO.getEmail();
                this.mobileNo = patientDataRetreiveDTO.getMobileNo();
                String schoolName = patientDataRetreiveDTO.getSchoolName();
                String parentGuardianName = patientDataRetreiveDTO.getParentOrGuardianName();
                // The address is used only by the SID branch, which shows it unmasked.
                String address = patientDataRetreiveDTO.getAddress();


                // Existing records take this branch and get unmasked cards. Every other record
                // falls to the else branch, which masks what it shows.
                if (patientDataRetreiveDTO.isPatientExist())
                {
                    // Only ids that start with HRID or hrid after trimming are handled. An
                    // existing record with any other id sets no views at all. A null id throws
                    // here and lands in the outer catch.
                    if (id.trim().startsWith("HRID") || id.trim().startsWith("hrid"))
                    {
                        // No linked account: only the AGPRC card stays visible, with its register
                        // label, share row and medical-aid label hidden, and setValues fills it.
                        if (!patientDataRetreiveDTO.isGshAccount() && !patientDataRetreiveDTO.isSchoolAccount()) {
                            // The ANG block and its auth label are hidden here. The cases below
                            // hide ll_ANG_authuser but never touch tv_ANG_auth.
                            holder.ll_ANG_authuser.setVisibility(View.GONE);
                            holder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                            holder.tv_ANG_auth.setVisibility(View.GONE);

                            holder.rl_AGPRC_gsc_card.setVisibility(View.VISIBLE);
                            holder.tv_AGPRC_patient_register.setVisibility(View.GONE);
                            holder.ll_AGPRC_share.setVisibility(View.GONE);
                            holder.tv_AGPRC_medical_aid_records.setVisibility(View.GONE);

                            holder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                            holder.ll_AGGPRC_gss_card.setVisibility(View.GONE);
                            holder.ll_AGIPRC_gsh_card.setVisibility(View.GONE);

                            // setValues prints getHrId, a separate getter from the id tested
                            // above.
                            setValues(holder, firstname, last, patientDataRetreiveDTO.getAgeInYears(), gender, patientDataRetreiveDTO.getDob(), patientDataRetreiveDTO.getHrId(), patientDataRetreiveDTO.getMobileNo(), patientDataRetreiveDTO.getEmail(), patientDataRetreiveDTO.getPatientPicUrl());
                        } else {
                            // A non-empty gshId adds the AGIPRCS card beneath the AGPRC card.
                            // Otherwise a non-empty studentId adds the AGGPRCS card. With both
                            // empty, no visibility is set and only setValues below runs.
                            if (patientDataRetreiveDTO.getGshId() != null && !patientDataRetreiveDTO.getGshId().isEmpty()) {

                                // The AGPRC card stays visible in this case too and is filled by
                                // setValues after this block; only its extra labels and share row
                                // are hidden.
                                holder.rl_AGPRC_gsc_card.setVisibility(View.VISIBLE);
                                holder.tv_AGPRC_patient_register.setVisibility(View.GONE);
                                holder.ll_AGPRC_share.setVisibility(View.GONE);
                                holder.tv_AGPRC_medical_aid_records.setVisibility(View.GONE);

                                holder.ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                                // The count line is hidden on this card. On the AGIPRC card the
                                // same kind of line carries the found-account text.
                                holder.tv_AGIPRCS_userFound.setVisibility(View.GONE);

                                // The dependent title depends on the linked id's prefix, DHID or
                                // dhid after trimming. The id label further down shows the value
                                // untrimmed.
                                if (patientDataRetreiveDTO.getGshId().trim().startsWith("DHID") || patientDataRetreiveDTO.getGshId().trim().startsWith("dhid")) {
                                    holder.tv_AGIPRCS_title_dependent.setVisibility(View.VISIBLE);
                                } else {
                                    holder.tv_AGIPRCS_title_dependent.setVisibility(View.GONE);
                                }
                                // This card's auth button is hidden, and bind never attaches a
                                // listener to it.
                                holder.bt_AGIPRCS_auth.setVisibility(View.GONE);

                                holder.ll_ANG_authuser.setVisibility(View.GONE);
                                holder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                                holder.ll_AGGPRC_gss_card.setVisibility(View.GONE);
                                holder.ll_AGIPRC_gsh_card.setVisibility(View.GONE);

                                // Both names must be present. The joined name is printed fully in
                                // upper case, so "ab" and "cd" give "AB CD".
                                if (firstname != null && !firstname.isEmpty() && (last != null && !last.isEmpty())) {
                                    String fullName = firstname + " " + last;
                                    String toUperCase = fullName.toUpperCase();
                                    // Made visible explicitly, because a recycled holder may have
                                    // hidden it for a record without names.
                                    holder.tv_AGIPRCS_patientName.setVisibility(View.VISIBLE);
                                    holder.tv_AGIPRCS_patientName.setText(toUperCase);
                                } else {
                                    holder.tv_AGIPRCS_patientName.setVisibility(View.GONE);
                                }

                                // The age comes from the record's ageInYears rather than from its
                                // date of birth. This line is set without a null or empty check on
                                // gender, unlike the lines around it.
                                String agenGender = patientDataRetreiveDTO.getAgeInYears() + "/" + NAHelper.gender(gender);
                                holder.tv_AGIPRCS_age_gender.setText(agenGender);

                                // Shown unmasked, with the same DOB prefix that setValues uses.
                                if (patientDataRetreiveDTO.getDob() != null && !patientDataRetreiveDTO.getDob().isEmpty()) {
                                    String dateofBirth = "DOB: " + patientDataRetreiveDTO.getDob();
                                    holder.tv_AGIPRCS_dateOfBirth.setVisibility(View.VISIBLE);
                                    holder.tv_AGIPRCS_dateOfBirth.setText(dateofBirth);
                                } else {
                                    holder.tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                                }
                                // Always true at this point, since the enclosing branch already
                                // required a non-empty gshId.
                                if (patientDataRetreiveDTO.getGshId() != null && !patientDataRetreiveDTO.getGshId().isEmpty()) {
                                    holder.tv_AGIPRCS_gshId.setVisibility(View.VISIBLE);
                                    holder.tv_AGIPRCS_gshId.setText(patientDataRetreiveDTO.getGshId());
                                } else {
                                    holder.tv_AGIPRCS_gshId.setVisibility(View.GONE);
                                }

                                // Mobile number and email are shown in full on this card, in
                                // contrast to the masked cards for records that do not exist yet.
                                if (patientDataRetreiveDTO.getMobileNo() != null && !patientDataRetreiveDTO.getMobileNo().isEmpty()) {
                                    holder.tv_AGIPRCS_mobileNo.setVisibility(View.VISIBLE);
                                    holder.tv_AGIPRCS_mobileNo.setText(patientDataRetreiveDTO.getMobileNo());
                                } else {
                                    holder.tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                                }

                                if (patientDataRetreiveDTO.getEmail() != null && !patientDataRetreiveDTO.getEmail().isEmpty()) {
                                    holder.tv_AGIPRCS_gmail.setVisibility(View.VISIBLE);
                                    holder.tv_AGIPRCS_gmail.setText(patientDataRetreiveDTO.getEmail());

                                } else {
                                    holder.tv_AGIPRCS_gmail.setVisibility(View.GONE);
                                }
                                // The stored value is a path appended to ServerUtil.profileGshUrl.
                                // Picasso decodes it at 100 by 100 pixels into the card's patient
                                // image.
                                if (patientDataRetreiveDTO.getPatientPicUrl() != null && !patientDataRetreiveDTO.getPatientPicUrl().isEmpty()) {
                                    // Every SDK level loads the remote picture.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        Picasso.with(context)
                                                .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getPatientPicUrl())
                                                .resize(100, 100)
                                                .into(holder.iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                        Picasso.with(context)
                                                .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getPatientPicUrl())
                                                .resize(100, 100)
                                                .into(holder.iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                        Picasso.with(context)
                                                .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getPatientPicUrl())
                                                .resize(100, 100)
                                                .into(holder.iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                        Picasso.with(context)
                                                .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getPatientPicUrl())
                                                .resize(100, 100)
                                                .into(holder.iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        Picasso.with(context)
                                                .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getPatientPicUrl())
                                                .resize(100, 100)
                                                .into(holder.iv_AGIPRCS_patient_image);
                                    } else {
                                        Picasso.with(context)
                                                .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getPatientPicUrl())
                                                .resize(100, 100)
                                                .into(holder.iv_AGIPRCS_patient_image);
                                    }
                                } else {
                                    // Without a picture, the bundled doctor_profile drawable is
                                    // loaded, which also replaces any picture the recycled holder
                                    // still showed.
                                    Picasso.with(context)
                                            .load(R.drawable.doctor_profile)
                                            .into(holder.iv_AGIPRCS_patient_image);

                                }
                            } else {
                                // School-linked case: the AGGPRCS card is shown under the AGPRC
                                // card. The AGIPRCS card is hidden, along with its count line,
                                // title and auth button.
                                if (patientDataRetreiveDTO.getStudentId() != null && !patientDataRetreiveDTO.getStudentId().isEmpty()) {
                                    holder.rl_AGPRC_gsc_card.setVisibility(View.VISIBLE);
                                    holder.tv_AGPRC_patient_register.setVisibility(View.GONE);
                                    holder.ll_AGPRC_share.setVisibility(View.GONE);
                                    holder.tv_AGPRC_medical_aid_records.setVisibility(View.GONE);

                                    holder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                                    holder.tv_AGIPRCS_userFound.setVisibility(View.GONE);
                                    holder.tv_AGIPRCS_title_dependent.setVisibility(View.GONE);
                                    holder.bt_AGIPRCS_auth.setVisibility(View.GONE);

                                    holder.ll_ANG_authuser.setVisibility(View.GONE);
                                    // The AGGPRCS card's count line and auth button are hidden, as
                                    // on the AGIPRCS card.
                                    holder.ll_AGGPRCS_gss_card.setVisibility(View.VISIBLE);
                                    holder.tv_AGGPRCS_userFound.setVisibility(View.GONE);
                                    holder.bt_AGGPRCS_auth.setVisibility(View.GONE);

                                    holder.ll_AGGPRC_gss_card.setVisibility(View.GONE);
                                    holder.ll_AGIPRC_gsh_card.setVisibility(View.GONE);


                                    // Only the first character is upper-cased. A one-character
                                    // name still works because substring(1) of it is empty.
                                    if (patientDataRetreiveDTO.getStudentSchoolName() != null && !patientDataRetreiveDTO.getStudentSchoolName().isEmpty()) {
                                        String studentSchoolName = patientDataRetreiveDTO.getStudentSchoolName();
                                        // substring(0, 1) cannot fail here, because the check
                                        // above ruled out an empty name.
                                        String substring = studentSchoolName.substring(0, 1);
                                        String capitalize = substring.toUpperCase() + studentSchoolName.substring(1);
                                        holder.tv_AGGPRCS_orgSchoolName.setVisibility(View.VISIBLE);
                                        holder.tv_AGGPRCS_orgSchoolName.setText(capitalize);

                                    } else {
                                        holder.tv_AGGPRCS_orgSchoolName.setVisibility(View.GONE);
                                    }

                                    // This card keeps the space between the names and their case
                                    // after the first letter, so "ab cd" becomes "Ab cd". The
                                    // AGIPRCS card prints the whole name in upper case instead.
                                    if (firstname != null && !firstname.isEmpty() && (last != null && !last.isEmpty())) {
                                        String fullName = firstname + " " + last;
                                        String substring = fullName.substring(0, 1);
                                        String capitalize = substring.toUpperCase() + fullName.substring(1);
                                        holder.tv_AGGPRCS_studentName.setVisibility(View.VISIBLE);
                                        holder.tv_AGGPRCS_studentName.setText(capitalize);
                                    } else {
                                        holder.tv_AGGPRCS_studentName.setVisibility(View.GONE);
                                    }

                                    // The guardian name also gets its first letter upper-cased
                                    // before the prefix is added.
                                    if (patientDataRetreiveDTO.getStudentParentOrGuardianName() != null && !patientDataRetreiveDTO.getStudentParentOrGuardianName().isEmpty()) {
                                        String guardianName = patientDataRetreiveDTO.getStudentParentOrGuardianName();
                                        String substring = guardianName.substring(0, 1);
                                        String capitalize = substring.toUpperCase() + guardianName.substring(1);
                                        // Prefixed with "C/O" here, while the masked school card
                                        // below uses "S/O".
                                        String parent = "C/O " + capitalize;
                                        holder.tv_AGGPRCS_parentOrGuardian.setVisibility(View.VISIBLE);
                                        holder.tv_AGGPRCS_parentOrGuardian.setText(parent);

                                    } else {
                                        holder.tv_AGGPRCS_parentOrGuardian.setVisibility(View.GONE);
                                    }

                                    // Always true here, as the enclosing branch already required a
                                    // non-empty studentId.
                                    if (patientDataRetreiveDTO.getStudentId() != null && !patientDataRetreiveDTO.getStudentId().isEmpty()) {
                                        holder.tv_AGGPRCS_studentId.setVisibility(View.VISIBLE);
                                        holder.tv_AGGPRCS_studentId.setText(patientDataRetreiveDTO.getStudentId());
                                    } else {
                                        holder.tv_AGGPRCS_studentId.setVisibility(View.GONE);
                                    }

                                    // Needs both values. The text is the raw date, a space, a
                                    // slash and the gender helper's result, so this card shows no
                                    // age.
                                    if (gender != null && !gender.isEmpty() && patientDataRetreiveDTO.getDob() != null && !patientDataRetreiveDTO.getDob().isEmpty()) {
                                        String genDobDetails = patientDataRetreiveDTO.getDob() + " /" + NAHelper.gender(gender);
                                        holder.tv_AGGPRCS_dob_gender.setVisibility(View.VISIBLE);
                                        holder.tv_AGGPRCS_dob_gender.setText(genDobDetails);

                                    } else {
                                        holder.tv_AGGPRCS_dob_gender.setVisibility(View.GONE);
                                    }

                                    // Without an address the line becomes INVISIBLE rather than
                                    // GONE, so it keeps its space in the card.
                                    if (patientDataRetreiveDTO.getStudentAddress() != null && !patientDataRetreiveDTO.getStudentAddress().isEmpty()) {
                                        holder.tv_AGGPRCS_address.setText(patientDataRetreiveDTO.getStudentAddress());
                                    } else {
                                        holder.tv_AGGPRCS_address.setVisibility(View.INVISIBLE);
                                    }
                                    // The picture value is loaded as given, with no server prefix,
                                    // into both school images at 100 by 100 pixels. Without one,
                                    // both images get icon_app.
                                    if (patientDataRetreiveDTO.getPatientPicUrl() != null && !patientDataRetreiveDTO.getPatientPicUrl().isEmpty()) {
                                        //for all devices api less than 24
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolImage);

                                            // The background image gets the very same picture,
                                            // also resized, rather than a separate background
                                            // source.
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolBGImage);

                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolImage);

                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolBGImage);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolImage);

                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolBGImage);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolImage);

                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolBGImage);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolImage);

                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolBGImage);
                                        } else {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolImage);

                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_orgSchoolBGImage);
                                        }
                                    } else {
                                        // icon_app fills both school images when there is no
                                        // picture, so neither keeps a previous record's image.
                                        Picasso.with(context)
                                                .load(R.drawable.icon_app)
                                                .into(holder.iv_AGGPRCS_orgSchoolImage);

                                        Picasso.with(context)
                                                .load(R.drawable.icon_app)
                                                .into(holder.iv_AGGPRCS_orgSchoolBGImage);
                                    }

                                    //Photo of student
                                    if (patientDataRetreiveDTO.getPatientPicUrl() != null && !patientDataRetreiveDTO.getPatientPicUrl().isEmpty()) {
                                        //for all devices api less than 24
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            // The student logo uses the same picture value as the
                                            // two school images on this card.
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_studentLogo);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_studentLogo);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_studentLogo);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_studentLogo);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_studentLogo);
                                        } else {
                                            Picasso.with(context)
                                                    .load(patientDataRetreiveDTO.getPatientPicUrl())
                                                    .resize(100, 100)
                                                    .into(holder.iv_AGGPRCS_studentLogo);
                                        }
                                    } else {
                                        // Falls back to icon_home_student, a different drawable
                                        // from the icon_app used for the school images above.
                                        Picasso.with(context)
                                                .load(R.drawable.icon_home_student)
                                                .into(holder.iv_AGGPRCS_studentLogo);

                                    }
                                }
                            }
                            // Runs after whichever linked card was filled. The AGPRC card is
                            // therefore filled for every account-linked record, even when neither
                            // linked id is set.
                            setValues(holder, firstname, last, patientDataRetreiveDTO.getAgeInYears(), gender, patientDataRetreiveDTO.getDob(), patientDataRetreiveDTO.getHrId(), patientDataRetreiveDTO.getMobileNo(), patientDataRetreiveDTO.getEmail(), patientDataRetreiveDTO.getPatientPicUrl());
                        }
                    }
                }
                else
                {
                    // Records that do not exist yet are split by id prefix. GHID and DHID share
                    // the AGIPRC card and differ only in the count text and the dependent title.
                    // SID uses the AGGPRC card, and any other prefix sets no views. The prefix is
                    // read from the DTO, not the id field, though both hold the same value at this
                    // point.
                    if (patientDataRetreiveDTO.getId().trim().startsWith("GHID") || patientDataRetreiveDTO.getId().trim().startsWith("ghid"))
                    {

                        // Exactly one card is left visible, AGIPRC. The unmasked cards and the
                        // school card are hidden so a recycled holder cannot show two at once.
                        holder.rl_AGPRC_gsc_card.setVisibility(View.GONE);
                        holder.ll_ANG_authuser.setVisibility(View.GONE);
                        holder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                        holder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                        holder.ll_AGGPRC_gss_card.setVisibility(View.GONE);
                        holder.ll_AGIPRC_gsh_card.setVisibility(View.VISIBLE);

                        // Fixed text: each row in this branch is one account, so nothing is
                        // counted.
                        holder.tv_AGIPRC_userFound.setText("1 Personal Account Found");
                        holder.tv_AGIPRC_title_dependent.setVisibility(View.GONE);
                        // This is the button that bind wires to clickedOnAuth.
                        holder.bt_AGIPRC_auth.setVisibility(View.VISIBLE);

                        // Uses profilePhotoUrl joined to ServerUtil.profileGshUrl, a different
                        // getter from the patientPicUrl of the existing-record cards. Every SDK
                        // branch below loads it the same way at 100 by 100 pixels.
                        if (patientDataRetreiveDTO.getProfilePhotoUrl() != null && !patientDataRetreiveDTO.getProfilePhotoUrl().isEmpty()) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            } else {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl + patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            }
                        } else {
                            // Without a photo, the doctor_profile drawable is loaded, clearing any
                            // picture left by the previous record.
                            Picasso.with(context)
                                    .load(R.drawable.doctor_profile)
                                    .into(holder.iv_AGIPRC_patient_image);

                        }

                        // First and last names are joined with no space, then masked. Step 0 masks
                        // index 1, and steps 2, 4, 5, 7, 8 and so on up to 23 mask their own
                        // index. Indexes 0, 3, 6 and every third one up to 21 stay readable, as
                        // does anything past 23. For example, "AbcdEfghi" becomes "Axxdxxgxx".
                        if (firstname != null && !firstname.isEmpty() && (last != null && !last.isEmpty())) {
                            this.name = firstname + last;
                            // The bound is re-read each step, which works because each replacement
                            // keeps the length. Every call needs its index below that length. Two
                            // non-empty names give at least two characters, so index 1 at step 0
                            // is in range.
                            for (int i = 0; i < this.name.length(); i++) {
                                if (i == 0) {
                                    // The return value is dropped. The helper's write to this.name
                                    // is what carries each replacement into the next step.
                                    this.replaceCharName(this.name, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharName(this.name, 'x', i);
                                }
                            }
                            // Upper-cases index 0, which the masking never touches, so the first
                            // letter of the first name shows as a capital.
                            try {
                                String substring = this.name.substring(0, 1);
                                String capitalize = substring.toUpperCase() + this.name.substring(1);
                                holder.tv_AGIPRC_patientName.setVisibility(View.VISIBLE);
                                holder.tv_AGIPRC_patientName.setText(capitalize);

                            } catch (Exception exception3) {
                                exception3.printStackTrace();

                            }

                        } else {
                            // Hidden when either name is null or empty.
                            holder.tv_AGIPRC_patientName.setVisibility(View.GONE);
                        }

                        // The age is computed from dob here, before the loop further down masks
                        // the dob field in place, so this block must stay ahead of that loop.
                        if (dob != null && !dob.isEmpty() && (gender != null && !gender.isEmpty())) {
                            // If the age helper throws, the view keeps its previous text, and that
                            // text is what the next step reads back and masks.
                            try {
                                String genDobDetails = NAHelper.getAgeFromDOB(dob) + "/" + NAHelper.gender(gender);
                                holder.tv_AGIPRC_age_gender.setText(genDobDetails);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The shown text is read back, trimmed and masked only at indexes 1,
                            // 2, 4 and 5. A seven-character text abcdefg becomes axxdxxg, and
                            // anything past index 5 stays readable.
                            this.dobGenderDetails = holder.tv_AGIPRC_age_gender.getText().toString().trim();
                            // Only steps 0, 2, 4 and 5 act, so this loop stops masking after index
                            // 5 however long the text is.
                            for (int i = 0; i < this.dobGenderDetails.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                }
                            }

                            holder.tv_AGIPRC_age_gender.setVisibility(View.VISIBLE);
                            holder.tv_AGIPRC_age_gender.setText(this.dobGenderDetails);
                        } else {
                            // Hidden unless both dob and gender are present, even though the date
                            // line below needs only dob.
                            holder.tv_AGIPRC_age_gender.setVisibility(View.GONE);
                        }
                        // Masks the dob field in place with the same pattern as the name. For
                        // example, "12-05-2010" becomes "1xx0xx2xx0" and is shown as "DOB:
                        // 1xx0xx2xx0".
                        if (dob != null && !dob.isEmpty()) {
                            for (int i = 0; i < dob.length(); i++) {
                                if (i == 0) {
                                    // Needs a date of at least two characters. With only one, this
                                    // index-1 step throws into the outer catch.
                                    this.replaceCharDob(dob, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharDob(dob, 'x', i);
                                }
                            }
                            try {
                                holder.tv_AGIPRC_dateOfBirth.setVisibility(View.VISIBLE);
                                // The masked date is shown behind the DOB prefix; the age line
                                // above still used the unmasked date.
                                holder.tv_AGIPRC_dateOfBirth.setText("DOB: " + dob);
                            } catch (Exception exception) {
                                exception.printStackTrace();

                            }

                        } else {
                            holder.tv_AGIPRC_dateOfBirth.setVisibility(View.GONE);
                        }
                        // Masks the record id; the prefix test above already ran on the unmasked
                        // value. For example, "GHID1234" becomes "GxxDxx3x", and its first
                        // character, never masked, is then upper-cased.
                        if (id != null && !id.isEmpty()) {
                            for (int i = 0; i < this.id.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharId(this.id, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharId(this.id, 'x', i);
                                }
                            }
                            try {
                                // The capital only changes ids that begin in lower case, such as
                                // ones starting with ghid.
                                String substring = this.id.substring(0, 1);
                                String capitalize = substring.toUpperCase() + this.id.substring(1);
                                holder.tv_AGIPRC_gshId.setVisibility(View.VISIBLE);
                                holder.tv_AGIPRC_gshId.setText(capitalize);
                            } catch (Exception exception4) {
                                exception4.printStackTrace();

                            }

                        } else {
                            holder.tv_AGIPRC_gshId.setVisibility(View.GONE);
                        }
                        // The mobile field gets the same pattern. For example, "9876543210"
                        // becomes "9xx6xx3xx0", leaving the digits at indexes 0, 3, 6 and 9
                        // visible. Any digits past index 23 are not masked.
                        if (mobileNo != null && !mobileNo.isEmpty()) {

                            for (int i = 0; i < this.mobileNo.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                }
                            }
                            try {
                                holder.tv_AGIPRC_mobileNo.setVisibility(View.VISIBLE);
                                // Shows the masked number from the field, not the record's own
                                // value.
                                holder.tv_AGIPRC_mobileNo.setText(this.mobileNo);
                            } catch (Exception exception5) {
                                exception5.printStackTrace();
                            }

                        } else {
                            holder.tv_AGIPRC_mobileNo.setVisibility(View.GONE);
                        }
                        // Hidden when there is no email. Otherwise the masked line is always made
                        // visible, even when the part before the '@' is empty.
                        if (email != null && !email.isEmpty()) {
                            // Only the part before the last '@' goes into the field for masking,
                            // and an address without '@' is masked whole. For example, "user.name"
                            // becomes "uxxrxxaxx".
                            this.email = email.lastIndexOf('@') >= 0 ? email.substring(0, email.lastIndexOf('@')) : email;
                            for (int i = 0; i < this.email.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharEmail(this.email, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                }
                            }
                            try {
                                holder.tv_AGIPRC_gmail.setText(this.email);
                            } catch (Exception exception6) {
                                exception6.printStackTrace();
                            }
                            // Reads the masked local part back from the view before appending the
                            // address's own domain in upper case. If setText failed, the view's earlier
                            // text is used instead.
                            String s = holder.tv_AGIPRC_gmail.getText().toString().trim();
                            String gmail = s + (email.lastIndexOf('@') >= 0 ? email.substring(email.lastIndexOf('@')).toUpperCase() : "");
                            holder.tv_AGIPRC_gmail.setVisibility(View.VISIBLE);
                            holder.tv_AGIPRC_gmail.setText(gmail);

                        } else {
                            holder.tv_AGIPRC_gmail.setVisibility(View.GONE);
                        }

                    } else if (patientDataRetreiveDTO.getId().trim().startsWith("DHID") || patientDataRetreiveDTO.getId().trim().startsWith("dhid")) {
                        // Dependent records run the same steps as the personal branch above. Only
                        // the count text differs, and the dependent title is shown.
                        holder.rl_AGPRC_gsc_card.setVisibility(View.GONE);
                        holder.ll_ANG_authuser.setVisibility(View.GONE);
                        holder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                        holder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                        holder.ll_AGGPRC_gss_card.setVisibility(View.GONE);
                        holder.ll_AGIPRC_gsh_card.setVisibility(View.VISIBLE);

                        // Fixed text, as in the personal branch, naming a dependent account.
                        holder.tv_AGIPRC_userFound.setText("1 Dependent Account Found");
                        holder.tv_AGIPRC_title_dependent.setVisibility(View.VISIBLE);
                        holder.bt_AGIPRC_auth.setVisibility(View.VISIBLE);

                        // Same source as the personal branch: profilePhotoUrl behind
                        // ServerUtil.profileGshUrl, resized to 100 by 100 pixels.
                        if (patientDataRetreiveDTO.getProfilePhotoUrl() != null && !patientDataRetreiveDTO.getProfilePhotoUrl().isEmpty()) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                            {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl+patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            }
                            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N)
                            {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl+patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            }
                            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
                            {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl+patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            }
                            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P)
                            {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl+patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            }
                            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
                            {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl+patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            }
                            else
                            {
                                Picasso.with(context)
                                        .load(ServerUtil.profileGshUrl+patientDataRetreiveDTO.getProfilePhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGIPRC_patient_image);
                            }
                        } else {
                            Picasso.with(context)
                                    .load(R.drawable.doctor_profile)
                                    .into(holder.iv_AGIPRC_patient_image);

                        }


                        // Names are joined without a space before masking here too, so the card
                        // never shows where the first name ends.
                        if (firstname != null && !firstname.isEmpty() && (last != null && !last.isEmpty())) {
                            this.name = firstname + last;
                            for (int i = 0; i < this.name.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharName(this.name, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharName(this.name, 'x', i);
                                }
                            }
                            try {
                                String substring = this.name.substring(0, 1);
                                String capitalize = substring.toUpperCase() + this.name.substring(1);
                                holder.tv_AGIPRC_patientName.setVisibility(View.VISIBLE);
                                holder.tv_AGIPRC_patientName.setText(capitalize);

                            } catch (Exception exception3) {
                                exception3.printStackTrace();

                            }

                        } else {
                            holder.tv_AGIPRC_patientName.setVisibility(View.GONE);
                        }

                        // Same ordering rule as the personal branch: the age helper reads the
                        // unmasked dob before the date loop below rewrites that field.
                        if (dob != null && !dob.isEmpty() && (gender != null && !gender.isEmpty())) {
                            try {
                                String genDobDetails = NAHelper.getAgeFromDOB(dob) + "/" + NAHelper.gender(gender);
                                holder.tv_AGIPRC_age_gender.setText(genDobDetails);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Masked at indexes 1, 2, 4 and 5 only, the same four positions as on
                            // the personal card.
                            this.dobGenderDetails = holder.tv_AGIPRC_age_gender.getText().toString().trim();
                            for (int i = 0; i < this.dobGenderDetails.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                }
                            }

                            holder.tv_AGIPRC_age_gender.setVisibility(View.VISIBLE);
                            holder.tv_AGIPRC_age_gender.setText(this.dobGenderDetails);
                        } else {
                            holder.tv_AGIPRC_age_gender.setVisibility(View.GONE);
                        }
                        // Masks the date field in place, as the personal branch does.
                        if (dob != null && !dob.isEmpty()) {
                            for (int i = 0; i < dob.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharDob(dob, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharDob(dob, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharDob(dob, 'x', i);
                                }
                            }
                            try {
                                holder.tv_AGIPRC_dateOfBirth.setVisibility(View.VISIBLE);
                                holder.tv_AGIPRC_dateOfBirth.setText("DOB: " + dob);
                            } catch (Exception exception) {
                                exception.printStackTrace();

                            }

                        } else {
                            holder.tv_AGIPRC_dateOfBirth.setVisibility(View.GONE);
                        }
                        // The dependent id is masked with the same pattern. For example,
                        // "DHID5678" becomes "DxxDxx7x".
                        if (id != null && !id.isEmpty()) {
                            for (int i = 0; i < this.id.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharId(this.id, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharId(this.id, 'x', i);
                                }
                            }
                            try {
                                String substring = this.id.substring(0, 1);
                                String capitalize = substring.toUpperCase() + this.id.substring(1);
                                holder.tv_AGIPRC_gshId.setVisibility(View.VISIBLE);
                                holder.tv_AGIPRC_gshId.setText(capitalize);
                            } catch (Exception exception4) {
                                exception4.printStackTrace();

                            }

                        } else {
                            holder.tv_AGIPRC_gshId.setVisibility(View.GONE);
                        }
                        // Mobile masking works as in the personal branch and needs at least two
                        // characters, because step 0 masks index 1.
                        if (mobileNo != null && !mobileNo.isEmpty()) {

                            for (int i = 0; i < this.mobileNo.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharMobileNo(this.mobileNo, 'x', i);
                                }
                            }
                            try {
                                holder.tv_AGIPRC_mobileNo.setVisibility(View.VISIBLE);
                                holder.tv_AGIPRC_mobileNo.setText(this.mobileNo);
                            } catch (Exception exception5) {
                                exception5.printStackTrace();
                            }

                        } else {
                            holder.tv_AGIPRC_mobileNo.setVisibility(View.GONE);
                        }
                        // The local email shadows the field again. The field gets the masked part
                        // before the '@', and the local keeps the full address for the domain.
                        if (email != null && !email.isEmpty()) {
                            this.email = email.lastIndexOf('@') >= 0 ? email.substring(0, email.lastIndexOf('@')) : email;
                            for (int i = 0; i < this.email.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharEmail(this.email, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharEmail(this.email, 'x', i);
                                }
                            }
                            // Sets the masked part first, so the following lines can read it back
                            // from the view and add the upper-cased domain.
                            try {
                                holder.tv_AGIPRC_gmail.setText(this.email);
                            } catch (Exception exception6) {
                                exception6.printStackTrace();
                            }
                            String s = holder.tv_AGIPRC_gmail.getText().toString().trim();
                            String gmail = s + (email.lastIndexOf('@') >= 0 ? email.substring(email.lastIndexOf('@')).toUpperCase() : "");
                            holder.tv_AGIPRC_gmail.setVisibility(View.VISIBLE);
                            // This final text replaces the one just set, so the view ends with the
                            // masked part followed by the domain.
                            holder.tv_AGIPRC_gmail.setText(gmail);

                        } else {
                            holder.tv_AGIPRC_gmail.setVisibility(View.GONE);
                        }


                    } else if (patientDataRetreiveDTO.getId().trim().startsWith("SID") || patientDataRetreiveDTO.getId().trim().startsWith("sid")) {

                        // School records: only the AGGPRC card stays visible. Its three images and
                        // its auth button are forced visible, since a recycled holder may have
                        // hidden them.
                        holder.rl_AGPRC_gsc_card.setVisibility(View.GONE);
                        holder.ll_ANG_authuser.setVisibility(View.GONE);
                        holder.ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                        holder.ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                        holder.ll_AGIPRC_gsh_card.setVisibility(View.GONE);
                        holder.ll_AGGPRC_gss_card.setVisibility(View.VISIBLE);

                        // Fixed text naming one school; it is not read from the record.
                        holder.tv_AGGPRC_userFound.setText("1 Northfield Academy School Account Found");
                        holder.iv_AGGPRC_orgSchoolImage.setVisibility(View.VISIBLE);
                        holder.iv_AGGPRC_orgSchoolBGImage.setVisibility(View.VISIBLE);
                        holder.iv_AGGPRC_studentLogo.setVisibility(View.VISIBLE);

                        // The address is shown unmasked, unlike the record's other values on this
                        // card. Without one, the line is made INVISIBLE and keeps its space.
                        if (address != null && !address.isEmpty()) {

                            try {
                                holder.tv_AGGPRC_address.setVisibility(View.VISIBLE);
                                holder.tv_AGGPRC_address.setText(address);
                            } catch (Exception exception7) {
                                exception7.printStackTrace();
                            }

                        } else {
                            holder.tv_AGGPRC_address.setVisibility(View.INVISIBLE);
                        }

                        // Shown so this record can be sent to clickedOnAuth through the listener
                        // bind attached.
                        holder.bt_AGGPRC_auth.setVisibility(View.VISIBLE);

                        // The school images use profilePicUrl as given, with no server prefix, and
                        // both are loaded at 100 by 100 pixels.
                        if (patientDataRetreiveDTO.getProfilePicUrl() != null && !patientDataRetreiveDTO.getProfilePicUrl().isEmpty()) {
                            //for all devices api less than 24
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolImage);

                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolBGImage);

                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolImage);

                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolBGImage);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolImage);

                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolBGImage);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolImage);

                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolBGImage);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolImage);

                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolBGImage);
                            } else {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolImage);

                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getProfilePicUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_orgSchoolBGImage);
                            }
                        } else {
                            // Without that value, both school images fall back to icon_app.
                            Picasso.with(context)
                                    .load(R.drawable.icon_app)
                                    .into(holder.iv_AGGPRC_orgSchoolImage);

                            Picasso.with(context)
                                    .load(R.drawable.icon_app)
                                    .into(holder.iv_AGGPRC_orgSchoolBGImage);
                        }


                        //Student photo
                        if (patientDataRetreiveDTO.getPhotoUrl() != null && !patientDataRetreiveDTO.getPhotoUrl().isEmpty()) {
                            //for all devices api less than 24
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getPhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_studentLogo);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getPhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_studentLogo);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getPhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_studentLogo);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getPhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_studentLogo);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getPhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_studentLogo);
                            } else {
                                Picasso.with(context)
                                        .load(patientDataRetreiveDTO.getPhotoUrl())
                                        .resize(100, 100)
                                        .into(holder.iv_AGGPRC_studentLogo);
                            }
                        } else {
                            // The student image comes from photoUrl, a separate getter from the
                            // school images, and falls back to icon_home_student.
                            Picasso.with(context)
                                    .load(R.drawable.icon_home_student)
                                    .into(holder.iv_AGGPRC_studentLogo);

                        }


                        // Organization School name
                        if (schoolName != null && !schoolName.isEmpty()) {
                            // Whitespace is stripped first, so masking runs over letters only.
                            // This loop goes four indexes further than the others: 25, 26, 28 and
                            // 29. For example, "Green Valley High" becomes "GreenValleyHigh" and
                            // then "Gxxexxaxxexxixx".
                            this.schoolNameDetails = schoolName.replaceAll("\\s+", "");
                            for (int i = 0; i < this.schoolNameDetails.length(); i++) {
                                if (i == 0) {
                                    // Step 0 masks index 1 as in the other loops, so a one-letter
                                    // school name throws here into the outer catch.
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 23) {
                                    // These last four steps are what this loop adds over the
                                    // others, so longer school names stay masked further along.
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 25) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 26) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 28) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                } else if (i == 29) {
                                    this.replaceCharSchoolName(this.schoolNameDetails, 'x', i);
                                }
                            }
                            try {
                                // Upper-cases the first character, which the masking leaves alone.
                                // A name made only of whitespace strips to empty: the loop does
                                // not run, substring(0, 1) throws into the local catch, and the
                                // line stays as a previous record left it.
                                String substring = this.schoolNameDetails.substring(0, 1);
                                String capitalize = substring.toUpperCase() + this.schoolNameDetails.substring(1);
                                holder.tv_AGGPRC_orgSchoolName.setVisibility(View.VISIBLE);
                                holder.tv_AGGPRC_orgSchoolName.setText(capitalize);

                            } catch (Exception exception1) {
                                exception1.printStackTrace();

                            }

                        } else {
                            // Hidden without a school name, so the card then shows no school line
                            // at all.
                            holder.tv_AGGPRC_orgSchoolName.setVisibility(View.GONE);
                        }

                        // Student name

                        if (firstname != null && !firstname.isEmpty() && (last != null && !last.isEmpty())) {
                            // The student name is joined without a space and masked like the
                            // personal name, then shown on the school card.
                            this.name = firstname + last;
                            for (int i = 0; i < this.name.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharName(this.name, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharName(this.name, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharName(this.name, 'x', i);
                                }
                            }
                            try {
                                String substring = this.name.substring(0, 1);
                                String capitalize = substring.toUpperCase() + this.name.substring(1);
                                holder.tv_AGGPRC_studentName.setVisibility(View.VISIBLE);
                                holder.tv_AGGPRC_studentName.setText(capitalize);

                            } catch (Exception exception1) {
                                exception1.printStackTrace();

                            }

                        } else {
                            // Hidden unless both names are present.
                            holder.tv_AGGPRC_studentName.setVisibility(View.GONE);
                        }

                        // Parent or guardian

                        if (parentGuardianName != null && !parentGuardianName.isEmpty()) {
                            try {
                                // The prefix is joined without a space and sent through the view,
                                // so the masking below covers it too. For example, "S/OAbcde"
                                // becomes "SxxAxxdx".
                                holder.tv_AGGPRC_parentOrGuardian.setText("S/O" +parentGuardianName);

                            } catch (Exception exception2) {
                                exception2.printStackTrace();
                            }
                            // Only the trimmed view text is masked, so any trailing spaces of the
                            // guardian name are dropped before the positions are counted.
                            this.parent = holder.tv_AGGPRC_parentOrGuardian.getText().toString().trim();
                            for (int i = 0; i < this.parent.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharParentName(this.parent, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharParentName(this.parent, 'x', i);
                                }
                            }
                            try {
                                String substring = this.parent.substring(0, 1);
                                String capitalize = substring.toUpperCase() + this.parent.substring(1);
                                holder.tv_AGGPRC_parentOrGuardian.setVisibility(View.VISIBLE);
                                holder.tv_AGGPRC_parentOrGuardian.setText(capitalize);

                            } catch (Exception exception2) {
                                exception2.printStackTrace();

                            }

                        } else {
                            // Hidden without a guardian name, so the prefix is never shown on its
                            // own.
                            holder.tv_AGGPRC_parentOrGuardian.setVisibility(View.GONE);
                        }
                        // Unlike the personal card, this line shows the full date rather than an
                        // age. It is masked out to position 20, so a value like "12-05-2010/M"
                        // ends up mostly 'x'.
                        if (dob != null && !dob.isEmpty() && (gender != null && !gender.isEmpty())) {
                            try {
                                String dobAndGender = dob + "/" + NAHelper.gender(gender);
                                holder.tv_AGGPRC_dob_gender.setText(dobAndGender);

                            } catch (Exception exception2) {
                                exception2.printStackTrace();
                            }
                            // This loop also masks indexes 7, 8, 10, 11 and so on up to 20. Of the
                            // date-and-gender text, only indexes 0, 3, 6, 9, 12, 15 and 18, plus
                            // anything from 21 on, stay readable.
                            this.dobGenderDetails = holder.tv_AGGPRC_dob_gender.getText().toString().trim();
                            for (int i = 0; i < this.dobGenderDetails.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharDobGender(this.dobGenderDetails, 'x', i);
                                }
                            }
                            // Made visible only after the masked text is in place; it replaces the
                            // unmasked text set a few steps earlier in the same bind.
                            holder.tv_AGGPRC_dob_gender.setVisibility(View.VISIBLE);
                            holder.tv_AGGPRC_dob_gender.setText(this.dobGenderDetails);
                        } else {
                            holder.tv_AGGPRC_dob_gender.setVisibility(View.GONE);
                        }

                        // Student Id
                        if (id != null && !id.isEmpty()) {
                            // Student ids use the same pattern as personal ids. For example,
                            // "SID12345" becomes "Sxx1xx4x".
                            for (int i = 0; i < this.id.length(); i++) {
                                if (i == 0) {
                                    this.replaceCharId(this.id, 'x', i + 1);
                                } else if (i == 2) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 4) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 5) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 7) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 8) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 10) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 11) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 13) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 14) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 16) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 17) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 19) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 20) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 22) {
                                    this.replaceCharId(this.id, 'x', i);
                                } else if (i == 23) {
                                    this.replaceCharId(this.id, 'x', i);
                                }
                            }
                            try {
                                // The capital only changes ids that start with lower-case sid.
                                String substring = this.id.substring(0, 1);
                                String capitalize = substring.toUpperCase() + this.id.substring(1);
                                holder.tv_AGGPRC_studentId.setVisibility(View.VISIBLE);
                                holder.tv_AGGPRC_studentId.setText(capitalize);
                            } catch (Exception exception4) {
                                exception4.printStackTrace();

                            }

                        } else {
                            holder.tv_AGGPRC_studentId.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception exception8) {
            // Prints and swallows any exception from the bind. The row stays partly filled, and
            // nothing is reported back to the caller or to the list.
            exception8.printStackTrace();

        }
    }

    /**
     * Fills the unmasked AGPRC card from explicit arguments, so the caller picks which id shows;
     * onBindViewHolder passes getHrId. Each text line is hidden when its value is null or empty,
     * except age and gender, which are always set. The picture falls back to doctor_profile.
     */
    private void setValues(@NonNull ViewHolder holder, String firstname, String last, int ageInYears, String gender, String dob, String hrId, String mobileNo, String email, String patientPicUrl)
    {
        // Upper-cases only the first character of the full name, which keeps its space.
        if (firstname != null && !firstname.isEmpty() && (last != null && !last.isEmpty())) {
            String fullName = firstname + " " + last;
            String substring = fullName.substring(0, 1);
            String capitalize = substring.toUpperCase() + fullName.substring(1);
            holder.tv_AGPRC_patientName.setVisibility(View.VISIBLE);
            holder.tv_AGPRC_patientName.setText(capitalize);
        } else {
            holder.tv_AGPRC_patientName.setVisibility(View.GONE);
        }

        // ageInYears is an int, so this line has no empty case and always shows a number.
        String agenGender = ageInYears + "/" + NAHelper.gender(gender);
        holder.tv_AGPRC_age_gender.setText(agenGender);

        // The date is shown as stored, behind a DOB prefix, without masking.
        if (dob != null && !dob.isEmpty()) {
            String dateofBirth = "DOB: " + dob;
            holder.tv_AGPRC_dateOfBirth.setVisibility(View.VISIBLE);
            holder.tv_AGPRC_dateOfBirth.setText(dateofBirth);
        } else {
            holder.tv_AGPRC_dateOfBirth.setVisibility(View.GONE);
        }
        // Shows whichever id the caller passed; both calls in onBindViewHolder pass getHrId.
        if (hrId != null && !hrId.isEmpty()) {
            holder.tv_AGPRC_hrid.setVisibility(View.VISIBLE);
            holder.tv_AGPRC_hrid.setText(hrId);
        } else {
            holder.tv_AGPRC_hrid.setVisibility(View.GONE);
        }

        // Contact details on this card are shown in full.
        if (mobileNo != null && !mobileNo.isEmpty()) {
            holder.tv_AGPRC_mobileNo.setVisibility(View.VISIBLE);
            holder.tv_AGPRC_mobileNo.setText(mobileNo);
        } else {
            holder.tv_AGPRC_mobileNo.setVisibility(View.GONE);
        }

        if (email != null && !email.isEmpty()) {
            holder.tv_AGPRC_gmail.setVisibility(View.VISIBLE);
            holder.tv_AGPRC_gmail.setText(email);
        } else {
            holder.tv_AGPRC_gmail.setVisibility(View.GONE);
        }

        // The URL is loaded as given, with no server prefix, on every SDK level.
        if (patientPicUrl != null && !patientPicUrl.isEmpty()) {
            //for all devices api less than 24
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Picasso.with(context)
                        .load(patientPicUrl)
                        .resize(100, 100)
                        .into(holder.iv_AGPRC_patient_image);

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Picasso.with(context)
                        .load(patientPicUrl)
                        .resize(100, 100)
                        .into(holder.iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                Picasso.with(context)
                        .load(patientPicUrl)
                        .resize(100, 100)
                        .into(holder.iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Picasso.with(context)
                        .load(patientPicUrl)
                        .resize(100, 100)
                        .into(holder.iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Picasso.with(context)
                        .load(patientPicUrl)
                        .resize(100, 100)
                        .into(holder.iv_AGPRC_patient_image);
            } else {
                Picasso.with(context)
                        .load(patientPicUrl)
                        .resize(100, 100)
                        .into(holder.iv_AGPRC_patient_image);
            }
        } else {
            // Loading the resource replaces any picture that a recycled holder still showed.
            Picasso.with(context)
                    .load(R.drawable.doctor_profile)
                    .into(holder.iv_AGPRC_patient_image);

        }

    }

    /**
     * Returns name with the character at index replaced by mask, and also stores the result in the
     * name field, which is what the masking loops depend on. Needs 0 <= index < name.length();
     * with index equal to the length, substring(index + 1) throws. For example, ("Abcd", 'x', 1)
     * gives "Axcd".
     */
    public String replaceCharName(String name, char mask, int index) {
        this.name = name.substring(0, index) + mask + name.substring(index + 1);
        return this.name;
    }

    /**
     * Same single-character replacement for ids, stored in the id field. For example, ("GHID1",
     * 'x', 4) gives "GHIDx".
     */
    public String replaceCharId(String id, char mask, int index) {
        this.id = id.substring(0, index) + mask + id.substring(index + 1);
        return this.id;
    }

    /**
     * Replaces one digit and stores the result in mobileNo. The length never changes, so the loop
     * bounds stay fixed.
     */
    public String replaceCharMobileNo(String mobileNo, char mask, int index) {
        this.mobileNo = mobileNo.substring(0, index) + mask + mobileNo.substring(index + 1);
        return this.mobileNo;
    }

    /**
     * Stores into the email field. The callers fill it with only the part before the '@', so the
     * domain never passes through here.
     */
    public String replaceCharEmail(String email, char mask, int index) {
        this.email = email.substring(0, index) + mask + email.substring(index + 1);
        return this.email;
    }

    /**
     * Stores into dobGenderDetails, the buffer shared by the age-and-gender and date-and-gender
     * loops.
     */
    public String replaceCharDobGender(String dobGenderDetails, char mask, int index) {
        this.dobGenderDetails = dobGenderDetails.substring(0, index) + mask + dobGenderDetails.substring(index + 1);
        return this.dobGenderDetails;
    }

    /**
     * Stores into dob. After the date loop, the field holds the masked date for the rest of the
     * bind, which is why the age is computed before that loop.
     */
    public String replaceCharDob(String dob, char mask, int index) {
        this.dob = dob.substring(0, index) + mask + dob.substring(index + 1);
        return this.dob;
    }

    /**
     * Stores into schoolNameDetails, which at this point holds the school name without whitespace.
     */
    public String replaceCharSchoolName(String schoolNameDetails, char mask, int index) {
        this.schoolNameDetails = schoolNameDetails.substring(0, index) + mask + schoolNameDetails.substring(index + 1);
        return this.schoolNameDetails;
    }

    /**
     * Stores into parent, which holds the S/O text read back from the school card.
     */
    public String replaceCharParentName(String parent, char mask, int index) {
        this.parent = parent.substring(0, index) + mask + parent.substring(index + 1);
        return this.parent;
    }

    /**
     * Returns strText with the characters from start up to, but not including, end replaced by
     * maskChar. A start below 0 is raised to 0, and an end past the length is cut to it. Null or
     * empty text gives "", an empty range returns the text unchanged, and a start above end after
     * clamping throws. For example, ("abcdef", 1, 4, '*') gives "a***ef".
     */
    private static String maskString(String strText, int start, int end, char maskChar) throws Exception {

        // The null check comes first, so the length calls below always have a string.
        if (strText == null || strText.equals(""))
            return "";

        if (start < 0)
            start = 0;

        // Clamping end keeps the substring calls in range when end is past the text.
        if (end > strText.length())
            end = strText.length();

        // Also reached when end is negative, since start is at least 0 by now.
        if (start > end)
            throw new Exception("End index cannot be greater than start index");

        // Zero only when start equals end after clamping.
        int maskLength = end - start;

        if (maskLength == 0)
            return strText;

        // Sized to the mask length so the builder never has to grow.
        StringBuilder sbMaskString = new StringBuilder(maskLength);

        for (int i = 0; i < maskLength; i++) {
            sbMaskString.append(maskChar);
        }

        // start + maskLength equals end, so the kept tail begins right after the masked range.
        return strText.substring(0, start)
                + sbMaskString.toString()
                + strText.substring(start + maskLength);
    }

    /**
     * A null list counts as empty, so RecyclerView never binds a position in it.
     */
    @Override
    public int getItemCount() {
        if (this.patientDetails != null) {
            return this.patientDetails.size();
        }
        return 0;
    }




    /**
     * Holds references to the views of all five cards in the inflated row, so binding never
     * searches the view tree again. The AGPRC, AGIPRCS and AGGPRCS cards are shown for existing
     * records, and the AGIPRC and AGGPRC cards for the rest. The ANG block is hidden wherever
     * binding touches it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Of this block, only ll_ANG_authuser and tv_ANG_auth are used in binding, and both are
         * only ever hidden.
         */
        LinearLayout ll_ANG_authuser;
        TextView tv_ANG_auth;
        CardView cv_ANG_auth;
        ImageView iv_ANG_auth_image;
        TextView tv_ANG_authName;

        /**
         * Card shown for GHID and DHID records that do not exist yet; all of its record text is
         * masked.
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
        Button bt_AGIPRC_auth;

        /**
         * Card shown for SID records that do not exist yet; only its address is unmasked.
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
        Button bt_AGGPRC_auth;

        /**
         * Card added for existing HRID records that are flagged with a linked account and have a
         * non-empty gshId. Its text is unmasked.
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
         * Card added for existing HRID records with a linked account, a studentId and no gshId.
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
         * Card filled by setValues for existing HRID records, alone or above one of the linked
         * cards.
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
        LinearLayout ll_AGPRC_share;
        TextView tv_AGPRC_medical_aid_records;

        /**
         * Looks every view up once by id. A view the layout lacks comes back null, and using it in
         * onBindViewHolder then throws into the outer catch.
         */
        public ViewHolder(View view)
        {
            super(view);

            ll_ANG_authuser = view.findViewById(R.id.ll_ANG_authuser);
            tv_ANG_auth = view.findViewById(R.id.tv_ANG_auth);
            cv_ANG_auth = view.findViewById(R.id.cv_ANG_auth);
            iv_ANG_auth_image = view.findViewById(R.id.iv_ANG_auth_image);
            tv_ANG_authName = view.findViewById(R.id.tv_ANG_authName);

            ll_AGIPRC_gsh_card = view.findViewById(R.id.ll_AGIPRC_gsh_card);
            tv_AGIPRC_userFound = view.findViewById(R.id.tv_AGIPRC_userFound);
            cv_AGIPRC_gsh = view.findViewById(R.id.cv_AGIPRC_gsh);
            ll_AGIPRC_gsh = view.findViewById(R.id.ll_AGIPRC_gsh);
            iv_AGIPRC_gsh_symbol = view.findViewById(R.id.iv_AGIPRC_gsh_symbol);
            tv_AGIPRC_gshName = view.findViewById(R.id.tv_AGIPRC_gshName);
            iv_AGIPRC_gsh_symbolName = view.findViewById(R.id.iv_AGIPRC_gsh_symbolName);
            tv_AGIPRC_title_dependent = view.findViewById(R.id.tv_AGIPRC_title_dependent);
            iv_AGIPRC_qrCode = view.findViewById(R.id.iv_AGIPRC_qrCode);
            iv_AGIPRC_patient_image = view.findViewById(R.id.iv_AGIPRC_patient_image);
            tv_AGIPRC_patientName = view.findViewById(R.id.tv_AGIPRC_patientName);
            tv_AGIPRC_age_gender = view.findViewById(R.id.tv_AGIPRC_age_gender);
            tv_AGIPRC_dateOfBirth = view.findViewById(R.id.tv_AGIPRC_dateOfBirth);
            tv_AGIPRC_gshId = view.findViewById(R.id.tv_AGIPRC_gshId);
            tv_AGIPRC_mobileNo = view.findViewById(R.id.tv_AGIPRC_mobileNo);
            tv_AGIPRC_gmail = view.findViewById(R.id.tv_AGIPRC_gmail);
            bt_AGIPRC_auth = view.findViewById(R.id.bt_AGIPRC_auth);

            ll_AGGPRC_gss_card = view.findViewById(R.id.ll_AGGPRC_gss_card);
            tv_AGGPRC_userFound = view.findViewById(R.id.tv_AGGPRC_userFound);
            cv_AGGPRC_gss = view.findViewById(R.id.cv_AGGPRC_gss);
            iv_AGGPRC_orgSchoolImage = view.findViewById(R.id.iv_AGGPRC_orgSchoolImage);
            tv_AGGPRC_orgSchoolName = view.findViewById(R.id.tv_AGGPRC_orgSchoolName);
            iv_AGGPRC_orgSchoolBGImage = view.findViewById(R.id.iv_AGGPRC_orgSchoolBGImage);
            iv_AGGPRC_studentLogo = view.findViewById(R.id.iv_AGGPRC_studentLogo);
            tv_AGGPRC_studentName = view.findViewById(R.id.tv_AGGPRC_studentName);
            tv_AGGPRC_parentOrGuardian = view.findViewById(R.id.tv_AGGPRC_parentOrGuardian);
            tv_AGGPRC_studentId = view.findViewById(R.id.tv_AGGPRC_studentId);
            tv_AGGPRC_dob_gender = view.findViewById(R.id.tv_AGGPRC_dob_gender);
            tv_AGGPRC_address = view.findViewById(R.id.tv_AGGPRC_address);
            iv_AGGPRC_qrcode = view.findViewById(R.id.iv_AGGPRC_qrcode);
            bt_AGGPRC_auth = view.findViewById(R.id.bt_AGGPRC_auth);

            ll_AGIPRCS_gsh_card = view.findViewById(R.id.ll_AGIPRCS_gsh_card);
            tv_AGIPRCS_userFound = view.findViewById(R.id.tv_AGIPRCS_userFound);
            cv_AGIPRCS_gsh = view.findViewById(R.id.cv_AGIPRCS_gsh);
            ll_AGIPRCS_gsh = view.findViewById(R.id.ll_AGIPRCS_gsh);
            iv_AGIPRCS_gsh_symbol = view.findViewById(R.id.iv_AGIPRCS_gsh_symbol);
            tv_AGIPRCS_gshName = view.findViewById(R.id.tv_AGIPRCS_gshName);
            tv_AGIPRCS_title_dependent = view.findViewById(R.id.tv_AGIPRCS_title_dependent);
            iv_AGIPRCS_qrCode = view.findViewById(R.id.iv_AGIPRCS_qrCode);
            iv_AGIPRCS_patient_image = view.findViewById(R.id.iv_AGIPRCS_patient_image);
            tv_AGIPRCS_patientName = view.findViewById(R.id.tv_AGIPRCS_patientName);
            tv_AGIPRCS_age_gender = view.findViewById(R.id.tv_AGIPRCS_age_gender);
            tv_AGIPRCS_dateOfBirth = view.findViewById(R.id.tv_AGIPRCS_dateOfBirth);
            tv_AGIPRCS_gshId = view.findViewById(R.id.tv_AGIPRCS_gshId);
            tv_AGIPRCS_mobileNo = view.findViewById(R.id.tv_AGIPRCS_mobileNo);
            tv_AGIPRCS_gmail = view.findViewById(R.id.tv_AGIPRCS_gmail);
            bt_AGIPRCS_auth = view.findViewById(R.id.bt_AGIPRCS_auth);

            ll_AGGPRCS_gss_card = view.findViewById(R.id.ll_AGGPRCS_gss_card);
            tv_AGGPRCS_userFound = view.findViewById(R.id.tv_AGGPRCS_userFound);
            cv_AGGPRCS_gss = view.findViewById(R.id.cv_AGGPRCS_gss);
            iv_AGGPRCS_orgSchoolImage = view.findViewById(R.id.iv_AGGPRCS_orgSchoolImage);
            tv_AGGPRCS_orgSchoolName = view.findViewById(R.id.tv_AGGPRCS_orgSchoolName);
            iv_AGGPRCS_orgSchoolBGImage = view.findViewById(R.id.iv_AGGPRCS_orgSchoolBGImage);
            iv_AGGPRCS_studentLogo = view.findViewById(R.id.iv_AGGPRCS_studentLogo);
            tv_AGGPRCS_studentName = view.findViewById(R.id.tv_AGGPRCS_studentName);
            tv_AGGPRCS_parentOrGuardian = view.findViewById(R.id.tv_AGGPRCS_parentOrGuardian);
            tv_AGGPRCS_studentId = view.findViewById(R.id.tv_AGGPRCS_studentId);
            tv_AGGPRCS_dob_gender = view.findViewById(R.id.tv_AGGPRCS_dob_gender);
            tv_AGGPRCS_address = view.findViewById(R.id.tv_AGGPRCS_address);
            iv_AGGPRCS_qrcode = view.findViewById(R.id.iv_AGGPRCS_qrcode);
            bt_AGGPRCS_auth = view.findViewById(R.id.bt_AGGPRCS_auth);

            rl_AGPRC_gsc_card = view.findViewById(R.id.rl_AGPRC_gsc_card);
            tv_AGPRC_patient_register = view.findViewById(R.id.tv_AGPRC_patient_register);
            cv_AGPRC_clinic = view.findViewById(R.id.cv_AGPRC_clinic);
            iv_AGPRC_patient_image = view.findViewById(R.id.iv_AGPRC_patient_image);
            tv_AGPRC_patientName = view.findViewById(R.id.tv_AGPRC_patientName);
            tv_AGPRC_age_gender = view.findViewById(R.id.tv_AGPRC_age_gender);
            tv_AGPRC_dateOfBirth = view.findViewById(R.id.tv_AGPRC_dateOfBirth);
            tv_AGPRC_hrid = view.findViewById(R.id.tv_AGPRC_hrid);
            tv_AGPRC_mobileNo = view.findViewById(R.id.tv_AGPRC_mobileNo);
            tv_AGPRC_gmail = view.findViewById(R.id.tv_AGPRC_gmail);
            ll_AGPRC_share = view.findViewById(R.id.ll_AGPRC_share);
            tv_AGPRC_medical_aid_records = view.findViewById(R.id.tv_AGPRC_medical_aid_records);
        }

        /**
         * Called at the start of every bind, so a recycled holder's listeners are replaced with
         * ones for its current record. Only bt_AGIPRC_auth and bt_AGGPRC_auth get a listener. The
         * auth buttons of the cards for existing records are hidden wherever binding touches them.
         */
        public void bind(final PatientDataRetreiveDTO patientDataRetreiveDTO, final OnItemClickListener itemClickListener)
        {
            // A tap on the row body reports onItemClick. The auth buttons take their own taps and
            // report clickedOnAuth instead.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The DTO is captured per bind, so the callback gets this row's current
                    // record, not the adapter's masked fields.
                    itemClickListener.onItemClick(patientDataRetreiveDTO);
                }
            });

            bt_AGIPRC_auth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    itemClickListener.clickedOnAuth(patientDataRetreiveDTO);
                }
            });

            // The school card's button reports through the same clickedOnAuth as the personal
            // card's button, so the handler can tell them apart only from the DTO.
            bt_AGGPRC_auth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    itemClickListener.clickedOnAuth(patientDataRetreiveDTO);
                }
            });
        }
    }
}
