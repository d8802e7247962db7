package standin;

import java.util.Map;

/** Messages: notices, system messages, customer-service chat, the customer book. */
final class Messages {

    private Messages() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
    }
}
