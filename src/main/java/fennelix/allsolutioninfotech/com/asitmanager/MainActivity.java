/*
 * Hosts one fragment at a time in R.id.container, starting with Dashboard, and switches screens
 * from the options menu. Tour applications open as a separate activity instead. Permission results
 * are passed on to every attached fragment.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The launcher: shows the Dashboard, and the other screens from its options menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation: after a recreation the fragment manager restores the previous
        // fragment, and replacing it here would reset the screen to Dashboard.
        if (savedInstanceState == null) {
            show(new Dashboard());
        }
    }

    private void show(Fragment fragment) {
        // Replace keeps a single fragment in the container. The transaction is not added to the
        // back stack and runs after commit returns, not immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_dashboard) {
            show(new Dashboard());
        } else if (id == R.id.menu_holiday) {
            show(new Holiday());
        } else if (id == R.id.menu_list_leave) {
            show(new ListLeave());
        } else if (id == R.id.menu_requested_leave) {
            show(new RequestedLeave());
        } else if (id == R.id.menu_travel) {
            show(new Travel());
        } else if (id == R.id.menu_equipment) {
            show(new Equipment());
        } else if (id == R.id.menu_tour_apply) {
            // TourApply is an activity, so it is started on top rather than placed in the
            // container.
            startActivity(new Intent(this, TourApply.class));
        } else {
            // Ids not listed here, such as the up arrow, get the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Holiday asks for the calendar through this activity, so its answer is handed on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Every fragment receives every result, so each one must check the requestCode it
            // asked with.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
