package standin;

/** The insurance methods of the server stand-in. */
final class InsuranceApi {

    static void register(FreightServer s) {
    }
}
