/*
 * Serves the shop's JSON API from memory on a local port. Each request's query-string pairs and
 * form-body pairs are merged into one map, with the body winning on a repeated key. The request is
 * then routed inside a lock on the server, which lastMail also takes. The two account paths go to
 * the signed account handler, and every other path is dispatched on the action value. Actions
 * after the first switch also need a customer_id that matches a stored user. Password reset
 * depends on call order: captcha stores a six-digit code with a ticket number, forget accepts them
 * within ten minutes and marks the entry checked, and forget_1 sets the new password and drops the
 * entry. Replies go out with HTTP status 200 whatever their code.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.util.stream.Collectors.toList;

/**
 * Stand-in for the shop's HTTP API: one loopback server for every host the app names. Form POSTs
 * pick an operation with "action" and get {"code":100,"message":...,"data":...} (another code on a
 * failed check); the V1 account pages check the k/t/s signature and the token and answer
 * {"status":1,"msg":...,"data":...}. State lives in memory, seeded from seed.json.
 */
public class ShopServer {

    private static final long CODE_LIFE_MS = 10 * 60 * 1000;
    private static final int PAGE_SIZE = 4;

    private final HttpServer http;
    private final JSONObject db;
    private final Map<String, String> tokens = new HashMap<>();
    // e-mail (lower case) -> {code, ticket, sent at millis, "checked" once the mailed code was given back}
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> mails = new HashMap<>();
    private final Random random = new Random();
    private int tickets;

    private ShopServer(HttpServer http) throws IOException {
        this.http = http;
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        http.createContext("/", this::handle);
    }

