package standin;

/** The orders methods of the server stand-in. */
final class OrdersApi {

    static void register(FreightServer s) {
    }
}
