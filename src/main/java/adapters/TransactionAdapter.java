/*
 * Binds one list of transactions into recycled item_transaction rows. The type fixed at
 * construction decides whether each element is read as a PayinItem or a PayoutItem. show fills the
 * five row texts through Formatter, and a tap starts the matching detail activity. The list is
 * stored as passed, not copied, so the owning screen can change it and then notify the adapter.
 * Payin taps carry every field the detail screen shows as ready-formatted extras, while payout
 * taps carry only the id.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.quasavia.merchant.R;
import in.quasavia.merchant.activities.PayinDetailActivity;
import in.quasavia.merchant.activities.PayoutDetailActivity;

import java.util.List;

import model.PayinItem;
import model.PayoutItem;
import util.Formatter;

/**
 * Rows of the three lists. Type 0 holds PayinItems; 1 (payouts list) and 2 (recent payouts on the
 * dashboard) hold PayoutItems. A tap opens the item's detail screen.
 */
public final class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Row> {
    /**
     * Raw list whose element class must match type; an element of the other class fails with
     * ClassCastException when its row is bound.
     */
    public final List items;
    // Kept for the screen's reload; no row asks for one.
    public final SwipeRefreshLayout.OnRefreshListener refreshListener;
    public final int type;

    public TransactionAdapter(List items, SwipeRefreshLayout.OnRefreshListener refreshListener, int type) {
        this.items = items;
        this.refreshListener = refreshListener;
        this.type = type;
    }

    public static final class Row extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so binding a recycled row does no view searches.
         */
        public final TextView id, amount, status, sub, date;

        public Row(View view) {
            super(view);
            id = view.findViewById(R.id.tvRowId);
            amount = view.findViewById(R.id.tvRowAmount);
            status = view.findViewById(R.id.tvRowStatus);
            sub = view.findViewById(R.id.tvRowSub);
            date = view.findViewById(R.id.tvRowDate);
        }
    }

    @Override
    public final Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public final void onBindViewHolder(Row row, int position) {
        Context context = row.itemView.getContext();
        switch (type) {
            case 0: {
                PayinItem payin = (PayinItem) items.get(position);
                // An empty UTR shows a dash in the sub line; any other value reads as, for
                // example, UTR: N77.
                show(row, payin.txnId, payin.amount, payin.status, payin.utr.isEmpty() ? "—" : "UTR: " + payin.utr, payin.createdAt);
                // The listener is set again on every bind and replaces the one left by the row's
                // earlier item; otherwise a recycled row would open the old transaction. Amounts
                // travel already formatted, so 9784.26 arrives as ₹9,784.26.
                row.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, PayinDetailActivity.class)
                        .putExtra("txn_id", payin.txnId)
                        .putExtra("amount", Formatter.formatAmount(payin.amount))
                        .putExtra("fee", Formatter.formatAmount(payin.fee))
                        .putExtra("net", Formatter.formatAmount(payin.netAmount))
                        .putExtra("status", payin.status)
                        .putExtra("utr", payin.utr)
                        .putExtra("order_ref", payin.udf1)
                        .putExtra("date", Formatter.formatDate(payin.createdAt))));
                return;
            }
            // Types 1 and 2 both land here. The sub line is the payee name, and the detail screen
            // gets only the payout id.
            default: {
                PayoutItem payout = (PayoutItem) items.get(position);
                show(row, payout.id, payout.amount, payout.status, payout.name, payout.createdAt);
                row.itemView.setOnClickListener(v -> context.startActivity(
                        new Intent(context, PayoutDetailActivity.class).putExtra("payout_id", payout.id)));
            }
        }
    }

    /**
     * Shared by both row kinds. The status text is also coloured through statusColor, so SUCCESS
     * and FAILED rows differ at a glance.
     */
    private static void show(Row row, String id, double amount, String status, String sub, String createdAt) {
        row.id.setText(id);
        row.amount.setText(Formatter.formatAmount(amount));
        row.status.setText(status);
        row.status.setTextColor(Formatter.statusColor(status));
        row.sub.setText(sub);
        row.date.setText(Formatter.formatDate(createdAt));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
