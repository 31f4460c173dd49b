/*
 * Robolectric tests that drive the app's screens against the in-memory HR server and check both
 * what each screen shows and what the server then holds. Each test starts with launch() from
 * AppRun, opens a screen with menu(), and waits on the visible text before asserting on it. Tests
 * that save or decide afterwards read the server's own rows with find() or rows() to prove what
 * was posted. Forms are filled by writing straight into their fields, so the date pickers are
 * bypassed and any text, valid or not, can be sent.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppRun {

    /** A date as the pickers write it. */
    private static String day(int fromToday) {
        // No zero padding, the same form as the server's FORM_DATE parser expects; the server
        // stores the date padded as yyyy-MM-dd, which is why saved dates are compared against
        // LocalDate.toString() and not against day().
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("yyyy-M-d"));
    }

    /**
     * Takes the intent that the activity queued last, checks that it names the expected class, and
     * builds that class with the same intent through the full setup lifecycle, so extras the
     * caller put on the intent reach the new screen.
     */
    private <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets the text directly, so date fields can receive free text such as "next week" that no
     * picker would produce.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void dashboardShowsHolidaysLeavesTravelsEventsAndNotices() throws Exception {
        launch();
        // The later checks read screen() only once, so this wait on the first holiday must succeed
        // before the rest of the dashboard is taken as loaded.
        assertTrue(screen(), waitFor(() -> screen().contains("Founders Day  (Holiday)")));
        String shown = screen();
        assertTrue(shown, shown.contains("Meera Iyer  (On Leave)"));
        assertTrue(shown, shown.contains("John Dsouza  Chennai"));
        assertTrue(shown, shown.contains("Asha Rao (Client Workshop)  (Overnight train) "));
        assertTrue(shown, shown.contains("Town Hall  Main hall, 4 pm"));
        assertTrue(shown, shown.contains("Appraisal Review  With HR"));
        // The server's getDashboard keeps an event only if its for_all is "1" or its user_id
        // equals the posted user, so another user's personal event must be absent.
        assertFalse("another user's personal event", shown.contains("Team Lunch"));
        // the lists under the agenda: who is on leave, and the notices
        assertTrue(shown, shown.contains("Meera Iyer\n" + LocalDate.now().minusDays(15) + "\n"
                + LocalDate.now().minusDays(1) + " " + LocalDate.now().plusDays(1)));
        assertTrue(shown, shown.contains("New leave policy\n" + LocalDate.now().minusDays(3) + "\nHalf days for casual and sick leave"));
    }

    @Test
    public void holidaysListTheServersAndTheCalendarsOnceAllowed() throws Exception {
        // Registers the DeviceCalendar provider under the calendar authority, so the holiday
        // screen's calendar queries have something to read.
        Robolectric.buildContentProvider(DeviceCalendar.class).create("com.android.calendar");
        launch();
        menu(R.id.menu_holiday);
        assertTrue(screen(), waitFor(() -> screen().contains("Harvest Festival")));
        // The permission request Robolectric recorded when the holiday screen asked; its code must
        // be Holiday's constant, or the result delivered below would not be recognised.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Holiday.MY_PERMISSIONS_REQUEST_READ_CALENDAR, asked.requestCode);
        assertEquals("the permission that is checked", Manifest.permission.READ_CALENDAR, asked.requestedPermissions[0]);
        // Without the grant only the server's holidays appear, and the device calendar's entries
        // stay hidden.
        assertFalse(screen().contains("Dentist appointment"));

        // Granting in the shadow application does not call the activity back, so the result is
        // also delivered to main by hand with the same code and permission.
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen(), waitFor(() -> screen().contains("Dentist appointment")));
        assertTrue("a recurring event, which has no end", screen().contains("Weekly yoga"));
        assertTrue(screen().contains("Founders Day"));

        // with the permission already held, the calendar is read at once
        menu(R.id.menu_holiday);
        // On this second visit the permission is already held, so both the server's holidays and
        // the calendar's entries must appear without another request.
        assertTrue(screen(), waitFor(() -> screen().contains("Dentist appointment") && screen().contains("Founders Day")));
    }

    @Test
    public void myLeavesShowEachStatusAndOpenTheApplication() throws Exception {
        launch();
        menu(R.id.menu_list_leave);
        assertTrue(screen(), waitFor(() -> screen().contains("Trip home")));
        String shown = screen();
        // The seeded rows cover all three codes the server uses: 1 for a new application, 2 once
        // accepted and 3 once rejected.
        assertTrue(shown, shown.contains("Family function\nAccepted"));
        assertTrue(shown, shown.contains("Fever\nRejected"));
        assertTrue(shown, shown.contains("Trip home\nPending"));
        main.findViewById(R.id.new_leave).performClick();
        started(main, NewLeaveApply.class);

        // getLeaveApplication returns only rows whose user_id matches the posted user, and user 2
        // has none, so the empty-list message must show.
        signIn("2");
        menu(R.id.menu_list_leave);
        assertTrue(screen(), waitFor(() -> screen().contains("No leave applications")));
    }

    @Test
    public void leaveRequestsAreAcceptedAndRejected() throws Exception {
        launch();
        menu(R.id.menu_requested_leave);
        assertTrue(screen(), waitFor(() -> screen().contains("Meera Iyer") && screen().contains("John Dsouza")));
        // getRequestedLeave returns pending rows (status 1) but skips those of the posting user,
        // so the signed-in user's own pending "Trip home" is not offered for a decision.
        assertFalse("the user's own request", screen().contains("Trip home"));
        decide("Meera Iyer", AlertDialog.BUTTON_POSITIVE, "Approved");
        assertTrue(screen(), waitFor(() -> !screen().contains("Meera Iyer")));
        assertEquals("Leave application accepted", ShadowToast.getTextOfLatestToast());
        decide("John Dsouza", AlertDialog.BUTTON_NEGATIVE, "Clash with audit");
        assertTrue(screen(), waitFor(() -> !screen().contains("John Dsouza")));
        assertEquals("Leave application rejected", ShadowToast.getTextOfLatestToast());

        // The rows are read back from the server: updateLeaveApplication sets status 2 or 3,
        // stores the dialog's comment, and writes the posting user_id into approve_by, so "1"
        // shows the decision was sent as the signed-in user.
        JSONObject meera = server.find("leave_applications", "leave_application_id", "4");
        assertEquals("2", meera.getString("application_status"));
        assertEquals("Approved", meera.getString("comments"));
        assertEquals("1", meera.getString("approve_by"));
        JSONObject john = server.find("leave_applications", "leave_application_id", "5");
        assertEquals("3", john.getString("application_status"));
        assertEquals("Clash with audit", john.getString("comments"));
    }

    private void decide(String who, int button, String comment) {
        RecyclerView list = main.findViewById(R.id.requestedLeaverecycler);
        // Only the rows laid out on screen are children, so the name must be visible; every
        // matching row is clicked, and the dialog used below is whichever one opened last.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(who)) list.getChildAt(i).findViewById(R.id.leaveview).performClick();
        }
        // The check on the title makes sure the dialog is the leave details one and not an earlier
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Leave Details"));
        // The comment goes into the first EditText found in the dialog's view tree.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(comment);
        dialog.getButton(button).performClick();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search that checks the view itself before its children, so it returns the
        // first match in layout order, or null when the tree holds none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tourIsSavedAndShownOnTheDashboard() throws Exception {
        launch();
        menu(R.id.menu_tour_apply);
        TourApply tour = started(main, TourApply.class);
        type(tour, R.id.programname, "Board Meeting");
        type(tour, R.id.programnameplace, "Delhi");
        type(tour, R.id.personname, "Asha Rao");
        // Departure and program start fall on different days, so the server marks this travel with
        // is_different_date "1" when it builds the dashboard.
        type(tour, R.id.departuredate, day(1));
        type(tour, R.id.programstartdate, day(2));
        type(tour, R.id.programenddate, day(2));
        type(tour, R.id.arrivaldate, day(3));
        type(tour, R.id.officejoingdate, day(4));
        ((CheckBox) tour.findViewById(R.id.othertime)).setChecked(true);
        type(tour, R.id.description, "Client dinner");
        tour.findViewById(R.id.applyfortour).performClick();
        assertTrue(waitFor(tour::isFinishing));

        JSONObject saved = server.find("travels", "event_name", "Board Meeting");
        // Posted as day(1) without padding, the date is stored in ISO form.
        assertEquals(LocalDate.now().plusDays(1).toString(), saved.getString("departure_date"));
        assertEquals("on", saved.getString("chk_other_tvl_work"));
        menu(R.id.menu_dashboard);
        assertTrue(screen(), waitFor(() -> screen().contains("Asha Rao  Delhi")
                && screen().contains("Asha Rao (Board Meeting)  (Client dinner) ")));
    }

    @Test
    public void tourRefusedByTheServerOrWithoutNetwork() throws Exception {
        launch();
        menu(R.id.menu_tour_apply);
        TourApply tour = started(main, TourApply.class);
        int[] fields = {R.id.programname, R.id.programnameplace, R.id.personname, R.id.departuredate,
                R.id.programstartdate, R.id.programenddate, R.id.arrivaldate, R.id.officejoingdate};
        // Every field is filled, so the server's required-field check passes; date() then fails on
        // departure_date, and the server's refusal message reaches the user as a toast while the
        // form stays open.
        for (int id : fields) type(tour, id, "next week");
        tour.findViewById(R.id.applyfortour).performClick();
        assertTrue(waitFor(() -> "Not a date: next week".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(tour.isFinishing());

        // Wi-Fi is reported as disconnected and mobile as absent, so the app finds no network at
        // all.
        ConnectivityManager network = (ConnectivityManager) tour.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a device with no mobile network
        for (int id : fields) type(tour, id, day(1));
        tour.findViewById(R.id.applyfortour).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("No internet connection"));
        assertFalse("posted", tour.pd.isShowing());
        // Two is the seeded count of travels. The refused attempt added nothing, and the second
        // attempt had valid dates, so had it reached saveTravel there would now be a third row.
        assertEquals(2, server.rows("travels", null, null).size());
    }

    @Test
    public void leaveApplicationIsSavedAndListedAsPending() throws Exception {
        launch();
        menu(R.id.menu_list_leave);
        main.findViewById(R.id.new_leave).performClick();
        NewLeaveApply apply = started(main, NewLeaveApply.class);
        Spinner types = apply.findViewById(R.id.leavetype);
        // The wait covers the leave types loading from getLeaveCategory, one per category. The
        // figure before the slash is the server's count, which adds end minus start plus one days
        // for each accepted leave of this user in that category; a single accepted two-day leave
        // gives 2.
        assertTrue(waitFor(() -> types.getCount() == 3));
        assertEquals("Casual Leave (2/12)", types.getItemAtPosition(0));
        View halfDay = apply.findViewById(R.id.halfday);
        types.setSelection(2);
        // idle lets the spinner's posted selection callback run before the half-day checkbox's
        // visibility is read.
        idle();
        assertEquals(View.GONE, halfDay.getVisibility());
        types.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, halfDay.getVisibility());
        halfDay.performClick();
        type(apply, R.id.leavestartdate, day(40));
        type(apply, R.id.leaveenddate, day(40));
        type(apply, R.id.leavereason, "Blood test");
        apply.findViewById(R.id.applyforleave).performClick();
        assertTrue(waitFor(apply::isFinishing));

        JSONObject saved = server.find("leave_applications", "reason", "Blood test");
        // Spinner position 1 is sent as category id "2", and the half-day box posts "on".
        assertEquals("2", saved.getString("leave_category_id"));
        assertEquals("on", saved.getString("half_day"));
        assertEquals(LocalDate.now().plusDays(40).toString(), saved.getString("leave_start_date"));
        menu(R.id.menu_list_leave);
        assertTrue(screen(), waitFor(() -> screen().contains("Blood test\nPending")));
    }

    @Test
    public void travelListsTheUsersTravels() throws Exception {
        launch();
        menu(R.id.menu_travel);
        assertTrue(screen(), waitFor(() -> screen().contains("Client Workshop")));
        String shown = screen();
        assertTrue(shown, shown.contains("Client Workshop\nPune\nAsha Rao\nDeparture:" + LocalDate.now().plusDays(20)));
        // getTravel keeps only the posting user's travels, so another user's "Trade Fair" must not
        // appear.
        assertFalse(shown, shown.contains("Trade Fair"));
    }

    @Test
    public void equipmentListsTheUsersEquipment() throws Exception {
        launch();
        menu(R.id.menu_equipment);
        assertTrue(screen(), waitFor(() -> screen().contains("Laptop")));
        String shown = screen();
        assertTrue(shown, shown.contains("Laptop\nAssigned on  - Thu, 15 Jan 26\nComputers->Notebook"));
        assertTrue(shown, shown.contains("Headset"));
        // The server filters equipment by user_id, so another user's monitor is left out.
        assertFalse(shown, shown.contains("Monitor"));
    }
}
