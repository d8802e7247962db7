/*
 * Maps the standin/reset route to Backend.reset and answers ok with no data.
 */
package standin;

import java.util.Map;

/** The tests' own controls of the stand-in (the app never calls these paths). */
final class Controls {

    private Controls() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("standin/reset", call -> {
            Backend.reset();
            return Backend.ok(null);
        });
    }
}
