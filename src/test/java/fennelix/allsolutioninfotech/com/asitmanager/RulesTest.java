/*
 * Robolectric tests of the form checks in TourApply and NewLeaveApply and of the row text in the
 * list adapters, with no server involved. Form tests fill fields with setText, press submit and
 * read the field errors; the progress dialog shows whether a request was started. Adapter tests
 * bind a single row through bound and compare the text of one view.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The rules of the forms and lists that need no server. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Must equal the app's error_field_required string, which both forms set as the error.
     */
    private static final String REQUIRED = "This field is required";

    private static void type(EditText field, String text) {
        // Text is set directly, without key events; the form checks read only the field text.
        field.setText(text);
    }

    @Test
    public void tourMarksOnlyTheFirstEmptyField() {
        TourApply tour = Robolectric.setupActivity(TourApply.class);
        // With every field empty, only programname is marked; venue, which is checked next, stays
        // clear.
        tour.submit.performClick();
        assertEquals(REQUIRED, tour.programname.getError());
        assertNull(tour.venue.getError());
        type(tour.programname, "Audit");
        type(tour.venue, "Goa");
        tour.submit.performClick();
        // The second submit clears the old error and moves the mark to the next empty field,
        // personname.
        assertNull(tour.programname.getError());
        assertNull(tour.venue.getError());
        assertEquals(REQUIRED, tour.personname.getError());
        // A hidden dialog shows that no request was started.
        assertFalse(tour.pd.isShowing());
    }

    @Test
    public void tourAsksForATravelTimeBoxOnlyWhenTheDatesDiffer() {
        TourApply tour = Robolectric.setupActivity(TourApply.class);
        for (EditText field : Arrays.asList(tour.programname, tour.venue, tour.personname)) type(field, "x");
        // checkDifferent is false while any date field is empty.
        assertFalse("dates not all given", tour.checkDifferent());
        for (EditText field : Arrays.asList(tour.deptdate, tour.programstart)) type(field, "2026-3-1");
        for (EditText field : Arrays.asList(tour.programend, tour.arrivedate, tour.officejoin)) type(field, "2026-3-2");
        // Departure equals program start, and arrival and office joining equal program end, so no
        // date differs and the travel-time box stays hidden.
        assertFalse(tour.checkDifferent());
        assertEquals(View.GONE, tour.linearLayout.getVisibility());

        // Moving office joining one day past arrival makes the dates differ. Submit then shows the
        // box and marks traveltime as required, and ticking personalleave afterwards lets the form
        // post.
        type(tour.officejoin, "2026-3-3");
        tour.submit.performClick();
        assertEquals(View.VISIBLE, tour.linearLayout.getVisibility());
        assertEquals(REQUIRED, tour.traveltime.getError());
        assertFalse(tour.pd.isShowing());
        tour.personalleave.setChecked(true);
        tour.submit.performClick();
        assertTrue("posted", tour.pd.isShowing());
    }

    @Test
    public void tourShowsEachDetailBoxWhileItsBoxIsTicked() {
        TourApply tour = Robolectric.setupActivity(TourApply.class);
        // Each checkbox is paired with its detail field: traveltime with reason, workingtime with
        // description.
        for (CheckBox box : Arrays.asList(tour.traveltime, tour.workingtime)) {
            EditText detail = box == tour.traveltime ? tour.reason : tour.description;
            box.setChecked(true);
            assertEquals(View.VISIBLE, detail.getVisibility());
            box.setChecked(false);
            assertEquals(View.GONE, detail.getVisibility());
        }
    }

    @Test
    public void leaveApplicationMarksOnlyTheFirstEmptyField() {
        NewLeaveApply apply = Robolectric.setupActivity(NewLeaveApply.class);
        apply.submit.performClick();
        assertEquals(REQUIRED, apply.startdate.getError());
        // Each submit marks only the next empty field, in the order start date, end date, reason.
        type(apply.startdate, "2026-3-1");
        apply.submit.performClick();
        assertNull(apply.startdate.getError());
        assertEquals(REQUIRED, apply.enddate.getError());
        type(apply.enddate, "2026-3-1");
        apply.submit.performClick();
        assertNull(apply.enddate.getError());
        assertEquals(REQUIRED, apply.reason.getError());
        assertFalse(apply.pd.isShowing());
    }

    @Test
    public void eachDateFieldOpensAPickerThatWritesItsDate() {
        TourApply tour = Robolectric.setupActivity(TourApply.class);
        // Both activities stay live, so date fields from either can be checked in one loop.
        NewLeaveApply apply = Robolectric.setupActivity(NewLeaveApply.class);
        List<EditText> fields = Arrays.asList(tour.deptdate, tour.programstart, tour.programend, tour.arrivedate,
                tour.officejoin, apply.startdate, apply.enddate);
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month index 2 and day i+1 are picked, and the field must then read year-3-(i+1): the
            // month is shifted up from the 0-11 range and the day has no zero padding.
            picker.updateDate(2026, 2, i + 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The date listener runs through the main looper, so the looper is idled before the
            // field is read.
            shadowOf(getMainLooper()).idle();
            assertEquals("2026-3-" + (i + 1), fields.get(i).getText().toString());
        }
    }

    /** Binds row i of a list and returns the text of one of its views. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String bound(RecyclerView.Adapter adapter, int row, int viewId) {
        // Passes a null parent and view type 0, so the holder is built outside any RecyclerView.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(null, 0);
        adapter.onBindViewHolder(holder, row);
        return ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    /**
     * Each entry is start, end and expected text. A single day shows one date with a two-digit
     * year, a range within one year drops the year, and a range that crosses years keeps the year
     * on both ends.
     */
    private static final String[][] RANGES = {
            {"2024-03-05", "2024-03-05", "Tue, 05 Mar 24"},
            {"2024-03-05", "2024-03-08", "Tue, 05 Mar - Fri, 08 Mar"},
            {"2024-12-30", "2025-01-02", "Mon, 30 Dec 24 - Thu, 02 Jan 25"}};

    private static ListLeaveData leave(String start, String end, String status) {
        // Only start, end and status vary; the other arguments are fixed values in constructor
        // order.
        return new ListLeaveData("1", "1", "1", "r", start, end, "0", status, "0", "0", "", "", "", "", "Casual", "12");
    }

    private static RequestedLeaveData request(String start, String end, String status) {
        return new RequestedLeaveData("1", "1", "1", "r", start, end, "0", status, "0", "0", "", "", "", "", "Casual", "12", "p.png", "A B");
    }

    @Test
    public void listsShowOneDayARangeInAYearAndARangeAcrossYears() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < RANGES.length; i++) {
            String start = RANGES[i][0], end = RANGES[i][1], want = RANGES[i][2];
            // All three adapters must format the same range identically.
            assertEquals(want, bound(new HolidayAdapter(context, List.of(new HolidayData("h", start, end, ""))), 0, R.id.Holidaydate));
            assertEquals(want, bound(new ListLeaveAdapter(context, List.of(leave(start, end, "1"))), 0, R.id.leavedate));
            assertEquals(want, bound(new RequestedLeaveAdapter(context, List.of(request(start, end, "1"))), 0, R.id.requestedleavedate));
        }
        // An event with an empty description is expected to show Holiday in its description view.
        assertEquals("Holiday", bound(new HolidayAdapter(context, List.of(new HolidayData("h", "2024-03-05", "2024-03-05", ""))), 0, R.id.Holidaydiscription));
    }

    @Test
    public void leavesShowTheirStatusInWords() {
        Context context = RuntimeEnvironment.getApplication();
        // Codes 1 to 3 map to words. The unknown code 9 falls back to Status in the user's own
        // list and to empty text in the requested list.
        String[] statuses = {"1", "2", "3", "9"};
        String[] mine = {"Pending", "Accepted", "Rejected", "Status"};
        // The requested list shows its words in upper case.
        String[] requested = {"PENDING", "ACCEPTED", "REJECTED", ""};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(mine[i], bound(new ListLeaveAdapter(context, List.of(leave("2024-03-05", "2024-03-05", statuses[i]))), 0, R.id.leavestatus));
            assertEquals(requested[i], bound(new RequestedLeaveAdapter(context, List.of(request("2024-03-05", "2024-03-05", statuses[i]))), 0, R.id.status_text));
        }
    }
}
