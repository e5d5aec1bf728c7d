/*
 * Routes a path to generated content: coloured PNGs keyed by the name's hash and digits, uploads
 * held in the server's memory, HTML pages built from the server's JSON data, and an update file.
 * An unknown or malformed path gets a plain-text 404.
 */
package com.talbeto.stub;

// Stands in for the files the app's real API server hands out: pictures (drawn here as small
// PNGs), uploaded files, the update package and the HTML pages of activity details, enrol notices,
// news and the user agreement.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import com.talbeto.stub.StubApiServer.Served;

class StubFiles {

    /** Digits 0-9 in a 3x5 pixel font, one row of three bits after another. */
    static final int[] DIGITS = {
            0b111101101101111, 0b010110010010111, 0b111001111100111, 0b111001111001111, 0b101101111001001,
            0b111100111001111, 0b111100111101111, 0b111001001001001, 0b111101111101111, 0b111101111001111};

    final StubApiServer server;

    StubFiles(StubApiServer server) {
        this.server = server;
    }

    Served serve(String path, String base) {
        String name = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("img/")) return new Served(200, "image/png", picture(name));
        if (path.startsWith("files/") && server.uploads.containsKey(name)) {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg")
                    ? "image/jpeg" : "application/octet-stream";
            return new Served(200, type, server.uploads.get(name));
        }
        if (path.equals("download/talbeto-" + server.latestVersionCode + ".apk")) {
            return new Served(200, "application/vnd.android.package-archive", updatePackage());
        }
        String[] page = name.split("/");
        try {
            if (page[0].equals("agreement")) {
                return html("用户协议", "<h3>用户协议</h3>" + paragraphs(server.data.getAsJsonArray("agreement")));
            }
            if (page[0].equals("activity")) {
                JsonObject a = server.activity(page[1]);
                return html("活动详情", activityPage(server.vo(a, base), a.get("description").getAsString()));
            }
            if (page[0].equals("notice")) {
                JsonObject a = server.activity(page[1]);
                return html("报名须知", "<h3>" + esc(a.get("title").getAsString()) + " 报名须知</h3>"
                        + paragraphs(server.data.getAsJsonArray("notice"))
                        + "<p><label><input type=\"checkbox\" id=\"agree\" onclick=\"JsToJava.check(this.checked)\">"
                        + " 我已阅读并同意以上报名须知</label></p>\n<script>\nfunction check() {\n"
                        + "    JsToJava.check(document.getElementById('agree').checked);\n}\n</script>");
            }
            if (page[0].equals("news") && server.news.containsKey(Integer.parseInt(page[1]))) {
                JsonObject n = server.news.get(Integer.parseInt(page[1]));
                n.addProperty("clickNumber", n.get("clickNumber").getAsInt() + 1);
                return html(n.get("title").getAsString(), "<h3>" + esc(n.get("title").getAsString()) + "</h3><p><small>"
                        + esc(n.get("source").getAsString()) + " " + date(n.get("createTime").getAsLong())
                        + " 阅读 " + n.get("clickNumber").getAsInt() + "</small></p><img src=\"" + base + "img/news-"
                        + page[1] + ".png\" width=\"100%\"><p>" + esc(n.get("title").getAsString()) + "。本文由"
                        + esc(n.get("source").getAsString()) + "发布。</p>");
            }
        } catch (RuntimeException e) {
            // an unknown or malformed page falls through to 404
        }
        return notFound("not found: " + path);
    }

    static Served notFound(String text) {
        return new Served(404, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static String activityPage(JsonObject a, String description) {
        StringBuilder events = new StringBuilder();
        for (JsonElement e : a.getAsJsonArray("activityEvents")) {
            JsonObject ev = e.getAsJsonObject();
            events.append("<tr><td>").append(esc(ev.get("name").getAsString())).append("</td><td>￥")
                    .append(ev.get("priceNative").getAsString()).append("</td><td>￥")
                    .append(ev.get("priceForeign").getAsString()).append("</td></tr>");
        }
        return "<h3>" + esc(a.get("title").getAsString()) + "</h3><img src=\"" + a.get("imgUrl").getAsString()
                + "\" width=\"100%\"><p>" + esc(description) + "</p><p>活动时间："
                + date(a.get("activityStartTime").getAsLong()) + " 至 "
                + date(a.get("activityStopTime").getAsLong()) + "</p><p>活动地点：" + esc(a.get("address").getAsString())
                + "</p><p>报名时间：" + date(a.get("enrollStartTime").getAsLong()) + " 至 "
                + date(a.get("enrollStopTime").getAsLong()) + "（已报名 " + a.get("enrollCount").getAsInt()
                + " 人）</p><table border=\"1\"><tr><th>项目</th><th>国内价格</th><th>国外价格</th></tr>" + events
                + "</table><p>咨询电话：" + esc(a.get("contactNumber").getAsString()) + "</p>";
    }

    static String paragraphs(Iterable<JsonElement> lines) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement line : lines) {
            sb.append("<p>").append(esc(line.getAsString())).append("</p>");
        }
        return sb.toString();
    }

    static Served html(String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head>\n<body>\n" + body + "\n</body></html>\n";
        return new Served(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * The file is a zip holding only README.txt, with the version code and the update detail. It
     * is served with the APK content type, but Android's package installer rejects it, because an
     * APK must at least carry AndroidManifest.xml and a signature. The download succeeds, but
     * installing fails.
     */
    byte[] updatePackage() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("talbeto update " + server.latestVersionCode + "\n"
                    + server.data.getAsJsonObject("latestVersion").get("updateDetail").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A picture for a name: a colour from the name with the name's digits drawn on it. */
    static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
        g.fillRect(0, 0, 160, 90);
        g.setColor(Color.WHITE);
        drawDigits(g, name.replaceAll("\\D", ""), 20, 25, 8, null);
        g.dispose();
        return png(image);
    }

    /** The captcha image: the code's digits, each shifted a little, over noise lines. */
    byte[] captcha(String code) {
        Random random = server.random;
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setColor(new Color(40, 60, 120));
        drawDigits(g, code, 14, 8, 5, random);
        g.dispose();
        return png(image);
    }

    static void drawDigits(Graphics2D g, String digits, int x, int y, int scale, Random jitter) {
        for (int i = 0; i < digits.length(); i++) {
            int glyph = DIGITS[digits.charAt(i) - '0'];
            int dy = jitter == null ? 0 : jitter.nextInt(9) - 4;
            for (int bit = 0; bit < 15; bit++) {
                if ((glyph >> (14 - bit) & 1) != 0) {
                    g.fillRect(x + i * 4 * scale + bit % 3 * scale, y + dy + bit / 3 * scale, scale, scale);
                }
            }
        }
    }

    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
