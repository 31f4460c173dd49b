/*
 * Binds RequestedLeaveData rows to list cards and lets the user accept or reject each request.
 * onBindViewHolder fills in the photo, name, leave type, reason and status label, plus a date
 * range shortened with DateConvert, IsSameYear and SimpleDateConvert. It also wires each card's
 * view control to a dialog with a comment box. Accept or Reject passes status code "2" or "3" to
 * processLeave, which posts it to the update endpoint. When the reply's status is "true", that row
 * is removed from the list shared with RequestedLeave and the list is redrawn. The pd field is
 * shared between binding and processLeave.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RequestedLeaveAdapter extends RecyclerView.Adapter<RequestedLeaveAdapter.RequestedLeaveViewHolder> {

    private static final String URL_LEAVE_PROCESS = "https://hrm-server.example/asd/admin/api/updateLeaveApplication";

    private Context mCtx;
    private List<RequestedLeaveData> RequestedLeaveDataList;
    /**
     * Replaced by a new dialog on every bind, so processLeave shows and dismisses whichever dialog
     * the most recent bind created.
     */
    private ProgressDialog pd;
    /**
     * Holds this adapter so it can be reached inside the anonymous Volley listener, where this
     * refers to the listener instead.
     */
    private RequestedLeaveAdapter adapter;
    /**
     * Prefix joined with each row's photo path to form the image address passed to Picasso.
     */
    private String SITE_URI = "http://hrm-server.example/asd/";

    /**
     * Keeps the caller's list by reference, so rows RequestedLeave appends and rows processLeave
     * removes are the same data getItemCount reports.
     */
    public RequestedLeaveAdapter(Context mCtx, List<RequestedLeaveData> RequestedLeaveDataList) {
        this.mCtx = mCtx;
        this.RequestedLeaveDataList = RequestedLeaveDataList;
        adapter = this;

    }

    @Override
    public RequestedLeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.requestedleavefields, parent, false);
        return new RequestedLeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RequestedLeaveViewHolder holder, int position) {
        // Kept final so the click and dialog listeners capture this row object, not its position,
        // which may shift after other rows are removed.
        final RequestedLeaveData requestedLeaveData = RequestedLeaveDataList.get(position);

        try {

            // The catch only sees exceptions thrown while the request is built here; Picasso runs
            // the download itself asynchronously, so a failed fetch does not reach it.
            String imguri = SITE_URI + requestedLeaveData.getPhoto();
            Picasso.get().load(imguri)
                    .into(holder.imgPerson);
        } catch (Exception e) {
            Log.e("IMG_ERROR", "Error= " + e.getLocalizedMessage());
        }
        holder.textPersonName.setText(requestedLeaveData.getFullname());
        holder.textLeaveType.setText(requestedLeaveData.getLeave_category());
        // Three layouts are used. Identical start and end strings show one full date. Two dates in
        // the same year show both without a year, using SimpleDateConvert. Dates in different
        // years show both with their two-digit year, using DateConvert twice.
        if (requestedLeaveData.getLeave_start_date().equals(requestedLeaveData.getLeave_end_date())) {
            holder.textViewDate.setText(DateConvert(requestedLeaveData.getLeave_start_date()));
        } else {
            if (IsSameYear(requestedLeaveData.getLeave_start_date(), requestedLeaveData.getLeave_end_date())) {
                holder.textViewDate.setText(SimpleDateConvert(requestedLeaveData.getLeave_start_date(), requestedLeaveData.getLeave_end_date()));
            } else {
                holder.textViewDate.setText(DateConvert(requestedLeaveData.getLeave_start_date()) + " - " + DateConvert(requestedLeaveData.getLeave_end_date()));
            }
        }
        holder.textComment.setText(requestedLeaveData.getReason());

        final String application_status = requestedLeaveData.getApplication_status();
        pd = new ProgressDialog(mCtx);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog alertDialog = new AlertDialog.Builder(mCtx).create();

                alertDialog.setTitle("Leave Details");
                // Shows the leave category and the raw yyyy-MM-dd start and end strings, not the
                // formatted dates used on the card.
                alertDialog.setMessage("Name :" + requestedLeaveData.getLeave_category() + "\nStart Date :" + requestedLeaveData.getLeave_start_date() + "\nEnd Date :" + requestedLeaveData.getLeave_end_date());
                // The comment is read only when Accept or Reject is pressed, so an untouched box
                // is sent as an empty string.
                final EditText input = new EditText(mCtx);
                input.setHint("Enter Comment");
                input.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                alertDialog.setView(input);
                // Code "2" is the same value the status label maps to ACCEPTED, and "3" below maps
                // to REJECTED.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //accept the leave
                        processLeave(requestedLeaveData.getLeave_application_id(), "2", input.getText().toString(), requestedLeaveData);
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Reject", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //reject the leave
                        processLeave(requestedLeaveData.getLeave_application_id(), "3", input.getText().toString(), requestedLeaveData);
                    }
                });
                // Cancel closes the dialog without sending any request.
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.cancel();
                            }
                        });
                alertDialog.show();
            }

        });
        // Codes "1", "2" and "3" map to PENDING, ACCEPTED and REJECTED; any other value leaves the
        // status text empty.
        String status = "";

        if (application_status.equals("1")) {
            status = "PENDING";
        } else if (application_status.equals("2")) {
            status = "ACCEPTED";
        } else if (application_status.equals("3")) {
            status = "REJECTED";
        }

        holder.textStatus.setText(status);

    }

    /**
     * Parses a yyyy-MM-dd string and reformats it as weekday abbreviation, two-digit day, month
     * abbreviation and two-digit year, both in the default locale. A ParseException is only
     * printed, leaving date1 null when it reaches format.
     */
    public String DateConvert(String date) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = inFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat outFormat = new SimpleDateFormat("EEE, dd MMM yy");
        return outFormat.format(date1);
    }

    /**
     * Parses both strings as yyyy-MM-dd, formats each back to its four-digit year, and compares
     * the two year strings. Two dates differing only in month and day give true; the same month
     * and day in consecutive years give false.
     */
    public boolean IsSameYear(String dateone, String datetwo) {
        SimpleDateFormat first = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat second = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = first.parse(dateone);
            date2 = second.parse(datetwo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat firstyear = new SimpleDateFormat("yyyy");
        SimpleDateFormat secondyear = new SimpleDateFormat("yyyy");
        String year1 = firstyear.format(date1);
        String year2 = secondyear.format(date2);
        if (year1.equals(year2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats both yyyy-MM-dd strings as weekday, day and month without a year, joined by " - ".
     * It is only called after IsSameYear returns true, so dropping the year loses nothing on the
     * card.
     */
    public String SimpleDateConvert(String dateone, String datetwo) {
        SimpleDateFormat first = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat second = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = first.parse(dateone);
            date2 = second.parse(datetwo);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat a = new SimpleDateFormat("EEE, dd MMM");
        SimpleDateFormat b = new SimpleDateFormat("EEE, dd MMM");
        String start = a.format(date1);
        String end = b.format(date2);
        return start + " - " + end;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so a row removed by processLeave disappears once
        // notifyDataSetChanged runs.
        return RequestedLeaveDataList.size();
    }

    /**
     * Caches a card's views. textView is the control whose click opens the accept or reject
     * dialog.
     */
    public class RequestedLeaveViewHolder extends RecyclerView.ViewHolder {

        TextView textPersonName, textViewDate, textLeaveType, textComment, textStatus, textView;
        ImageView imgPerson;

        public RequestedLeaveViewHolder(View itemView) {
            super(itemView);

            textPersonName = itemView.findViewById(R.id.full_name);
            textViewDate = itemView.findViewById(R.id.requestedleavedate);
            imgPerson = itemView.findViewById(R.id.image_person);
            textLeaveType = itemView.findViewById(R.id.leavetypename);
            textComment = itemView.findViewById(R.id.reasonforleave);
            textStatus = itemView.findViewById(R.id.status_text);
            textView = itemView.findViewById(R.id.leaveview);
        }
    }

    /**
     * Posts the decision for one application: the stored user id, the application id, status code
     * "2" or "3", and the comment. When the reply's top-level status is "true", the given row
     * object is removed from the shared list, the list redraws and the server's message is
     * toasted. Any other status only closes the dialog.
     */
    private void processLeave(final String leave_id, final String process, final String comment, final RequestedLeaveData requestedLeaveData) {
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LEAVE_PROCESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so an unparseable reply still closes the dialog.
                    pd.dismiss();
                    JSONObject objec = new JSONObject(response);
                    JSONObject object = objec.getJSONObject("response");
                    try {
                        // The reply is parsed a second time to read status from its top level,
                        // while message comes from the nested response object.
                        String status = new JSONObject(response).getString("status");
                        String message = object.getString("message");
                        if (status.equals("true")) {
                            try {
                                // The match uses Object equality, since RequestedLeaveData defines
                                // no equals, so only the exact instance captured at bind time is
                                // removed.
                                RequestedLeaveDataList.remove(requestedLeaveData);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.fillInStackTrace();
                            }

                            Toast.makeText(mCtx, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog closes; the row stays in the list with its
                // old status.
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ASITAPIKEY", "YOUR_API_KEY");
                SharedPreferences prefs = mCtx.getSharedPreferences(Session.PREFS_NAME, Context.MODE_PRIVATE);
                String user_id = prefs.getString(Session.KEY_ID, "0");
                params.put("user_id", user_id);
                params.put("own_user_id", user_id);
                params.put("application_id", leave_id);
                params.put("application_status", process);
                params.put("comment", comment);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", "YOUR_USERNAME", "YOUR_PASSWORD");
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                return params;
            }
        };
        // A fresh queue is built for every decision instead of being reused.
        RequestQueue rQueue = Volley.newRequestQueue(mCtx);
        // Each attempt may wait 80000 ms, that is 80 seconds, before timing out, with Volley's
        // default retry count and backoff multiplier applied on top.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(80000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(stringRequest);
    }
}
