/*
 * Hosts the main screen. It shows the dashboard fragment on creation and sends bottom-navigation
 * selections to a handler given this activity. Each time the activity resumes, it refreshes the
 * profile using the session token. showFragment replaces whatever fragment occupies the container.
 */
package in.quasavia.merchant.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.response.ResponseHandler;
import app.screens.DashboardFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import compat.CompatActivity;

import common.Session;

import in.quasavia.merchant.R;

import nav.ActivityRef;

import network.ApiClient;

public class MainActivity extends CompatActivity {

    public Session              session;
    public BottomNavigationView bottomNav;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        session   = new Session(this);
        bottomNav = findViewById(R.id.bottomNav);

        showFragment(new DashboardFragment());

        bottomNav.setOnNavigationItemSelectedListener(new ActivityRef(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the profile is requested on first launch and
        // on every return to this screen.
        ApiClient.refreshProfile(session.getToken(), new ResponseHandler(5, this));
    }

    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction =
                fragmentManager.beginTransaction();

        // replace removes the current fragment, and no back-stack entry is added, so Back does not
        // undo a tab switch.
        transaction.replace(
                R.id.fragmentContainer,
                fragment,
                null
        );

        transaction.commit();
    }
}
