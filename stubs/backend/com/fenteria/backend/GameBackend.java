// Stand-in for the game's backend (a game's server, not rebuilt): a plain HTTP server on
// 127.0.0.1 that answers the SDK's endpoints from each request and a small in-memory state of
// accounts, orders, roles and activity progress. Payments stay unpaid unless a test's own call
// marks the order paid.
package com.fenteria.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameBackend {
    private static final Gson GSON = new Gson();

    /** A request as it came: its path (no leading slash) and its form or query params. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private static class Account {
        String loginName, userId, token, type;
        boolean loggedIn, bound;
        boolean shared;
        int invitations;
    }

    private static class Order {
        String productId;
        double amount;
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> thirdIds = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private String lastOrderNo;
    private int newerVersionMust;
    private int serial;

    private GameBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static GameBackend start() throws IOException {
        GameBackend backend = new GameBackend();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's http_url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The params of the last request to path, or null when none came. */
    public synchronized Map<String, String> last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i).params;
            }
        }
        return null;
    }

    public synchronized int count(String path) {
        int n = 0;
        for (Request r : requests) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** A test's own call: the order counts as paid from now on. */
    public synchronized void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    /** A newer version than the app's: must 1 may wait, 2 is forced; 0 means none. */
    public synchronized void setNewerVersion(int must) {
        newerVersionMust = must;
    }

    public synchronized Map<String, String> role(String loginName) {
        return roles.get(loginName);
    }

    public synchronized String pushToken(String loginName) {
        return pushTokens.get(loginName);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parse(query == null ? body : query + "&" + body);
        String path = exchange.getRequestURI().getPath().substring(1);
        Object answer;
        synchronized (this) {
            requests.add(new Request(path, params));
            answer = answer(path, params);
        }
        byte[] bytes = (answer == null ? "" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, Object> ok(Object... fields) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 0);
        map.put("msg", "ok");
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    private Object answer(String path, Map<String, String> p) {
        Account account = accounts.get(p.getOrDefault("loginName", ""));
        switch (path) {
            case "sys/init":
                return ok("protocolUrl", url() + "protocol.html");
            case "sys/getVersion":
                return ok("data", newerVersionMust == 0 ? null : Map.of("must", newerVersionMust));
            case "user/loginInit":
                return ok("data", Map.of("lgFlag", account != null && account.loggedIn));
            case "user/touristLogin":
                return login(newAccount("guest"));
            case "user/fbLogin":
                return thirdLogin("fb", p.get("thirdId"));
            case "user/googleLogin":
                return thirdLogin("google", p.get("thirdId"));
            case "user/loginOut":
                if (account != null) {
                    account.loggedIn = false;
                }
                return ok();
            case "user/bindingCheck":
                return ok("data", Map.of("bgFlag", account != null && "guest".equals(account.type) && !account.bound));
            case "user/binding":
                return bind(account, "1".equals(p.get("bindType")) ? "fb" : "google", p.get("thirdId"));
            case "user/settingUserInfo":
                roles.put(p.get("loginName"), p);
                return ok();
            case "user/updateRoleName":
            case "user/getUserInfo":
            case "user/doFbShare":
            case "order/v2/paymentTips":
                return ok();
            case "user/getShare":
                return ok("data", Map.of("content", "Come and play with me", "linkUrl", url() + "share"));
            case "message/push/reportPushObject":
                pushTokens.put(p.get("loginName"), p.get("registrationToken"));
                return ok();
            case "activity/getAllActivitys":
                return account == null ? fail(100001, "not logged in") : ok("data", activities(account));
            case "activity/toShare":
                if (account == null) {
                    return fail(100001, "not logged in");
                }
                account.shared = true;
                return ok();
            case "activity/toInvitation":
                if (account == null) {
                    return fail(100001, "not logged in");
                }
                String invitations = p.getOrDefault("invitations", "");
                account.invitations += invitations.isEmpty() ? 0 : invitations.split(",").length;
                return ok("num", account.invitations);
            case "order/v2/getOrderNo":
                return ok("orderNo", newOrder("GP", p), "orderSign", UUID.randomUUID().toString(),
                        "time", String.valueOf(System.currentTimeMillis() / 1000));
            case "order/mycard/v2/myCardOrderNo":
                return ok("authCode", UUID.randomUUID().toString(), "facTradeSeq", newOrder("MC", p));
            case "order/v2/doGooglePay":
            case "order/mycard/myCardPayDot":
                return payCheck(p.get("orderNo"));
            default:
                return null;
        }
    }

    private Account newAccount(String type) {
        Account a = new Account();
        serial++;
        a.loginName = type + serial;
        a.userId = String.valueOf(10000 + serial);
        a.type = type;
        accounts.put(a.loginName, a);
        return a;
    }

    private Map<String, Object> login(Account a) {
        a.token = UUID.randomUUID().toString();
        a.loggedIn = true;
        return ok("data", Map.of("loginName", a.loginName, "token", a.token, "userId", a.userId, "type", a.type));
    }

    private Map<String, Object> thirdLogin(String kind, String thirdId) {
        if (thirdId == null || thirdId.isEmpty()) {
            return fail(100002, "no sign-in id");
        }
        String loginName = thirdIds.get(kind + ":" + thirdId);
        Account a = loginName == null ? null : accounts.get(loginName);
        if (a == null) {
            a = newAccount(kind);
            thirdIds.put(kind + ":" + thirdId, a.loginName);
        }
        return login(a);
    }

    private Map<String, Object> bind(Account account, String kind, String thirdId) {
        if (account == null || thirdId == null || thirdId.isEmpty()) {
            return fail(100003, "nothing to bind");
        }
        String owner = thirdIds.get(kind + ":" + thirdId);
        if (owner != null && !owner.equals(account.loginName)) {
            return fail(100005, "this account is bound to another player");
        }
        thirdIds.put(kind + ":" + thirdId, account.loginName);
        account.bound = true;
        return ok();
    }

    private List<Map<String, Object>> activities(Account a) {
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(activity(1, "Like", 0, 0, Arrays.asList(
                item(11, "Like the page", "Like our Facebook page", 1, 0),
                item(12, "Follow the page", "Follow our Facebook page", 0, 0))));
        data.add(activity(2, "Share", 0, 0, Arrays.asList(
                item(21, "Share the game", "Share the game on Facebook", a.shared ? 1 : 0, 0))));
        data.add(activity(3, "Invite", 5, a.invitations, Arrays.asList(
                item(31, "Invite 3 friends", "Invite 3 friends to play", a.invitations >= 3 ? 1 : 0, 3),
                item(32, "Invite 5 friends", "Invite 5 friends to play", a.invitations >= 5 ? 1 : 0, 5))));
        return data;
    }

    private Map<String, Object> activity(int type, String title, int needPnum, int praiseNum, List<Map<String, Object>> chList) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("title", title);
        map.put("needPnum", needPnum);
        map.put("praiseNum", praiseNum);
        map.put("chList", chList);
        return map;
    }

    private Map<String, Object> item(long id, String title, String rule, int isOver, int needPnum) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("title", title);
        map.put("rule", rule);
        map.put("icon", "");
        map.put("isOver", isOver);
        map.put("needPnum", needPnum);
        map.put("gpLinkUrl", url() + "game");
        return map;
    }

    /** extendInfo is sid:price:acct_id:productId:pid; the price is the order's amount. */
    private String newOrder(String prefix, Map<String, String> p) {
        Order order = new Order();
        order.productId = p.get("productId");
        String[] extend = p.getOrDefault("extendInfo", "").split(":");
        order.amount = extend.length > 1 && extend[1].matches("\\d+") ? Double.parseDouble(extend[1]) : 0;
        String orderNo = prefix + System.currentTimeMillis() + (++serial);
        orders.put(orderNo, order);
        lastOrderNo = orderNo;
        return orderNo;
    }

    private Map<String, Object> payCheck(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || !paidOrders.contains(orderNo)) {
            return fail(200001, "order " + orderNo + " is not paid");
        }
        return ok("result", 1, "amount", order.amount, "currency", "TWD", "productId", order.productId,
                "isMonthCard", 0, "isDot", 0);
    }
}
