/*
 * Mutable holder for one incoming payment; udf1 travels to the detail screen as order_ref.
 */
package model;

public final class PayinItem {
    public String txnId;
    public double amount;
    public double fee;
    public double netAmount;
    public String status;
    public String utr;
    public String udf1;
    public String createdAt;
}
