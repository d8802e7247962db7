package standin;

import java.util.Map;

/** Promotion: invited users, masters and merchants, their orders and rewards. */
final class Promotion {

    private Promotion() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
    }
}
