/*
 * Lists the leave applications of the user whose id is stored in Session preferences, and offers a
 * button that opens NewLeaveApply. onCreateView creates the lists and the dialog, then calls
 * loadLeave, which POSTs the API key and that user id. The reply's response.data.leave_listing
 * array becomes ListLeaveData items bound through ListLeaveAdapter. The empty-view text takes the
 * list's place when no item was added. loadLeave runs only from onCreateView, so the list
 * refreshes only when the view is created again.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class ListLeave extends Fragment {

    RecyclerView recyclerView;
    ProgressDialog pd;
    List<ListLeaveData> leaveList;
    List<String> leave_id, leave_name, leave_category, leave_count;
    /**
     * Shown in place of recyclerView when loading leaves leaveList empty.
     */
    private TextView listleavesEmptyView;
    /**
     * Expects the API key and user_id as form parameters, both added in loadLeave's getParams.
     */
    private static final String URL_LEAVE_APPLICATIONS = "https://hrm-portal.example/asd/admin/api/getLeaveApplication";
    /**
     * This holds the same URL as URL_LEAVE_APPLICATIONS and is not used.
     */
    private static final String URL_LEAVE_CATEGORY = "https://hrm-portal.example/asd/admin/api/getLeaveApplication";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ListLeave() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_leave, container, false);
        TextView ap_button = view.findViewById(R.id.new_leave);
        listleavesEmptyView = view.findViewById(R.id.list_leave_empty_view);

        leave_id = new ArrayList<>();
        leave_name = new ArrayList<>();
        leave_category = new ArrayList<>();
        leave_count = new ArrayList<>();
        // Fresh lists per onCreateView, so a recreated view does not keep rows from an earlier
        // load.
        leaveList = new ArrayList<>();

        ap_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent apintent = new Intent(getActivity(), NewLeaveApply.class);
                startActivity(apintent);
            }
        });

        pd = new ProgressDialog(getContext());

        recyclerView = view.findViewById(R.id.myListLeave);
        // No layout manager is set here; it and the spacer are attached in the success callback,
        // so the list has none until a reply parses fully.
        recyclerView.setHasFixedSize(true);
        loadLeave();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("List Leave");
    }

    private void loadLeave() {
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LEAVE_APPLICATIONS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed first, so the dialog closes even if parsing fails.
                            pd.dismiss();
                            JSONObject obj = new JSONObject(response);
                            JSONObject response1 = obj.getJSONObject("response");
                            // Here data is an object holding the leave_listing array, unlike the
                            // events reply, where data is the array itself.
                            JSONObject data = response1.getJSONObject("data");
                            JSONArray leaves = data.getJSONArray("leave_listing");

                            for (int i = 0; i < leaves.length(); i++) {
                                JSONObject leaveObject = leaves.getJSONObject(i);

                                // All sixteen keys must be present on each item, or getString
                                // throws JSONException, which ends the loop and skips the adapter
                                // setup below. The two leave dates must be yyyy-MM-dd for the
                                // adapter.
                                ListLeaveData leave = new ListLeaveData(
                                        leaveObject.getString("leave_application_id"),
                                        leaveObject.getString("user_id"),
                                        leaveObject.getString("leave_category_id"),
                                        leaveObject.getString("reason"),
                                        leaveObject.getString("leave_start_date"),
                                        leaveObject.getString("leave_end_date"),
                                        leaveObject.getString("is_maternity"),
                                        leaveObject.getString("application_status"), // pending: 1,  accepted:2, rejected:3
                                        leaveObject.getString("view_status"),
                                        leaveObject.getString("notify_me"),
                                        leaveObject.getString("application_date"),
                                        leaveObject.getString("attachment"),
                                        leaveObject.getString("comments"),
                                        leaveObject.getString("approve_by"),
                                        leaveObject.getString("leave_category"),
                                        leaveObject.getString("leave_quota")
                                );
                                leaveList.add(leave);
                            }
                            ListLeaveAdapter adapter = new ListLeaveAdapter(getContext(), leaveList);
                            // The spacer is added per successful load; loadLeave runs once for
                            // each inflated RecyclerView, so each one gets a single spacer.
                            recyclerView.addItemDecoration(new VerticalSpace(20));
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after a full parse and after a JSONException alike, so a
                            // malformed reply with no items still shows the empty view.
                            if(leaveList.isEmpty()){
                                recyclerView.setVisibility(View.GONE);
                                listleavesEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                listleavesEmptyView.setVisibility(View.GONE);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the dialog is closed on a network or HTTP error; the finally block
                        // above is not reached, so both views keep the visibility set in the
                        // layout.
                        pd.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ASITAPIKEY", "YOUR_API_KEY");
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Session.PREFS_NAME, Context.MODE_PRIVATE);
                String uid = sharedPreferences.getString(Session.KEY_ID, "0");
                params.put("user_id", uid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", "API_USERNAME", "API_PASSWORD");
                // Same Basic credentials as the events request; NO_WRAP keeps the encoded text on
                // a single line.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                return params;
            }
        };

        //adding our stringrequest to queue
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
