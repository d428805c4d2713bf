/*
 * Mutable holder for one payout; its list row shows the id, amount, status, name and createdAt.
 */
package model;

public final class PayoutItem {
    public String id;
    public double amount;
    public String name;
    public String bankAccount;
    public String ifsc;
    public String status;
    public String utr;
    public String createdAt;
}
