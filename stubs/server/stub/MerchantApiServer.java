/*
 * A stand-in for the merchant payments API that the app calls, for runs and tests here; it is not
 * the real server. It serves every endpoint the app calls (see API.md) on the JDK's HTTP server,
 * routed by path only (the app rewrites every host to this server), and computes each answer
 * from the state it keeps: one merchant, a bank list, a small IFSC table, and payouts and payins
 * made at start from a fixed seed. Fields are public so tests can read and change the state
 * (synchronized on the server, as the handlers are).
 *
 * Run: java stub.MerchantApiServer [port [latestVersion [minVersion]]]   (defaults 8080, 1.0, 1.0)
 */
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MerchantApiServer {
    public static final long SEED = 20240611L;
    public static final int PAGE_SIZE = 20;
    public static final String[] PAYOUT_STATUSES = {"PENDING", "PROCESSING", "SUCCESS", "FAILED", "REVERSED"};
    public static final String[] PAYIN_STATUSES = {"INITIATED", "PENDING", "SUCCESS", "FAILED", "EXPIRED"};
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // serializeNulls: utr, utr_no and udf1 must reach the app as JSON null, not be left out.
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public String email = "merchant@example.com";
    public String password = "secret123";
    public String token;
    public String mid = "M10001";
    public String name = "Demo Traders";
    public String mobile = "9876543210";
    public double balance = 250000.00;
    public double payinBalance = 84500.50;
    public String kycStatus = "verified";
    public String latestVersion;
    public String minVersion;
    public final List<JsonObject> banks = new ArrayList<>();
    public final Map<String, JsonObject> ifscCodes = new LinkedHashMap<>();
    public final List<JsonObject> payouts = new ArrayList<>();   // newest first
    public final List<JsonObject> payins = new ArrayList<>();    // newest first
    public int nextPayoutNo = 700001;                            // the next payout is "PO" + this

    private HttpServer server;
    private ExecutorService executor;

    public MerchantApiServer() {
        this("1.0", "1.0");
    }

    public MerchantApiServer(String latestVersion, String minVersion) {
        this.latestVersion = latestVersion;
        this.minVersion = minVersion;
        String[] bankNames = {"State Bank of India", "HDFC Bank", "ICICI Bank", "Axis Bank", "Punjab National Bank"};
        for (int i = 0; i < bankNames.length; i++) banks.add(obj("bank_id", i + 1, "bank_name", bankNames[i]));
        ifscCodes.put("SBIN0001234", obj("BANK", "STATE BANK OF INDIA", "BRANCH", "MG ROAD", "CITY", "BENGALURU"));
        ifscCodes.put("HDFC0000123", obj("BANK", "HDFC BANK", "BRANCH", "FORT", "CITY", "MUMBAI"));
        ifscCodes.put("ICIC0000456", obj("BANK", "ICICI BANK", "BRANCH", "CONNAUGHT PLACE", "CITY", "NEW DELHI"));
        ifscCodes.put("UTIB0000789", obj("BANK", "AXIS BANK", "BRANCH", "T NAGAR", "CITY", "CHENNAI"));
        seed();
    }

    // Fixed seed, so every run has the same token, ids and amounts; dates count back from now
    // (the newest within today) so that "today" and "recent" mean something in any run.
    private void seed() {
        Random rnd = new Random(SEED);
        token = "tok-" + Long.toHexString(rnd.nextLong());
        String[] names = {"Ravi Kumar", "Priya Sharma", "Anil Mehta", "Sunita Rao", "Vikram Singh",
                "Neha Gupta", "Arjun Nair", "Kavita Joshi", "Rahul Verma", "Meera Iyer"};
        String[] prefixes = {"SBIN", "HDFC", "ICIC", "UTIB", "PUNB"};
        String[] modes = {"IMPS", "NEFT", "RTGS"};
        String[] remarks = {"Vendor payment", "Salary", "Refund", "Supplier invoice", "Commission"};
        // After the first five (one of each status), mostly SUCCESS, as on a busy account.
        String[] mix = {"SUCCESS", "SUCCESS", "SUCCESS", "PENDING", "PROCESSING", "FAILED", "REVERSED"};
        String[] inMix = {"SUCCESS", "SUCCESS", "SUCCESS", "INITIATED", "PENDING", "FAILED", "EXPIRED"};
        int count = 32;
        nextPayoutNo += count;
        LocalDateTime t = LocalDateTime.now().withNano(0);
        for (int i = 0; i < count; i++) {
            t = step(t, rnd, i);
            int bank = rnd.nextInt(banks.size());
            double amount = round2(500 + rnd.nextDouble() * 49500);
            String status = i < PAYOUT_STATUSES.length ? PAYOUT_STATUSES[i] : mix[rnd.nextInt(mix.length)];
            payouts.add(payout("PO" + (nextPayoutNo - 1 - i), amount, names[rnd.nextInt(names.length)],
                    digits(rnd, 12), banks.get(bank).get("bank_name").getAsString(),
                    prefixes[bank] + "0" + digits(rnd, 6), status,
                    "SUCCESS".equals(status) ? digits(rnd, 12) : null, modes[rnd.nextInt(modes.length)],
                    DATE.format(t), remarks[rnd.nextInt(remarks.length)], rnd.nextBoolean() ? "APP" : "API"));
        }
        t = LocalDateTime.now().withNano(0);
        for (int i = 0; i < 50; i++) {
            t = step(t, rnd, i);
            double amount = round2(100 + rnd.nextDouble() * 19900);
            double fee = round2(amount * 0.015);
            String status = i < PAYIN_STATUSES.length ? PAYIN_STATUSES[i] : inMix[rnd.nextInt(inMix.length)];
            payins.add(obj("our_txn_id", "TXN" + (900050 - i), "amount", amount, "fee_amount", fee,
                    "net_amount", round2(amount - fee), "status", status,
                    "utr_no", "SUCCESS".equals(status) ? digits(rnd, 12) : null,
                    "udf1", rnd.nextInt(4) == 0 ? null : "ORD" + digits(rnd, 6), "created_at", DATE.format(t)));
        }
    }

    // Each record at least 7 minutes before the previous one keeps the dates distinct.
    private static LocalDateTime step(LocalDateTime t, Random rnd, int i) {
        long minutes = 7 + rnd.nextInt(233);
        if (i == 0) minutes = Math.min(minutes, t.getHour() * 60 + t.getMinute());
        return t.minusMinutes(minutes).minusSeconds(i == 0 ? 0 : rnd.nextInt(60));
    }

    private static String digits(Random rnd, int n) {
        StringBuilder sb = new StringBuilder().append(1 + rnd.nextInt(9));
        while (sb.length() < n) sb.append(rnd.nextInt(10));
        return sb.toString();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject payout(String id, double amount, String name, String account, String bankName,
                                     String ifsc, String status, String utr, String mode, String createAt,
                                     String remark, String via) {
        return obj("payout_id", id, "amount", amount, "fees", round2(amount * 0.02), "net_amount", amount,
                "name", name, "bank_account", account, "bank_name", bankName, "ifsc", ifsc, "status", status,
                "utr", utr, "payment_mode", mode, "create_at", createAt, "remark", remark, "initiated_via", via);
    }

    // A JSON object from key, value pairs; a null value stays in the object as JSON null.
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e
                    : v instanceof Number n ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders().getFirst("Authorization"), body);
        } catch (RuntimeException e) {
            r = error(500, "Server error: " + e);
        }
        byte[] bytes = GSON.toJson(r.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    record Reply(int status, JsonObject body) {}

    static Reply error(int status, String message) {
        return new Reply(status, obj("message", message));
    }

    static Reply ok(Object... kv) {
        return new Reply(200, obj(kv));
    }

    // One lock for all state: answers are read and changes made while holding the server.
    synchronized Reply route(String method, String path, Map<String, String> q, String auth, String body) {
        boolean post = Set.of("/api/login.php", "/api/create_payout.php").contains(path);
        boolean open = Set.of("/api/login.php", "/api/app_version.php", "/api/ifsc.php").contains(path);
        List<String> known = List.of("/api/login.php", "/api/app_version.php", "/api/profile.php",
                "/api/dashboard.php", "/api/merchant_payouts.php", "/api/merchant_payins.php",
                "/api/checkpayout.php", "/api/bank_list.php", "/api/ifsc.php", "/api/create_payout.php");
        if (!known.contains(path)) return error(404, "Not found");
        if (!method.equals(post ? "POST" : "GET")) return error(405, "Method not allowed");
        if (!open && !("Bearer " + token).equals(auth)) return error(401, "Unauthorized");
        switch (path) {
            case "/api/login.php": {
                JsonObject in = parseObject(body);
                if (in == null || str(in, "email") == null || str(in, "password") == null)
                    return error(400, "Email and password are required");
                if (!email.equalsIgnoreCase(str(in, "email").trim()) || !password.equals(str(in, "password")))
                    return error(401, "Invalid email or password");
                return ok("token", token, "merchant", merchant());
            }
            case "/api/app_version.php": {
                String v = q.getOrDefault("version", "");
                return ok("needs_update", compareVersions(v, latestVersion) < 0,
                        "force_update", compareVersions(v, minVersion) < 0, "latest_version", latestVersion,
                        "download_url", "https://example.com/app-" + latestVersion + ".apk",
                        "update_message", "Version " + latestVersion + " is available.",
                        "release_notes", "Bug fixes and improvements.");
            }
            case "/api/profile.php":
                return ok("merchant", merchant());
            case "/api/dashboard.php":
                return dashboard();
            case "/api/merchant_payouts.php": {
                String status = q.get("status"), search = q.get("search");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject p : payouts) {
                    if (status != null && !status.isEmpty() && !status.equalsIgnoreCase(str(p, "status"))) continue;
                    if (search != null && !search.isBlank() && !matches(p, search.trim().toLowerCase())) continue;
                    hits.add(p);
                }
                return page(hits, q.get("page"));
            }
            case "/api/merchant_payins.php": {
                String status = q.get("status");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject p : payins)
                    if (status == null || status.isEmpty() || status.equalsIgnoreCase(str(p, "status"))) hits.add(p);
                return page(hits, q.get("page"));
            }
            case "/api/checkpayout.php": {
                for (JsonObject p : payouts)
                    if (str(p, "payout_id").equals(q.get("payout_id"))) return ok("payout", p.deepCopy());
                return error(404, "Payout not found");
            }
            case "/api/bank_list.php": {
                JsonArray a = new JsonArray();
                banks.forEach(b -> a.add(b.deepCopy()));
                return ok("banks", a);
            }
            case "/api/ifsc.php": {
                JsonObject hit = ifscCodes.get(q.getOrDefault("code", "").trim().toUpperCase());
                return hit == null ? error(404, "Invalid IFSC") : new Reply(200, hit.deepCopy());
            }
            default:
                return createPayout(body);
        }
    }

    private JsonObject merchant() {
        return obj("mid", mid, "name", name, "email", email, "mobile", mobile, "balance", round2(balance),
                "payin_balance", round2(payinBalance), "kyc_status", kycStatus);
    }

    private Reply dashboard() {
        int success = 0, pending = 0, failed = 0, inSuccess = 0;
        double successAmount = 0, todayAmount = 0, inAmount = 0;
        String today = LocalDate.now().toString();
        for (JsonObject p : payouts) {
            String s = str(p, "status");
            double amount = p.get("amount").getAsDouble();
            if (s.equals("SUCCESS")) { success++; successAmount += amount; }
            else if (s.equals("PENDING") || s.equals("PROCESSING")) pending++;
            else if (s.equals("FAILED") || s.equals("REVERSED")) failed++;
            if (str(p, "create_at").startsWith(today)) todayAmount += amount;
        }
        for (JsonObject p : payins)
            if (str(p, "status").equals("SUCCESS")) { inSuccess++; inAmount += p.get("amount").getAsDouble(); }
        JsonArray recent = new JsonArray();
        payouts.stream().limit(5).forEach(p -> recent.add(p.deepCopy()));
        return ok("merchant", merchant(),
                "payout_stats", obj("total", payouts.size(), "success", success, "pending", pending, "failed", failed,
                        "success_amount", round2(successAmount), "today_amount", round2(todayAmount)),
                "payin_stats", obj("total", payins.size(), "success", inSuccess, "success_amount", round2(inAmount)),
                "recent_payouts", recent);
    }

    private static boolean matches(JsonObject p, String needle) {
        for (String k : new String[]{"payout_id", "name", "bank_account"})
            if (str(p, k) != null && str(p, k).toLowerCase().contains(needle)) return true;
        return false;
    }

    private static Reply page(List<JsonObject> hits, String pageParam) {
        int page = 1;
        try { page = Math.max(1, Integer.parseInt(pageParam)); } catch (RuntimeException ignored) { }
        JsonArray data = new JsonArray();
        int from = (int) Math.min((long) (page - 1) * PAGE_SIZE, hits.size());
        hits.subList(from, Math.min(from + PAGE_SIZE, hits.size())).forEach(p -> data.add(p.deepCopy()));
        return ok("total", hits.size(), "data", data);
    }

    private Reply createPayout(String body) {
        JsonObject in = parseObject(body);
        if (in == null) return error(400, "Invalid request");
        String bankId = str(in, "bank_id"), bankName = null;
        for (JsonObject b : banks) if (str(b, "bank_id").equals(bankId)) bankName = str(b, "bank_name");
        if (bankName == null) return error(400, "Invalid bank");
        double amount;
        try { amount = Double.parseDouble(str(in, "amount").trim()); } catch (RuntimeException e) { amount = -1; }
        if (!(amount > 0) || Double.isInfinite(amount)) return error(400, "Invalid amount");
        amount = round2(amount);
        double fee = round2(amount * 0.02);
        if (round2(amount + fee) > round2(balance)) return error(400, "Insufficient balance");
        String id = "PO" + nextPayoutNo++;
        String ifsc = Objects.toString(str(in, "ifsc"), "").trim().toUpperCase();
        payouts.add(0, payout(id, amount, Objects.toString(str(in, "name"), ""),
                Objects.toString(str(in, "bank_account"), ""), bankName, ifsc, "PENDING", null,
                Objects.toString(str(in, "payment_mode"), "IMPS"), DATE.format(LocalDateTime.now()),
                Objects.toString(str(in, "remark"), ""), "APP"));
        balance = round2(balance - amount - fee);
        return ok("payout_id", id, "gateway_status", "PENDING");
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // A member as text (numbers too), or null when it is missing, JSON null or not a plain value.
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) { } // a malformed %-escape: skip that pair
        }
        return q;
    }

    // Dotted versions compared part by part as numbers ("1.10" > "1.9"); missing parts count as 0.
    public static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String d = parts[i].replaceAll("^(\\d*).*$", "$1");   // leading digits, so "2-beta" is 2
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MerchantApiServer s = new MerchantApiServer(args.length > 1 ? args[1] : "1.0",
                args.length > 2 ? args[2] : "1.0");
        port = s.start(port);
        System.out.println("Merchant API stand-in on http://127.0.0.1:" + port
                + " (sign in as " + s.email + " / " + s.password + ")");
    }
}
