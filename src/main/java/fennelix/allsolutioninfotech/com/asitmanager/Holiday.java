/*
 * Shows one list of holidays merged from two sources: a POST to the events endpoint and the device
 * calendar provider. onCreateView creates the view, the shared eventList and the ProgressDialog,
 * then queues loadEvents. It reads the calendar at once through getHolidays if checkPermission
 * reports READ_CALENDAR held, or later from onRequestPermissionsResult on a grant. Both loaders
 * append HolidayData items to eventList and set a new HolidayAdapter over it, so rows from both
 * sources appear together in the order the loaders finish. The calendar read is synchronous, while
 * the server reply arrives later through Volley's callback.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Holiday extends Fragment {
    /**
     * Shared by loadEvents and getHolidays: each shows it when it starts and each dismisses it
     * when done, so it can close while the other loader is still running.
     */
    ProgressDialog pd;
    RecyclerView recyclerView;
    /**
     * Recreated in each onCreateView and never cleared otherwise; both loaders append to it, and
     * every HolidayAdapter they build wraps this same list.
     */
    List<HolidayData> eventList;
    /**
     * Every request to this endpoint sends the API key as a form parameter and Basic credentials
     * in a header, both built in loadEvents.
     */
    private static final String URL_EVENTS = "https://hrm-portal.example/asd/admin/api/getAllEvents";
    /**
     * Request code for the READ_CALENDAR request; onRequestPermissionsResult matches on it to
     * decide whether to call getHolidays.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CALENDAR = 123;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public Holiday() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recyclerView and eventList must be set before either loader runs, since both loaders
        // append to eventList and bind recyclerView.
        View view = inflater.inflate(R.layout.fragment_holiday, container, false);
        recyclerView = view.findViewById(R.id.myholidays);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both loaders share this one spacer, so the gaps don't stack.
        recyclerView.addItemDecoration(new VerticalSpace(20));

        eventList = new ArrayList<>();
        pd = new ProgressDialog(getContext());
        // Needs pd to exist first, because loadEvents shows the dialog before queueing the
        // request.
        loadEvents();
        // Without READ_CALENDAR, checkPermission starts a request and returns false; the calendar
        // is then read from onRequestPermissionsResult on a grant, or never on a denial.
        if (checkPermission()) {
            getHolidays();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("List of Holidays");
    }

    /**
     * Reads the calendar provider on the calling thread, builds one HolidayData per event and
     * rebinds the list. It must run only once READ_CALENDAR is held, and both callers check that
     * first. The dialog is shown and dismissed within this one call.
     */
    public void getHolidays() {
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        Log.e("start", "start");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar startTime = Calendar.getInstance();
        String selectionArgTAndD[] = new String[]{"1"};
        // Column positions fix the cursor indexes read below: 1 title, 2 description, 3 DTSTART, 4
        // DTEND.
        String[] INITIAL_PROJECTION = new String[]{
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_LOCATION,
        };
        // There is no selection, so every event in every calendar the provider exposes comes back,
        // sorted by start time ascending.
        Cursor data = getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                INITIAL_PROJECTION, null, null, CalendarContract.Events.DTSTART);
        String account_name = CalendarContract.Calendars.ACCOUNT_NAME;
        String account_type = CalendarContract.Calendars.ACCOUNT_TYPE;
        String ownerAccount = CalendarContract.Calendars.OWNER_ACCOUNT;
        Log.e("name", account_name);
        Log.e("type", account_type);
        Log.e("owner", ownerAccount);
        try {
            // A recurring event has no DTEND, so its start date stands as its end date.
            if (data.getCount() > 0) {
                while (data.moveToNext()) {
                    // DTSTART and DTEND hold epoch milliseconds. They are read as text, parsed to
                    // long and turned into yyyy-MM-dd by getDate, the same form the server sends,
                    // so the adapter treats both sources alike.
                    eventList.add(new HolidayData(
                            data.getString(1),
                            getDate(Long.parseLong(data.getString(3))),
                            getDate(Long.parseLong(data.isNull(4) ? data.getString(3) : data.getString(4))),
                            data.getString(2)));
                }
            }
            // A new adapter over the same eventList replaces any earlier one, so rows the server
            // callback already added stay on screen.
            HolidayAdapter adapter = new HolidayAdapter(getContext(), eventList);
            recyclerView.setAdapter(adapter);
        }catch (Error e){
            Log.e("error","found");
        }finally {
            pd.dismiss();
            data.close();
        }

    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone, so one instant
     * can give different days on devices in different zones. The adapters parse this exact pattern
     * back.
     */
    public static String getDate(long milliSecond) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSecond);
        return formatter.format(calendar.getTime());
    }

    /**
     * Posts the form parameters and auth header, then on success appends each element of the
     * reply's response.data array to eventList and sets a new adapter. Each element needs
     * event_name, start_date, end_date and description. A missing key throws JSONException, which
     * ends the loop, keeps the items already appended and skips the rebind.
     */
    private void loadEvents() {
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_EVENTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            pd.dismiss();
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("response");
                            JSONArray eventsArray = data.getJSONArray("data");

                            for (int i = 0; i < eventsArray.length(); i++) {
                                JSONObject eventObject = eventsArray.getJSONObject(i);

                                HolidayData events = new HolidayData(
                                        eventObject.getString("event_name"),
                                        eventObject.getString("start_date"),
                                        eventObject.getString("end_date"),
                                        eventObject.getString("description")
                                );

                                eventList.add(events);
                            }
                            HolidayAdapter adapter = new HolidayAdapter(getContext(), eventList);
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error only the dialog is closed; eventList keeps
                        // whatever the calendar read added.
                        pd.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ASITAPIKEY", "YOUR_API_KEY");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", "API_USERNAME", "API_PASSWORD");
                // NO_WRAP keeps the Base64 text on one line, since a line break would split the
                // header value.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                return params;
            }
        };

        //adding our stringrequest to queue
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
    /**
     * Returns true when READ_CALENDAR is already held, or on API levels below 23. Otherwise it
     * asks for READ_CALENDAR and returns false, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

                // The fragment's context must be an Activity for these casts. When the user has
                // denied before, an explanation dialog comes first and the request is made only if
                // they press the positive button. Cancelling that dialog leaves no request
                // pending, and this method has already returned false.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(),
                        Manifest.permission.READ_CALENDAR)) {
                    androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Read calendar permission is necessary to read events!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_CALENDAR}, MY_PERMISSIONS_REQUEST_READ_CALENDAR);
                        }
                    });
                    androidx.appcompat.app.AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_CALENDAR}, MY_PERMISSIONS_REQUEST_READ_CALENDAR);
                }
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Calendar events load only if the first result is a grant; an empty result array,
            // sent when the request is interrupted, loads nothing.
            case MY_PERMISSIONS_REQUEST_READ_CALENDAR:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getHolidays();
                }
                break;

        }
    }

}