    public static ShopServer start(int port) {
        try {
            ShopServer server = new ShopServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastMail(String email) {
        return email == null ? null : mails.get(email.toLowerCase(Locale.ROOT));
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        Object answer;
        synchronized (this) {
            if (path.endsWith("/account/getAccount.php")) {
                answer = account(p, false);
            } else if (path.endsWith("/account/editAccount.php")) {
                answer = account(p, true);
            } else {
                answer = action(p.getOrDefault("action", ""), p);
            }
        }
        byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private JSONObject action(String action, Map<String, String> p) {
        String cid = p.getOrDefault("customer_id", "");
        JSONObject user = find("users", "customer_id", cid);
        switch (action) {
            case "regist": return regist(p);
            case "login": return login(p);
            case "eid_paw": return changePassword(user, p);
            case "captcha": return captcha(p.get("email"));
            case "forget": return forget(p);
            case "forget_1": return resetPassword(p);
            case "home": return home(cid);
            case "link": return like(cid, toInt(p.get("page"), 1));
            case "home_3": return ok("成功", obj("new_2", obj("product", items(products(null), cid))));
            case "filterCategory": return categories();
            case "categoryProduct": return categoryProducts(p, cid);
            case "productDetail": return productDetail(p.get("product_id"), cid);
            case "specialOfferProduct": return specials(cid);
            case "search": return search(p.get("search"), cid);
            case "message": return ok("成功", !p.containsKey("page") ? db.getJSONArray("messages") : db.getJSONArray("messages")
                    .stream().skip(Math.max(0, (toInt(p.get("page"), 1) - 1) * PAGE_SIZE)).limit(PAGE_SIZE).collect(toArray()));
            case "support": return ok("成功", db.getJSONObject("contact"));
            case "version": return "android".equals(p.get("platform")) ? ok("成功", db.getJSONObject("version")) : fail("不支援的平台");
            case "getLicense": return licences();
            case "getOfflineStore": return ok("成功", db.getJSONArray("stores"));
            case "zone_id": return ok("成功", obj("list", db.getJSONArray("zones")));
            case "merge": return ok("成功", db.getJSONObject("merge"));
            case "getSpell": return getSpell(p.get("url"));
            case "checkSpell": return checkSpell(p.get("spell_code"));
            default: break;
        }
        if (user == null) {
            return fail("請先登入");
        }
        switch (action) {
            case "wishlist": return wishlist(cid, p.get("product_id"));
            case "addCart": return addCart(cid, p.get("product_id"), toInt(p.get("qty"), 0));
            case "cart": return ok("成功", lines(cid, cart(cid).keySet()));
            case "editCart": return editCart(cid, p.get("product_id"), toInt(p.get("qty"), -1));
            case "emptyCart": return emptyCart(cid, p.getOrDefault("product_id", ""));
            case "GetAddressList": return addresses(cid);
            case "AddressList": return saveAddress(cid, null, p);
            case "EditAddress": return saveAddress(cid, p.get("address_id"), p);
            case "DeleteAddress": return deleteAddress(cid, p.get("address_id"));
            case "GetPaymentStatus": return orders(cid, toInt(p.get("order_status_id"), 0));
            case "GetDeleteStatus": return deleteOrder(cid, p.get("order_id"), p.get("order_status_status"));
            case "Getordernotice": return orderNotices(cid);
            default: return fail("未知操作");
        }
    }

    // ---- accounts ----

    private JSONObject regist(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty() || p.getOrDefault("name", "").trim().isEmpty()
                || p.getOrDefault("telephone", "").trim().isEmpty()) {
            return fail("請填寫完整資料");
        }
        if (!password.equals(p.get("c_password"))) {
            return fail("密碼與確認密碼不一致");
        }
        if (userByEmail(email) != null) {
            return fail("該郵箱已被註冊");
        }
        JSONObject u = obj("customer_id", nextId("users", "customer_id"), "customer_group_id", "1",
                "name", p.get("name").trim(), "email", email, "telephone", p.get("telephone").trim(), "password", password);
        db.getJSONArray("users").add(u);
        return ok("註冊成功", null);
    }

    private JSONObject login(Map<String, String> p) {
        JSONObject u = userByEmail(p.getOrDefault("account", "").trim());
        if (u == null || !u.getString("password").equals(p.get("password"))) {
            return fail("賬號或密碼錯誤");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.getString("customer_id"), token);
        return ok("登入成功", obj("customer_id", u.get("customer_id"), "token", token,
                "customer_group_id", u.get("customer_group_id"), "name", u.get("name"),
                "email", u.get("email"), "telephone", u.get("telephone")));
    }

    private JSONObject changePassword(JSONObject u, Map<String, String> p) {
        if (u == null) {
            return fail("請先登入");
        }
        if (!u.getString("password").equals(p.get("oid_password"))) {
            return fail("舊密碼錯誤");
        }
        String password = p.getOrDefault("password", "");
        if (password.isEmpty() || !password.equals(p.get("c_password"))) {
            return fail("新密碼與確認密碼不一致");
        }
        u.put("password", password);
        return ok("修改成功", null);
    }

    private JSONObject captcha(String email) {
        JSONObject u = userByEmail(email == null ? "" : email.trim());
        if (u == null) {
            return fail("該郵箱未註冊");
        }
        String key = u.getString("email").toLowerCase(Locale.ROOT);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        long now = System.currentTimeMillis();
        int ticket = ++tickets;
        codes.put(key, new String[]{code, String.valueOf(ticket), String.valueOf(now), ""});
        mails.put(key, code);
        System.out.println("MAIL to " + u.getString("email") + ": " + code);
        return ok("驗證碼已發送", obj("code_code", ticket, "code_email", u.getString("email"), "code_time", now / 1000.0));
    }

    private JSONObject forget(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        String[] sent = codes.get(email);
        if (sent == null || !email.equalsIgnoreCase(p.getOrDefault("code_email", "").trim())
                || !sent[1].equals(p.get("code_code"))) {
            return fail("請先獲取驗證碼");
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[2]) > CODE_LIFE_MS) {
            return fail("驗證碼已過期，請重新獲取");
        }
        if (!sent[0].equals(p.getOrDefault("code", "").trim())) {
            return fail("驗證碼錯誤");
        }
        sent[3] = "checked";
        return ok("驗證成功", null);
    }

    private JSONObject resetPassword(Map<String, String> p) {
        JSONObject u = userByEmail(p.getOrDefault("email", "").trim());
        if (u == null) {
            return fail("該郵箱未註冊");
        }
        // Only the owner of the mailbox, who gave the mailed code back, may set a new password.
        String[] sent = codes.get(u.getString("email").toLowerCase(Locale.ROOT));
        if (sent == null || !"checked".equals(sent[3])) {
            return fail("請先驗證郵箱");
        }
        String password = p.getOrDefault("password", "");
        if (password.isEmpty() || !password.equals(p.get("c_password"))) {
            return fail("密碼與確認密碼不一致");
        }
        u.put("password", password);
        codes.remove(u.getString("email").toLowerCase(Locale.ROOT));
        return ok("密碼已重設", null);
    }

    private JSONObject account(Map<String, String> p, boolean edit) {
        String k = p.get("k");
        String t = p.get("t");
        JSONObject u = find("users", "customer_id", p.getOrDefault("customer_id", ""));
        String error = null;
        if (k == null || t == null || !sha1(k + t + k).equals(p.get("s"))) {
            error = "簽名錯誤";
        } else if (u == null || p.get("token") == null || !p.get("token").equals(tokens.get(u.getString("customer_id")))) {
            error = "登入已失效，請重新登入";
        } else if (edit) {
            String name = p.getOrDefault("name", "").trim();
            String email = p.getOrDefault("email", "").trim();
            String telephone = p.getOrDefault("telephone", "").trim();
            JSONObject other = userByEmail(email);
            if (name.isEmpty() || email.isEmpty() || telephone.isEmpty()) {
                error = "請填寫完整資料";
            } else if (other != null && other != u) {
                error = "該郵箱已被註冊";
            } else {
                u.put("name", name);
                u.put("email", email);
                u.put("telephone", telephone);
            }
        }
        if (error != null) {
            return obj("status", 0, "msg", error);
        }
        return obj("status", 1, "msg", edit ? "修改成功" : "成功", "data", obj("customer_id", u.get("customer_id"),
                "name", u.get("name"), "email", u.get("email"), "telephone", u.get("telephone")));
    }

    private JSONObject userByEmail(String email) {
        return rows("users").filter(u -> u.getString("email").equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    // ---- catalogue ----

    private JSONObject home(String cid) {
        JSONArray banner = db.getJSONArray("banners").stream().map(image -> obj("image", image)).collect(toArray());
        JSONArray recommend = rows("categories").map(c -> obj("cate_id", c.get("category_id"),
                "cate_name", c.get("name"), "image", c.get("image"))).collect(toArray());
        List<JSONObject> newest = rows("products").sorted(Comparator.comparing((JSONObject x) ->
                toInt(x.getString("product_id"), 0)).reversed()).limit(PAGE_SIZE).collect(toList());
        return ok("成功", obj("banner", banner, "recommend", recommend, "new", obj("product", items(newest, cid))));
    }

    private JSONObject like(String cid, int page) {
        List<JSONObject> slice = rows("products").sorted(Comparator.comparing((JSONObject x) -> x.getIntValue("sales"))
                .reversed()).skip(Math.max(0, (page - 1) * PAGE_SIZE)).limit(PAGE_SIZE).collect(toList());
        return ok("成功", obj("products", items(slice, cid)));
    }

    private JSONObject categories() {
        return ok("成功", rows("categories").map(c -> obj("category_id", c.get("category_id"), "name", c.get("name"),
                "image", c.get("image"))).collect(toArray()));
    }

    private JSONObject categoryProducts(Map<String, String> p, String cid) {
        String category = p.getOrDefault("category_id", "");
        List<JSONObject> list = products(category.isEmpty() ? null : category);
        String sales = p.getOrDefault("total_sale", "");
        String price = p.getOrDefault("price_sort", "");
        if (!sales.isEmpty()) {
            Comparator<JSONObject> bySales = Comparator.comparing((JSONObject x) -> x.getIntValue("sales"));
            list.sort("DESC".equalsIgnoreCase(sales) ? bySales.reversed() : bySales);
        }
        if (!price.isEmpty()) {
            Comparator<JSONObject> byPrice = Comparator.comparing(ShopServer::price);
            list.sort("DESC".equalsIgnoreCase(price) ? byPrice.reversed() : byPrice);
        }
        return ok("成功", items(list, cid));
    }

    private JSONObject productDetail(String id, String cid) {
        JSONObject p = find("products", "product_id", id);
        if (p == null) {
            return fail("商品不存在");
        }
        JSONObject d = item(p, cid);
        d.put("price", money(p.getDoubleValue("price")));
        d.put("special_price", p.containsKey("special") ? money(p.getDoubleValue("special")) : "");
        d.put("description", p.getString("description"));
        return ok("成功", d);
    }

    private JSONObject specials(String cid) {
        return ok("成功", items(rows("products").filter(p -> p.containsKey("special")).collect(toList()), cid));
    }

    private JSONObject search(String keyword, String cid) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        return ok("成功", items(rows("products").filter(p -> p.getString("name").toLowerCase(Locale.ROOT).contains(k))
                .collect(toList()), cid));
    }

    private List<JSONObject> products(String category) {
        return rows("products").filter(p -> category == null || category.equals(p.getString("category_id"))).collect(toList());
    }

    private static double price(JSONObject p) {
        return p.containsKey("special") ? p.getDoubleValue("special") : p.getDoubleValue("price");
    }

    private JSONArray items(List<JSONObject> products, String cid) {
        return products.stream().map(p -> item(p, cid)).collect(toArray());
    }

    private JSONObject item(JSONObject p, String cid) {
        String id = p.getString("product_id");
        return obj("product_id", id, "name", p.get("name"), "price", money(price(p)), "image", p.get("image"),
                "stock", p.getIntValue("stock") > 0, "wishlist", wishes(cid).contains(id));
    }

    // ---- wishlist and cart ----

    private JSONArray wishes(String cid) {
        JSONObject all = db.getJSONObject("wishlists");
        if (!all.containsKey(cid)) {
            all.put(cid, new JSONArray());
        }
        return all.getJSONArray(cid);
    }

    private JSONObject cart(String cid) {
        JSONObject all = db.getJSONObject("carts");
        if (!all.containsKey(cid)) {
            all.put(cid, new JSONObject(true));
        }
        return all.getJSONObject(cid);
    }

    // Cart-like lines; a wished product not in the cart shows quantity 1.
    private JSONArray lines(String cid, Collection<?> ids) {
        return ids.stream().map(id -> find("products", "product_id", String.valueOf(id))).filter(Objects::nonNull)
                .map(p -> obj("product_id", p.get("product_id"), "name", p.get("name"), "price", money(price(p)),
                        "image", p.get("image"), "quantity", cart(cid).getIntValue(p.getString("product_id")) == 0
                                ? 1 : cart(cid).getIntValue(p.getString("product_id"))))
                .collect(toArray());
    }

    private JSONObject wishlist(String cid, String productId) {
        JSONArray wishes = wishes(cid);
        if (productId == null || productId.isEmpty()) {
            return ok("成功", lines(cid, wishes));
        }
        if (find("products", "product_id", productId) == null) {
            return fail("商品不存在");
        }
        if (wishes.remove(productId)) {
            return ok("已取消收藏", null);
        }
        wishes.add(productId);
        return ok("已加入收藏", null);
    }

    private JSONObject addCart(String cid, String productId, int qty) {
        JSONObject p = find("products", "product_id", productId);
        if (p == null) {
            return fail("商品不存在");
        }
        if (qty < 1) {
            return fail("商品數量不能少於1");
        }
        if (p.getIntValue("stock") <= 0) {
            return fail("商品已售罄");
        }
        JSONObject cart = cart(cid);
        cart.put(productId, cart.getIntValue(productId) + qty);
        return ok("成功添加購物車", null);
    }

    private JSONObject editCart(String cid, String productId, int qty) {
        if (find("products", "product_id", productId) == null) {
            return fail("商品不存在");
        }
        if (qty < 0) {
            return fail("商品數量錯誤");
        }
        if (qty == 0) {
            cart(cid).remove(productId);
        } else {
            cart(cid).put(productId, qty);
        }
        return ok("修改成功", null);
    }

    private JSONObject emptyCart(String cid, String ids) {
        if (ids.trim().isEmpty()) {
            cart(cid).clear();
        }
        for (String id : ids.split(",")) {
            cart(cid).remove(id.trim());
        }
        return ok("刪除成功", null);
    }

    // ---- addresses ----

    private JSONObject addresses(String cid) {
        // The default address comes first.
        return ok("成功", obj("list", rows("addresses").filter(a -> cid.equals(a.getString("customer_id")))
                .sorted(Comparator.comparing((JSONObject a) -> a.getIntValue("default")).reversed())
                .map(a -> obj("address_id", a.get("address_id"), "name", a.get("name"), "telephone", a.get("telephone"),
                        "zone_id", a.get("zone_id"), "zone_name", find("zones", "zone_id", a.getString("zone_id")).get("name"),
                        "address", a.get("address"), "default", a.getIntValue("default")))
                .collect(toArray())));
    }

    private JSONObject saveAddress(String cid, String addressId, Map<String, String> p) {
        JSONObject a = null;
        if (addressId != null) {
            a = find("addresses", "address_id", addressId);
            if (a == null || !cid.equals(a.getString("customer_id"))) {
                return fail("地址不存在");
            }
        }
        String name = p.getOrDefault("name", "").trim();
        String telephone = p.getOrDefault("telephone", "").trim();
        String address = p.getOrDefault("address", "").trim();
        if (name.isEmpty() || telephone.isEmpty() || address.isEmpty()) {
            return fail("請填寫完整地址資料");
        }
        if (find("zones", "zone_id", p.getOrDefault("zone_id", "")) == null) {
            return fail("請選擇地區");
        }
        boolean first = rows("addresses").noneMatch(o -> cid.equals(o.getString("customer_id")));
        int isDefault = "1".equals(p.get("default")) || first ? 1 : 0;
        if (isDefault == 1) {
            rows("addresses").filter(o -> cid.equals(o.getString("customer_id"))).forEach(o -> o.put("default", 0));
        }
        if (a == null) {
            a = obj("address_id", nextId("addresses", "address_id"), "customer_id", cid);
            db.getJSONArray("addresses").add(a);
        }
        a.put("name", name);
        a.put("telephone", telephone);
        a.put("zone_id", p.get("zone_id"));
        a.put("address", address);
        a.put("default", isDefault);
        return ok(addressId == null ? "已成功添加新地址" : "已成功修改地址", null);
    }

    private JSONObject deleteAddress(String cid, String addressId) {
        JSONObject a = find("addresses", "address_id", addressId);
        if (a == null || !cid.equals(a.getString("customer_id"))) {
            return fail("地址不存在");
        }
        db.getJSONArray("addresses").remove(a);
        return ok("成功刪除地址", null);
    }

    // ---- orders ----

    private JSONObject orders(String cid, int status) {
        return ok("成功", obj("list", rows("orders")
                .filter(d -> cid.equals(d.getString("customer_id")) && d.getIntValue("order_status_id") == status)
                .map(d -> obj("order_id", d.get("order_id"), "shipping_firstname", d.get("shipping_firstname"),
                        "total", d.get("total"), "address", d.get("address"), "telephone", d.get("telephone"),
                        "delivery_date", d.get("delivery_date"),
                        "url", "https://www.shop.example/index.php?route=account/order/info&order_id=" + d.get("order_id")))
                .collect(toArray())));
    }

    private JSONObject deleteOrder(String cid, String orderId, String how) {
        JSONObject d = find("orders", "order_id", orderId);
        if (d == null || !cid.equals(d.getString("customer_id"))) {
            return fail("訂單不存在");
        }
        if ("0".equals(how)) {
            if (d.getIntValue("order_status_id") != 0) {
                return fail("只能取消未支付的訂單");
            }
            d.put("order_status_id", 7);
            return ok("訂單已取消", null);
        }
        if ("1".equals(how)) {
            db.getJSONArray("orders").remove(d);
            return ok("訂單已刪除", null);
        }
        return fail("未知操作");
    }

    private JSONObject orderNotices(String cid) {
        return ok("成功", obj("product", rows("orders").filter(d -> cid.equals(d.getString("customer_id")))
                .map(d -> obj("order_id", d.get("order_id"), "total", d.get("total"),
                        "payment_method", d.get("payment_method"), "comment", d.get("comment")))
                .collect(toArray())));
    }

    // ---- shop info and group buy ----

    private JSONObject licences() {
        return ok("成功", db.getJSONArray("licences").stream().map(n -> obj("number", n)).collect(toArray()));
    }

    private JSONObject spell(String codeOrLink) {
        String code = codeOrLink == null ? "" : codeOrLink.trim();
        code = code.substring(code.lastIndexOf('=') + 1);
        String c = code;
        return rows("spells").filter(s -> s.getString("code").equalsIgnoreCase(c)).findFirst().orElse(null);
    }

    private JSONObject getSpell(String url) {
        JSONObject s = spell(url);
        if (s == null) {
            return fail("拼單編碼不存在");
        }
        return ok("成功", obj("name", s.get("name"), "end_date", s.get("end_date"), "code", s.get("code"),
                "url", "https://www.shop.example/index.php?route=merge/spell&spell_code=" + s.get("code"),
                "address", s.get("address")));
    }

    private JSONObject checkSpell(String code) {
        JSONObject s = spell(code);
        if (s == null) {
            return fail("拼單編碼不存在");
        }
        LocalDateTime end = LocalDateTime.parse(s.getString("end_date"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        if (end.isBefore(LocalDateTime.now())) {
            return fail("拼單活動已結束");
        }
        return ok("拼單進行中", null);
    }

    // ---- helpers ----

    private Stream<JSONObject> rows(String table) {
        return db.getJSONArray(table).stream().map(o -> (JSONObject) o);
    }

    private JSONObject find(String table, String key, String value) {
        return rows(table).filter(o -> o.getString(key).equals(value)).findFirst().orElse(null);
    }

    private String nextId(String table, String key) {
        return String.valueOf(rows(table).mapToInt(o -> toInt(o.getString(key), 0)).max().orElse(0) + 1);
    }

    private static Collector<Object, ?, JSONArray> toArray() {
        return Collectors.toCollection(JSONArray::new);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(String message, Object data) {
        return obj("code", 100, "message", message, "data", data);
    }

    private static JSONObject fail(String message) {
        return obj("code", 101, "message", message);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
