/*
 * Turns server values into display text and colours: amounts, status colours and timestamps.
 */
package util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Formatter {
    public static String formatAmount(double amount) {
        // Grouped rupees with two decimals, the same on every device locale.
        return "₹" + new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    public static int statusColor(String status) {
        // SUCCESS gets its own colour and three failure states share a second. Every other status,
        // such as PENDING or PROCESSING, gets the third.
        switch (status) {
            case "SUCCESS":
                return 0xFF10B981;
            case "FAILED":
            case "REVERSED":
            case "EXPIRED":
                return 0xFFEF4444;
            default:
                return 0xFFF59E0B;
        }
    }

    public static String formatDate(String date) {
        // The server sends yyyy-MM-dd HH:mm:ss; anything else is shown as it came.
        try {
            // A timestamp at 14:05:09 comes out as 02:05 PM, with the month shown by its short
            // English name.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
