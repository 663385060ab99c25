/*
 * Static helpers shared by the app's screens for server calls, navigation, dialogs, a filter popup
 * and image loading. Each server helper fills a raw map with serverUrl, operationType and
 * sometimes email or input, and hands it to an AsyncWorkerNetwork. Its callback parses the JSON
 * under the result key with Gson, then copies fields into the static User holder, starts the next
 * activity, or both. Errors inside a callback are caught and only logged or printed, so the caller
 * gets no failure signal. The class also keeps static state: the two role-change lists, the
 * current filter popup and the request code createCaseRecord.
 */
package com.calvalio.getsetepidemiology.project.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.OrganizationDTO;
import com.calvalio.getsetepidemiology.dto.PatientDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NACreateCaseRecordActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.NAPracticePanelActivity;
import com.calvalio.getsetepidemiology.project.AccountRoomActivity;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.CreateCaseRecordActivity;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.NotificationActivity;
import com.calvalio.getsetepidemiology.project.PracticePanelActivity;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.activities.OrgContPendingRequestActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.following.OrgFollowingOrganisationsAddFollowActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.following.OrgFollowingPractitionersAddFollowActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingOrganisationsAddFollowActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingPractitionersFollowActivity;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityUtils {
    /**
     * Progress texts for AsyncWorkerNetwork; every request in this class shows
     * retrievingDataMessage, including the two that use the sendData operation.
     */
    public static final String retrievingDataMessage = "Retrieving data from server";
    public static final String sendingDataMessage = "Sending data to server";
    /**
     * These endpoint URLs are joined with ServerUtil.serverUrl once, when the class is first
     * loaded, so a later change to serverUrl does not reach them.
     */
    private static String redirectAtoOURL = ServerUtil.serverUrl+"rest/provider/redirect";
    /**
     * Public, mutable lists of string rows shared across screens; initializeRoleChange gives both
     * new empty instances rather than clearing them, so code still holding the old lists keeps
     * their contents.
     */
    public static ArrayList<ArrayList<String>> fromRoleData = new ArrayList<>();
    public static ArrayList<ArrayList<String>> toRoleData = new ArrayList<>();
    private static String getOrganizationHomePageProfileDataURL = ServerUtil.serverUrl +"rest/org/info";
    private static String redirectOrgtoARM = ServerUtil.serverUrl +"rest/org/redirect";
    private static String patientURL = ServerUtil.serverUrl + "rest/org/patient";
    /**
     * Holds the popup most recently opened by initiatePopupWindow; each call overwrites it, and
     * the popup's click listeners read this field when they run to dismiss it.
     */
    private static PopupWindow pw;
    /**
     * Request code passed to startActivityForResult when redirectToPracticePannel opens a
     * create-case screen; the calling activity receives it back with that screen's result.
     */
    public static int createCaseRecord = 1222;

    /**
     * Called once the local Facebook session has been ended by disconnectFromFacebook.
     */
    public interface Logout {
        void onSuccessfulLogout();
    }

    /**
     * With no current access token it calls back at once on the caller's thread. Otherwise it
     * sends a DELETE for the user's granted permissions and, when that request completes, logs out
     * of LoginManager and then calls back. The response is not inspected, so the local logout and
     * the callback happen even if revoking the permissions fails.
     */
    public static void disconnectFromFacebook(Logout logout) {

        if (AccessToken.getCurrentAccessToken() == null) {
            logout.onSuccessfulLogout();
            return;
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {

                LoginManager.getInstance().logOut();
                logout.onSuccessfulLogout();
            }
        }).executeAsync();
    }

    public static void callOrganizationPendingRequestsAct(Context ctx){
        Intent intent=new Intent(ctx, OrgContPendingRequestActivity.class);
        ctx.startActivity(intent);
    }
    /**
     * Asks the server to redirect the admin account named by User.adminEmail. Only a reply whose
     * isRedirected is true opens HomeActivity, which is started without task flags, so the current
     * screen stays on the back stack. A non-boolean isRedirected value makes the cast throw, and
     * that is caught and logged.
     */
    public static void redirectARMtoOrgURL(final Context ctx){
        Map maps = new HashMap<>();
        maps.put("email", User.adminEmail);
        maps.put("serverUrl", redirectAtoOURL);
        maps.put("operationType","sendData");
        final AsyncWorkerNetwork worker = new AsyncWorkerNetwork(ctx, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                try{
                   if(data.get("result")!=null&&!data.isEmpty()){
                       // Gson parses into a plain HashMap, so JSON true and false come back as
                       // Boolean objects and the cast below holds for them.
                       HashMap map = new Gson().fromJson(data.get("result"), HashMap.class);
                       if(map!=null){
                           // A reply without the isRedirected key leaves the user here.
                           Boolean isRedirected = (Boolean)map.get("isRedirected");
                           if(Boolean.TRUE.equals(isRedirected)){
                               Intent homeActivity = new Intent(ctx,HomeActivity.class);
                               ctx.startActivity(homeActivity);
                           }
                       }
                   }
                } catch (Exception e) {
                    Log.e("com.example.app",e.getMessage());
                }
            }
        },retrievingDataMessage);
        worker.execute(maps);
    }
    public static void initializeRoleChange(){
        fromRoleData = new ArrayList<>();
        toRoleData = new ArrayList<>();
    }
    /**
     * Fetches the organisation profile with a GET. When the result parses to a non-null
     * OrganizationDTO, the profile is copied into User before the listener runs, so the listener
     * can already read the new User fields. The listener receives the raw response map; if the
     * result is missing or fails to parse, it is never called.
     */
    public static void getOrganizationHomePageProfileData(final Activity activity, final GetServiceListener getServiceListener){
        Map maps = new HashMap<>();
        maps.put("serverUrl", getOrganizationHomePageProfileDataURL);
        maps.put("operationType","get");
        final AsyncWorkerNetwork worker = new AsyncWorkerNetwork(activity, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                try{
                    if(data.get("result")!=null&&!data.isEmpty()){
                        OrganizationDTO organisationInfo = new Gson().fromJson(data.get("result"), OrganizationDTO.class);
                        if(organisationInfo!=null){
                            setOrganizationHomePageProfileData(organisationInfo);
                            getServiceListener.responce(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },retrievingDataMessage);
        worker.execute(maps);
    }

    /**
     * Overwrites sixteen organisation fields of User with whatever the DTO's getters return, null
     * included, so a field absent from the reply replaces the old value.
     */
    private static void setOrganizationHomePageProfileData(OrganizationDTO organisationInfo) {
        User.organizationName = organisationInfo.getOrganizationName();
        User.orgUserName = organisationInfo.getName();
        User.organizationUserName = organisationInfo.getOrganizationUserName();
        User.orgEmail = organisationInfo.getEmail();
        User.orgMobileNo = organisationInfo.getMobileNo();
        User.orgCountryCode = organisationInfo.getCountryCode();
        User.orgAddress = organisationInfo.getAddress();
        User.orgCountry = organisationInfo.getCountry();
        User.orgState = organisationInfo.getState();
        User.orgType = organisationInfo.getOrgType();
        User.orgDistrict = organisationInfo.getDistrict();
        User.orgCreationTime = organisationInfo.getCreationTime();
        User.admin = organisationInfo.isAdmin();
        User.orgProfilePhotoUrl = organisationInfo.getProfilePhotoUrl();
        User.orgUpgraded = organisationInfo.isUpgraded();
        User.orgPincode = organisationInfo.getPincode();
    }

    /**
     * Receives the raw response map, whose result entry holds the JSON text.
     */
    public interface GetServiceListener{
        void responce(Map<String,String> data);
    }

    /**
     * Same pattern as redirectARMtoOrgURL but with a GET and no email; a true isRedirected sends
     * the user to the account room with the task cleared.
     */
    public static void redirectOrgURLtoARM(final Activity act){
        Map maps = new HashMap<>();
        maps.put("serverUrl", redirectOrgtoARM);
        maps.put("operationType","get");
        final AsyncWorkerNetwork worker = new AsyncWorkerNetwork(act, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                try{
                    if(data.get("result")!=null&&!data.isEmpty()){
                        HashMap map = new Gson().fromJson(data.get("result"), HashMap.class);
                        if(map!=null){
                            Boolean isRedirected = (Boolean)map.get("isRedirected");
                            // Boolean.TRUE.equals is false for both null and false, so only an
                            // explicit true redirects.
                            if(Boolean.TRUE.equals(isRedirected)){
                                redirectToAccountRoom(act);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("com.example.app",e.getMessage());
                }
            }
        },retrievingDataMessage);
        worker.execute(maps);
    }

    /**
     * Adds a vertical divider drawn with the patients-list divider drawable; every call adds
     * another decoration, so calling it twice on one RecyclerView draws the dividers twice.
     */
    public static void recycularViewDivider(RecyclerView recyclerView, Activity act) {
        DividerItemDecoration divider = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(act.getBaseContext(), R.drawable.recycularview_divider_patientslist));

        recyclerView.addItemDecoration(divider);
    }
    /**
     * Posts input to the patient endpoint and, once the reply parses to a PatientDTO, stores the
     * patient in User and opens one of four screens. isFromAdmin chooses between the admin and NA
     * activity pairs. A selectedPos of -1 opens the create-case screen for a result with code
     * createCaseRecord; any other value opens the practice panel and forwards selectedPos. For
     * example, isFromAdmin false with selectedPos 2 starts NAPracticePanelActivity carrying
     * selectedPos 2.
     */
    public static void redirectToPracticePannel(final Activity act, String input, final int selectedPos, final boolean isFromAdmin, final boolean isGshPatient){
        Map maps = new HashMap<>();
        maps.put("serverUrl", patientURL);
        maps.put("input", input);
        maps.put("operationType","sendData");
        final AsyncWorkerNetwork worker = new AsyncWorkerNetwork(act, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                try{
                    if(data.get("result")!=null&&!data.isEmpty()){
                        PatientDTO patientData = new Gson().fromJson(data.get("result"), PatientDTO.class);
                        if(patientData!=null){
                            setPatientData(patientData);
                            if(isFromAdmin) {
                                if (selectedPos == -1) {
                                    Intent intent = new Intent(act, CreateCaseRecordActivity.class);
                                    // The create-case screens receive the patient id under
                                    // patientKey, while the practice panels receive it under
                                    // patientId.
                                    intent.putExtra("patientKey", patientData.getId());
                                    intent.putExtra("patientName", patientData.getFirstname() + " " + patientData.getLastname());
                                    // patientVerified is only put when at least one of email,
                                    // mobile or proof is verified; otherwise the extra is left
                                    // out.
                                    if (patientData.isEmailVerified() || patientData.isMobileVerified() || patientData.isProofVerified()) {
                                        intent.putExtra("patientVerified", true);
                                    }
                                    act.startActivityForResult(intent, createCaseRecord);
                                } else {
                                    Intent intent = new Intent(act, PracticePanelActivity.class);
                                    intent.putExtra("patientName", patientData.getFirstname() + " " + patientData.getLastname());
                                    intent.putExtra("patientId", patientData.getId());
                                    intent.putExtra("selectedPos", selectedPos);
                                    if (patientData.isEmailVerified() || patientData.isMobileVerified() || patientData.isProofVerified()) {
                                        intent.putExtra("patientVerified", true);
                                    }
                                    // gshAccount is always put on the practice-panel path, whether
                                    // true or false, unlike patientVerified.
                                    intent.putExtra("gshAccount", isGshPatient);
                                    act.startActivity(intent);
                                }
                            } else {
                                if (selectedPos == -1) {
                                    Intent intent = new Intent(act, NACreateCaseRecordActivity.class);
                                    intent.putExtra("patientKey", patientData.getId());
                                    intent.putExtra("patientName", patientData.getFirstname() + " " + patientData.getLastname());
                                    if (patientData.isEmailVerified() || patientData.isMobileVerified() || patientData.isProofVerified()) {
                                        intent.putExtra("patientVerified", true);
                                    }
                                    act.startActivityForResult(intent, createCaseRecord);
                                } else {
                                    Intent intent = new Intent(act, NAPracticePanelActivity.class);
                                    intent.putExtra("patientName", patientData.getFirstname() + " " + patientData.getLastname());
                                    intent.putExtra("patientId", patientData.getId());
                                    intent.putExtra("selectedPos", selectedPos);
                                    if (patientData.isEmailVerified() || patientData.isMobileVerified() || patientData.isProofVerified()) {
                                        intent.putExtra("patientVerified", true);
                                    }
                                    intent.putExtra("gshAccount", isGshPatient);
                                    act.startActivity(intent);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },retrievingDataMessage);
        worker.execute(maps);
    }

    /**
     * Overwrites the current patient held in User; User.id becomes this patient's id.
     */
    private static void setPatientData(PatientDTO patientDTO) {
        User.patientCountrycode = patientDTO.getCountryCode();
        User.id = patientDTO.getId();
        User.patientFirstName = patientDTO.getFirstname();
        User.patientLastName = patientDTO.getLastname();
        User.patientEmail = patientDTO.getEmail();
        User.ageInMonths = patientDTO.getAgeInMonths();
        User.patientDob = patientDTO.getDob();
        User.patientMobileNo = patientDTO.getMobileNo();
        User.patientGender = patientDTO.getGender();
        User.patientProofType = patientDTO.getProofType();
        User.patientProofVerified = patientDTO.isProofVerified();
        User.patientMobileVerified = patientDTO.isMobileVerified();
        User.patientEmailVerified = patientDTO.isEmailVerified();
    }

    public static void redirectToNotificats(Activity activity, boolean isOrg){
        Intent intent=new Intent(activity, NotificationActivity.class);
        intent.putExtra("isOrg",isOrg);
        activity.startActivity(intent);
    }

    public static void redirectToAccountRoom(Activity activity){
        Intent intent = new Intent(activity,AccountRoomActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the activities already in the task before the
        // target starts, so Back from the new screen does not return here; the three home
        // redirects below use the same three flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    public static void redirectToOrgHome(Activity activity){
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    public static void redirectToNAHome(Activity activity){
        Intent intent = new Intent(activity, NAHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    public static void redirectToPractHome(Activity activity){
        Intent intent = new Intent(activity, ProviderHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    /**
     * Shows a YES/CANCEL dialog, themed as a light Material alert on Lollipop and later. Back and
     * outside taps cannot cancel it, so it closes only through a button. Each button dismisses the
     * dialog and then calls the matching listener method with an empty string.
     */
    public static void confirmationAlert(Activity activity, String title, String message, final ConfirmationAlertListener confirmationAlertListener){
        AlertDialog.Builder alertDialogBuilder ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            alertDialogBuilder = new AlertDialog.Builder(activity,android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(activity);
        }
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(title);

        // Setting dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmationAlertListener.positiveButton("");
            }
        });
        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                confirmationAlertListener.negativeButton("");
            }
        }).show();
    }

    /**
     * Same dialog, but with button labels chosen by the caller.
     */
    public static void confirmationAlert(Activity activity, String title, String message, String positiveButtonName, String negativeButtonName, final ConfirmationAlertListener confirmationAlertListener){
        AlertDialog.Builder alertDialogBuilder ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            alertDialogBuilder = new AlertDialog.Builder(activity,android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(activity);
        }
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(title);

        // Setting dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmationAlertListener.positiveButton("");
            }
        });
        alertDialogBuilder.setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                confirmationAlertListener.negativeButton("");
            }
        }).show();
    }

    /**
     * Both methods receive an empty string from the dialogs in this class.
     */
    public interface ConfirmationAlertListener{
        void positiveButton(String result);
        void negativeButton(String result);
    }

    /**
     * Uses the singular only when size is exactly 1: 1 gives "1 Result Found", while 0 and 5 give
     * "0 Results Found" and "5 Results Found".
     */
    public static void setResultsCount(TextView totalResultsTv, int size) {
        if (size == 1)
            totalResultsTv.setText(size + " Result Found");
        else
            totalResultsTv.setText(size + " Results Found");
    }

    /**
     * Same rule: 1 gives "1 Case", 3 gives "3 Cases", 0 gives "0 Cases".
     */
    public static void setCasesCount(TextView noOfRecordsTv, int size) {
        if (size == 1)
            noOfRecordsTv.setText(size + " Case");
        else
            noOfRecordsTv.setText(size + " Cases");
    }

    /**
     * Inflates a fresh filter layout on each call, so both checkboxes start from the layout's own
     * state. The layout is shown as a dropdown under v, aligned with Gravity.RIGHT. Each control
     * reports one filter name to contFilters and then closes the popup: clear-all sends "all", the
     * location box sends "location" and the verified box sends "verified".
     */
    public static void initiatePopupWindow(final Context context, View v, final OrgContFilters contFilters) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.activity_shared_filters, null);
        // create the pop up window
        pw = new PopupWindow(popupView, 0, 0, true);
        pw.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAsDropDown(v, 0 , 0, Gravity.RIGHT);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);


        TextView clearAllDetailsTv = popupView.findViewById(R.id.clearAllDetails);
        CheckBox orgLocationCheckBox = popupView.findViewById(R.id.orgLocationCheckBox);
        CheckBox orgVerifiedCheckBox = popupView.findViewById(R.id.orgVerifiedCheckBox);

        clearAllDetailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "all" whatever the checkboxes currently show.
                contFilters.filter("all");
                pw.dismiss();
            }
        });

        // Only a change to checked sends the filter; unchecking sends nothing and leaves the popup
        // open.
        orgLocationCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(orgLocationCheckBox.isChecked()) {
                    contFilters.filter("location");
                    pw.dismiss();
                }
            }
        });

        // A click listener that runs on every tap; as with the location box, a tap that unchecks
        // the box sends nothing.
        orgVerifiedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orgVerifiedCheckBox.isChecked()) {
                    contFilters.filter("verified");
                    pw.dismiss();
                }
            }
        });

    }

    public static void redirectToOrgContAddFollowPract(Activity activity) {
        Intent intent = new Intent(activity, OrgFollowingPractitionersAddFollowActivity.class);
        activity.startActivity(intent);
    }

    public static void redirectToOrgContAddFollowReferral(Activity activity, boolean isReferral) {

        Intent intent = new Intent(activity, OrgFollowingOrganisationsAddFollowActivity.class);
        intent.putExtra("addFollow", isReferral);
        activity.startActivity(intent);
    }

    public static void redirectToPractContFollowPract(Activity activity) {
        Intent intent = new Intent(activity, PractFollowingPractitionersFollowActivity.class);
        activity.startActivity(intent);
    }

    public static void redirectToPractContAddFollowOrg(Activity activity) {
        Intent intent = new Intent(activity, PractFollowingOrganisationsAddFollowActivity.class);
        activity.startActivity(intent);
    }

    public static void callFilters(Context context, View view, OrgContFilters filters) {
        initiatePopupWindow(context, view, filters);
    }

    /**
     * Loads url through Picasso into a Target and wraps the resulting bitmap in a BitmapDrawable.
     * With isBackground true the bitmap becomes the view's background; with false it becomes the
     * image content. While loading and on failure the view is left as it is, because both of those
     * callbacks are empty.
     */
    public static void loadPicassoImageBackground(final Context context, final boolean isBackground, final ImageView imageView, String url) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if(isBackground) {
                    imageView.setBackground(new BitmapDrawable(bitmap));
                } else {
                    imageView.setImageDrawable(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        Picasso.with(context).load(url).into(target);
        // keeps a strong reference so the target is not garbage collected before loading
        imageView.setTag(target);
    }

    /**
     * Receives one of the names sent by initiatePopupWindow: "all", "location" or "verified".
     */
    public interface OrgContFilters {
        void filter(String type);
    }
}
