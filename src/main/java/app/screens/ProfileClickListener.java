/*
 * Handles the two buttons of ProfileFragment, chosen by the type given at construction. Type 0
 * copies the session token to the clipboard under the label "token" and shows a toast. Any other
 * type opens a confirmation dialog; its positive button hands over to LogoutConfirmListener, and
 * its negative button only closes it.
 */
package app.screens;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import common.Session;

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

                ((ClipboardManager) profileFragment.requireContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("token", session.getToken()));
                Toast.makeText(profileFragment.requireContext(), "API token copied", 0).show();

                return;
            default:

                int logoutFlag = ProfileFragment.DEFAULT_FLAG;
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(profileFragment.requireContext());
                alertBuilder.setTitle("Logout");
                alertBuilder.setMessage("Are you sure you want to logout?");
                // The listener gets the same Session this click listener holds, so the confirm
                // step clears that session's preferences.
                LogoutConfirmListener logoutConfirmListener = new LogoutConfirmListener(profileFragment, session);

                alertBuilder.setPositiveButton("Logout", logoutConfirmListener);

                // With a null listener, Cancel only closes the dialog and nothing is cleared.
                alertBuilder.setNegativeButton("Cancel", null);
                alertBuilder.create().show();
                return;
        }
    }
}
