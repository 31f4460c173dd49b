/*
 * Fetches the travels of the signed-in user and shows them as a vertical list. onCreateView
 * prepares the RecyclerView, an empty travelList and a progress dialog, then calls loadTravel.
 * That method posts the API key and the stored user id with a Basic Authorization header. Each
 * element of the response's response.data array becomes one TravelData, read from ten keys in a
 * fixed order, and then a VerticalSpace and a TravelAdapter are attached. A network error only
 * closes the dialog; a JSON error is printed and leaves the list without an adapter.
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
 * Fragment that lists the user's travels, filled from the travel API on creation.
 */
public class Travel extends Fragment {
    ProgressDialog pd;
    RecyclerView recyclerView;
    List<TravelData> travelList;
    private static final String URL_TRAVEL = "https://hrportal.example/asd/admin/api/getTravel";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel, container, false);
        recyclerView = view.findViewById(R.id.mytravels);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh list for each created view, so rows from an earlier view are not carried into
        // this one.
        travelList = new ArrayList<>();
        pd = new ProgressDialog(getContext());
        loadTravel();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Travel");
    }

    private void loadTravel() {
        pd.setMessage("Loading...");
        // The user cannot dismiss the dialog; only the success or error callback below closes it.
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_TRAVEL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Closed before parsing, so a JSONException cannot leave the dialog
                            // open.
                            pd.dismiss();
                            JSONArray travels = new JSONObject(response).getJSONObject("response").getJSONArray("data");
                            // An empty data array still reaches the adapter below, giving an empty
                            // list rather than an error.
                            for (int i = 0; i < travels.length(); i++) {
                                JSONObject o = travels.getJSONObject(i);
                                // The argument order must match TravelData's constructor. Every
                                // value is a String, so a swapped pair would still compile.
                                travelList.add(new TravelData(
                                        o.getString("event_id"),
                                        o.getString("event_name"),
                                        o.getString("event_place"),
                                        o.getString("fullname"),
                                        o.getString("photo"),
                                        o.getString("departure_date"),
                                        o.getString("start_date"),
                                        o.getString("end_date"),
                                        o.getString("arrival_date"),
                                        o.getString("office_joining_date")));
                            }
                            // Each row gets a 20-pixel bottom gap. One decoration is added per
                            // successful response, and one request is made per created view.
                            recyclerView.addItemDecoration(new VerticalSpace(20));
                            recyclerView.setAdapter(new TravelAdapter(getContext(), travelList));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ASITAPIKEY", "YOUR_API_KEY");
                // Read from the session preferences; when no id is stored, the string 0 is sent.
                SharedPreferences prefs = getActivity().getSharedPreferences(Session.PREFS_NAME, Context.MODE_PRIVATE);
                params.put("user_id", prefs.getString(Session.KEY_ID, "0"));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Joins user and password with a colon for Basic authentication; the next line
                // Base64-encodes the pair without line wrapping.
                String creds = String.format("%s:%s", "API_USERNAME", "API_PASSWORD");
                params.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                return params;
            }
        };
        // Each call builds its own request queue; Volley returns the callbacks on the main thread.
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}
