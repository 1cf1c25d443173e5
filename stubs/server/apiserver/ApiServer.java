// Stand-in for the app's API server (api/APIInterface.java), which can't be had here: a small
// working server on 127.0.0.1 for every endpoint the app calls, with its state in memory and a
// little seed data. Alone: main(port) (0 = any free port); tests: ApiServer.start(0).apiUrl().
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.*;

/**
 * Serves the app's JSON API and stored photos over HTTP on the loopback address, with all drivers,
 * campaign data, evaluations, location pings, ratings and messages held in in-memory lists that
 * the constructor seeds. Each request goes through handle, which serves photo downloads, checks
 * the endpoint name against the GET and POST lists, verifies the auth headers and parses query,
 * form and multipart parameters into a Req. It then calls answer while holding the server's
 * monitor, so endpoint logic never runs on two threads at once. answer finds the driver named by
 * the request, handles the endpoints that need no driver first and those that need one second, and
 * every reply is a Row from ok or fail, with api_status 1 or 0, serialized by Gson. Photos
 * arriving as multipart files or base64 fields go into the photos map and are returned as URLs
 * under photo/.
 */
public class ApiServer {
    /**
     * Must equal the SCREETKEY header, and is prefixed to the time header when authorized computes
     * the expected token.
     */
    static final String KEY = "itop-driver-5c81e2a7"; // the app's EncryptionApi.SCREET_KEY
    /**
     * Format of every created_at value; its fixed-width, zero-padded fields make these strings
     * sort in time order as plain text, which the forum sort depends on.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Fields that user() returns for the User model, and also the set from which
     * update_profile_driver takes its vehicle_*, account_* and plate_number updates.
     */
    static final String[] USER = {"id", "name", "gender", "email", "phone", "job", "photo", "vehicle_category",
            "vehicle_type", "plate_number", "vehicle_brand", "vehicle_year", "vehicle_color", "account_bank",
            "account_name", "account_number", "photo_stnk", "photo_sim"};
    /**
     * submit_evaluasi refuses an evaluation unless each of these arrives, either as a file part or
     * as a non-blank field.
     */
    static final String[] EVAL_PHOTOS = {"photo_left", "photo_right", "photo_back", "photo_front", "photo_seal", "photo_odometer"};
    /**
     * Names are padded with spaces at both ends and between, so that a contains(" " + ep + " ")
     * test matches whole endpoint names only.
     */
    static final String GET = " logout_driver detail_profile_driver legal_information campaign_schedule list_brand"
            + " list_riwayat_evaluation forum list_driver_komunitas ";
    /**
     * Any method other than GET is checked against this list, so a known endpoint called with the
     * wrong method gets a 405.
     */
    static final String POST = " login_driver register_driver forgot_password_driver home update_photo_driver"
            + " update_profile_driver update_password_driver submit_contact_us submit_evaluasi update_driver_location"
            + " check_evaluation submit_message_forum submit_officer_rating submit_damage_report ";

    /** A row of state: a plain map keyed as the API's JSON. */
    public static class Row extends LinkedHashMap<String, Object> {}

    /**
     * serializeNulls keeps keys such as data_rating_officer present when their value is null, and
     * turning off HTML escaping sends the legal text's tags out as written.
     */
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final HttpServer http;
    /** e.g. http://127.0.0.1:PORT/ ; the API is under api/, stored photos under photo/. */
    public final String base;

