/*
 * The app's stand-in servers on one StandInServer, started once per JVM on a free port: each
 * route computes its answer from the request (the ad server serves plain fixed ads). Endpoints
 * that only an app setting names point at http://localhost:<port>/... (see base()).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppServers {
    private static StandInServer sServer;
    private static File sFiles;

    private AppServers() {
    }

    /** The shared server; its request log is cleared on each call. */
    public static synchronized StandInServer instance() throws Exception {
        if (sServer == null) {
            sFiles = Files.createTempDirectory("standin-files").toFile();
            // The ad creative: a plain orange square.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(java.awt.Color.ORANGE);
            g.fillRect(0, 0, 64, 64);
            javax.imageio.ImageIO.write(image, "png", new File(sFiles, "ad.png"));
            sServer = routes(new StandInServer()).start();
        }
        sServer.requests.clear();
        sServer.chunkDelayMs = 0;
        return sServer;
    }

    /** Files served at http://app.files.example/<name> and base()/files/<name>. */
    public static File files() {
        return sFiles;
    }

    /** This machine's address of the stand-ins, for the app settings that name an endpoint. */
    public static String base() {
        return "http://localhost:" + sServer.port();
    }

    private static StandInServer routes(StandInServer server) {
        // Push: device (alias and tags) registration.
        server.on("notify.pushservice.example", "/push/v1/device", r -> {
            JSONObject device = new JSONObject(r.text());
            return StandInServer.Response.json(new JSONObject().put("status", 0)
                    .put("data", new JSONObject().put("deviceid", device.optString("deviceid"))
                            .put("alias", device.optString("alias"))).toString());
        });
        // Older ad server (HJAdsApi): one web ad, effective today, for the asked ads id; the ids
        // "empty" and "fail" answer no ads and a server error.
        server.on("localhost", "/hjads", r -> {
            String adsId = r.params().get("ads_id");
            if ("fail".equals(adsId)) {
                return StandInServer.Response.of(500, "text/plain", new byte[0]);
            }
            JSONArray data = new JSONArray();
            if (!"empty".equals(adsId)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                long day = 24L * 3600 * 1000;
                JSONObject item = new JSONObject().put("ad_item_id", 1).put("title", "Ad " + adsId)
                        .put("summary", "Ad " + adsId).put("action_type", 1)
                        .put("action_url", "http://m.share.example/ad/" + adsId)
                        .put("image_url", base() + "/files/ad.png")
                        .put("start_time", format.format(new Date(System.currentTimeMillis() - day)))
                        .put("end_time", format.format(new Date(System.currentTimeMillis() + day)))
                        .put("app_identifier", "com.example.advertised").put("splash_time", 3);
                data.put(new JSONObject().put("ads_id", adsId).put("ads_type", 35).put("items", new JSONArray().put(item)));
            }
            return StandInServer.Response.json(new JSONObject().put("status", 0).put("message", "").put("data", data).toString());
        });
        // Files (books, apps, media) by path, with Range support.
        server.on("app.files.example", "/", r -> file(r.path.substring(1)));
        server.on("localhost", "/files/", r -> file(r.path.substring("/files/".length())));
        return server;
    }

    private static StandInServer.Response file(String name) {
        File f = new File(sFiles, name);
        return f.isFile() ? StandInServer.Response.file(f) : StandInServer.Response.of(404, "text/plain", "not found".getBytes());
    }
}
