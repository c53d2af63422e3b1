/*
 * Drains the application's queue of started-service intents, creating and starting one instance of
 * the given service for each intent that names it, and returns those intents in queue order.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Runs the services the code started, as the system would. */
public final class Services {
    private Services() {
    }

    public static <T extends Service> List<Intent> runStarted(Class<T> type) {
        List<Intent> run = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents for other services, or with no component, are still taken off the queue, so
            // a later call will not see them.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                run.add(intent);
            }
        }
        return run;
    }
}
