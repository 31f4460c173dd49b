// Stand-in for the HR server that the app talks to, which can't be had here: in memory, seeded from
// stubs/hrm-api/hrm-data.json (dates there may be written "today", "today+N" or "today-N").
// start() points this JVM's http and https traffic at it, so the app's own URLs reach it.
package hrmapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HrmServer {
    private static final String DIR = "stubs/hrm-api/";
    private static final DateTimeFormatter FORM_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final HttpServer server;
    /** The seeded data, changed by the POSTs that save or decide. */
    public final JSONObject db;
    /** The paths of the requests that carried credentials over plain http. */
    public final List<String> cleartext = new ArrayList<>();

    private HrmServer(JSONObject db) throws IOException {
        this.db = db;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/asd/", this::handle);
        server.start();
    }

    public static HrmServer start() throws IOException, JSONException {
        String text = new String(Files.readAllBytes(Paths.get(DIR + "hrm-data.json")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"today([+-]\\d+)?\"").matcher(text);
        StringBuffer seeded = new StringBuffer();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(seeded, "\"" + LocalDate.now().plusDays(days) + "\"");
        }
        m.appendTail(seeded);
        HrmServer hrm = new HrmServer(new JSONObject(seeded.toString()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(hrm.server.getAddress().getPort()));
        if (System.getProperty("hrmapi.https") == null) {
            System.setProperty("hrmapi.https", "plain http");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    URLConnection plain = new URL("http", u.getHost(), u.getFile()).openConnection();
                    plain.setRequestProperty("X-Forwarded-Proto", "https");
                    return plain;
                }
            });
        }
        return hrm;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestHeaders().containsKey("Authorization")
                && !"https".equals(exchange.getRequestHeaders().getFirst("X-Forwarded-Proto"))) cleartext.add(path);
        byte[] body;
        String type = "application/json";
        int code = 200;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                String photo = path.substring("/asd/".length());
                if (find("users", "photo", photo) == null) throw new NoSuchFieldException(photo);
                body = Files.readAllBytes(Paths.get(DIR + "photo.png"));
                type = "image/png";
            } else {
                Map<String, String> form = new HashMap<>();
                String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : posted.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
                JSONObject answer;
                try {
                    answer = new JSONObject().put("status", "true").put("response", answer(path.substring(path.lastIndexOf('/') + 1), form));
                } catch (IllegalArgumentException refused) {
                    answer = new JSONObject().put("status", "false").put("response", new JSONObject().put("message", refused.getMessage()));
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (NoSuchFieldException | JSONException e) {
            code = 404;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String name, Map<String, String> form) throws JSONException, NoSuchFieldException {
        require(form, "ASITAPIKEY");
        switch (name) {
            case "getAllEvents":
                return data(db.getJSONArray("holidays"));
            case "getDashboard": {
                String user = require(form, "user_id")[0];
                JSONArray absent = new JSONArray();
                for (JSONObject leave : rows("leave_applications", "application_status", "2")) {
                    JSONObject who = find("users", "user_id", leave.getString("user_id"));
                    absent.put(new JSONObject().put("attendance_id", leave.getString("leave_application_id"))
                            .put("user_id", leave.getString("user_id")).put("leave_category_id", leave.getString("leave_category_id"))
                            .put("leave_application_id", leave.getString("leave_application_id"))
                            .put("date", leave.getString("application_date")).put("date_in", leave.getString("leave_start_date"))
                            .put("date_out", leave.getString("leave_end_date")).put("attendance_status", "3")
                            .put("first_name", who.getString("first_name")).put("last_name", who.getString("last_name")));
                }
                JSONArray travels = new JSONArray();
                for (JSONObject travel : rows("travels", null, null)) {
                    JSONObject who = find("users", "user_id", travel.getString("user_id"));
                    boolean same = travel.getString("departure_date").equals(travel.getString("start_date"))
                            && travel.getString("end_date").equals(travel.getString("arrival_date"))
                            && travel.getString("arrival_date").equals(travel.getString("office_joining_date"));
                    travels.put(new JSONObject(travel.toString()).put("is_different_date", same ? "0" : "1")
                            .put("first_name", who.getString("first_name")).put("last_name", who.getString("last_name")));
                }
                JSONArray events = new JSONArray();
                for (JSONObject event : rows("events", null, null)) {
                    if (event.getString("for_all").equals("1") || event.getString("user_id").equals(user)) events.put(event);
                }
                return data(new JSONObject().put("holiday_list", db.getJSONArray("holidays")).put("absent_employee", absent)
                        .put("event_travel_info", travels).put("event_info", events).put("notice_list", db.getJSONArray("notices")));
            }
            case "getLeaveApplication": {
                JSONArray listing = new JSONArray();
                for (JSONObject leave : rows("leave_applications", "user_id", require(form, "user_id")[0])) listing.put(withCategory(leave));
                return data(new JSONObject().put("leave_listing", listing));
            }
            case "getRequestedLeave": {
                String user = require(form, "user_id")[0];
                JSONArray requests = new JSONArray();
                for (JSONObject leave : rows("leave_applications", "application_status", "1")) {
                    if (leave.getString("user_id").equals(user)) continue;
                    JSONObject who = find("users", "user_id", leave.getString("user_id"));
                    requests.put(withCategory(leave).put("photo", who.getString("photo"))
                            .put("fullname", who.getString("first_name") + " " + who.getString("last_name")));
                }
                return data(requests);
            }
            case "updateLeaveApplication": {
                String[] f = require(form, "user_id", "application_id", "application_status");
                JSONObject leave = find("leave_applications", "leave_application_id", f[1]);
                if (leave == null) throw new IllegalArgumentException("No leave application " + f[1]);
                if (!f[2].equals("2") && !f[2].equals("3")) throw new IllegalArgumentException("Unknown status " + f[2]);
                leave.put("application_status", f[2]).put("approve_by", f[0])
                        .put("comments", form.containsKey("comment") ? form.get("comment") : "");
                return message(f[2].equals("2") ? "Leave application accepted" : "Leave application rejected");
            }
            case "getLeaveCategory": {
                String user = require(form, "user_id")[0];
                JSONArray types = new JSONArray();
                for (JSONObject category : rows("leave_categories", null, null)) {
                    long used = 0;
                    for (JSONObject leave : rows("leave_applications", "user_id", user)) {
                        if (leave.getString("application_status").equals("2")
                                && leave.getString("leave_category_id").equals(category.getString("leave_category_id"))) {
                            used += ChronoUnit.DAYS.between(LocalDate.parse(leave.getString("leave_start_date")),
                                    LocalDate.parse(leave.getString("leave_end_date"))) + 1;
                        }
                    }
                    types.put(new JSONObject(category.toString()).put("count", String.valueOf(used)));
                }
                return data(types);
            }
            case "saveLeaveApplication": {
                String[] f = require(form, "user_id", "leave_category_id", "leave_start_date", "leave_end_date", "reason");
                if (find("leave_categories", "leave_category_id", f[1]) == null) {
                    throw new IllegalArgumentException("No leave category " + f[1]);
                }
                JSONArray all = db.getJSONArray("leave_applications");
                all.put(new JSONObject().put("leave_application_id", String.valueOf(all.length() + 1)).put("user_id", f[0])
                        .put("leave_category_id", f[1]).put("reason", f[4]).put("leave_start_date", date(f[2]))
                        .put("leave_end_date", date(f[3])).put("half_day", form.get("half_day")).put("application_status", "1")
                        .put("application_date", LocalDate.now().toString()).put("comments", "").put("approve_by", ""));
                return message("Leave application saved");
            }
            case "saveTravel": {
                String[] f = require(form, "user_id", "event_name", "event_place", "departure_date", "start_date",
                        "end_date", "arrival_date", "office_joining_date");
                JSONArray all = db.getJSONArray("travels");
                JSONObject travel = new JSONObject().put("event_id", String.valueOf(all.length() + 1));
                for (String key : new String[]{"user_id", "event_name", "event_place", "chk_official_tvl_time",
                        "txt_official_tvl_time", "chk_other_tvl_work", "txt_other_tvl_work", "chk_apply_leave"}) {
                    travel.put(key, form.containsKey(key) ? form.get(key) : "");
                }
                for (String key : new String[]{"departure_date", "start_date", "end_date", "arrival_date", "office_joining_date"}) {
                    travel.put(key, date(form.get(key)));
                }
                all.put(travel);
                return message("Travel saved");
            }
            case "getTravel": {
                JSONArray travels = new JSONArray();
                for (JSONObject travel : rows("travels", "user_id", require(form, "user_id")[0])) {
                    JSONObject who = find("users", "user_id", travel.getString("user_id"));
                    travels.put(new JSONObject(travel.toString()).put("photo", who.getString("photo"))
                            .put("fullname", who.getString("first_name") + " " + who.getString("last_name")));
                }
                return data(travels);
            }
            case "getEquipment":
                return data(new JSONArray(rows("equipment", "user_id", require(form, "user_id")[0])));
            default:
                throw new NoSuchFieldException(name);
        }
    }

    private static String[] require(Map<String, String> form, String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = form.get(keys[i]);
            if (values[i] == null || values[i].isEmpty()) throw new IllegalArgumentException(keys[i] + " is required");
        }
        return values;
    }

    /** A date as the pickers send it, yyyy-M-d, stored as yyyy-MM-dd. */
    private static String date(String posted) {
        try {
            return LocalDate.parse(posted, FORM_DATE).toString();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Not a date: " + posted);
        }
    }

    private static JSONObject data(Object data) throws JSONException {
        return new JSONObject().put("data", data);
    }

    private static JSONObject message(String message) throws JSONException {
        return new JSONObject().put("message", message);
    }

    private JSONObject withCategory(JSONObject leave) throws JSONException {
        JSONObject category = find("leave_categories", "leave_category_id", leave.getString("leave_category_id"));
        JSONObject row = new JSONObject();
        for (String key : new String[]{"leave_application_id", "user_id", "leave_category_id", "reason", "leave_start_date",
                "leave_end_date", "application_status", "application_date", "comments", "approve_by"}) {
            row.put(key, leave.getString(key));
        }
        return row.put("is_maternity", "0").put("view_status", "0").put("notify_me", "0").put("attachment", "")
                .put("leave_category", category.getString("leave_category")).put("leave_quota", category.getString("leave_quota"));
    }

    /** The rows of a table whose key holds the value, or all rows when key is null. */
    public List<JSONObject> rows(String table, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = db.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (key == null || row.getString(key).equals(value)) found.add(row);
        }
        return found;
    }

    public JSONObject find(String table, String key, String value) throws JSONException {
        List<JSONObject> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }
}
