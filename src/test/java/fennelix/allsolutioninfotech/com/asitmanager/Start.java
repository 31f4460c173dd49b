/*
 * Runs as a JUnit test only to drive the app. The calendar provider is registered and
 * READ_CALENDAR is granted before launch, so the holiday screen reads the device calendar without
 * prompting. Each screen is captured only after loading has settled, and the leave and tour forms
 * are built from the intents that the requested-leave button and the tour menu start.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: signs in as user 1 of the HR server stand-in, launches the app, opens each
 * screen from the menu, prints its title and texts and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppRun {
    /**
     * Numbers the pictures in the order they are taken, so file names sort by visit; the first is
     * 1-<title>.png.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        Robolectric.buildContentProvider(DeviceCalendar.class).create("com.android.calendar");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CALENDAR);
        print(launch());
        int[] screens = {R.id.menu_holiday, R.id.menu_list_leave, R.id.menu_requested_leave, R.id.menu_travel,
                R.id.menu_equipment};
        for (int id : screens) {
            menu(id);
            print(main);
        }
        menu(R.id.menu_requested_leave);
        main.findViewById(R.id.new_leave_request).performClick();
        print(Robolectric.buildActivity(NewLeaveApply.class, shadowOf(main).getNextStartedActivity()).setup().get());
        menu(R.id.menu_tour_apply);
        print(Robolectric.buildActivity(TourApply.class, shadowOf(main).getNextStartedActivity()).setup().get());
    }

    private void print(Activity activity) throws Exception {
        // Waits until the latest dialog, if any, is gone or hidden.
        waitFor(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading == null || !loading.isShowing();
        });
        // Twenty rounds of idling and a 50 ms pause give about a second for late answers to be
        // applied and drawn.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getTitle() + " ===\n" + texts(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + (++shown) + "-"
                + activity.getTitle().toString().replace(' ', '-') + ".png")) {
            // PNG is lossless, so the quality argument has no effect on the result.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
