/*
 * Shows the signed-in user's requested leaves in a list, and a button opens NewLeaveApply. When
 * the view is built, fresh lists and a RequestedLeaveAdapter bound to RequestedLeaveList are
 * created. loadLeave then posts the stored user id to the requested-leave endpoint while a
 * blocking progress dialog is shown. Each element of the reply's response.data array becomes a
 * RequestedLeaveData row appended to that list, the adapter redraws, and either the list or the
 * empty-state text is made visible. The adapter holds the same list object, so rows it removes
 * after a decision also leave this screen's data.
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
import android.widget.Button;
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

public class RequestedLeave extends Fragment {

    RecyclerView recyclerView;
    RequestedLeaveAdapter adapter;

    ProgressDialog pd;
    private static final String URL_LEAVE_CATEGORY = "https://hrm-server.example/asd/admin/api/getLeaveApplication";
    private static final String URL_REQUESTED_LEAVES = "https://hrm-server.example/asd/admin/api/getRequestedLeave";
    List<String> leave_id;
    List<String> leave_name;
    List<String> leave_category;
    List<String> leave_count;
    /**
     * Passed to the adapter by reference: loadLeave appends to it and the adapter reads and
     * removes from it, so both must keep using this one object.
     */
    List<RequestedLeaveData> RequestedLeaveList;
    /**
     * Shown in place of the RecyclerView whenever RequestedLeaveList has no rows after a load.
     */
    private TextView requestedleavesEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_requested_leave, container, false);
        Button requestleave = v.findViewById(R.id.new_leave_request);
        requestedleavesEmptyView = v.findViewById(R.id.requested_leave_empty_view);
        // One dialog is created per view and reused by loadLeave; it is never shown here, only
        // configured and shown when loading starts.
        pd = new ProgressDialog(getContext());
        leave_id = new ArrayList<>();
        leave_name = new ArrayList<>();
        leave_category = new ArrayList<>();
        leave_count = new ArrayList<>();
        // A new list is made each time the view is rebuilt, so loadLeave appends into an empty
        // list; keeping the old one would repeat every row from the earlier load.
        RequestedLeaveList = new ArrayList<>();
        recyclerView = v.findViewById(R.id.requestedLeaverecycler);
        recyclerView.setHasFixedSize(true);
        // The adapter gets the very list that loadLeave fills, so notifyDataSetChanged alone is
        // enough to show new rows.
        adapter = new RequestedLeaveAdapter(getContext(), RequestedLeaveList);
        recyclerView.addItemDecoration(new VerticalSpace(20));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Runs last because its callbacks use the adapter, the RecyclerView and the empty view,
        // which must already exist when the reply arrives.
        loadLeave();

        // Opens the application form; loadLeave is only called from onCreateView, so coming back
        // to this fragment does not reload the list.
        requestleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newleaveapply = new Intent(getActivity(), NewLeaveApply.class);
                startActivity(newleaveapply);

            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once the view exists and needs the host activity, which getActivity
        // supplies.
        getActivity().setTitle("Leave Requests");
    }

    /**
     * Posts the user id to the requested-leave endpoint and fills RequestedLeaveList from the
     * reply. The dialog blocks the screen until either listener dismisses it. On success the rows
     * are appended and the visibility of the list and the empty view is updated. On a network
     * error only the dialog is closed.
     */
    private void loadLeave() {
        pd.setMessage("Loading...");
        // Not cancelable, so only the success or error listener can close the dialog.
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_REQUESTED_LEAVES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so a malformed reply that throws below still
                    // closes the dialog.
                    pd.dismiss();
                    JSONObject objec = new JSONObject(response);
                    // The reply must look like {"response":{"data":[...]}}; a missing key throws
                    // JSONException and skips straight to the finally block.
                    JSONObject object = objec.getJSONObject("response");

                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // Each field is read with getString, so a missing key in one element
                        // throws and ends the loop; rows added before it stay in the list.
                        RequestedLeaveData requestedLeaveData = new RequestedLeaveData(
                                o.getString("leave_application_id"),
                                o.getString("user_id"),
                                o.getString("leave_category_id"),
                                o.getString("reason"),
                                o.getString("leave_start_date"),
                                o.getString("leave_end_date"),
                                o.getString("is_maternity"),
                                o.getString("application_status"),
                                o.getString("view_status"),
                                o.getString("notify_me"),
                                o.getString("application_date"),
                                o.getString("attachment"),
                                o.getString("comments"),
                                o.getString("approve_by"),
                                o.getString("leave_category"),
                                o.getString("leave_quota"),
                                o.getString("photo"),
                                o.getString("fullname")
                        );
                        RequestedLeaveList.add(requestedLeaveData);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after both a full parse and a JSONException, so what is shown always
                    // matches the rows that made it into the list, including an empty list.
                    if (RequestedLeaveList.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        requestedleavesEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        requestedleavesEmptyView.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the dialog is closed here, so the list and the visibility of the list and
                // empty view are left as they were.
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ASITAPIKEY", "YOUR_API_KEY");
                SharedPreferences prefs = getActivity().getSharedPreferences(Session.PREFS_NAME, Context.MODE_PRIVATE);
                String user_id = prefs.getString(Session.KEY_ID, "0");
                params.put("user_id", user_id);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                String creds = String.format("%s:%s", "YOUR_USERNAME", "YOUR_PASSWORD");
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                return params;
            }
        };

        // A new Volley queue is built for each load rather than shared.
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}
