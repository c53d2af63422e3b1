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
    /** The app's book key (meta-data HJ_BOOK_KEY), which the served books are encrypted with. */
    public static volatile String bookKey;
    /** The newest version code the update server offers. */
    public static volatile int latestVersionCode = 61;
    /** Whether the class promotion has news after the time the app sends. */
    public static volatile String promotionTime = "2026-01-01 00:00:00";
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
        // App update: an update when the server's newest version is above the app's.
        server.on("*.update-api.example", "/mobileapp/appUpmobile.ashx", r -> {
            JSONObject data = new JSONObject(r.text()).optJSONObject("data");
            int current = Integer.parseInt(data == null ? "0" : data.optString("version_code", "0"));
            JSONObject version = new JSONObject().put("has_update", latestVersionCode > current)
                    .put("version_code", latestVersionCode).put("version_name", "3." + latestVersionCode)
                    .put("download_url", "http://app.files.example/update.apk").put("description", "New version")
                    .put("force_update", false);
            return StandInServer.Response.json(new JSONObject().put("status", 0).put("message", "").put("data", version).toString());
        });
        // Ad server (DSP): one image ad for the asked slot; the image and target are local.
        server.on("*.api.example", "/v3/getAd.batch", r -> {
            JSONArray asked = new JSONArray(r.text());
            JSONArray answers = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                answers.put(dspAd(asked.getJSONObject(i)));
            }
            return StandInServer.Response.json(answers.toString());
        });
        server.on("*.api.example", "/v3/getAd", r -> StandInServer.Response.json(dspAd(new JSONObject(r.text())).toString()));
        server.on("*.api.example", "/v2/fullScreenCreativeList", r -> {
            JSONObject img = new JSONObject().put("d0", 1).put("d1", 1).put("d2", 1).put("d9", base() + "/files/ad.png");
            JSONObject data = new JSONObject().put("b2", r.params().get("b2")).put("b3", r.params().get("b3"))
                    .put("bf", r.params().get("bf")).put("d7", new JSONArray().put(img));
            return StandInServer.Response.json(new JSONObject().put("status", 0).put("message", "").put("data", data).toString());
        });
        // Journals: every log is accepted.
        server.on("*.journal.example", "/v2/log", r -> StandInServer.Response.json("{\"status\":0,\"message\":\"ok\"}"));
        // Analytics (its addresses are app settings pointing here): a non-empty report is taken.
        server.on("localhost", "/analytics/", r -> StandInServer.Response.json("{\"flag\":" + (r.body.length > 0 ? 1 : 0) + "}"));
        // Class promotion: news when the promotion is newer than the app's last server time.
        server.on("*.learnsite.example", "/Web/AppOperation.ashx", r -> {
            String since = new JSONObject(r.text()).optString("ServerTime", "1970-01-01 00:00:00");
            JSONObject value = new JSONObject().put("HasUpdate", promotionTime.compareTo(since) > 0).put("ServerTime", promotionTime);
            return StandInServer.Response.json(new JSONObject().put("Status", 0).put("Value", value).toString());
        });
        // Book recommendations.
        server.on("*.learnapi.example", "/v2/internal/contentapps/recommend/books", r -> {
            JSONArray books = new JSONArray().put(new JSONObject().put("name", "Reader Plus").put("url", "http://m.share.example/books/1"));
            return StandInServer.Response.json(new JSONObject().put("status", 0)
                    .put("data", new JSONObject().put("title", "更多推荐").put("books", books)).toString());
        });
        // Statistics: every action is counted.
        server.on("*.learnsite.example", "/app/api/client_Utility.ashx", r -> StandInServer.Response.json("{\"status\":0}"));
        // Forum page.
        server.on("bbs.learnsite.example", "/", r -> StandInServer.Response.of(200, "text/html; charset=utf-8",
                "<html><body><h1>Forum</h1></body></html>".getBytes("UTF-8")));
        // Dictionary: the words of the sample books.
        server.on("dict.example", "/services/iTingliku/GetWordComment.ashx", r -> {
            String word = r.params().getOrDefault("word", "");
            String comment = word.equalsIgnoreCase("fox") ? "n. 狐狸" : word.equalsIgnoreCase("dog") ? "n. 狗"
                    : word.equalsIgnoreCase("morning") ? "n. 早晨" : "";
            return StandInServer.Response.json(new JSONObject().put("Word", word).put("Comment", comment).toString());
        });
        // App promotion: one app to promote, with its picture here; the reply names the asking app.
        server.on("*.app.example", "/appAdvert/", r -> {
            JSONObject asked = new JSONObject(r.text()).optJSONObject("data");
            JSONObject app = new JSONObject().put("app_name", "Reader Plus").put("app_imageurl", base() + "/files/ad.png")
                    .put("app_actiontype", 1).put("app_actionurl", "http://m.share.example/spread")
                    .put("package_name", "com.example.readerplus");
            JSONObject content = new JSONObject().put("ad_app_list", new JSONArray().put(app)).put("ad_existappisdisplay", false)
                    .put("ad_lastupdate", String.valueOf(System.currentTimeMillis())).put("ad_id", 1).put("ad_type", 1)
                    .put("ad_name", "for " + (asked == null ? "" : asked.optString("package_name")));
            return StandInServer.Response.json(new JSONObject().put("status", 0).put("message", "").put("content", content).toString());
        });
        // Books: the archive the shelf downloads, computed for the asked book number.
        server.on("app.files.example", "/books/", r -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("/books/book(\\d+)\\.hj").matcher(r.path);
            if (!m.matches() || bookKey == null) {
                return StandInServer.Response.of(404, "text/plain", "no such book".getBytes());
            }
            File zip = new File(sFiles, "book" + m.group(1) + ".hj");
            if (!zip.isFile()) {
                Books.write(zip, Integer.parseInt(m.group(1)), bookKey);
            }
            return StandInServer.Response.file(zip);
        });
        // Resource packages (doraemon): for the asking app's name and version, a plugin and an offline
        // page package; a request without the doraemon media type is refused.
        server.on("localhost", "/doraemon/check_updates", r -> {
            String app = r.params().get("app_name");
            String version = r.params().get("app_version");
            if (app == null || version == null || !"application/vnd.quavivik.mmp.doraemon-v1+json".equals(r.header("Accept"))) {
                return StandInServer.Response.of(400, "text/plain", new byte[0]);
            }
            JSONArray data = new JSONArray()
                    .put(doraemonPackage("plugin", app + "-plugin", version, ("plugin " + app + " " + version).getBytes("UTF-8")))
                    .put(doraemonPackage("hybrid", app + "-pages", version, pagesZip(app + "-pages", version)));
            return StandInServer.Response.json(new JSONObject().put("status", 0).put("message", "").put("data", data).toString());
        });
        // Files (books, apps, media) by path, with Range support.
        server.on("app.files.example", "/", r -> file(r.path.substring(1)));
        server.on("localhost", "/files/", r -> file(r.path.substring("/files/".length())));
        return server;
    }

    /** Writes a package's file to the served files and describes it as the update check lists it. */
    public static JSONObject doraemonPackage(String type, String name, String version, byte[] content) throws Exception {
        File file = new File(sFiles, name + "-" + version + ("hybrid".equals(type) ? ".zip" : ".bin"));
        Files.write(file.toPath(), content);
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(content)) {
            md5.append(String.format("%02x", b));
        }
        return new JSONObject().put("name", name).put("version", version).put("type", type).put("force", false)
                .put("downloadUrl", base() + "/files/" + file.getName()).put("hash", md5.toString())
                .put("baseOnlineUrl", "http://m.share.example/" + name + "/");
    }

    /** An offline page package: a folder with its mmpconfig.json and the main page it names. */
    public static byte[] pagesZip(String name, String version) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("www/"));
            zip.putNextEntry(new java.util.zip.ZipEntry("www/mmpconfig.json"));
            zip.write(new JSONObject().put("package_name", name).put("package_version", version)
                    .put("main_page", "index.html").toString().getBytes("UTF-8"));
            zip.putNextEntry(new java.util.zip.ZipEntry("www/index.html"));
            zip.write(("<html><body>" + name + " " + version + "</body></html>").getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    private static JSONObject dspAd(JSONObject asked) throws Exception {
        String slot = asked.optString("b2");
        JSONObject img = new JSONObject().put("d8", false).put("d9", base() + "/files/ad.png").put("d10", 1);
        JSONObject ad = new JSONObject().put("b2", Integer.parseInt(slot.isEmpty() ? "0" : slot.trim()))
                .put("b3", asked.optString("b3")).put("d4", 1).put("dg", 1).put("dh", "http://m.share.example/dsp/" + slot.trim())
                .put("dn", 1).put("dv", 3).put("e0", "1").put("d7", new JSONArray().put(img))
                .put("g0", new JSONArray().put(new JSONObject().put("d0", 1).put("d1", 1).put("d2", 1)));
        return new JSONObject().put("status", 0).put("message", "")
                .put("data", new JSONObject().put("ad", ad).put("template", ""));
    }

    private static StandInServer.Response file(String name) {
        File f = new File(sFiles, name);
        return f.isFile() ? StandInServer.Response.file(f) : StandInServer.Response.of(404, "text/plain", "not found".getBytes());
    }
}
