/*
 * The app's stand-in servers on one StandInServer: each route computes its answer from the
 * request (ads may serve plain fixed data). Runs and tests start it with start(filesDir).
 */
package standin;

import org.json.JSONObject;

import java.io.File;

public final class AppServers {
    private AppServers() {
    }

    public static StandInServer start(File filesDir) throws Exception {
        StandInServer server = new StandInServer();
        // Push: device (alias and tags) registration.
        server.on("notify.pushservice.example", "/push/v1/device", r -> {
            JSONObject device = new JSONObject(r.text());
            return StandInServer.Response.json(new JSONObject().put("status", 0)
                    .put("data", new JSONObject().put("deviceid", device.optString("deviceid"))
                            .put("alias", device.optString("alias"))).toString());
        });
        // Files (books, apps, media) by path, with Range support.
        server.files("app.files.example", "/", filesDir);
        return server.start();
    }
}
