/*
 * Loads the logged-in user's dashboard from a web service and shows it as an agenda calendar plus
 * two lists, one of absent employees and one of notices. onCreateView finds the views, sets a
 * two-year date window and calls loadDashboard. loadDashboard shows a blocking progress dialog and
 * queues a form POST. Its success listener unwraps response.data and passes it to showDashboard.
 * showDashboard turns holidays, absences, travel and events into coloured all-day calendar
 * entries, fills the leave and notice lists, and only then initialises the calendar and attaches
 * both RecyclerView adapters.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.tibolte.agendacalendarview.AgendaCalendarView;
import com.github.tibolte.agendacalendarview.CalendarPickerController;
import com.github.tibolte.agendacalendarview.models.BaseCalendarEvent;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends Fragment implements CalendarPickerController  {


    private static final String URL_DASHBOARD = "https://hrm-portal.example/asd/admin/api/getDashboard";

    /**
     * Shown as non-cancelable while the request runs; both the success and the error listener
     * dismiss it.
     */
    ProgressDialog pd;
    AgendaCalendarView mAgendaCalendarView;

    /**
     * Collects the calendar entries from all four event arrays; onCreateView gives it a fresh list
     * each time the view is built.
     */
    List<CalendarEvent> eventList;
    /**
     * Unlike eventList, these two lists are created once per fragment instance, appended to in
     * showDashboard and given to the adapters by reference.
     */
    List<DashboardLeaves> leavesList = new ArrayList<>();
    List<DashboardNotices> noticeList = new ArrayList<>();
    RecyclerView leavesView, noticeView;
    /**
     * Date window passed to the calendar's init call; set in onCreateView before the request goes
     * out.
     */
    Calendar minDate, maxDate;


    public Dashboard() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle("Dashboard");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mAgendaCalendarView = view.findViewById(R.id.agenda_calendar_view);
        leavesView = view.findViewById(R.id.dashboard_leaves);
        noticeView = view.findViewById(R.id.dashboard_notices);
        pd = new ProgressDialog(getContext());
        minDate = Calendar.getInstance();
        maxDate = Calendar.getInstance();

        // minDate goes back one year and then to day 1 of that month, while maxDate keeps today's
        // day one year ahead. If today is the 15th, the window runs from the 1st of this month
        // last year to the 15th of this month next year.
        minDate.add(Calendar.YEAR, -1);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        maxDate.add(Calendar.YEAR, 1);
        // A new list, so a rebuilt view does not add the same calendar entries twice.
        eventList = new ArrayList<>();
        // Called last, because the response callback writes into the views and lists assigned
        // above.
        loadDashboard();

        return view;
    }



    /**
     * Reads five arrays in order: holidays, absences, travel, events, notices. Any exception (a
     * missing key or an unparseable date) ends all parsing, so later arrays stay empty. Entries
     * already added are still shown, because the calendar and adapters are set up after the catch.
     */
    private void showDashboard(JSONObject dashboardData) {


        try {
            JSONArray holiday_list = dashboardData.getJSONArray("holiday_list");
            // One formatter for every date: each parses to midnight in the default time zone, and
            // text after the yyyy-MM-dd part is ignored.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            for (int i=0; i < holiday_list.length();i++){
                JSONObject object = holiday_list.getJSONObject(i);

                Calendar startTime1 = Calendar.getInstance();
                Calendar endTime1 = Calendar.getInstance();

                startTime1.setTime(df.parse(object.getString("start_date")));
                endTime1.setTime(df.parse(object.getString("end_date")));
                // Moves the end to midnight after the last day, so an entry whose start and end
                // dates are the same still covers that whole day; the absence, first travel and
                // event loops do the same.
                endTime1.add(Calendar.DATE,1);
                BaseCalendarEvent event1 = new BaseCalendarEvent(object.getString("event_name"), object.getString("description"), "(Holiday)",
                        ContextCompat.getColor(getActivity(), R.color.holiday_color), startTime1, endTime1, true);
                eventList.add(event1);
            }

            JSONArray leave_list = dashboardData.getJSONArray("absent_employee");
            for (int j=0; j < leave_list.length();j++){
                JSONObject object = leave_list.getJSONObject(j);

                Calendar startTime1 = Calendar.getInstance();
                Calendar endTime1 = Calendar.getInstance();

                startTime1.setTime(df.parse(object.getString("date_in")));
                endTime1.setTime(df.parse(object.getString("date_out")));
                endTime1.add(Calendar.DATE,1);
                // The title is the employee's full name, the description is empty and the label is
                // "(On Leave)".
                BaseCalendarEvent event1 = new BaseCalendarEvent(object.getString("first_name")+" "+object.getString("last_name"), "", "(On Leave)",
                        ContextCompat.getColor(getActivity(), R.color.absent_color), startTime1, endTime1, true);
                eventList.add(event1);
                // Each absence also becomes a row in the leave list; the ten strings must follow
                // the DashboardLeaves constructor's order, since a swap would still compile.
                leavesList.add(new DashboardLeaves(object.getString("attendance_id"), object.getString("user_id"),
                        object.getString("leave_category_id"), object.getString("leave_application_id"), object.getString("date"),
                        object.getString("date_in"), object.getString("date_out"), object.getString("attendance_status"),
                        object.getString("first_name"), object.getString("last_name")));
            }

            JSONArray travel_info = dashboardData.getJSONArray("event_travel_info");
            for (int k=0; k < travel_info.length();k++){
                JSONObject object = travel_info.getJSONObject(k);

                Calendar startTime1 = Calendar.getInstance();
                Calendar endTime1 = Calendar.getInstance();

                startTime1.setTime(df.parse(object.getString("departure_date")));
                endTime1.setTime(df.parse(object.getString("arrival_date")));
                endTime1.add(Calendar.DATE,1);
                // The first travel entry runs from departure_date through arrival_date and uses
                // event_place as its label.
                BaseCalendarEvent event1 = new BaseCalendarEvent(object.getString("first_name")+" "+object.getString("last_name"), "", object.getString("event_place"),
                        ContextCompat.getColor(getActivity(), R.color.event_travel_color), startTime1, endTime1, true);
                eventList.add(event1);

                // Only when is_different_date is "1" is a second entry added, from arrival_date to
                // office_joining_date. Its end gets no extra day, so it stops at the start of the
                // joining day.
                if (object.getString("is_different_date").equals("1")){
                    Calendar startTime2 = Calendar.getInstance();
                    Calendar endTime2 = Calendar.getInstance();

                    startTime2.setTime(df.parse(object.getString("arrival_date")));
                    endTime2.setTime(df.parse(object.getString("office_joining_date")));


                    String chk_1 = "";
                    String chk_2 = "";

                    // Label cases: both checkboxes "on" gives "(official text) (other text) ",
                    // only the first gives "(official text) ", only the second gives "(other text)
                    // ", and neither gives an empty label.
                    if(object.getString("chk_official_tvl_time").equalsIgnoreCase("on")){
                        chk_1 = "("+object.getString("txt_official_tvl_time")+") ";
                    }

                    if(object.getString("chk_other_tvl_work").equalsIgnoreCase("on")){
                        chk_2 = chk_1+"("+object.getString("txt_other_tvl_work")+") ";
                    } else {
                        chk_2 = chk_1;
                    }

                    BaseCalendarEvent event2 = new BaseCalendarEvent(object.getString("first_name")+" "+object.getString("last_name")+" (" +
                            object.getString("event_name") + ")", "", chk_2,
                            ContextCompat.getColor(getActivity(), R.color.event_other_color), startTime2, endTime2, true);
                    eventList.add(event2);

                }

            }


            JSONArray event_list = dashboardData.getJSONArray("event_info");
            for (int l=0; l < event_list.length();l++){
                JSONObject object = event_list.getJSONObject(l);

                Calendar startTime1 = Calendar.getInstance();
                Calendar endTime1 = Calendar.getInstance();

                startTime1.setTime(df.parse(object.getString("start_date")));
                endTime1.setTime(df.parse(object.getString("end_date")));
                endTime1.add(Calendar.DATE,1);

                // The colour resource id is chosen first and resolved to a colour below. for_all
                // "1" gives the general-event colour; any other value gives the personal one.
                int color = R.color.event_personal_event_color;
                if(object.getString("for_all").equalsIgnoreCase("1")){
                    color = R.color.event_general_event_color;
                }
                BaseCalendarEvent event2 = new BaseCalendarEvent((object.getString("event_name")), "", object.getString("comment"),
                        ContextCompat.getColor(getActivity(), color), startTime1, endTime1, true);

                eventList.add(event2);

            }

            // Notices go only to the notice list and never to the calendar.
            JSONArray notice_list = dashboardData.getJSONArray("notice_list");
            for (int n=0; n < notice_list.length();n++){
                JSONObject object = notice_list.getJSONObject(n);
                noticeList.add(new DashboardNotices(object.getString("notice_id"), object.getString("title_name"),
                        object.getString("short_description"), object.getString("long_description"), object.getString("user_id"),
                        object.getString("created_date"), object.getString("flag"), object.getString("view_status"),
                        object.getString("notify_me")));
            }




        } catch (Exception e){
            // Printed and swallowed, so the screen shows whatever was parsed before the failure.
            e.printStackTrace();
        }

        // Runs whether or not parsing failed, so once a response containing response.data arrives,
        // the calendar is always initialised and both adapters are attached.
        mAgendaCalendarView.init(eventList, minDate, maxDate, Locale.getDefault(), this);
        leavesView.setAdapter(new DashboardLeavesAdapter(getActivity(), leavesList));
        noticeView.setAdapter(new DashboardNoticeAdapter(getActivity(), noticeList));
    }





    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        getActivity().setTitle("Dashboard");

    }

    /**
     * These three CalendarPickerController callbacks are required by the interface; selecting a
     * day or an event, or scrolling, triggers nothing here.
     */
    @Override
    public void onDaySelected( DayItem dayItem) {

    }

    @Override
    public void onEventSelected( CalendarEvent event) {

    }

    @Override
    public void onScrollToDate( Calendar calendar) {

    }


    /**
     * Sends the API key and stored user id as form fields with a Basic Authorization header.
     * Success and failure are handled on the listeners below.
     */
    private void loadDashboard() {

        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_DASHBOARD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, so the dialog closes even on malformed
                            // JSON. If "response" or "data" is missing, showDashboard is never
                            // called and the calendar stays uninitialised.
                            pd.dismiss();
                            JSONObject obj = new JSONObject(response);
                            JSONObject obj2 = obj.getJSONObject("response");
                            JSONObject obj3 = obj2.getJSONObject("data");
                            showDashboard(obj3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error, only the dialog is closed; the views stay
                        // empty.
                        pd.dismiss();
                    }
                }) {

            /**
             * Form parameters: API key and the logged-in user's id
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ASITAPIKEY", "YOUR_API_KEY");
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Session.PREFS_NAME, Context.MODE_PRIVATE);
                // Reads the id saved in the session preferences; "0" is sent when none is stored.
                params.put("user_id",sharedPreferences.getString(Session.KEY_ID, "0"));
                return params;
            }  @Override public Map<String, String> getHeaders() throws AuthFailureError { Map<String, String> params = new HashMap<>();
                String creds = String.format("%s:%s","YOUR_USERNAME","YOUR_PASSWORD");
                // The "name:password" pair is Base64-encoded into a Basic header; NO_WRAP keeps
                // the value on one line, because a line break would corrupt the header.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                // Sets the form-encoded Content-Type explicitly in the headers.
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                return params;
            }
        };
        // A new request queue is created for each load.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

}
