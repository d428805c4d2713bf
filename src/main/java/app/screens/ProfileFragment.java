/*
 * Builds the profile screen from values cached in the session's preferences: name, email, mid,
 * mobile, both balances and the KYC status. It then binds the copy-token and logout buttons to
 * ProfileClickListener with types 0 and 1. This screen makes no request, so it shows whatever was
 * stored last.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import common.Session;

import util.Formatter;

public class ProfileFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(in.quasavia.merchant.R.layout.fragment_profile, viewGroup, false);
        Session session = new Session(this.requireContext());

        ((TextView) view.findViewById(in.quasavia.merchant.R.id.tvProfileName)).setText(((android.content.SharedPreferences) session.prefs).getString("name", ""));
        ((TextView) view.findViewById(in.quasavia.merchant.R.id.tvProfileEmail)).setText(((android.content.SharedPreferences) session.prefs).getString("email", ""));
        ((TextView) view.findViewById(in.quasavia.merchant.R.id.tvProfileMid)).setText(((android.content.SharedPreferences) session.prefs).getString("mid", ""));
        ((TextView) view.findViewById(in.quasavia.merchant.R.id.tvProfileMobile)).setText(((android.content.SharedPreferences) session.prefs).getString("mobile", "").isEmpty() ? "—" : ((android.content.SharedPreferences) session.prefs).getString("mobile", ""));
        ((TextView) view.findViewById(in.quasavia.merchant.R.id.tvPayoutBalance)).setText(Formatter.formatAmount(session.getBalance()));
        ((TextView) view.findViewById(in.quasavia.merchant.R.id.tvPayinBalance)).setText(Formatter.formatAmount(((android.content.SharedPreferences) session.prefs).getFloat("payin_balance", 0f)));

        // With no stored status the default "pending" applies, so a fresh session shows PENDING.
        String str = ((android.content.SharedPreferences) session.prefs).getString("kyc_status", "pending");
        TextView textView = (TextView) view.findViewById(in.quasavia.merchant.R.id.tvKycStatus);
        textView.setText(str.toUpperCase());
        // Only the exact lowercase "verified" gets the first colour; every other value, including
        // "VERIFIED" or "pending", gets the second. Uppercasing is for display only, and the test
        // uses the stored value.
        textView.setTextColor("verified".equals(str) ? 0xFF10B981 : 0xFFF59E0B);

        // Both listeners share this Session instance, the one whose editor is cleared on logout.
        view.findViewById(in.quasavia.merchant.R.id.btnCopyToken).setOnClickListener(new ProfileClickListener(this, session, 0));
        view.findViewById(in.quasavia.merchant.R.id.btnLogout).setOnClickListener(new ProfileClickListener(this, session, 1));
        return view;
    }
}
