/*
 * Shows the sign-in form. After inflating the layout it binds the email and password fields, the
 * button, the progress bar and the error views, then hands button clicks to a listener given this
 * activity. setLoading switches the button between an enabled Sign In state and a disabled, blank
 * state with the progress bar showing.
 */
package in.quasavia.merchant.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.ButtonClickListener;

import compat.CompatActivity;

import in.quasavia.merchant.R;

public class LoginActivity extends CompatActivity {

    public EditText     emailInput;
    public EditText     passwordInput;
    public Button       loginButton;
    public ProgressBar  progressBar;
    public TextView     errorText;
    public LinearLayout errorLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailInput    = findViewById(R.id.etEmail);
        passwordInput = findViewById(R.id.etPassword);
        loginButton   = findViewById(R.id.btnLogin);
        progressBar   = findViewById(R.id.progressBar);
        errorText     = findViewById(R.id.tvError);
        errorLayout   = findViewById(R.id.layoutError);

        loginButton.setOnClickListener(new ButtonClickListener(5, this));
    }

    /**
     * The bar is hidden with GONE rather than INVISIBLE, so it frees its layout space when not
     * loading.
     */
    public final void setLoading(boolean loading) {
        loginButton.setEnabled(!loading);
        loginButton.setText(loading ? "" : "Sign In");
        progressBar.setVisibility(loading ? ProgressBar.VISIBLE : ProgressBar.GONE);
    }
}
