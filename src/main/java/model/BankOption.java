/*
 * A bank choice: the id is sent as bank_id and the name is what the spinner shows. An empty id
 * marks an entry that is not a real bank.
 */
package model;

public final class BankOption {
    public final String id;
    public final String name;

    public BankOption(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final String toString() {
        // The bank spinner's adapter shows this.
        return name;
    }
}
