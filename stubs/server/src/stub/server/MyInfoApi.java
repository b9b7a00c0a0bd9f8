package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The logged-in user's own paths: the profile and its changes (portrait upload, description,
 * nickname), binding a phone, real-name certification and the to-do badges. Uploaded files are
 * kept in the table "uploads" and served back at zbApi/upload_file?id=.
 */
final class MyInfoApi extends Api {
    private static final String FILE_URL = "http://www.bravevel.net/action/zbApi/upload_file?id=";

    MyInfoApi(StubServer server) {
        super(server);
        route("zbApi/my_information", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject me = me(req);
                return me == null ? result(false, "请先登录") : open(me);
            }
        });
        route("zbApi/update_myinfo", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return updateMyInfo(req);
            }
        });
        route("zbApi/upload_file", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject file = store.find("uploads", req.num("id"));
                return file == null ? new byte[0] : Base64.getDecoder().decode(file.get("_bytes").getAsString());
            }
        });
        route("zbApi/bind_mobile", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return bindMobile(req);
            }
        });
        route("zbApi/certify_info", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject me = me(req);
                JsonObject certify = me == null ? null : certify(me);
                return certify == null ? new JsonObject() : open(certify);
            }
        });
        route("zbApi/apply_certify", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return applyCertify(req);
            }
        });
        route("zbApi/to_do", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return toDo(req);
            }
        });
        route("zbApi/to_do_callback", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject me = me(req);
                if (me == null)
                    return result(false, "请先登录");
                int type = (int) req.num("type");
                JsonArray seen = new JsonArray();
                for (String item : todo(me.get("id").getAsLong(), type))
                    seen.add(item);
                if (!me.has("_todo_seen"))
                    me.add("_todo_seen", new JsonObject());
                me.getAsJsonObject("_todo_seen").add(String.valueOf(type), seen);
                return result(true, "");
            }
        });
    }

    /** Changes what the request carries: an uploaded portrait, the description or the name. */
    private JsonObject updateMyInfo(StubServer.Req req) {
        JsonObject me = me(req);
        if (me == null)
            return resultBean(false, "请先登录");
        if (req.files.containsKey("portrait"))
            me.addProperty("portrait", save(req.files.get("portrait")));
        if (req.params.containsKey("desc"))
            me.addProperty("desc", req.str("desc"));
        if (req.params.containsKey("name"))
            me.addProperty("name", req.str("name"));
        JsonObject answer = resultBean(true, "更新成功");
        answer.add("user", open(me));
        return answer;
    }

    /** Keeps the bytes and returns the URL they are served at. */
    private String save(byte[] bytes) {
        JsonObject file = new JsonObject();
        file.addProperty("_bytes", Base64.getEncoder().encodeToString(bytes));
        return FILE_URL + store.insert("uploads", file).get("id").getAsLong();
    }

    /** Needs the login password and the code last sent to the new phone; one phone, one user. */
    private JsonObject bindMobile(StubServer.Req req) {
        JsonObject me = me(req);
        if (me == null)
            return bindResult(false, "请先登录", null);
        if (!req.str("pwd").equals(me.get("_password").getAsString()))
            return bindResult(false, "登录密码错误", null);
        String phone = req.str("mobile_phone");
        JsonObject codes = server.account.verifyCodes();
        if (!codes.has(phone) || !codes.get(phone).getAsString().equals(req.str("verify")))
            return bindResult(false, "验证码错误", null);
        for (JsonObject user : store.table("users"))
            if (user != me && phone.equals(user.get("mobile_phone").getAsString()))
                return bindResult(false, "该手机号已被其他用户绑定", null);
        codes.remove(phone);
        me.addProperty("mobile_phone", phone);
        me.addProperty("is_bind_phone", true);
        return bindResult(true, "绑定成功", phone);
    }

    private static JsonObject bindResult(boolean ok, String message, String phone) {
        JsonObject answer = resultBean(ok, message);
        if (phone != null)
            answer.addProperty("mobile_phone", phone);
        return answer;
    }

    /** The user's certification (table "certifies", owner in "_uid"): the approved one, else the last. */
    private JsonObject certify(JsonObject me) {
        JsonObject found = null;
        for (JsonObject row : store.table("certifies"))
            if (row.get("_uid").getAsLong() == me.get("id").getAsLong() && (found == null || !found.get("checked").getAsBoolean()))
                found = row;
        return found;
    }

    /** A new application waits for review ("审核中"); it replaces an earlier one not approved. */
    private JsonObject applyCertify(StubServer.Req req) {
        JsonObject me = me(req);
        if (me == null)
            return resultBean(false, "请先登录");
        JsonObject old = certify(me);
        if (old != null && old.get("checked").getAsBoolean())
            return resultBean(false, "已通过实名认证");
        if (old != null)
            store.table("certifies").remove(old);
        JsonObject row = new JsonObject();
        row.addProperty("_uid", me.get("id").getAsLong());
        row.addProperty("real_name", req.str("real_name"));
        row.addProperty("card_number", req.str("card_number"));
        row.addProperty("check_state", "审核中");
        row.addProperty("checked", false);
        row.addProperty("expire_date", "");
        for (String picture : new String[]{"pic_home", "pic_positive", "pic_negative"})
            if (req.files.containsKey(picture))
                row.addProperty(picture, save(req.files.get(picture)));
        store.insert("certifies", row);
        return resultBean(true, "已提交，等待审核");
    }

    private JsonObject toDo(StubServer.Req req) {
        JsonObject badge = new JsonObject();
        JsonObject me = me(req);
        if (me == null)
            return badge;
        long uid = me.get("id").getAsLong();
        JsonObject seen = me.has("_todo_seen") ? me.getAsJsonObject("_todo_seen") : new JsonObject();
        String[] names = {"order_wait_pay_count", "order_wait_confirm_count", "order_wait_judge_count",
                "sell_wait_confirm_count", "sell_wait_deliver_count", "sell_wait_judge_count",
                "reward_wait_advance_count", "reward_wait_apply_check_count"};
        for (String name : names)
            badge.addProperty(name, 0);
        for (int type = 1; type <= 3; type++) {
            JsonArray cleared = seen.has(String.valueOf(type)) ? seen.getAsJsonArray(String.valueOf(type)) : new JsonArray();
            for (String item : todo(uid, type)) {
                if (cleared.contains(new JsonPrimitive(item)))
                    continue;
                String name = item.substring(0, item.indexOf('#'));
                badge.addProperty(name, badge.get(name).getAsInt() + 1);
            }
        }
        return badge;
    }

    /**
     * What waits on the user, one "count_name#table:id:state" per row, for a badge type (1 reward,
     * 2 sell, 3 order). The rule, from the order states the app shows (MyOrderAdapter,
     * MySellAdapter):
     * - as buyer (order.buyer): state 0 waits for pay, 2 for the buyer to confirm the work,
     *   3 and 5 for the buyer's rating (5: the seller has rated);
     * - as seller (order.seller): state 1 waits for the seller to take the order, 2 for
     *   delivery, 3 and 4 for the seller's rating (4: the buyer has rated);
     * - as reward author (reward.author, a user id as RewardApi keeps it): state 0 waits for the
     *   bounty to be paid, state 3 (open) with applicants (apply_num > 0) for them to be checked.
     * A row cleared by to_do_callback (the same id in the same state) is not counted again; a new
     * row or a state change is.
     */
    private List<String> todo(long uid, int type) {
        List<String> items = new ArrayList<>();
        if (type == 1) {
            for (JsonObject reward : store.table("rewards")) {
                if (id(reward, "author") != uid)
                    continue;
                int state = reward.get("state").getAsInt();
                if (state == 0)
                    items.add("reward_wait_advance_count" + key("rewards", reward));
                else if (state == 3 && reward.has("apply_num") && reward.get("apply_num").getAsInt() > 0)
                    items.add("reward_wait_apply_check_count" + key("rewards", reward));
            }
            return items;
        }
        for (JsonObject order : store.table("orders")) {
            int state = order.get("state").getAsInt();
            String name = null;
            if (type == 3 && id(order, "buyer") == uid)
                name = state == 0 ? "order_wait_pay_count" : state == 2 ? "order_wait_confirm_count"
                        : state == 3 || state == 5 ? "order_wait_judge_count" : null;
            long seller = id(order, "seller");
            if (type == 2 && seller == uid)
                name = state == 1 ? "sell_wait_confirm_count" : state == 2 ? "sell_wait_deliver_count"
                        : state == 3 || state == 4 ? "sell_wait_judge_count" : null;
            if (name != null)
                items.add(name + key("orders", order));
        }
        return items;
    }

    /** The id (or the id of the row) kept in row under the keys, or 0. */
    private static long id(JsonObject row, String... keys) {
        JsonElement nested = row;
        for (String key : keys)
            nested = nested != null && nested.isJsonObject() ? nested.getAsJsonObject().get(key) : null;
        if (nested != null && nested.isJsonPrimitive())
            return nested.getAsLong();
        return nested != null && nested.isJsonObject() ? nested.getAsJsonObject().get("id").getAsLong() : 0;
    }

    private static String key(String table, JsonObject row) {
        return "#" + table + ":" + row.get("id").getAsLong() + ":" + row.get("state").getAsInt();
    }
}
