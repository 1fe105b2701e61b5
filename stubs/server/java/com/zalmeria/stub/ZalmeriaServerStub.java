// Stand-in for the Zalmeria server, which cannot be had here. It serves the app's command paths
// on a loopback port with its state in memory: restaurants, menu prices and the delivery
// addresses each new user starts with come from stub-data.json. Used by the tests and the
// README's start; not part of the app.
package com.zalmeria.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ZalmeriaServerStub {

    private static final String COOKIE = "ZSESSION";
    private static final List<String> PAYMENT_OPS = Arrays.asList("payWithCash", "payWithCc", "payWithZalmeriaBucks",
            "cancelZalmeriaBucks", "payWithLevelUp", "payWithAndroidPay", "payWithVenmo");

    static class Data {
        List<Restaurant> restaurants;
        List<JsonObject> addresses;
    }

    static class Restaurant {
        String id;
        String name;
        boolean delivery;
        boolean takeout;
        List<MenuItem> menu;
    }

    static class MenuItem {
        String id;
        String name;
        BigDecimal price;
    }

    static class Account {
        final String id;
        final Map<String, JsonObject> addresses = new LinkedHashMap<>();
        /** The open order at each restaurant, by restaurant id. */
        final Map<String, Order> openOrders = new HashMap<>();

        Account(String id) {
            this.id = id;
        }
    }

    static class Order {
        final String id;
        final Restaurant restaurant;
        final Map<String, Line> lines = new LinkedHashMap<>();
        String type = "DELIVERY";
        JsonObject contact;
        String payment;
        BigDecimal tip;
        String status = "NOT_SUBMITTED";

        Order(String id, Restaurant restaurant) {
            this.id = id;
            this.restaurant = restaurant;
        }

        BigDecimal itemsTotal() {
            BigDecimal total = BigDecimal.ZERO;
            for (Line line : lines.values()) {
                total = total.add(line.item.price.multiply(BigDecimal.valueOf(line.quantity)));
            }
            return total;
        }
    }

    static class Line {
        MenuItem item;
        int quantity;
        String instructions;
        String forParticipantId;
        Map<String, String> options;
    }

    /** An error status with the message the client is shown. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Data data;
    private final HttpServer server;
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(100);
    private final SecureRandom random = new SecureRandom();

    private ZalmeriaServerStub() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                ZalmeriaServerStub.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on a free loopback port. */
    public static ZalmeriaServerStub start() throws IOException {
        ZalmeriaServerStub stub = new ZalmeriaServerStub();
        stub.server.start();
        return stub;
    }

    /** Host and port, for the app's Server. */
    public String hostName() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> p = params(exchange);
            String path = exchange.getRequestURI().getPath();
            body = path.equals("/reg/CreateAnon.do") ? createAnon(exchange, p).toString() : serve(path, account(exchange), p).toString();
        } catch (Fail fail) {
            status = fail.status;
            body = fail.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            body = "Bad request: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement serve(String path, Account account, Map<String, String> p) {
        switch (path) {
            case "/reg/passRestore.do":
                JsonObject restore = new JsonObject();
                restore.addProperty("sentTo", require(p, "email"));
                return reply("passRestore", restore);
            case "/api/v1/search":
                return search(p);
            case "/menu/AddToOrder.do":
            case "/order/EditOrder.do":
                return editOrder(account, p);
            case "/order/ModifyOrder.do":
                if (!"delete".equals(p.get("op"))) {
                    throw new Fail(400, "Unknown op " + p.get("op"));
                }
                Order deleted = account.openOrders.remove(restaurant(require(p, "restId")).id);
                if (deleted == null) {
                    throw new Fail(404, "No open order at " + p.get("restId"));
                }
                JsonObject modify = new JsonObject();
                modify.addProperty("deleted", deleted.id);
                return reply("ModifyOrder", modify);
            case "/order/TakeoutDelivery.do":
                return configureDelivery(account, p);
            case "/order/Payment.do":
                return configurePayment(account, p);
            case "/order/SubmitOrder.do":
                return submit(account, p);
            case "/user/DeleteAddress.do":
                String addressId = find(account.addresses, require(p, "_addrId"), "address");
                account.addresses.remove(addressId);
                JsonObject result = reply("DeleteAddress", new JsonObject());
                account.addresses.forEach((id, address) -> result.getAsJsonObject("models").add(id, address));
                return result;
            default:
                throw new Fail(404, "No such path " + path);
        }
    }

    private JsonObject createAnon(HttpExchange exchange, Map<String, String> p) {
        require(p, "osName");
        Account account = new Account("User:" + nextId.incrementAndGet());
        for (JsonObject address : data.addresses) {
            account.addresses.put(address.get("id").getAsString(), address.deepCopy());
        }
        String token = Long.toHexString(random.nextLong());
        sessions.put(token, account);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        JsonObject created = new JsonObject();
        created.addProperty("genPassword", Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
        created.addProperty("user", account.id);
        created.addProperty("beta", false);
        JsonObject result = reply("CreateAnon", created);
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        result.getAsJsonObject("models").add(account.id, user);
        return result;
    }

    private JsonObject search(Map<String, String> p) {
        String show = require(p, "show");
        if (!show.equals("delivery") && !show.equals("takeout")) {
            throw new Fail(400, "show must be delivery or takeout");
        }
        String q = p.getOrDefault("q", "").toLowerCase();
        JsonArray found = new JsonArray();
        for (Restaurant restaurant : data.restaurants) {
            boolean offered = show.equals("delivery") ? restaurant.delivery : restaurant.takeout;
            if (offered && restaurant.name.toLowerCase().contains(q)) {
                found.add(restaurantJson(restaurant));
            }
        }
        JsonObject result = new JsonObject();
        result.add("restaurants", found);
        return result;
    }

    private JsonObject editOrder(Account account, Map<String, String> p) {
        Restaurant restaurant = restaurant(require(p, "restId"));
        String lineId = p.get("menuItemOrderId");
        Order order;
        Line line;
        String ref;
        if (lineId == null) {
            String itemId = require(p, "menuItemId");
            ref = itemId;
            line = new Line();
            line.item = restaurant.menu.stream().filter(i -> matches(i.id, itemId)).findFirst()
                    .orElseThrow(() -> new Fail(404, "No item " + itemId + " at " + restaurant.name));
            order = account.openOrders.computeIfAbsent(restaurant.id, id -> new Order("Order:" + nextId.incrementAndGet(), restaurant));
            lineId = "MenuItemOrder:" + nextId.incrementAndGet();
        } else {
            ref = lineId;
            order = openOrder(account, restaurant, null);
            lineId = find(order.lines, lineId, "order item");
            line = order.lines.get(lineId);
        }
        String prefix = "id_" + ref + "_";
        int quantity = Integer.parseInt(require(p, prefix + "quantity"));
        if (quantity < 1) {
            throw new Fail(400, "Quantity must be at least 1");
        }
        line.quantity = quantity;
        line.instructions = p.get(prefix + "instructions");
        line.forParticipantId = p.get(prefix + "itemFor");
        line.options = new TreeMap<>();
        p.forEach((key, value) -> {
            if (key.startsWith(prefix + "opt_")) {
                line.options.put(key.substring(prefix.length()), value);
            }
        });
        order.lines.put(lineId, line);
        JsonObject result = orderReply(account, order);
        result.getAsJsonObject("response").addProperty("menuItemOrderId", lineId);
        return result;
    }

    private JsonObject configureDelivery(Account account, Map<String, String> p) {
        Order order = openOrder(account, restaurant(require(p, "restId")), require(p, "orderId"));
        String type = require(p, "orderType");
        if (type.equals("DELIVERY")) {
            order.contact = account.addresses.get(find(account.addresses, require(p, "addressId"), "address"));
        } else if (type.equals("TAKEOUT")) {
            if (!order.restaurant.takeout) {
                throw new Fail(400, order.restaurant.name + " has no takeout");
            }
            order.contact = new JsonObject();
            order.contact.addProperty("phone", require(p, "phoneNo"));
        } else {
            throw new Fail(400, "Unknown order type " + type);
        }
        order.type = type;
        return orderReply(account, order);
    }

    private JsonObject configurePayment(Account account, Map<String, String> p) {
        Order order = openOrder(account, restaurant(require(p, "restId")), require(p, "orderId"));
        String op = require(p, "_op");
        if (!PAYMENT_OPS.contains(op)) {
            throw new Fail(400, "Unknown payment op " + op);
        }
        order.payment = op.equals("payWithCc") ? op + " " + require(p, "paymentId") : op;
        return orderReply(account, order);
    }

    private JsonObject submit(Account account, Map<String, String> p) {
        Order order = openOrder(account, restaurant(require(p, "restId")), require(p, "orderId"));
        if (order.lines.isEmpty()) {
            throw new Fail(400, "The order is empty");
        }
        BigDecimal charge = new BigDecimal(require(p, "chargeAmount"));
        if (charge.compareTo(order.itemsTotal()) != 0) {
            throw new Fail(400, "Charge " + charge + " does not match the due total " + order.itemsTotal());
        }
        if ("braintree".equals(p.get("paymentProcessor"))) {
            order.payment = "braintree " + p.getOrDefault("paymentMethodNonce", "device data only");
        }
        order.tip = p.containsKey("tip") ? new BigDecimal(p.get("tip")) : null;
        order.status = "CONFIRMED";
        account.openOrders.remove(order.restaurant.id);
        return orderReply(account, order);
    }

    private Order openOrder(Account account, Restaurant restaurant, String orderId) {
        Order order = account.openOrders.get(restaurant.id);
        if (order == null || (orderId != null && !matches(order.id, orderId))) {
            throw new Fail(404, "No open order " + (orderId == null ? "" : orderId + " ") + "at " + restaurant.name);
        }
        return order;
    }

    private Restaurant restaurant(String id) {
        return data.restaurants.stream().filter(r -> matches(r.id, id)).findFirst()
                .orElseThrow(() -> new Fail(404, "No restaurant " + id));
    }

    /** Ids come as raw ids ("Order:7") or as their suffixes ("7"). */
    private static boolean matches(String rawId, String given) {
        return rawId.equals(given) || rawId.endsWith(":" + given);
    }

    private static String find(Map<String, ?> byId, String given, String what) {
        return byId.keySet().stream().filter(id -> matches(id, given)).findFirst()
                .orElseThrow(() -> new Fail(404, "No " + what + " " + given));
    }

    private Account account(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair[0].equals(COOKIE) && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        throw new Fail(401, "Not signed in");
    }

    private static String require(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail(400, name + " is required");
        }
        return value;
    }

    private static JsonObject reply(String key, JsonElement value) {
        JsonObject response = new JsonObject();
        response.add(key, value);
        JsonObject result = new JsonObject();
        result.add("response", response);
        result.add("models", new JsonObject());
        return result;
    }

    private static JsonObject restaurantJson(Restaurant restaurant) {
        JsonObject json = new JsonObject();
        json.addProperty("id", restaurant.id);
        json.addProperty("name", restaurant.name);
        return json;
    }

    /** The order as an OrderSummary. */
    private static JsonObject orderReply(Account account, Order order) {
        JsonObject json = new JsonObject();
        json.addProperty("id", order.id);
        json.addProperty("type", order.type);
        json.addProperty("trackingStatus", order.status);
        json.add("deliveryAddress", order.contact);
        BigDecimal due = order.itemsTotal();
        if (order.tip != null) {
            json.addProperty("tip", order.tip);
            due = due.add(order.tip);
        }
        json.addProperty("dueTotal", due);
        JsonArray items = new JsonArray();
        int count = 0;
        for (Line line : order.lines.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("itemId", line.item.id);
            item.addProperty("name", line.item.name);
            item.addProperty("quantity", line.quantity);
            item.addProperty("price", line.item.price.multiply(BigDecimal.valueOf(line.quantity)));
            item.addProperty("forParticipantId", line.forParticipantId);
            String detail = String.join(", ", line.options.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toArray(String[]::new));
            item.addProperty("detail", line.instructions == null ? detail : detail + (detail.isEmpty() ? "" : "; ") + line.instructions);
            items.add(item);
            count += line.quantity;
        }
        json.add("items", items);
        json.addProperty("numItems", count);
        if (order.payment != null) {
            JsonObject method = new JsonObject();
            method.addProperty("details", order.payment);
            method.addProperty("amount", due);
            JsonArray methods = new JsonArray();
            methods.add(method);
            JsonObject payment = new JsonObject();
            payment.add("methods", methods);
            json.add("payment", payment);
        }
        JsonObject summary = new JsonObject();
        summary.add("order", json);
        summary.add("restaurant", restaurantJson(order.restaurant));
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        summary.add("user", user);
        return reply("OrderSummary", summary);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            if (!part.isEmpty()) {
                String[] pair = part.split("=", 2);
                params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
