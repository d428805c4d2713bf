/*
 * Runs when the user confirms the logout dialog. It clears every entry through the session's
 * preferences editor, which apply() writes in the background, and then starts LoginActivity from
 * the profile fragment with intent flags added.
 */
package app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import common.Session;

import in.quasavia.merchant.activities.LoginActivity;

public final class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final ProfileFragment fragment;
    public final Session session;
    public LogoutConfirmListener(ProfileFragment profileFragment, Session session) {
        this.fragment = profileFragment;
        this.session = session;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int flag = ProfileFragment.DEFAULT_FLAG;
        Fragment baseFragment = this.fragment;
        baseFragment.getClass();
        ((SharedPreferences.Editor) this.session.editor).clear().apply();
        baseFragment.startActivity(new Intent(baseFragment.requireContext(), LoginActivity.class).addFlags(268468224));
    }
}
