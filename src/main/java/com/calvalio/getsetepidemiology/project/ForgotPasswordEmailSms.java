/*
 * Collects an account identifier and a date of birth for password recovery, and lets the user pick
 * email or SMS as the channel through a radio group. Validated values go to the forgot-password
 * endpoint through AsyncWorkerNetwork. The radio listener swaps which input and submit button are
 * visible and records the channel in radioButtonType, which is later sent in the request and
 * passed to the next screen. Both submit handlers store the identifier in the shared email field
 * and the date text in dateOfBirth before calling forgotPasswordUrl, which reads those fields. The
 * server reply selects one of three dialogs; when an OTP is sent, FP_OTPVerifiedActivity opens
 * with request code 1225, and a result code of 1 from it closes this screen as well.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ForgotPasswordEmailSms extends AppCompatActivity
{
    private EditText et_AFP_phone_no, et_AFP_email, et_AFP_reg_dob, account_type;
    /**
     * Holds whichever identifier the active submit handler read, either an email address or a
     * mobile number; forgotPasswordUrl sends it as the username.
     */
    private String email;
    private String dateOfBirth, accountType, accountDetails;
    private ArrayAdapter<String> accountAdapter;
    private CheckedTextView accountCheckedTextView;
    private List<String> accountList;
    private TextView accountTextView;
    private Map<String, String> accountTypeMap;
    private String[] accountsList;
    private Spinner spinner;
    /**
     * Parses the dd-MM-yyyy text that myDateListener writes, for example 05-03-1990, back into a
     * Date so the handlers can reject dates later than now.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    private Date selectedDate;
    /**
     * Result of comparing the current moment with the parsed birth date; it is negative only when
     * the birth date lies after now, and both handlers reject that case.
     */
    private int datediff;

    /**
     * Built once when the class loads, from ServerUtil.serverUrl, and sent as the serverUrl entry
     * of each request.
     */
    private static String forgotUrl = ServerUtil.serverUrl + "rest/pwd/forgot";

    private RadioGroup rg_AFP_forgotTypeRadio;
    private RadioButton rb_AFP_emailButton, rb_AFP_smsButton;
    private TextView tv_AFP_textemail, tv_AFP_textsms;

    private ImageView iv_AFP_email, iv_AFP_reg_dob;
    private LinearLayout ll_AFP_phone, LL_FPSEA_Email;
    private Button bt_AFP_emailIdSubmit, bt_AFP_text;
    private RelativeLayout rl_AFP_DOB;
    /**
     * Defaults to email, so a submit made before the radio selection ever changes is sent on the
     * email channel; it is sent as messageType and passed on to the OTP screen.
     */
    private String radioButtonType = "email";
    private TextView tv_AFP_countrycode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_passworddetails);

        rg_AFP_forgotTypeRadio = (RadioGroup) findViewById(R.id.rg_AFP_forgotTypeRadio);
        rb_AFP_emailButton = (RadioButton) findViewById(R.id.rb_AFP_emailButton);
        rb_AFP_smsButton = (RadioButton) findViewById(R.id.rb_AFP_smsButton);
        tv_AFP_textemail = (TextView) findViewById(R.id.tv_AFP_textemail);
        tv_AFP_textsms = (TextView) findViewById(R.id.tv_AFP_textsms);
        LL_FPSEA_Email = (LinearLayout) findViewById(R.id.LL_FPSEA_Email);
        iv_AFP_email = (ImageView) findViewById(R.id.iv_AFP_email);
        et_AFP_email = (EditText) findViewById(R.id.et_AFP_email);
        ll_AFP_phone = (LinearLayout) findViewById(R.id.ll_AFP_phone);
        tv_AFP_countrycode = (TextView) findViewById(R.id.tv_AFP_countrycode);
        et_AFP_phone_no = (EditText) findViewById(R.id.et_AFP_phone_no);
        rl_AFP_DOB = (RelativeLayout) findViewById(R.id.rl_AFP_DOB);
        iv_AFP_reg_dob = (ImageView) findViewById(R.id.iv_AFP_reg_dob);
        et_AFP_reg_dob = (EditText) findViewById(R.id.et_AFP_reg_dob);
        bt_AFP_emailIdSubmit = (Button) findViewById(R.id.bt_AFP_emailIdSubmit);
        bt_AFP_text = (Button) findViewById(R.id.bt_AFP_text);

        // Each branch shows only the controls of its channel, hides the other channel's field and
        // button, and sets radioButtonType. It also clears the other channel's field and the date,
        // so values typed in the previous mode are not carried over.
        rg_AFP_forgotTypeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if(checkedId == R.id.rb_AFP_emailButton)
                {
                    tv_AFP_textemail.setVisibility(View.VISIBLE);
                    tv_AFP_textsms.setVisibility(View.GONE);
                    LL_FPSEA_Email.setVisibility(View.VISIBLE);
                    iv_AFP_email.setVisibility(View.VISIBLE);
                    et_AFP_email.setVisibility(View.VISIBLE);
                    ll_AFP_phone.setVisibility(View.GONE);
                    tv_AFP_countrycode.setVisibility(View.GONE);
                    et_AFP_phone_no.setVisibility(View.GONE);
                    rl_AFP_DOB.setVisibility(View.VISIBLE);
                    iv_AFP_reg_dob.setVisibility(View.VISIBLE);
                    et_AFP_reg_dob.setVisibility(View.VISIBLE);
                    bt_AFP_emailIdSubmit.setVisibility(View.VISIBLE);
                    bt_AFP_text.setVisibility(View.GONE);
                    radioButtonType = "email";
                    et_AFP_phone_no.setHint("Mobile No");
                    et_AFP_reg_dob.setHint("Date Of Birth");
                    et_AFP_phone_no.setText("");
                    et_AFP_reg_dob.setText("");
                }
                else if(checkedId == R.id.rb_AFP_smsButton)
                {
                    tv_AFP_textemail.setVisibility(View.GONE);
                    tv_AFP_textsms.setVisibility(View.VISIBLE);
                    LL_FPSEA_Email.setVisibility(View.GONE);
                    iv_AFP_email.setVisibility(View.GONE);
                    et_AFP_email.setVisibility(View.GONE);
                    ll_AFP_phone.setVisibility(View.VISIBLE);
                    tv_AFP_countrycode.setVisibility(View.VISIBLE);
                    et_AFP_phone_no.setVisibility(View.VISIBLE);
                    rl_AFP_DOB.setVisibility(View.VISIBLE);
                    iv_AFP_reg_dob.setVisibility(View.VISIBLE);
                    et_AFP_reg_dob.setVisibility(View.VISIBLE);
                    bt_AFP_text.setVisibility(View.VISIBLE);
                    bt_AFP_emailIdSubmit.setVisibility(View.GONE);
                    radioButtonType = "sms";
                    et_AFP_email.setHint("Email");
                    et_AFP_reg_dob.setHint("Date Of Birth");
                    et_AFP_email.setText("");
                    et_AFP_reg_dob.setText("");
                }
            }
        });

        // Opens the date picker when the finger lifts and returns true to consume that event, so
        // the date is normally entered through the dialog; other touch actions return false and
        // get default handling.
        et_AFP_reg_dob.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.requestFocus();
                    SetDate(v);
                    return true;
                }
                return false;
            }
        });
        // Checks run in this order: email empty, email format, date of birth. The first failure
        // puts focus and an error on its field and stops before any request is made.
        if (bt_AFP_emailIdSubmit != null)
        {
            bt_AFP_emailIdSubmit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Trimmed before validation, so surrounding spaces never reach the pattern
                    // check or the server.
                    email = et_AFP_email.getText().toString().trim();
                    if (TextUtils.isEmpty(email))
                    {
                        et_AFP_email.requestFocus();
                        et_AFP_email.setError("Email Id is Required");
                        return;
                    } else if (!isValidEmail(email))
                    {
                        et_AFP_email.requestFocus();
                        et_AFP_email.setError("Invalid email address");
                        return;
                    } else
                    {
                        et_AFP_email.setError(null);
                    }
                    dateOfBirth = et_AFP_reg_dob.getText().toString().trim();
                    // Parsing happens before the empty check; empty text makes parse throw
                    // ParseException, which is only printed, and the empty check below then
                    // reports the missing date.
                    try
                    {
                        selectedDate = sdf.parse(dateOfBirth);
                        // Date.compareTo is positive when now is after the birth date. Example:
                        // 05-03-1990 parses to midnight of that day, so the result is positive and
                        // passes. Today's date parses to this morning's midnight and also passes,
                        // because the picker caps selection at the current time.
                        datediff = new Date().compareTo(selectedDate);
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(dateOfBirth))
                    {
                        et_AFP_reg_dob.requestFocus();
                        et_AFP_reg_dob.setError("Date of Birth is Required");
                        return;
                    } else if (datediff < 0)
                    {
                        et_AFP_reg_dob.requestFocus();
                        et_AFP_reg_dob.setError("Please select valid date.");
                        return;
                    } else
                    {
                        et_AFP_reg_dob.setError(null);
                    }
                    // Reached only after identifier and date both pass, so email and dateOfBirth
                    // hold validated values when the request map is built.
                    forgotPasswordUrl();
                }
            });
        }

        if(bt_AFP_text != null)
        {
            bt_AFP_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The mobile number is stored in the email field on purpose, so
                    // forgotPasswordUrl sends it as the username just as it does an address.
                    email = et_AFP_phone_no.getText().toString().trim();
                    if(TextUtils.isEmpty(email))
                    {
                        et_AFP_phone_no.requestFocus();
                        et_AFP_phone_no.setError("Mobile No is Required");
                        return;
                    }else if(!isValidMobile(email))
                    {
                        et_AFP_phone_no.requestFocus();
                        et_AFP_phone_no.setError("Invalid Mobile Number");
                        return;
                    }else
                        {
                        et_AFP_phone_no.setError(null);
                    }
                    dateOfBirth = et_AFP_reg_dob.getText().toString().trim();
                    try
                    {
                        selectedDate = sdf.parse(dateOfBirth);
                        datediff = new Date().compareTo(selectedDate);
                    }catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    // Same date rules as the email path, so both channels accept exactly the same
                    // birth dates.
                    if (TextUtils.isEmpty(dateOfBirth))
                    {
                        et_AFP_reg_dob.requestFocus();
                        et_AFP_reg_dob.setError("Date of Birth is Required");
                        return;
                    } else if (datediff < 0)
                    {
                        et_AFP_reg_dob.requestFocus();
                        et_AFP_reg_dob.setError("Please select valid date.");
                        return;
                    } else
                    {
                        et_AFP_reg_dob.setError(null);
                    }
                    forgotPasswordUrl();
                }
            });
        }
    }

    /**
     * A null argument returns false instead of reaching the matcher; otherwise the whole text must
     * match Android's EMAIL_ADDRESS pattern.
     */
    private boolean isValidEmail(CharSequence emailId)
    {
        return emailId == null ? false : android.util.Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
    }

    /**
     * Uses Android's PHONE pattern over the whole string, which allows digits with separators such
     * as spaces, dots or dashes and an optional leading plus group; it does not check length
     * against any country rule.
     */
    private boolean isValidMobile(String mobileNo)
    {
        return android.util.Patterns.PHONE.matcher(mobileNo).matches();
    }

    /**
     * Packs the endpoint, the identifier, the channel, the birth date and an operation tag into a
     * string map and hands it to AsyncWorkerNetwork along with a progress message. The callback
     * receives a map whose result entry holds the reply as JSON text.
     */
    private void forgotPasswordUrl()
    {
        Map<String, String> responseJson = new HashMap<>();
        responseJson.put("serverUrl", forgotUrl);
        responseJson.put("username", email);
        responseJson.put("messageType", radioButtonType);
        responseJson.put("dob", dateOfBirth);
        responseJson.put("operationType", "sendData");

        new AsyncWorkerNetwork(ForgotPasswordEmailSms.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result)
            {
                // When the result entry is absent, the callback does nothing, so the user sees no
                // dialog and stays on this screen.
                if (result.get("result") != null) {
                    String reply = result.get("result");
                    Gson gson = new Gson();
                    // Gson reads the reply into a plain map. Each flag below is true only when its
                    // key holds the text true, ignoring case; a missing key counts as false.
                    HashMap<String, String> jsonMap = gson.fromJson(reply, HashMap.class);
                    boolean isDobMatch = Boolean.valueOf(jsonMap.get("isDobMatched"));
                    boolean isUserExists = Boolean.valueOf(jsonMap.get("isUserExists"));
                    boolean isOtpSent = Boolean.valueOf(jsonMap.get("isOtpSent"));
                    final String message = jsonMap.get("message");
                    final String sentTo = jsonMap.get("sentTo");
                    // The checks are ordered. An unknown user is reported first. Success needs
                    // both a matching birth date and a sent OTP. Every other combination,
                    // including an existing user whose OTP was not sent, falls to the incorrect
                    // date-of-birth dialog.
                    if (jsonMap!=null && !isUserExists)
                    {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        {
                            new AlertDialog.Builder(ForgotPasswordEmailSms.this, android.R.style.Theme_Material_Light_Dialog_Alert)
                                    .setTitle("Alert")
                                    .setMessage("No Account Found!!!")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else
                        {
                            new AlertDialog.Builder(ForgotPasswordEmailSms.this, android.R.style.Theme_Material_Light_Dialog_Alert)
                                    .setTitle("Alert")
                                    .setMessage("No Account Found!!!")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();

                        }
                    }else if(jsonMap!=null && isDobMatch && isOtpSent)
                    {
                        // The dialog cannot be cancelled, so the user must press Ok; that press is
                        // what moves the flow on to OTP verification.
                        new AlertDialog.Builder(ForgotPasswordEmailSms.this, android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setTitle("Alert")
                            .setMessage("OTP details successfully sent to "+jsonMap.get("sentTo"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    // Passes the server-reported destination and the channel to
                                    // the OTP screen; request code 1225 is the value
                                    // onActivityResult checks.
                                    Intent intent=new Intent(ForgotPasswordEmailSms.this, FP_OTPVerifiedActivity.class);
                                    intent.putExtra("sentTo", sentTo);
                                    intent.putExtra("radioButtonType", radioButtonType);
                                    startActivityForResult(intent, 1225);
                                    // Shows the server's own message after the dialog closes and
                                    // the next screen has been launched.
                                    Toast.makeText(ForgotPasswordEmailSms.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }).show();
                    }else
                    {
                        // Catch-all branch for any reply that is neither an unknown user nor a
                        // full success.
                        new AlertDialog.Builder(ForgotPasswordEmailSms.this, android.R.style.Theme_Material_Light_Dialog_Alert)
                                .setTitle("Alert")
                                .setMessage("Incorrect date of birth found!!!")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
        }, "Sending data to server").execute(responseJson);
    }

    /**
     * Builds the date text from the picker's own getters rather than from the callback arguments.
     * Day and month are zero-padded, and the zero-based month gets one added. Example: 5 March
     * 1990 has month index 2 and becomes 05-03-1990, the same pattern sdf parses.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay)
        {
            {
                String day = String.format(Locale.getDefault(), "%02d", datePicker.getDayOfMonth());
                String month = String.format(Locale.getDefault(), "%02d", datePicker.getMonth() + 1);
                String year = String.valueOf(datePicker.getYear());

                String dobdate = day + "-" + month + "-" + year;
                et_AFP_reg_dob.setText(dobdate);
                // Clears an error left by an earlier failed validation once a fresh date is
                // chosen.
                et_AFP_reg_dob.setError(null);
            }
        }
    };

    /**
     * Opens a date picker that starts on today's date and sets its maximum to the current time, so
     * a future birth date cannot be selected in the dialog.
     */
    private void SetDate(View view)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // On Lollipop and later the dialog uses the Material light alert theme; older versions use
        // the default theme, and both set the same maximum date.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, myDateListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = dialog.getDatePicker();
            Date date = new Date();
            // The maximum is the current time in milliseconds when the dialog opens, which makes
            // today the latest day that can be picked.
            datePicker.setMaxDate(date.getTime());
            dialog.show();
        } else
        {
            DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = dialog.getDatePicker();
            Date date = new Date();
            datePicker.setMaxDate(date.getTime());
            dialog.show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Returns result code 1 with the launching intent; this is the same code this screen
        // accepts from the OTP screen as a signal to close.
        setResult(1, getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 coming back from request 1225 closes this screen; any other result
        // leaves it open for another attempt.
        if(resultCode == 1 && requestCode == 1225)
        {
            this.finish();
        }
    }
}
