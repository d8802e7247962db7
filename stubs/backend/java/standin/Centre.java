package standin;

import java.util.Map;

/** The worker centre: profile, skills, cases, info pages, version, log out. */
final class Centre {

    private Centre() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
    }
}
