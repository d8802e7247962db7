package standin;

import java.util.Map;

/** Working an order: personal, group-buy and warranty orders, logs, bills. */
final class Orders {

    private Orders() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
    }
}
