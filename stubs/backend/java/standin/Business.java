package standin;

import java.util.Map;

/** Quotes, business (merchant) orders, extra fees, refunds and logistics. */
final class Business {

    private Business() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
    }
}
