/*
 * Stand-in for the game's union server, which can't be had here: a small HTTP server on
 * 127.0.0.1, on the JDK's com.sun.net.httpserver. It takes form fields and answers JSON with code,
 * msg and data, computed from the request and what it holds in memory: the channels' secret keys,
 * the users it has signed in, the events and role reports it was sent, the orders the game server
 * registered and the users' balances. Paid YSDK recharges it learns from the YSDK stand-in, as a
 * real union server learns them from Tencent; one unit of recharge is ten of balance. Tests and
 * the start run it in-process; the SDK finds it through its settings file.
 */
package com.aldano.union;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UnionServer {
    public static final String CONFIG_INIT = "/unionapi/config/init";
    public static final String ACCOUNT_LOGIN = "/login/union/accountlogin";
    public static final String EVENT_LOG = "/unionapi/log/event";
    public static final String ROLE_REPORT = "/yyb/role_report";
    public static final String PAY = "/unionapi/pay/pay";
    public static final String QUERY_PAY = "/unionapi/pay/query_pay";
    /** Balance that one unit of a paid YSDK recharge is worth. */
    private static final int RECHARGE_UNIT = 10;

    private static UnionServer running;

    private final Map<String, String> secKeys = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, Object[]> refusals = new HashMap<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final Map<String, Integer> orders = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private JSONObject updateInfo;

    /** Starts the server on this port of 127.0.0.1 once per process; later calls return it. */
    public static synchronized UnionServer start(int port) throws Exception {
        if (running == null) {
            UnionServer union = new UnionServer();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", union::handle);
            server.start();
            running = union;
        }
        return running;
    }

    /** Forgets everything it holds. */
    public synchronized void reset() {
        secKeys.clear();
        users.clear();
        refusals.clear();
        events.clear();
        roleReports.clear();
        orders.clear();
        paidOrders.clear();
        balances.clear();
        updateInfo = null;
    }

    /** The next request to this path is refused with this code and message. */
    public synchronized void refuseNext(String path, int code, String msg) {
        refusals.put(path, new Object[] {code, msg});
    }

    /** The update the config offers from now on. */
    public synchronized void setUpdateInfo(JSONObject info) {
        updateInfo = info;
    }

    /** The game server registered this order of this amount. */
    public synchronized void addOrder(String orderNo, int amount) {
        orders.put(orderNo, amount);
    }

    /** The user of this uid has this much more balance. */
    public synchronized void addBalance(String uid, int amount) {
        balances.merge(uid, amount, Integer::sum);
    }

    public synchronized String secKey(String channelId) {
        return secKeys.get(channelId);
    }

    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roleReports);
    }

    private void handle(HttpExchange exchange) {
        try {
            JSONObject reply;
            synchronized (this) {
                reply = answer(exchange.getRequestURI().getPath(), readForm(exchange.getRequestBody()));
            }
            byte[] body = reply.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> readForm(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JSONObject reply(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        Object[] refusal = refusals.remove(path);
        if (refusal != null) {
            return reply((Integer) refusal[0], (String) refusal[1], null);
        }
        switch (path) {
            case CONFIG_INIT:
                return config(form);
            case ACCOUNT_LOGIN:
                return login(form);
            case EVENT_LOG:
                events.add(form);
                return reply(200, "ok", new JSONObject().put("count", events.size()));
            case ROLE_REPORT:
                roleReports.add(form);
                return reply(200, "ok", null);
            case PAY:
            case QUERY_PAY:
                return pay(path, form);
            default:
                return reply(404, "no such api: " + path, null);
        }
    }

    /** The channel's secret key, AES-encrypted with a key made from the reply's timestamp. */
    private JSONObject config(Map<String, String> form) throws Exception {
        String channel = form.get("channel_id");
        if (channel == null || channel.isEmpty()) {
            return reply(4001, "channel_id missing", null);
        }
        if (!secKeys.containsKey(channel)) {
            secKeys.put(channel, UUID.randomUUID().toString().replace("-", ""));
        }
        long timestamp = System.currentTimeMillis() / 1000;
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5Hex(String.valueOf(timestamp)).substring(0, 16).getBytes("UTF-8"), "AES"));
        String secKey = Base64.getEncoder().encodeToString(cipher.doFinal(secKeys.get(channel).getBytes("UTF-8")));
        JSONObject data = new JSONObject()
                .put("touch_protocol", 1)
                .put("seckey", secKey.replace("+", "=jia="))
                .put("timestamp", timestamp)
                .put("qqservice", "800" + channel)
                .put("tel_service", "400-800-" + channel);
        if (updateInfo != null) {
            data.put("update_info", updateInfo);
        }
        return reply(200, "ok", data);
    }

    /** Signs in the channel account; its first login makes a new user. Each login gets a new token. */
    private JSONObject login(Map<String, String> form) throws Exception {
        String openid = form.get("openid");
        if (openid == null || openid.isEmpty() || form.get("openkey") == null || form.get("openkey").isEmpty()) {
            return reply(4002, "openid or openkey missing", null);
        }
        String account = form.get("source") + ":" + form.get("type") + ":" + openid;
        JSONObject user = users.get(account);
        if (user == null) {
            user = new JSONObject()
                    .put("uid", String.valueOf(10001 + users.size()))
                    .put("uname", form.get("type") + "_" + openid.substring(0, Math.min(6, openid.length())))
                    .put("mobile", "")
                    .put("safe_level", "0")
                    .put("fcm", "0")
                    .put("openid", openid)
                    .put("is_new", 1);
            users.put(account, user);
        } else {
            user.put("is_new", 0);
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.put("actoken", UUID.randomUUID().toString().replace("-", ""));
        return reply(200, "ok", user);
    }

    /**
     * Pays a registered order of the signed-in user from the balance. pay answers the inner code 200
     * when it is paid, another code otherwise, and in balance what is short rounded up to whole
     * recharge units, to recharge; query_pay answers 200 when the order is paid, and refuses
     * it while it is not.
     */
    private JSONObject pay(String path, Map<String, String> form) throws Exception {
        JSONObject user = null;
        for (JSONObject each : users.values()) {
            if (each.getString("uid").equals(form.get("uid")) && each.getString("token").equals(form.get("token"))) {
                user = each;
            }
        }
        String orderNo = form.get("order_no");
        if (user == null) {
            return reply(4003, "not signed in", null);
        }
        if (!orders.containsKey(orderNo)) {
            return reply(4004, "no such order: " + orderNo, null);
        }
        if (PAY.equals(path) && paidOrders.contains(orderNo)) {
            return reply(4005, "order already paid: " + orderNo, null);
        }
        String uid = user.getString("uid");
        addBalance(uid, RECHARGE_UNIT * YSDKApi.takeRecharged(user.getString("openid")));
        int balance = balances.get(uid);
        if (!paidOrders.contains(orderNo) && balance >= orders.get(orderNo)) {
            balances.put(uid, balance - orders.get(orderNo));
            paidOrders.add(orderNo);
        }
        int shortfall = paidOrders.contains(orderNo) ? 0 : orders.get(orderNo) - balance;
        if (PAY.equals(path)) {
            return reply(200, "ok", new JSONObject().put("code", shortfall == 0 ? 200 : 4010).put("balance", (shortfall + RECHARGE_UNIT - 1) / RECHARGE_UNIT * RECHARGE_UNIT));
        }
        return shortfall == 0 ? reply(200, "ok", new JSONObject().put("order_no", orderNo)) : reply(4006, "order not paid: " + orderNo, null);
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
