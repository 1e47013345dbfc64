package standin;

/** The account methods of the server stand-in. */
final class AccountApi {

    static void register(FreightServer s) {
    }
}
