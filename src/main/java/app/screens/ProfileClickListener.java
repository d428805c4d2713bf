package app.screens;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import dialog.AlertBuilder;
import dialog.AlertParams;
import common.Session;

/**
 * Type 0 copies the API token to the clipboard; any other type asks for logout confirmation.
 */
public final class ProfileClickListener implements android.view.View.OnClickListener
{

    public final ProfileFragment fragment;

    public final Session session;
    public final int type;


    public ProfileClickListener(ProfileFragment profileFragment, Session session, int type) {
        this.type = type;
        this.fragment = profileFragment;
        this.session = session; }


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {

        int type = this.type;


        Session session = this.session;

        ProfileFragment profileFragment = this.fragment;
        switch (type) {
            case 0:
                int copyFlag = ProfileFragment.DEFAULT_FLAG;

                ((ClipboardManager) profileFragment.C().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("token", session.getToken()));
                // The token is stored as plain text labelled "token". 0 is Toast.LENGTH_SHORT.
                Toast.makeText(profileFragment.C(), "API token copied", 0).show();

                return;
            default:

                int logoutFlag = ProfileFragment.DEFAULT_FLAG;
                AlertBuilder alertBuilder = new AlertBuilder(profileFragment.C());
                AlertParams alertParams = (AlertParams) alertBuilder.params;
                alertParams.title = "Logout";
                alertParams.message = "Are you sure you want to logout?";
                // Session data is cleared only when the positive button is pressed.
                // LogoutConfirmListener does that work.
                LogoutConfirmListener logoutConfirmListener = new LogoutConfirmListener(profileFragment, session);

                alertParams.positiveButtonText = "Logout";
                alertParams.positiveButtonListener = logoutConfirmListener;
                alertParams.negativeButtonText = "Cancel";

                // Cancel has no listener, so choosing it leaves the session untouched.
                alertParams.negativeButtonListener = null;
                alertBuilder.create().show();
                return;
        }
    }
}
