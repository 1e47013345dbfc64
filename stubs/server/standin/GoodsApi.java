package standin;

/** The goods methods of the server stand-in. */
final class GoodsApi {

    static void register(FreightServer s) {
    }
}
