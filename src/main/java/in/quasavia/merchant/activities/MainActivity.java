package in.quasavia.merchant.activities;

import android.os.Bundle;

import androidx.fragment.app.a_2;
import androidx.fragment.app.j0_2;
import androidx.fragment.app.q_2;
import androidx.fragment.app.t_2;

import app.response.ResponseHandler;
import app.screens.DashboardFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import compat.CompatActivity;

import session.Session;

import in.quasavia.merchant.R;

import nav.ActivityRef;

import network.NetworkClient;

public class MainActivity extends CompatActivity {

    public Session              session;
    public BottomNavigationView bottomNav;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The session must exist before onResume, which reads its token.
        session   = new Session(this);
        bottomNav = findViewById(R.id.bottomNav);

        // The dashboard is the first fragment shown in fragmentContainer.
        showFragment(new DashboardFragment());

        bottomNav.setOnItemSelectedListener(new ActivityRef(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen re-fetches the profile with the
        // current session token.
        NetworkClient.refreshProfile(session.getToken(), new ResponseHandler(5, this));
    }

    public final void showFragment(q_2 fragment) {
        j0_2 fragmentManager = ((t_2) p.b).l;

        a_2 transaction =
                new a_2(fragmentManager);

        transaction.e(
                R.id.fragmentContainer,
                fragment,
                null,
                2
        );

        transaction.d(false);
    }
}
