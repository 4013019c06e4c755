// Stand-in for the store's billing service: every purchase answers unpaid unless a test says otherwise.
package billing;

public final class BillingStore {

    private static boolean paid;

    private BillingStore() {
    }

    /** For tests only: makes later purchases answer paid (or unpaid again). */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static boolean purchase() {
        return paid;
    }
}
