/*
 * Lets the signed-in user apply for leave. onCreate wires the form and then calls loadLeaveTypes,
 * which fills two parallel lists from the server: leaveTypes with the records and leaveNames with
 * the labels the spinner shows. A spinner position therefore indexes both lists. Choosing a type
 * shows the half-day box only when that type allows it, each date field opens its own managed date
 * picker, and submit checks the three text fields in order before loadleaveapply posts the form. A
 * status of true closes the screen; otherwise the server's message appears in a toast and the form
 * stays.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for applying for leave: the leave types come from the server, the dates from two pickers,
 * and the form is posted to the leave application endpoint.
 */
public class NewLeaveApply extends AppCompatActivity {

    private static final String URL_LEAVE_CATEGORY = "https://hrm-portal.example/asd/admin/api/getLeaveCategory";
    private static final String URL_LEAVE_APPLY = "https://hrm-portal.example/asd/admin/api/saveLeaveApplication";
    ProgressDialog pd;
    Spinner leavetype;
    EditText startdate;
    EditText enddate;
    EditText reason;
    CheckBox halfday;
    Button submit;
    /**
     * Kept in step with leaveNames: each index holds the record behind the spinner label at the
     * same position.
     */
    List<LeaveType> leaveTypes = new ArrayList<>();
    List<String> leaveNames = new ArrayList<>();
    /**
     * Backed by leaveNames itself, so labels appended to that list appear once
     * notifyDataSetChanged is called.
     */
    ArrayAdapter<String> leaveAdapter;

    /**
     * Ids passed to showDialog. onCreateDialog maps DIALOG_ID1 to the start field and any other id
     * to the end field.
     */
    static final int DIALOG_ID1 = 0;
    static final int DIALOG_ID2 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_leave_apply);
        pd = new ProgressDialog(this);
        // Shows the up arrow, which onOptionsItemSelected treats as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        leavetype = findViewById(R.id.leavetype);
        startdate = findViewById(R.id.leavestartdate);
        enddate = findViewById(R.id.leaveenddate);
        reason = findViewById(R.id.leavereason);
        halfday = findViewById(R.id.halfday);
        submit = findViewById(R.id.applyforleave);
        leaveAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, leaveNames);
        leavetype.setAdapter(leaveAdapter);
        // The half-day box is offered only for a leave type that allows it.
        leavetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes leaveTypes because both lists are filled in the same loop.
                // Only the exact string 1 allows a half day.
                if (leaveTypes.get(i).getCan_apply_half().equals("1")) {
                    halfday.setVisibility(View.VISIBLE);
                } else {
                    // Unticked before hiding, so a type without half days never sends half_day as
                    // on.
                    halfday.setChecked(false);
                    halfday.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Activity-managed dialogs are built by onCreateDialog on the first showDialog for
                // an id and then reused, so each field keeps its own picker.
                showDialog(DIALOG_ID1);
            }
        });
        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DIALOG_ID2);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors from an earlier tap are cleared first, so only the field found this time
                // is marked.
                startdate.setError(null);
                enddate.setError(null);
                reason.setError(null);
                EditText focusView = null;
                // Only the first empty field is marked.
                if (TextUtils.isEmpty(startdate.getText().toString())) {
                    focusView = startdate;
                } else if (TextUtils.isEmpty(enddate.getText().toString())) {
                    focusView = enddate;
                } else if (TextUtils.isEmpty(reason.getText().toString())) {
                    focusView = reason;
                }
                if (focusView != null) {
                    // Focus moves to the marked field and nothing is sent; the request is made
                    // only when all three fields have text.
                    focusView.setError(getString(R.string.error_field_required));
                    focusView.requestFocus();
                } else {
                    loadleaveapply();
                }
            }
        });
        // Started last, after the adapter and listener are in place, so the loaded labels land in
        // the adapter the spinner already uses.
        loadLeaveTypes();
    }

    private void loadLeaveTypes() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LEAVE_CATEGORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The types sit under response.data. A missing key or field throws
                            // JSONException, which is printed and leaves the spinner with only the
                            // types added before it.
                            JSONArray data = new JSONObject(response).getJSONObject("response").getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject o = data.getJSONObject(i);
                                LeaveType type = new LeaveType(
                                        o.getString("leave_category_id"),
                                        o.getString("leave_category"),
                                        o.getString("leave_quota"),
                                        o.getString("count"),
                                        o.getString("can_apply_half"));
                                leaveTypes.add(type);
                                // The label shows the count over the quota: a record with
                                // leave_category Casual, count 2 and leave_quota 12 is listed as
                                // Casual (2/12).
                                leaveNames.add(type.getLeave_category() + " (" + type.getCount() + "/" + type.getLeave_quota() + ")");
                            }
                            // Called once after the loop, so the spinner refreshes its labels a
                            // single time.
                            leaveAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                return userParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return authHeaders();
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private void loadleaveapply() {
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        // Blocks the form with a non-cancelable dialog until the response or an error closes it.
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LEAVE_APPLY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, so it closes even when the body is not the
                            // expected JSON.
                            pd.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // The status is compared as text; on a match the activity finishes.
                            if ("true".equals(jsonObject.getString("status"))) {
                                NewLeaveApply.this.finish();
                            } else {
                                // For any other status the message is read from response.message.
                                // If that key is absent, the JSONException is only printed and no
                                // toast appears.
                                String res = jsonObject.getJSONObject("response").getString("message");
                                Toast.makeText(NewLeaveApply.this.getApplicationContext(), res, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Starts from the shared API key and user id and adds the form fields to them.
                Map<String, String> params = userParams();
                // Assumes the leave types have loaded, because the spinner's selected position is
                // used as an index into leaveTypes.
                params.put("leave_category_id", leaveTypes.get(leavetype.getSelectedItemPosition()).getLeave_category_id());
                // Dates are sent exactly as the picker wrote them: year-month-day without zero
                // padding.
                params.put("leave_start_date", startdate.getText().toString());
                params.put("leave_end_date", enddate.getText().toString());
                params.put("reason", reason.getText().toString());
                // The checkbox becomes on or off. A hidden box has already been unticked, so it
                // sends off.
                params.put("half_day", halfday.isChecked() ? "on" : "off");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return authHeaders();
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Shared by both requests: the API key and the stored user id, which is sent as the string 0
     * when no session id is stored.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        SharedPreferences pref = getSharedPreferences(Session.PREFS_NAME, Context.MODE_PRIVATE);
        params.put("ASITAPIKEY", "YOUR_API_KEY");
        params.put("user_id", pref.getString(Session.KEY_ID, "0"));
        return params;
    }

    private Map<String, String> authHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        // User and password are joined by a colon and Base64-encoded; NO_WRAP keeps line breaks
        // out of the header value.
        String creds = String.format("%s:%s", "API_USERNAME", "API_PASSWORD");
        params.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
        // Matches the form-encoded body that Volley builds from getParams.
        params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return params;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker starts at the current date when its dialog is first built.
        Calendar calendar = Calendar.getInstance();
        // DIALOG_ID1 targets the start field; any other id, which here means DIALOG_ID2, targets
        // the end field.
        final EditText field = id == DIALOG_ID1 ? startdate : enddate;
        // The picked date is written as TourApply writes it: yyyy-M-d, month shifted from 0-11.
        return new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months run from 0 to 11, hence the +1. For example, month 2 and day 5
                // in year Y are written as Y-3-5, with no zero padding.
                field.setText(year + "-" + (month + 1) + "-" + day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key and leaves without submitting.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
