// Stand-in for the app store's in-app billing service, which cannot be reached here. Every
// purchase answers unpaid; only test code sets answerPaid to make it answer paid.
package billing;

public class StoreBilling {

    public static final String MESSAGE_CREDITS = "message_credits";
    public static final String ANONYMOUS_UPGRADE = "anonymous_upgrade";

    /**
     * Set only by tests. While false (the default) no purchase is ever paid.
     */
    public static boolean answerPaid = false;

    /**
     * Asks the store to buy one product; true when the store answers paid.
     */
    public static boolean purchase(String product) {
        return answerPaid;
    }
}
