package standin;

import java.util.Map;

/** The order hall: audit state, duty, pushes, grabbing, push settings, reminders, the hall's lists. */
final class Hall {

    private Hall() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
    }
}
