/*
 * Orders live in an insertion-ordered in-memory map whose ids count up from one. route dispatches
 * each call, fill and readAnswers check an enrolment, setStatus adds the fields each status
 * brings, and status closes an expired unpaid order when the order is read. The Alipay and WeChat
 * app-pay requests are built here, not by those payment gateways. They have the right fields and
 * signing scheme, but neither gateway will accept them.
 */
package com.talbeto.stub;

// Stands in for the order and payment part of the app's real API server (order/* and
// payment/*/order/precreate): orders are kept in memory; no payment ever arrives, so orders stay
// unpaid unless a test moves them on with StubApiServer.setOrderStatus.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.talbeto.stub.StubApiServer.Fail;
import com.talbeto.stub.StubApiServer.User;

class StubOrders {

    static class Order {
        int id, userId, activityId;
        long closeAt;
        /** The Order fields that don't depend on the request (activity and countdown are added on output). */
        JsonObject json = new JsonObject();
    }

    final StubApiServer server;
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    private KeyPair alipayKeys;

    StubOrders(StubApiServer server) {
        this.server = server;
    }

    Object route(String path, Map<String, String> p, User me, String base) {
        JsonObject r = StubApiServer.ok();
        switch (path) {
            case "order/unpaid": {
                int activityId = Integer.parseInt(StubApiServer.param(p, "activityId"));
                Order unpaid = null;
                for (Order o : orders.values()) {
                    if (o.userId == me.id && o.activityId == activityId && status(o) == 1) {
                        unpaid = o;
                    }
                }
                if (unpaid != null) {
                    r.add("order", out(unpaid, base));
                }
                return r;
            }
            case "order/create": {
                Order o = new Order();
                o.id = orders.size() + 1;
                o.userId = me.id;
                int quantity = Integer.parseInt(p.getOrDefault("quantity", "1"));
                JsonObject event = fill(o, p, quantity);
                o.json.addProperty("id", o.id);
                o.json.addProperty("userId", me.id);
                o.json.add("user", StubApiServer.userJson(me));
                o.json.addProperty("serialNumber", new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date(System.currentTimeMillis()))
                        + String.format("%04d", o.id));
                o.json.addProperty("createTime", System.currentTimeMillis());
                setStatus(o, firstStatus(event, server.activities.get(o.activityId)));
                orders.put(o.id, o);
                r.add("order", out(o, base));
                return r;
            }
            case "order/update": {
                Order o = own(p, me);
                if (status(o) != 1) throw new Fail(100305, "该订单已不能修改");
                JsonObject event = fill(o, p, o.json.get("quantity").getAsInt());
                if (!event.get("paymentRequired").getAsBoolean()) {
                    setStatus(o, firstStatus(event, server.activities.get(o.activityId)));
                }
                r.add("order", out(o, base));
                return r;
            }
            case "order/close": {
                Order o = own(p, me);
                if (status(o) != 1) throw new Fail(100306, "该订单不能取消");
                setStatus(o, 21);
                return r;
            }
            case "order/delivery/confirm": {
                Order o = own(p, me);
                if (status(o) != 4) throw new Fail(100307, "该订单还不能确认收货");
                setStatus(o, 20);
                r.add("order", out(o, base));
                return r;
            }
            case "order/detail":
                r.add("order", out(own(p, me), base));
                return r;
            case "order/list": {
                List<JsonElement> rows = new ArrayList<>();
                List<Order> mine = new ArrayList<>(orders.values());
                for (int i = mine.size() - 1; i >= 0; i--) {
                    if (mine.get(i).userId == me.id) {
                        rows.add(row(mine.get(i), base));
                    }
                }
                r.addProperty("totalCount", rows.size());
                r.add("orders", StubApiServer.page(rows, p));
                return r;
            }
            case "payment/alipay/order/precreate":
                return alipay(unpaid(own(p, me)), base, r);
            case "payment/wxpay/order/precreate":
                return wxpay(unpaid(own(p, me)), r);
            default:
                throw new Fail(100404, "no such call: " + path);
        }
    }

    /** Takes the activity, event, price and answers from the request into the order; returns the event. */
    JsonObject fill(Order o, Map<String, String> p, int quantity) {
        JsonObject activity = server.activity(p.get("activityId"));
        JsonObject event = null;
        for (JsonElement e : activity.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("activityEventId"))) {
                event = e.getAsJsonObject();
            }
        }
        if (event == null) throw new Fail(100302, "请选择类型");
        if (o.json.size() == 0 && server.enrollStatus(activity) != 2) {
            throw new Fail(100303, server.enrollStatus(activity) == 4 ? "报名人数已满" : "当前不在报名时间内");
        }
        boolean nativePrice = !"false".equals(p.get("isNativePrice"));
        BigDecimal total = event.get(nativePrice ? "priceNative" : "priceForeign").getAsBigDecimal()
                .multiply(BigDecimal.valueOf(quantity));
        if (p.containsKey("totalPrice") && new BigDecimal(p.get("totalPrice")).compareTo(total) != 0) {
            throw new Fail(100304, "订单金额有误，请重新提交");
        }
        Map<Integer, String> answers = new LinkedHashMap<>();
        for (JsonElement e : JsonParser.parseString(p.getOrDefault("orderOptions", "[]")).getAsJsonArray()) {
            JsonObject answer = e.getAsJsonObject();
            JsonElement dataJson = answer.get("dataJson");
            answers.put(answer.get("id").getAsInt(),
                    dataJson == null || dataJson.isJsonNull() ? null : dataJson.getAsString());
        }
        JsonArray orderOptions = new JsonArray();
        List<Integer> missing = new ArrayList<>();
        String[] nameAndMobile = new String[2];
        readAnswers(activity.getAsJsonArray("activityOptions"), true, answers, orderOptions, missing, nameAndMobile);
        if (!missing.isEmpty()) throw new Fail(100301, "请填写完整的报名信息", missing);
        o.activityId = activity.get("id").getAsInt();
        o.json.addProperty("activityId", o.activityId);
        o.json.add("title", activity.get("title"));
        o.json.add("activityEvent", event);
        o.json.add("optionMatchType", event.get("name"));
        o.json.addProperty("quantity", quantity);
        o.json.addProperty("totalPrice", total);
        o.json.add("reviewRequired", activity.get("reviewRequired"));
        o.json.addProperty("optionName", nameAndMobile[0]);
        o.json.addProperty("optionMobile", nameAndMobile[1]);
        o.json.addProperty("orderOptionsJson", p.getOrDefault("orderOptions", "[]"));
        o.json.add("orderOptions", orderOptions);
        return event;
    }

    /**
     * Checks the answers against the options: a required option needs an answer that isn't empty (a
     * required switch must be on); the children of a switch count only while the switch is on.
     */
    static void readAnswers(JsonArray options, boolean counted, Map<Integer, String> answers, JsonArray orderOptions,
                            List<Integer> missing, String[] nameAndMobile) {
        for (JsonElement e : options) {
            JsonObject option = e.getAsJsonObject();
            int id = option.get("id").getAsInt();
            int type = option.get("type").getAsInt();
            String dataJson = answers.get(id);
            JsonElement value = parse(dataJson);
            boolean given = !(value.isJsonNull()
                    || value.isJsonPrimitive()
                    && (value.getAsString().trim().isEmpty() || type == 7 && !value.getAsBoolean())
                    || value.isJsonArray() && value.getAsJsonArray().isEmpty());
            if (counted && !given && option.get("requiredType").getAsInt() == 1) {
                missing.add(id);
            }
            if (dataJson != null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id);
                answer.addProperty("dataJson", dataJson);
                answer.add("name", option.get("name"));
                answer.addProperty("type", type);
                answer.addProperty("tag", option.has("tag") ? option.get("tag").getAsInt() : 0);
                if (type == 6 && value.isJsonArray()) {
                    answer.add("dataStrList", value);
                } else if (type == 7 && value.isJsonPrimitive()) {
                    answer.addProperty("dataBool", value.getAsBoolean());
                } else if ((type == 3 || type == 4) && value.isJsonPrimitive()
                        && value.getAsJsonPrimitive().isNumber()) {
                    answer.addProperty("dataNumber", value.getAsLong());
                } else if (value.isJsonPrimitive()) {
                    answer.addProperty("dataStr", value.getAsString());
                }
                orderOptions.add(answer);
                int slot = type == 1 ? 0 : type == 5 ? 1 : -1;
                if (slot >= 0 && given && nameAndMobile[slot] == null) {
                    nameAndMobile[slot] = value.getAsString().trim();
                }
            }
            if (option.has("childOptions")) {
                readAnswers(option.getAsJsonArray("childOptions"), counted && given, answers, orderOptions, missing,
                        nameAndMobile);
            }
        }
    }

    /** dataJson as JSON; text that isn't JSON (a phone with spaces) is taken as a string. */
    static JsonElement parse(String dataJson) {
        if (dataJson == null) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(dataJson);
        } catch (RuntimeException e) {
            return new com.google.gson.JsonPrimitive(dataJson);
        }
    }

    static int firstStatus(JsonObject event, JsonObject activity) {
        if (event.get("paymentRequired").getAsBoolean()) return 1;
        return activity.get("reviewRequired").getAsBoolean() ? 2 : 5;
    }

    /** Sets the status with what goes with it: close time, consume codes, express data, times. */
    void setStatus(Order o, int status) {
        long now = System.currentTimeMillis();
        JsonObject j = o.json;
        j.addProperty("status", status);
        if (status == 1 && o.closeAt == 0) {
            o.closeAt = now + server.data.get("autoCloseMinutes").getAsLong() * 60_000L;
        }
        if (status != 1 && status != 21 && j.getAsJsonObject("activityEvent").get("paymentRequired").getAsBoolean()
                && !j.has("paymentTime")) {
            j.addProperty("isPaid", true);
            j.add("paidPrice", j.get("totalPrice"));
            j.addProperty("paymentTime", now);
        }
        if (status == 5 && !j.has("consumeCodes")) {
            JsonArray codes = new JsonArray();
            for (int i = 0; i < j.get("quantity").getAsInt(); i++) {
                JsonObject code = new JsonObject();
                code.addProperty("id", o.id * 100 + i + 1);
                code.addProperty("activityOrderId", o.id);
                code.addProperty("activityId", o.activityId);
                code.addProperty("consumeCode", server.digits(12));
                code.addProperty("status", 1);
                code.addProperty("createTime", now);
                code.addProperty("expireTime", server.brief(server.activities.get(o.activityId), "")
                        .get("activityStopTime").getAsLong());
                code.addProperty("isConsumed", false);
                codes.add(code);
            }
            j.add("consumeCodes", codes);
            j.addProperty("deliveryType", 1);
        }
        if ((status == 3 || status == 4) && !j.has("deliveryNumber")) {
            j.addProperty("deliveryType", 2);
            j.addProperty("deliveryCompanyId", 1);
            j.addProperty("deliveryCompanyName", "顺丰速运");
            j.addProperty("deliveryNumber", "SF" + server.digits(10));
        }
        if (status == 4) {
            j.addProperty("isDelivered", true);
            j.addProperty("deliveryTime", now);
            JsonArray traces = new JsonArray();
            traces.add(trace(now, "快件正在派送中"));
            traces.add(trace(now - 3600_000L, "快件已揽收，单号 " + j.get("deliveryNumber").getAsString()));
            j.add("expressTraces", traces);
        }
        if (status == 2 || status == 5 && j.get("reviewRequired").getAsBoolean()) {
            j.addProperty("isReviewed", status == 5);
            if (status == 5) {
                j.addProperty("reviewTime", now);
            }
        }
        if (status == 20) {
            j.addProperty("finishTime", now);
        } else if (status == 21) {
            j.addProperty("closeTime", now);
        } else if (status == 22) {
            j.addProperty("isRefunded", true);
            j.add("refundPrice", j.get("totalPrice"));
            j.addProperty("refundTime", now);
        }
    }

    static JsonObject trace(long time, String info) {
        JsonObject t = new JsonObject();
        t.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        t.addProperty("info", info);
        return t;
    }

    /** The status now: an unpaid order past its close time closes. */
    int status(Order o) {
        if (o.json.get("status").getAsInt() == 1 && System.currentTimeMillis() >= o.closeAt) {
            setStatus(o, 21);
        }
        return o.json.get("status").getAsInt();
    }

    int liveCount(int activityId) {
        int count = 0;
        for (Order o : orders.values()) {
            int status = o.json.get("status").getAsInt();
            if (o.activityId == activityId && status != 21 && status != 22) {
                count += o.json.get("quantity").getAsInt();
            }
        }
        return count;
    }

    Order own(Map<String, String> p, User me) {
        Order o = orders.get(Integer.parseInt(StubApiServer.param(p, "id")));
        if (o == null || o.userId != me.id) throw new Fail(100402, "订单不存在");
        return o;
    }

    Order unpaid(Order o) {
        if (status(o) != 1) throw new Fail(100308, "该订单不是待付款订单");
        return o;
    }

    /** The Order with its activity and the time left before it closes. */
    JsonObject out(Order o, String base) {
        JsonObject j = o.json.deepCopy();
        j.addProperty("status", status(o));
        j.addProperty("autoCloseMillis", status(o) == 1 ? Math.max(0, o.closeAt - System.currentTimeMillis()) : 0);
        j.add("activity", server.vo(server.activities.get(o.activityId), base));
        return j;
    }

    /** An ActivityOrderBrief row. */
    JsonObject row(Order o, String base) {
        JsonObject order = out(o, base);
        JsonObject activity = order.getAsJsonObject("activity");
        JsonObject row = new JsonObject();
        row.addProperty("id", o.id);
        row.add("title", order.get("title"));
        int typeId = server.activities.get(o.activityId).get("activityTypeId").getAsInt();
        for (JsonElement t : server.data.getAsJsonArray("activityTypes")) {
            if (t.getAsJsonObject().get("id").getAsInt() == typeId) {
                row.add("activityClass", t.getAsJsonObject().get("name"));
            }
        }
        row.add("activityEventName", order.getAsJsonObject("activityEvent").get("name"));
        row.add("quantity", order.get("quantity"));
        row.add("optionMatchType", order.get("optionMatchType"));
        row.add("totalPrice", order.get("totalPrice"));
        row.add("status", order.get("status"));
        row.add("autoCloseMillis", order.get("autoCloseMillis"));
        row.add("activityStartTime", activity.get("activityStartTime"));
        row.add("activity", activity);
        return row;
    }

    /** The Alipay app-pay request: its fields, signed RSA2 with this server's key, and the signed string. */
    JsonObject alipay(Order o, String base, JsonObject r) {
        JsonObject biz = new JsonObject();
        biz.add("out_trade_no", o.json.get("serialNumber"));
        biz.add("total_amount", o.json.get("totalPrice"));
        biz.add("subject", o.json.get("title"));
        biz.add("body", o.json.get("optionMatchType"));
        biz.addProperty("timeout_express", Math.max(1, (o.closeAt - System.currentTimeMillis()) / 60_000L) + "m");
        Map<String, String> fields = new TreeMap<>();
        fields.put("app_id", server.data.getAsJsonObject("alipay").get("appId").getAsString());
        fields.put("method", "alipay.trade.app.pay");
        fields.put("charset", "utf-8");
        fields.put("sign_type", "RSA2");
        fields.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis())));
        fields.put("version", "1.0");
        fields.put("notify_url", base + "payment/alipay/notify");
        fields.put("biz_content", StubApiServer.GSON.toJson(biz));
        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(f.getKey()).append('=').append(f.getValue());
            encoded.append(f.getKey()).append('=').append(URLEncoder.encode(f.getValue(), StandardCharsets.UTF_8))
                    .append('&');
            if (!f.getKey().equals("biz_content")) {
                r.addProperty(f.getKey(), f.getValue());
            }
        }
        // Alipay's client verifies this sign against the public key the merchant registered with
        // Alipay. The key pair here is generated locally and registered nowhere, so a real Alipay
        // client refuses the payment even though the order string is well formed.
        String sign = rsaSign(content.toString());
        r.addProperty("product_code", "QUICK_MSECURITY_PAY");
        r.add("biz_content", biz);
        r.addProperty("sign", sign);
        r.addProperty("signedStr", encoded + "sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8));
        return r;
    }

    String rsaSign(String content) {
        try {
            // The key pair is generated on first use and kept only for this object's life, so the
            // signatures change whenever the server restarts. The signing itself is a real
            // SHA256withRSA over the sorted, unencoded field string, as Alipay's RSA2 scheme
            // expects.
            if (alipayKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                alipayKeys = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(alipayKeys.getPrivate());
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The WeChat app-pay request fields, signed MD5 with the partner key. */
    JsonObject wxpay(Order o, JsonObject r) {
        JsonObject wx = server.data.getAsJsonObject("wxpay");
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", wx.get("appid").getAsString());
        fields.put("partnerid", wx.get("partnerid").getAsString());
        // WeChat Pay issues the prepayid from its unified-order call and checks it when the app
        // pays. This one is made up from the day, the time and the order's serial number, so the
        // app can build the pay request but WeChat does not recognise the payment.
        fields.put("prepayid", "wx" + new SimpleDateFormat("ddHHmmss").format(new Date(System.currentTimeMillis()))
                + o.json.get("serialNumber").getAsString());
        fields.put("noncestr", StubApiServer.md5(server.digits(16)));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            content.append(f.getKey()).append('=').append(f.getValue()).append('&');
        }
        r.addProperty("appid", fields.get("appid"));
        r.addProperty("partnerid", fields.get("partnerid"));
        r.addProperty("prepayid", fields.get("prepayid"));
        r.addProperty("noncestr", fields.get("noncestr"));
        r.addProperty("timestamp", Long.parseLong(fields.get("timestamp")));
        r.addProperty("packageValue", fields.get("package"));
        r.addProperty("sign", StubApiServer.md5(content + "key=" + wx.get("key").getAsString()).toUpperCase());
        return r;
    }
}
