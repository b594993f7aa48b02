// Stand-in for the Play Store in-app billing, which can't be had here.
package cymelix.reinven.stub;

/**
 * Stand-in for the Play Store in-app billing, which can't be had here: every purchase answers
 * unpaid. Only a test may set paid to have it answer paid.
 */
public class BillingStandIn {

    /** Set by tests alone; false, unpaid, otherwise. */
    public static boolean paid = false;

    /** Asks to buy the named add-on; returns whether it was paid for. */
    public static boolean purchase(String addon) {
        return paid;
    }
}
