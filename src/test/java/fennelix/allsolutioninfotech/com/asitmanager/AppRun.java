/*
 * Base for Robolectric tests that drive MainActivity against an HrmServer. Before each test it
 * starts the server, stores user id 1 in the session preferences and registers Picasso's provider.
 * After each test it stops the server and fails if the server's cleartext collection is not empty.
 * Subclasses call launch, then menu to switch screens, waitFor to let network replies arrive, and
 * screen to read what is shown.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.squareup.picasso.PicassoProvider;

import hrmapi.HrmServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app as a signed-in user would, against the HR server stand-in. */
public abstract class AppRun {
    protected HrmServer server;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = HrmServer.start();
        // Stored before any activity is launched, so the screens read user id 1 when they build
        // their requests.
        signIn("1");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
        assertTrue("credentials sent in clear to " + server.cleartext, server.cleartext.isEmpty());
    }

    /** What the sign-in would store. */
    protected void signIn(String userId) {
        // commit writes synchronously, so the id is in place before the test goes on.
        RuntimeEnvironment.getApplication().getSharedPreferences(Session.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(Session.KEY_ID, userId).commit();
    }

    protected MainActivity launch() {
        // setup runs the activity through its create, start and resume steps before it is
        // returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return main;
    }

    protected void menu(int id) {
        // Runs onOptionsItemSelected for that id; idle then lets the fragment transaction commit.
        shadowOf(main).clickMenuItem(id);
        idle();
    }

    protected static void idle() {
        // Advances the paused main looper's clock by 50 ms and runs the tasks that fall due in
        // that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return true;
            // Volley works on real threads, so real time must pass between looper turns. After 200
            // rounds the loop returns false instead of failing the test.
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the visible TextViews under a view, one a line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is INVISIBLE or GONE contributes nothing, and neither do any of its
        // children.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are read depth-first in layout order, so the lines follow the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    protected String screen() {
        return texts(main.findViewById(R.id.container));
    }
}