    // State, open to tests. Drivers also hold password, regid, city, area, id_campaign,
    // id_campaign_driver (the campaign registration) and forum_blocked.
    public final Row campaign = new Row(), officer = new Row();
    public final List<Row> schedules = new ArrayList<>(), brands = new ArrayList<>(), drivers = new ArrayList<>(),
            pings = new ArrayList<>(), ratings = new ArrayList<>(), evaluations = new ArrayList<>(),
            damageReports = new ArrayList<>(), contactMessages = new ArrayList<>(), forumMessages = new ArrayList<>();
    /**
     * Keyed by photo name without the .jpg suffix, and served at base + "photo/" + name + ".jpg".
     */
    public final Map<String, byte[]> photos = new HashMap<>();
    public String legal;
    /** Whose `done` flags campaign_schedule gives (it gets no driver id): the last driver that logged in or loaded home. */
    public Integer currentDriver;
    /**
     * One counter for every generated id and photo name, so ids never repeat across kinds. Seeding
     * the four forum messages uses 101 to 104, so the first registration gets id 105 and
     * id_campaign_driver 106.
     */
    int seq = 100;

    ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // The pool lets requests run in parallel, which is why handle guards state access with
        // synchronized; its daemon threads do not by themselves keep the JVM running.
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api"); t.setDaemon(true); return t; }));
        http.createContext("/", this::handle);
        // Read back from the bound address, so base carries the real port even when 0 was asked
        // for.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Has to run after base is set, because seedPhoto builds its URLs from base.
        seed();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        // The constructor only binds the port; requests are accepted once the server is started
        // here.
        s.http.start();
        return s;
    }

    /** The value for the system property itop.api.url. */
    public String apiUrl() { return base + "api/"; }

    /**
     * A delay of 0 stops at once, without waiting for open exchanges to finish.
     */
    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        System.out.println("API server stand-in: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).apiUrl());
    }

    void seed() {
        LocalDate today = LocalDate.now();
        // The campaign dates are relative to today: it began 30 days ago and ends 60 days from
        // now.
        campaign.putAll(row("id", 1, "name", "Kampanye Minuman Segar Jakarta",
                "description", "Pasang iklan minuman segar di mobil Anda selama 90 hari di Jabodetabek.",
                "start_date", today.minusDays(30) + "", "end_date", today.plusDays(60) + "", "target_km", 3000.0,
                "forum_blocked_message", "Forum sedang ditutup sementara oleh admin."));
        // submit_officer_rating accepts only this officer id, 7.
        officer.putAll(row("id", 7, "name", "Andi Pratama", "nik", "3174051204880002", "phone", "081298765432",
                "photo", seedPhoto("officer", 0x1E88E5)));
        // Schedule ids run from 11 to 14. Only 13 (from -3 to +10 days) contains today, so
        // campaign_schedule enables just that one; submit_evaluasi accepts 11 to 13, since they
        // have begun, and refuses 14.
        int[] from = {-30, -16, -3, 11}, until = {-17, -4, 10, 24}; // past, past, current, future
        for (int i = 0; i < from.length; i++)
            schedules.add(row("id", 11 + i, "from_date", today.plusDays(from[i]) + "", "until_date", today.plusDays(until[i]) + ""));
        String[][] names = {{"Toyota", "Avanza", "Innova"}, {"Honda", "Brio", "Mobilio"}, {"Daihatsu", "Xenia", "Sigra"}};
        for (int i = 0; i < names.length; i++) {
            List<Row> types = new ArrayList<>();
            // Type ids are (brand index + 1) * 10 + j; for example the second brand's two types
            // get 21 and 22.
            for (int j = 1; j < names[i].length; j++) types.add(row("id", (i + 1) * 10 + j, "name", names[i][j]));
            brands.add(row("id", i + 1, "name", names[i][0], "brand_type", types));
        }
        // Only this driver has a password, so only it can log in; the drivers seeded below have
        // none, and login_driver refuses them.
        drivers.add(row("id", 1, "name", "Budi Santoso", "gender", "male", "email", "budi@example.com",
                "password", "rahasia123", "phone", "081234567890", "job", "Karyawan swasta", "photo", seedPhoto("driver1", 0x43A047),
                "vehicle_category", "pribadi", "vehicle_type", "Avanza", "plate_number", "B 1234 XYZ", "vehicle_brand", "Toyota",
                "vehicle_year", "2018", "vehicle_color", "Hitam", "city", "Jakarta Selatan", "area", "Kebayoran Baru",
                "account_bank", "BCA", "account_name", "Budi Santoso", "account_number", "1234567890",
                "photo_stnk", seedPhoto("stnk1", 0x8D6E63), "photo_sim", seedPhoto("sim1", 0xFDD835),
                "id_campaign", 1, "id_campaign_driver", 101, "forum_blocked", false));
        String[] others = {"Siti Rahayu", "Agus Wijaya", "Dewi Lestari"};
        // These drivers get id_campaign_driver 102 to 104 and lack most profile fields, which
        // user() reports as empty strings.
        for (int id = 2; id <= 4; id++)
            drivers.add(row("id", id, "name", others[id - 2], "email", "driver" + id + "@example.com",
                    "photo", seedPhoto("driver" + id, 0x8E24AA * id), "id_campaign", 1, "id_campaign_driver", 100 + id, "forum_blocked", false));
        // Each entry holds the sender's driver id, the text, and how many hours ago it was sent.
        Object[][] msgs = {{2, "Selamat pagi, jangan lupa evaluasi minggu ini ya.", 50}, {1, "Siap, nanti sore saya foto mobilnya.", 49},
                {3, "Stiker pintu kiri saya mengelupas, lapor ke mana?", 26}, {4, "Lewat menu Lapor Kerusakan saja, Pak.", 3}};
        for (Object[] m : msgs)
            forumMessages.add(row("id", ++seq, "id_campaign", 1, "sender_id", m[0], "sender_name", find(drivers, "id", m[0]).get("name"),
                    "message", m[1], "created_at", LocalDateTime.now().minusHours((Integer) m[2]).format(TIME)));
        legal = "<h3>Syarat dan Ketentuan</h3><p>Dengan mendaftar sebagai pengemudi, Anda setuju untuk:</p><ol>"
                + "<li>Memasang iklan pada kendaraan selama masa kampanye.</li><li>Mengaktifkan lokasi agar jarak tempuh terhitung.</li>"
                + "<li>Mengirim evaluasi dengan foto sesuai jadwal.</li><li>Menjaga iklan dan melaporkan kerusakan.</li></ol>"
                + "<h3>Kebijakan Privasi</h3><p>Data pribadi dan lokasi Anda hanya dipakai untuk keperluan kampanye.</p>";
    }

    /** Stores a 64x64 solid-colour JPEG under the name; returns its URL. */
    String seedPhoto(String name, int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writing to a byte array should not fail, so an IOException is rethrown unchecked rather
        // than declared.
        try { ImageIO.write(img, "jpg", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        photos.put(name, out.toByteArray());
        // handle maps this URL back to the key by dropping the "/photo/" prefix and the .jpg
        // suffix.
        return base + "photo/" + name + ".jpg";
    }

    // ---- HTTP ----

    static class Req {
        final Map<String, String> p = new HashMap<>();      // query parameters, form fields, multipart text parts
        final Map<String, byte[]> files = new HashMap<>();  // multipart file parts
        /**
         * A blank or missing value becomes null and any other value is trimmed, so endpoints test
         * required fields with s(k) == null.
         */
        String s(String k) { String v = p.get(k); return v == null || v.trim().isEmpty() ? null : v.trim(); }
        /**
         * A missing, blank or non-numeric value gives null; the null string from s makes valueOf
         * throw, and that is caught too.
         */
        Integer i(String k) { try { return Integer.valueOf(s(k)); } catch (RuntimeException e) { return null; } }
        Double d(String k) { try { return Double.valueOf(s(k)); } catch (RuntimeException e) { return null; } }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            // ep is the path with the leading /api/ removed; for any other path it stays the whole
            // path, which the checks below turn away.
            String path = ex.getRequestURI().getPath(), ep = path.replaceFirst("^/api/", "");
            if (path.startsWith("/photo/")) {
                byte[] b;
                // For example, /photo/p105.jpg looks up the key p105.
                synchronized (this) { b = photos.get(path.substring(7).replaceFirst("\\.jpg$", "")); }
                // An unknown photo gets a 404 with an empty body.
                send(ex, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
            } else if (!path.startsWith("/api/") || !ep.matches("\\w+") || !(GET + POST).contains(" " + ep + " ")) {
                sendJson(ex, 404, fail("Alamat tidak ditemukan"));
            } else if (!(ex.getRequestMethod().equals("GET") ? GET : POST).contains(" " + ep + " ")) {
                sendJson(ex, 405, fail("Metode tidak diizinkan"));
            } else if (!authorized(ex)) {
                sendJson(ex, 401, fail("Akses ditolak"));
            } else {
                Req r = parse(ex);
                Row answer;
                // Only answer runs under the monitor; parse reads nothing but the request, so it
                // runs outside it.
                synchronized (this) { answer = answer(ep, r); }
                sendJson(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, fail("Kesalahan server"));
        }
    }

    /** The app's auth headers: its key, and the token = lowercase hex MD5 of key + time. */
    static boolean authorized(HttpExchange ex) {
        String key = ex.getRequestHeaders().getFirst("SCREETKEY"), time = ex.getRequestHeaders().getFirst("X-Authorization-Time");
        // The time header may be any string; the token must equal md5(KEY + time) exactly, and md5
        // yields lowercase hex, so an uppercase token fails.
        return KEY.equals(key) && time != null && md5(KEY + time).equals(ex.getRequestHeaders().getFirst("X-Authorization-Token"));
    }

    static String md5(String s) {
        try {
            // BigInteger drops leading zero bytes, so %032x pads back to 32 digits; a digest
            // starting with byte 0x0a still gives "0a...".
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        // Query parameters go in first, so a form or multipart field with the same name overwrites
        // them.
        form(ex.getRequestURI().getRawQuery(), r.p);
        // ISO-8859-1 maps bytes to chars one to one, so multipart bytes survive the string handling.
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        // With no Content-Type the value is the string "null", so the body is read but not parsed.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) form(body, r.p);
        else if (type.startsWith("multipart/")) {
            String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            // The preamble and the closing "--" piece have no name header and are skipped just
            // below.
            for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
                // A part's headers end at the first blank line; without one, head is empty and the
                // part is skipped.
                int cut = part.indexOf("\r\n\r\n");
                // When the pattern does not match, replaceFirst returns head unchanged, and the
                // equality test below uses that to spot parts with no name.
                String head = cut < 0 ? "" : part.substring(0, cut), name = head.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                if (name.equals(head)) continue;
                // Drops the CRLF that comes before the next delimiter; Math.max keeps a very short
                // part from giving a negative range.
                byte[] bytes = part.substring(cut + 4, Math.max(cut + 4, part.length() - 2)).getBytes(ISO_8859_1);
                // Parts with a filename keep their raw bytes; the other parts are decoded as UTF-8
                // text.
                if (head.contains("filename=")) r.files.put(name, bytes);
                else r.p.put(name, new String(bytes, UTF_8));
            }
        }
        return r;
    }

    static void form(String s, Map<String, String> into) {
        if (s != null && !s.isEmpty()) for (String pair : s.split("&")) {
            // The limit of 2 keeps any further '=' inside the value; a pair with no '=' maps its
            // key to "".
            String[] kv = pair.split("=", 2);
            // When a key is repeated, the last value wins.
            into.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
    }

    void sendJson(HttpExchange ex, int code, Row m) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(m).getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 means no body is sent, so an empty reply such as a photo 404 is headers
        // only.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    // ---- endpoints ----

    Row answer(String ep, Req r) {
        // These three endpoints name the driver by campaign registration id rather than by driver
        // id.
        boolean byCd = ep.matches("logout_driver|update_driver_location|submit_officer_rating");
        // Lowercasing makes login, registration and password reset match email without regard to
        // case; registration also stores it lowercased.
        String email = r.s("email") == null ? null : r.s("email").toLowerCase();
        // The driver id is read from sender_id first, then id_driver, then id; without any of them
        // find gets null and matches no driver.
        Row d = byCd ? find(drivers, "id_campaign_driver", r.i("id_campaign_driver"))
                : find(drivers, "id", r.i(r.p.containsKey("sender_id") ? "sender_id" : r.p.containsKey("id_driver") ? "id_driver" : "id"));
        Object me = d == null ? null : d.get("id"), c = campaign.get("id");
        // Only a present id_campaign that differs from the campaign's is an error; a missing or
        // non-numeric one sent as a parameter gives null and also fails the comparison.
        String idCampaignError = r.p.containsKey("id_campaign") && !c.equals(r.i("id_campaign")) ? "Kampanye tidak ditemukan" : null;
        // These endpoints need no driver and return before the driver check below.
        switch (ep) {
            case "login_driver":
                d = find(drivers, "email", email);
                if (d == null || d.get("password") == null || !d.get("password").equals(r.p.get("password")))
                    return fail("Email atau password salah");
                // Stored on login; logout_driver removes it.
                d.put("regid", r.p.get("regid"));
                currentDriver = (Integer) d.get("id");
                return ok("Login berhasil", user(d));
            case "register_driver":
                if (r.s("name") == null || r.s("email") == null || r.s("password") == null)
                    return fail("Nama, email dan password wajib diisi");
                if (find(drivers, "email", email) != null) return fail("Email sudah terdaftar");
                // Two increments give the driver id and its campaign registration id, for example
                // 105 and 106.
                d = row("id", ++seq, "id_campaign", c, "id_campaign_driver", ++seq, "forum_blocked", false);
                for (String k : ("name gender email password phone job vehicle_category vehicle_type plate_number vehicle_brand"
                        + " vehicle_year vehicle_color city area account_bank account_name account_number").split(" "))
                    d.put(k, r.p.getOrDefault(k, ""));
                d.put("email", email);
                for (String k : new String[]{"photo", "photo_stnk", "photo_sim"}) d.put(k, photo(r, k, ""));
                drivers.add(d);
                return ok("Pendaftaran berhasil, permintaan Anda sedang kami proses", null);
            case "forgot_password_driver":
                return find(drivers, "email", email) == null
                        ? fail("Email tidak terdaftar") : ok("Tautan untuk mengatur ulang password telah dikirim ke email Anda", null);
            case "legal_information":
                return ok("Berhasil", row("content", legal));
            case "list_brand":
                return ok("Berhasil", brands);
            case "submit_contact_us":
                if (r.s("message") == null) return fail("Pesan wajib diisi");
                contactMessages.add(row("id", ++seq, "name", r.p.get("name"), "email", r.p.get("email"), "topic", r.p.get("topic"),
                        "message", r.s("message"), "created_at", now()));
                return ok("Terima kasih, pesan Anda sudah kami terima", null);
            case "list_driver_komunitas":
                // Lists every driver registered to the campaign, whatever the requester.
                return idCampaignError != null ? fail(idCampaignError) : ok("Berhasil", drivers.stream().filter(x -> c.equals(x.get("id_campaign")))
                        .map(x -> row("id", x.get("id"), "driver_name", x.get("name"), "driver_photo", x.get("photo")))
                        .collect(Collectors.toList()));
            case "campaign_schedule": {
                // Unlike the shared check, a missing id_campaign is refused here too.
                if (!c.equals(r.i("id_campaign"))) return fail("Kampanye tidak ditemukan");
                List<Row> list = new ArrayList<>();
                for (Row s : schedules)
                    list.add(row("id", s.get("id"), "from_date", s.get("from_date"), "until_date", s.get("until_date"),
                            "enable", enabled(s), "done", evaluation(currentDriver, s.get("id")) != null));
                return ok("Berhasil", list);
            }
        }
        // Every endpoint below needs a known driver and a matching or absent id_campaign.
        if (d == null) return fail(byCd ? "Driver kampanye tidak ditemukan" : "Driver tidak ditemukan");
        if (idCampaignError != null) return fail(idCampaignError);
        Object cd = d.get("id_campaign_driver");
        switch (ep) {
            case "home": {
                currentDriver = (Integer) me;
                // Ping values are summed as metres; pings of 1200 and 800 give 2000, reported as
                // 2.0 km, and rounding first keeps at most three decimals.
                double metres = pings.stream().filter(p -> cd.equals(p.get("id_campaign_driver")))
                        .mapToDouble(p -> ((Number) p.get("km_driven")).doubleValue()).sum();
                Row rating = null;
                // When the driver has several ratings, the last one stored wins.
                for (Row x : ratings) if (cd.equals(x.get("id_campaign_driver"))) rating = x;
                return ok("Berhasil", row("id_campaign", c, "id_campaign_driver", cd, "campaign_name", campaign.get("name"),
                        "campaign_description", campaign.get("description"), "campaign_start_date", campaign.get("start_date"),
                        "campaign_end_date", campaign.get("end_date"), "km_driven", Math.round(metres) / 1000.0,
                        "campaign_target_km", campaign.get("target_km"), "forum_blocked", d.get("forum_blocked"),
                        "forum_blocked_message", campaign.get("forum_blocked_message"), "data_officer", officer,
                        "data_rating_officer", rating == null ? null
                                : pick(rating, "id", "created_at", "id_officer", "rating", "reason", "id_campaign_driver")));
            }
            case "logout_driver":
                d.remove("regid");
                // currentDriver is cleared only when it is this driver, so another driver's later
                // login keeps its done flags.
                if (me.equals(currentDriver)) currentDriver = null;
                return ok("Berhasil keluar", null);
            case "detail_profile_driver":
                return ok("Berhasil", user(d));
            case "update_photo_driver": {
                String url = photo(r, "photo", null);
                if (url == null) return fail("Foto wajib diisi");
                d.put("photo", url);
                return ok("Foto profil berhasil diperbarui", user(d));
            }
            case "update_profile_driver":
                // Only non-blank vehicle, account and plate fields overwrite; name, email and
                // phone never change here.
                for (String k : USER) if (k.startsWith("vehicle_") || k.startsWith("account_") || k.equals("plate_number"))
                    if (r.s(k) != null) d.put(k, r.s(k));
                // A photo that is not sent keeps its current URL.
                for (String k : new String[]{"photo_stnk", "photo_sim"}) d.put(k, photo(r, k, (String) d.get(k)));
                return ok("Profil berhasil diperbarui", user(d));
            case "update_password_driver":
                if (r.s("password") == null) return fail("Password wajib diisi");
                d.put("password", r.s("password"));
                return ok("Password berhasil diubah", null);
            case "check_evaluation":
                return evaluation(me, r.i("id_campaign_schedule")) != null
                        ? ok("Evaluasi untuk jadwal ini sudah dikirim", null) : fail("Evaluasi belum dikirim");
            case "submit_evaluasi": {
                Row s = find(schedules, "id", r.i("id_campaign_schedule"));
                // The app takes a period late (EvaluationListAdapter enables any begun period not done): refuse only one not begun.
                if (s == null || (LocalDate.now() + "").compareTo((String) s.get("from_date")) < 0) return fail("Jadwal evaluasi ini tidak aktif");
                // One evaluation per driver and period.
                if (evaluation(me, s.get("id")) != null) return fail("Evaluasi untuk jadwal ini sudah dikirim");
                // A missing field turns into the text "null", which has no digits and so fails the
                // next check.
                String km = String.valueOf(r.p.get("km_driven")).replaceAll("[^0-9]", ""); // "12.345" is 12345 km
                if (km.isEmpty()) return fail("Kilometer wajib diisi");
                for (String k : EVAL_PHOTOS) if (r.s(k) == null && !r.files.containsKey(k)) return fail("Foto evaluasi belum lengkap");
                Row e = row("id", ++seq, "id_driver", me, "id_campaign_schedule", s.get("id"), "km_driven", Double.valueOf(km), "created_at", now());
                for (String k : EVAL_PHOTOS) e.put(k, photo(r, k, ""));
                evaluations.add(e);
                return ok("Evaluasi berhasil dikirim", null);
            }
            case "list_riwayat_evaluation": {
                List<Row> rows = new ArrayList<>(), history = new ArrayList<>();
                // Inserting at index 0 puts the newest evaluation first.
                for (Row e : evaluations) if (me.equals(e.get("id_driver"))) {
                    Row s = find(schedules, "id", e.get("id_campaign_schedule"));
                    rows.add(0, row("from_date", s.get("from_date"), "until_date", s.get("until_date"),
                            "created_at", e.get("created_at"), "km_driven", e.get("km_driven")));
                }
                // One history row per campaign (here the one), paged over those rows.
                if (!rows.isEmpty()) history.add(row("id", c, "description", campaign.get("name"), "evaluations", rows));
                // Missing offset and limit default to 0 and 10, and negative ones count as 0;
                // there is at most one history row, so any offset of 1 or more returns an empty
                // list.
                int offset = Math.max(0, Objects.requireNonNullElse(r.i("offset"), 0)), limit = Math.max(0, Objects.requireNonNullElse(r.i("limit"), 10));
                return ok("Berhasil", history.subList(Math.min(offset, history.size()), Math.min(history.size(), offset + limit)));
            }
            case "update_driver_location":
                if (r.d("latitude") == null || r.d("longitude") == null) return fail("Lokasi tidak valid");
                pings.add(row("id_campaign_driver", cd, "latitude", r.d("latitude"), "longitude", r.d("longitude"),
                        "km_driven", Objects.requireNonNullElse(r.i("km_driven"), 0), "created_at", now()));
                return ok("Lokasi tersimpan", null);
            case "submit_officer_rating": {
                Integer rating = r.i("rating");
                // The officer id has to match the seeded officer.
                if (!officer.get("id").equals(r.i("id_officer"))) return fail("Petugas tidak ditemukan");
                if (rating == null || rating < 1 || rating > 5) return fail("Nilai wajib diisi");
                if (r.s("odometer_awal_amount") == null) return fail("Odometer wajib diisi");
                ratings.add(row("id", ++seq, "created_at", now(), "id_officer", officer.get("id"), "rating", rating,
                        "reason", r.p.getOrDefault("reason", ""), "id_campaign_driver", cd, "odometer_awal_amount",
                        r.s("odometer_awal_amount"), "odometer_awal_photo", photo(r, "odometer_awal_photo", "")));
                return ok("Penilaian berhasil dikirim", null);
            }
            case "forum": {
                List<Row> list = new ArrayList<>();
                for (Row m : forumMessages)
                    list.add(row("id", m.get("id"), "sender_id", m.get("sender_id"), "sender_name", m.get("sender_name"),
                            "message", m.get("message"), "created_at", m.get("created_at"), "owner", me.equals(m.get("sender_id"))));
                // created_at text sorts in time order; the message id breaks ties within a single
                // second.
                list.sort(Comparator.comparing((Row m) -> (String) m.get("created_at")).thenComparing(m -> (Integer) m.get("id")));
                return ok("Berhasil", list);
            }
            case "submit_message_forum": {
                // A blocked driver gets the campaign's blocked message instead of posting.
                if (Boolean.TRUE.equals(d.get("forum_blocked"))) return fail((String) campaign.get("forum_blocked_message"));
                if (r.s("message") == null) return fail("Pesan wajib diisi");
                forumMessages.add(row("id", ++seq, "id_campaign", c, "sender_id", me, "sender_name",
                        Objects.requireNonNullElse(r.s("sender_name"), d.get("name")), "message", r.s("message"), "created_at", now()));
                Row a = ok("Pesan terkirim", null);
                // Tells the app the new message's id, which is the seq value just used.
                a.put("id", seq);
                return a;
            }
            case "submit_damage_report": {
                List<Map<String, Object>> items;
                try {
                    // details is expected to be a JSON array of objects; text that cannot be
                    // parsed counts the same as none.
                    items = gson.fromJson(r.p.get("details"), new TypeToken<List<Map<String, Object>>>() {}.getType());
                } catch (RuntimeException e) { items = null; }
                if (items == null || items.isEmpty()) return fail("Detail kerusakan wajib diisi");
                List<Row> stored = new ArrayList<>();
                for (Map<String, Object> it : items) {
                    Req one = new Req();
                    // Each item's photo is a base64 string, passed through photo() by way of a
                    // one-field Req.
                    one.p.put("photo", (String) it.get("photo"));
                    stored.add(row("description", it.get("description"), "photo", photo(one, "photo", "")));
                }
                damageReports.add(row("id", ++seq, "id_driver", me, "id_campaign", c, "details", stored, "created_at", now()));
                return ok("Laporan kerusakan berhasil dikirim", null);
            }
        }
        return fail("Alamat tidak ditemukan");
    }

    // ---- helpers ----

    static Row row(Object... kv) {
        Row m = new Row();
        // Arguments alternate key and value; a later duplicate key overwrites the earlier one.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Row pick(Map<String, Object> from, String... keys) {
        Row m = new Row();
        // A key missing from the source becomes a null entry, which Gson still writes.
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    static Row ok(String message, Object data) {
        Row m = row("api_status", 1, "api_message", message);
        // When data is null the key is left out, so a reply such as the one for register carries
        // only status and message.
        if (data != null) m.put("data", data);
        return m;
    }

    static Row fail(String message) { return row("api_status", 0, "api_message", message); }

    static String now() { return LocalDateTime.now().format(TIME); }

    /** The driver as the User model reads it; photo fields are URLs or empty. */
    static Row user(Row d) {
        Row m = pick(d, USER);
        // Missing profile fields become "", so a driver seeded without vehicle data still reports
        // every USER key.
        m.replaceAll((k, v) -> v == null ? "" : v);
        return m;
    }

    static Row find(List<Row> rows, String key, Object value) {
        // A null value never matches, so a request with no id or email finds no row.
        for (Row x : rows) if (value != null && value.equals(x.get(key))) return x;
        return null;
    }

    static boolean enabled(Row s) {
        String today = LocalDate.now() + "";
        // Both ends are inclusive; a period is enabled on its first and its last day.
        return today.compareTo((String) s.get("from_date")) >= 0 && today.compareTo((String) s.get("until_date")) <= 0;
    }

    Row evaluation(Object driver, Object schedule) {
        // Ids are compared with equals, so a null driver never matches and gives null.
        for (Row e : evaluations) if (e.get("id_driver").equals(driver) && e.get("id_campaign_schedule").equals(schedule)) return e;
        return null;
    }

    /** Stores a photo sent as a multipart file or a base64 field; returns its URL, or `absent` when none came. */
    String photo(Req r, String field, String absent) {
        byte[] b = r.files.get(field);
        try {
            // A leading data URL prefix such as "data:image/jpeg;base64," is stripped, and the
            // MIME decoder skips line breaks.
            if (b == null && r.s(field) != null) b = Base64.getMimeDecoder().decode(r.s(field).replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) { b = null; }
        if (b == null || b.length == 0) return absent;
        // Every stored photo gets a fresh name from seq and is served as image/jpeg, whatever its
        // bytes are.
        photos.put("p" + ++seq, b);
        return base + "photo/p" + seq + ".jpg";
    }
}
