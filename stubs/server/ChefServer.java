/*
 * Stand-in for the food-ordering platform's backend, which cannot be had here. A small server
 * that serves one data file it is given (plain JSON: chefs, kitchens, orders with their items,
 * comments, bills, ledgers) and changes that data in memory as the app asks:
 *   - the REST API under /rest/ that the app's rest classes call (HTTPS, port 443, with the key
 *     that -Djavax.net.ssl.keyStore names; the build makes target/stubs/server.p12),
 *   - media files from a folder, as the media host serves them (HTTP, port 80, other paths),
 *   - the push protocol of SocketThread and JmpMessage (TCP, port 4728).
 * Answers are {"code":..,"msg":..,"obj":..,"obj1":..,"obj2":..}; JSON keys are the app's Java field
 * names and dates are epoch milliseconds.
 *
 * Run: java -Djavax.net.ssl.keyStore=target/stubs/server.p12 -Djavax.net.ssl.keyStorePassword=changeit
 *          -cp target/stubs/json.jar stubs/server/ChefServer.java DATA.json MEDIA_FOLDER
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChefServer {

    static final int PAGE_SIZE = 10;

    static JSONObject data;
    static File media;
    static final Map<String, List<Writer>> pushLogins = new HashMap<>();

    public static void main(String[] args) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8));
        media = new File(args.length > 1 ? args[1] : ".");
        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        http.createContext("/", ChefServer::handle);
        http.createContext("/rest/", exchange -> send(exchange, 404, new byte[0]));
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext("/", ChefServer::handle);
        https.start();
        ServerSocket push = new ServerSocket(4728);
        System.out.println("ChefServer: media on port 80, REST on port 443, push on port 4728");
        while (true) {
            Socket socket = push.accept();
            new Thread(() -> servePush(socket)).start();
        }
    }

    // ------------------------------------------------------------------ HTTP

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/rest/")) {
                File file = new File(media, path.substring(1));
                if (path.length() > 1 && !path.contains("..") && file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JSONObject body = null;
            if ("POST".equals(exchange.getRequestMethod())) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = text.isEmpty() || "null".equals(text) ? new JSONObject() : new JSONObject(text);
            }
            JSONObject answer;
            synchronized (data) {
                answer = rest(path.substring("/rest/".length()), query, body);
            }
            if (answer == null) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static JSONObject rest(String call, Map<String, String> q, JSONObject body) {
        switch (call) {
            case "chef/login.rest": {
                JSONObject chef = find("chefs", "phoneNo", body.optString("phoneNo"));
                if (chef == null) {
                    return answer(2005, "not registered");
                }
                return answer(1001, "ok").put("obj", chef)
                        .putOpt("obj1", find("kitchens", "kitchenId", chef.optString("kitchenId")));
            }
            case "chef/sync_chef_info.rest": {
                JSONObject chef = find("chefs", "chefId", body.optString("chefId"));
                if (chef == null) {
                    return answer(1002, "no such chef");
                }
                double income = 0;
                for (JSONObject bill : list("bills")) {
                    if (bill.optString("chefId").equals(chef.getString("chefId")) && bill.optInt("type") == 2
                            && bill.optLong("billDate") >= startOfToday()) {
                        income += bill.optDouble("amount", 0);
                    }
                }
                JSONArray processing = new JSONArray();
                for (JSONObject order : list("orders")) {
                    int status = order.optInt("status");
                    if (order.optString("cfId").equals(chef.getString("chefId")) && (status == 1 || status == 2)) {
                        processing.put(order);
                    }
                }
                return answer(1001, "ok").put("obj", new JSONObject(chef.toString()).put("dailyImcome", income))
                        .put("obj1", processing)
                        .putOpt("obj2", find("ledgers", "targetId", chef.getString("chefId")));
            }
            case "order/sync_chef_orders.rest": {
                int type = Integer.parseInt(q.get("t"));
                List<JSONObject> orders = new ArrayList<>();
                for (JSONObject order : list("orders")) {
                    if (order.optString("cfId").equals(q.get("c")) && (type == -2 || order.optInt("status") == type)) {
                        orders.add(order);
                    }
                }
                return page(orders, "orderDate", q.get("pi"));
            }
            case "order/chef_confirm_order.rest":
                return move(q.get("o"), q.get("c"), 1, 2, null);
            case "order/chef_reject_order.rest":
                return move(body.optString("orderId"), body.optString("cfId"), 1, 9, body.optString("notes"));
            case "order/chef_ship_order.rest":
                return move(q.get("o"), q.get("c"), 2, 3, null);
            case "order/load_order_detail.rest": {
                JSONObject order = find("orders", "orderId", q.get("o"));
                if (order == null) {
                    return answer(3002, "no such order");
                }
                return answer(1001, "ok").put("obj", order).putOpt("obj1", find("comments", "orderId", q.get("o")));
            }
            case "comment/sync_chef_comments.rest": {
                List<JSONObject> comments = new ArrayList<>();
                for (JSONObject comment : list("comments")) {
                    if (comment.optString("kitchenId").equals(q.get("k"))) {
                        comments.add(comment);
                    }
                }
                return page(comments, "commTime", q.get("pi"));
            }
            case "comment/replay.rest": {
                JSONObject comment = find("comments", "commentsId", body.optString("commentsId"));
                if (comment == null) {
                    return answer(1002, "no such comment");
                }
                comment.put("chefReplay", body.optString("chefReplay"));
                comment.put("replayTime", body.optLong("replayTime", System.currentTimeMillis()));
                return answer(1001, "ok");
            }
            case "withdrew/submit_withdrew.rest": {
                JSONObject ledger = find("ledgers", "ledgerId", body.optString("ledgerId"));
                double amount = body.optDouble("amount", 0);
                if (ledger == null || amount <= 0 || amount > ledger.optDouble("amount", 0)) {
                    return answer(1002, "cannot withdraw");
                }
                ledger.put("amount", ledger.optDouble("amount", 0) - amount);
                ledger.put("lastUpdate", System.currentTimeMillis());
                data.getJSONArray("bills").put(new JSONObject().put("billId", UUID.randomUUID().toString())
                        .put("chefId", ledger.optString("targetId")).put("type", 3).put("amount", amount)
                        .put("billDate", System.currentTimeMillis()).put("desc", "提现"));
                return answer(1001, "ok");
            }
            case "bill/sync_chef_bills.rest": {
                List<JSONObject> bills = new ArrayList<>();
                for (JSONObject bill : list("bills")) {
                    if (bill.optString("chefId").equals(q.get("c"))) {
                        bills.add(bill);
                    }
                }
                return page(bills, "billDate", q.get("pi"));
            }
            case "gpsadjustsvc/adjustgpslocation.rest":
                // no map offset here: the coordinates come back as given
                return answer(1001, "ok").put("obj", new JSONObject()
                        .put("latitude", Double.parseDouble(q.get("latitude")))
                        .put("longitude", Double.parseDouble(q.get("longitude"))));
            default:
                return null;
        }
    }

    static JSONObject answer(int code, String msg) {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /** Moves the chef's order from one status to the next; 3002 when it is not in that status. */
    static JSONObject move(String orderId, String chefId, int from, int to, String notes) {
        JSONObject order = find("orders", "orderId", orderId);
        if (order == null || !order.optString("cfId").equals(chefId) || order.optInt("status") != from) {
            return answer(3002, "invalid order");
        }
        order.put("status", to);
        if (to == 2) {
            order.put("comfirmTime", System.currentTimeMillis());
        }
        if (notes != null) {
            order.put("notes", notes);
        }
        return answer(1001, "ok");
    }

    /** Newest first by the given date key, page pi of PAGE_SIZE. */
    static JSONObject page(List<JSONObject> items, String dateKey, String pi) {
        items.sort((a, b) -> Long.compare(b.optLong(dateKey), a.optLong(dateKey)));
        int from = Integer.parseInt(pi) * PAGE_SIZE;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(items.size(), from + PAGE_SIZE); i++) {
            page.put(items.get(i));
        }
        return answer(1001, "ok").put("obj", page);
    }

    static List<JSONObject> list(String name) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = data.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    static JSONObject find(String name, String key, String value) {
        for (JSONObject item : list(name)) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    // ------------------------------------------------------------------ push

    /** Reads the JSON messages that follow each other on one connection and answers each. */
    static void servePush(Socket socket) {
        String id = null;
        Writer out = null;
        try (Socket s = socket) {
            JSONTokener in = new JSONTokener(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            while (in.nextClean() != 0) {
                in.back();
                JSONObject m = new JSONObject(in);
                String type = m.optString("opeType");
                if ("Connect".equals(type)) {
                    write(out, new JSONObject().put("opeType", "Connect").put("result", 1));
                } else if ("Login".equals(type)) {
                    id = m.optString("contents").split(",")[0];
                    synchronized (pushLogins) {
                        pushLogins.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(out);
                    }
                    write(out, new JSONObject().put("opeType", "Login").put("result", 1));
                } else if ("Logout".equals(type)) {
                    logout(id, out);
                    id = null;
                    write(out, new JSONObject().put("opeType", "Logout").put("result", 1));
                } else if ("Send".equals(type) && id != null) {
                    List<Writer> targets;
                    synchronized (pushLogins) {
                        targets = new ArrayList<>(pushLogins.getOrDefault(m.optString("to"), new ArrayList<>()));
                    }
                    JSONObject arrived = new JSONObject().put("opeType", "Arrived").put("from", id)
                            .put("to", m.optString("to")).put("contents", m.optString("contents"))
                            .put("result", 1).put("notifyType", 2);
                    for (Writer target : targets) {
                        write(target, arrived);
                    }
                }
            }
        } catch (Exception e) {
            // the connection is gone
        }
        logout(id, out);
    }

    static void logout(String id, Writer out) {
        synchronized (pushLogins) {
            if (id != null && pushLogins.containsKey(id)) {
                pushLogins.get(id).remove(out);
            }
        }
    }

    static void write(Writer out, JSONObject message) {
        synchronized (out) {
            try {
                out.write(message.toString());
                out.flush();
            } catch (IOException e) {
                // the target has gone
            }
        }
    }
}
