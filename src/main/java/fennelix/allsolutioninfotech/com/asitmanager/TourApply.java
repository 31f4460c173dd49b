/*
 * Collects a tour request from five date fields, free-text fields and three checkboxes, checks it
 * and posts it as a form to the travel API. Each date field opens a date picker through showDialog
 * and onCreateDialog, whose listener writes the picked date back as text; checkDifferent then
 * compares those texts to show or hide the travel-time section. Submitting first passes through
 * note() for connectivity, then the field checks in the submit listener, and only then
 * loadtourapply(), which builds the request from the current widget contents. A success response
 * clears the form and closes the activity; other responses show the server's message.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TourApply extends AppCompatActivity {

    /**
     * Endpoint for the POST built in loadtourapply; the reply is parsed as JSON with a status
     * string and a response object holding a message.
     */
    private static final String URL_TOUR_APPLY = "https://hrportal.example/asd/admin/api/saveTravel";
    /**
     * Progress dialog shown as non-cancelable while a request is in flight and dismissed in both
     * the success and error listeners.
     */
    ProgressDialog pd;
    EditText programname;
    EditText venue;
    EditText personname;
    EditText deptdate;
    EditText programstart;
    EditText programend;
    EditText arrivedate;
    EditText officejoin;
    /**
     * The three tour-type checkboxes: at least one must be ticked when the trip dates differ from
     * the program dates, and each is sent as "on" or "off".
     */
    CheckBox traveltime;
    CheckBox workingtime;
    CheckBox personalleave;
    /**
     * Shown only while traveltime is checked; its text is sent as txt_official_tvl_time whether it
     * is visible or not.
     */
    EditText reason;
    /**
     * Shown only while workingtime is checked; its text is sent as txt_other_tvl_work whether it
     * is visible or not.
     */
    EditText description;
    /**
     * Container for the travel-time options; checkDifferent sets its visibility.
     */
    LinearLayout linearLayout;
    Button submit;

    /**
     * Dialog ids passed to showDialog; onCreateDialog maps 0 to departure, 1 to program start, 2
     * to program end, 3 to arrival and 4 to office joining.
     */
    static final int DIALOG_ID1 = 0;
    static final int DIALOG_ID2 = 1;
    static final int DIALOG_ID3 = 2;
    static final int DIALOG_ID4 = 3;
    static final int DIALOG_ID5 = 4;
    /**
     * Last date picked in any of the five pickers; every listener overwrites all three, so they do
     * not tell which field was set.
     */
    int year_x = 0;
    int month_x = 0;
    int day_x = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_apply);
        pd = new ProgressDialog(this);
        // Enables the up arrow that onOptionsItemSelected turns into a back press;
        // getSupportActionBar() returns null when the theme has no action bar, so this needs one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        programname = findViewById(R.id.programname);
        venue = findViewById(R.id.programnameplace);
        personname = findViewById(R.id.personname);
        deptdate = findViewById(R.id.departuredate);
        programstart = findViewById(R.id.programstartdate);
        programend = findViewById(R.id.programenddate);
        arrivedate = findViewById(R.id.arrivaldate);
        officejoin = findViewById(R.id.officejoingdate);
        reason = findViewById(R.id.tourreason);
        description = findViewById(R.id.description);
        traveltime = findViewById(R.id.traveltime);
        workingtime = findViewById(R.id.othertime);
        personalleave = findViewById(R.id.personalleave);
        linearLayout = findViewById(R.id.traveltimelayout);
        submit = findViewById(R.id.applyfortour);
        // Every date field opens its picker on click. showDialog returns without waiting for a
        // pick, so the checkDifferent call after it judges the fields as they were before this
        // pick; the new date counts only at the next click or at submit.
        deptdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DIALOG_ID1);
                checkDifferent();
            }
        });
        programstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DIALOG_ID2);
                checkDifferent();
            }
        });
        programend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DIALOG_ID3);
                checkDifferent();
            }
        });
        arrivedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DIALOG_ID4);
                checkDifferent();
            }
        });
        officejoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DIALOG_ID5);
                checkDifferent();
            }
        });
        // Toggling a checkbox shows or hides its matching text field; personalleave has no such
        // field.
        traveltime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (traveltime.isChecked()) {
                    reason.setVisibility(View.VISIBLE);
                } else {
                    reason.setVisibility(View.GONE);
                }
            }
        });
        workingtime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (workingtime.isChecked()) {
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }
            }
        });
        // The form is checked only when note() finds a network; otherwise the no-connection dialog
        // is the only result of the tap.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TourApply.this.note()) {
                    try {
                        // Clears errors left from an earlier attempt before checking again.
                        programname.setError(null);
                        venue.setError(null);
                        personname.setError(null);
                        deptdate.setError(null);
                        programstart.setError(null);
                        programend.setError(null);
                        arrivedate.setError(null);
                        officejoin.setError(null);
                        String name = programname.getText().toString();
                        String place = venue.getText().toString();
                        String reqname = personname.getText().toString();
                        String dept = deptdate.getText().toString();
                        String prgstart = programstart.getText().toString();
                        String prgend = programend.getText().toString();
                        String arrival = arrivedate.getText().toString();
                        String offjoin = officejoin.getText().toString();
                        boolean cancel = false;
                        View focusView = null;
                        // Required fields are checked in screen order and only the first empty one
                        // gets an error and focus, so the user fixes them one at a time.
                        if (TextUtils.isEmpty(name)) {
                            programname.setError(getString(R.string.error_field_required));
                            focusView = programname;
                            cancel = true;
                        } else if (TextUtils.isEmpty(place)) {
                            venue.setError(getString(R.string.error_field_required));
                            focusView = venue;
                            cancel = true;
                        } else if (TextUtils.isEmpty(reqname)) {
                            personname.setError(getString(R.string.error_field_required));
                            focusView = personname;
                            cancel = true;
                        } else if (TextUtils.isEmpty(dept)) {
                            deptdate.setError(getString(R.string.error_field_required));
                            focusView = deptdate;
                            cancel = true;
                        } else if (TextUtils.isEmpty(prgstart)) {
                            programstart.setError(getString(R.string.error_field_required));
                            focusView = programstart;
                            cancel = true;
                        } else if (TextUtils.isEmpty(prgend)) {
                            programend.setError(getString(R.string.error_field_required));
                            focusView = programend;
                            cancel = true;
                        } else if (TextUtils.isEmpty(arrival)) {
                            arrivedate.setError(getString(R.string.error_field_required));
                            focusView = arrivedate;
                            cancel = true;
                        } else if (TextUtils.isEmpty(offjoin)) {
                            officejoin.setError(getString(R.string.error_field_required));
                            focusView = officejoin;
                            cancel = true;
                        }else if (!TextUtils.isEmpty(deptdate.getText().toString())
                                & !TextUtils.isEmpty(programstart.getText().toString())
                                & !TextUtils.isEmpty(programend.getText().toString())
                                & !TextUtils.isEmpty(arrivedate.getText().toString()) &
                                !TextUtils.isEmpty(officejoin.getText().toString()))
                        if (checkDifferent()) {
                            // Reached only when all five dates are filled and checkDifferent
                            // reports that they differ; then one of the three checkboxes must be
                            // ticked, else the error goes on traveltime. When departure equals
                            // program start and program end, arrival and office joining all match,
                            // checkDifferent returns false, cancel stays false and the request is
                            // sent with no checkbox required.
                            if (traveltime.isChecked()||workingtime.isChecked()||personalleave.isChecked()){
                                cancel = false;
                            }else {
                                traveltime.setError(getString(R.string.error_field_required));
                                focusView = traveltime;
                                cancel = true;
                            }
                        }
                        // focusView is set on every path that sets cancel to true, so requestFocus
                        // here always has a target.
                        if (cancel) {
                            focusView.requestFocus();
                        } else {
                            loadtourapply();
                        }
                    } catch (Exception e) {
                        // Any exception during checking or request setup is only printed; the form
                        // stays as it is and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    // Travel time options are only shown when the trip dates differ from the program dates.
    public boolean checkDifferent() {
        // All five dates must be filled; otherwise it returns false and leaves the section's
        // visibility as it was. Comparison is on the text, which lines up because every field is
        // written by the same formatting in the picker listeners. Example: departure equal to
        // program start, with program end, arrival and office joining all equal, hides the section
        // and returns false; a departure one day before program start shows it and returns true.
        if (!TextUtils.isEmpty(deptdate.getText().toString()) & !TextUtils.isEmpty(programstart.getText().toString())
                & !TextUtils.isEmpty(programend.getText().toString()) & !TextUtils.isEmpty(arrivedate.getText().toString())
                & !TextUtils.isEmpty(officejoin.getText().toString())) {
            if (deptdate.getText().toString().equals(programstart.getText().toString()) &&
                    programend.getText().toString().equals(arrivedate.getText().toString()) &&
                    arrivedate.getText().toString().equals(officejoin.getText().toString())) {
                linearLayout.setVisibility(View.GONE);
                return false;
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                return true;
            }
        }else {
            return false;
        }
    }
    /**
     * Returns true when either the wifi or the mobile network is connected or connecting. With
     * neither, it shows a dialog whose buttons open mobile-data or wifi settings and returns
     * false, so the user must tap submit again after connecting.
     */
    private boolean note() {
        boolean wifiStatus=true;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without wifi or mobile hardware has no NetworkInfo for that type.
        wifiStatus = mWifi != null && mWifi.isConnectedOrConnecting();
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobileStatus = mMobile != null && mMobile.isConnectedOrConnecting();
        if(!mobileStatus && !wifiStatus){
            new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher_round_foreground)
                    .setTitle("No internet connection").setMessage("Please turn on mobile data or wifi")
                    .setPositiveButton("Mobile", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // Names the settings activity explicitly, and startActivity throws if
                            // the device has no activity under that component name.
                            intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
                            startActivity(intent);
                        }
                    }).setNegativeButton("Wifi", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }).show();
            return false;
        }
        return true;
    }

    /**
     * Posts the form with Volley. The progress dialog cannot be cancelled, so the user waits until
     * one of the two listeners dismisses it.
     */
    private void loadtourapply() {
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_TOUR_APPLY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing so that a JSONException below does not
                            // leave the dialog on screen.
                            pd.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // status is compared as the string "true"; a missing status or
                            // response key throws JSONException, which is only printed.
                            if ("true".equals(jsonObject.getString("status"))) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("response");
                                String res = jsonObject2.getString("message");
                                // On success the text and date fields are cleared and the activity
                                // finishes, returning to the previous screen.
                                programname.setText("");
                                venue.setText("");
                                personname.setText("");
                                deptdate.setText("");
                                programstart.setText("");
                                programend.setText("");
                                arrivedate.setText("");
                                officejoin.setText("");
                                try {
                                    TourApply.this.finish();
                                } catch (Exception e) {
                                    e.fillInStackTrace();
                                }
                            } else {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("response");
                                String res = jsonObject2.getString("message");
                                // The server's message reaches the user only when the status is
                                // not "true".
                                Toast.makeText(TourApply.this.getApplicationContext(), res, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts only dismiss the dialog; the user gets no message
                // and the form stays filled for another try.
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the body, so values are read from the widgets
                // at send time, not at validation. user_id falls back to "0" when the session
                // preferences hold no id.
                Map<String, String> params = new HashMap<>();
                SharedPreferences pref = getSharedPreferences(Session.PREFS_NAME, Context.MODE_PRIVATE);
                String userid = pref.getString(Session.KEY_ID, "0");
                String checkValue1;
                if (traveltime.isChecked()) {
                    checkValue1 = "on";
                } else {
                    checkValue1 = "off";
                }
                String checkValue2;
                if (workingtime.isChecked()) {
                    checkValue2 = "on";
                } else {
                    checkValue2 = "off";
                }
                String checkValue3;
                if (personalleave.isChecked()) {
                    checkValue3 = "on";
                } else {
                    checkValue3 = "off";
                }
                params.put("ASITAPIKEY", "YOUR_API_KEY");
                params.put("user_id", userid);
                params.put("event_name", programname.getText().toString());
                params.put("event_place", venue.getText().toString());
                params.put("departure_date", deptdate.getText().toString());
                params.put("start_date", programstart.getText().toString());
                params.put("end_date", programend.getText().toString());
                params.put("arrival_date", arrivedate.getText().toString());
                params.put("office_joining_date", officejoin.getText().toString());
                params.put("chk_official_tvl_time", checkValue1);
                // reason and description are sent even when hidden, so text typed before unticking
                // their checkbox still goes to the server.
                params.put("txt_official_tvl_time", reason.getText().toString());
                params.put("chk_other_tvl_work", checkValue2);
                params.put("txt_other_tvl_work", description.getText().toString());
                params.put("chk_apply_leave", checkValue3);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds a Basic Authorization header by Base64-encoding the colon-joined
                // credential string without line breaks; getBytes() uses the platform default
                // charset.
                Map<String, String> params = new HashMap<String, String>();
                String credentials = "USERNAME:PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                return params;
            }
        };
        // A new request queue is created on every submit.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each attempt waits up to 90 seconds (90000 ms) before timing out; retry count and
        // backoff multiplier are Volley's defaults.
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(90),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by showDialog the first time an id is shown, and the Activity reuses the returned
        // dialog for later calls with that id, so a picker starts at today's date only when first
        // created. Ids other than the five constants get null.
        Calendar calendar = Calendar.getInstance();
        if (id == DIALOG_ID1) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, R.style.DialogTheme, dpickerListner1, year, month, day);
        } else if (id == DIALOG_ID2) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, R.style.DialogTheme, dpickerListner2, year, month, day);
        } else if (id == DIALOG_ID3) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, R.style.DialogTheme, dpickerListner3, year, month, day);
        } else if (id == DIALOG_ID4) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, R.style.DialogTheme, dpickerListner4, year, month, day);
        } else if (id == DIALOG_ID5) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, R.style.DialogTheme, dpickerListner5, year, month, day);
        }
        return null;
    }
    /**
     * Each listener writes its picked date into one field as year-month-day. DatePicker months are
     * zero-based, hence the + 1, and no zero padding is added, so a month value of 8 is written as
     * 9 and a day of 5 stays 5.
     */
    private DatePickerDialog.OnDateSetListener dpickerListner1 =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    year_x = year;
                    month_x = month;
                    day_x = day;
                    deptdate.setText(year_x + "-" + (month_x + 1) + "-" + day_x);
                }
            };
    private DatePickerDialog.OnDateSetListener dpickerListner2 =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    year_x = year;
                    month_x = month;
                    day_x = day;
                    programstart.setText(year_x + "-" + (month_x + 1) + "-" + day_x);
                }
            };
    private DatePickerDialog.OnDateSetListener dpickerListner3 =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    year_x = year;
                    month_x = month;
                    day_x = day;
                    programend.setText(year_x + "-" + (month_x + 1) + "-" + day_x);
                }
            };
    private DatePickerDialog.OnDateSetListener dpickerListner4 =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    year_x = year;
                    month_x = month;
                    day_x = day;
                    arrivedate.setText(year_x + "-" + (month_x + 1) + "-" + day_x);
                }
            };
    private DatePickerDialog.OnDateSetListener dpickerListner5 =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    year_x = year;
                    month_x = month;
                    day_x = day;
                    officejoin.setText(year_x + "-" + (month_x + 1) + "-" + day_x);
                }
            };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
