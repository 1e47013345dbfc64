package standin;

/** The merchant methods of the server stand-in. */
final class MerchantApi {

    static void register(FreightServer s) {
    }
}
