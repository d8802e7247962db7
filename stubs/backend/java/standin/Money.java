package standin;

import java.util.Map;

/** Money: today's income, wallet, recharge, bond, bank card, withdraw, bills, settlement, rewards, membership. */
final class Money {

    private Money() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
    }
}
