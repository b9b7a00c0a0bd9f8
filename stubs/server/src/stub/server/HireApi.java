package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Hire (人才) paths: the talent list with its position and area filter, a talent's detail and
 * booking a talent. Following a talent goes through zbApi/update_user_relation (UserApi).
 * <p>
 * Table "developers" (stub/developers.json), one row per talent, keyed by the talent's user id
 * (the app's hid is that user id): {id, position, company, experience, area, price (yuan per day,
 * a double), skills [str], available_during, available_area, project_experience, description}.
 * When answering, the user row becomes "author" (with the viewer's relation), giving the app's
 * Hire; the detail adds stars (the mean of the reviews' starts), is_follow, comments_count and
 * recent_comments, read from UserApi's "user_judges".
 * <p>
 * A booking (developer_order) is an order waiting for pay in OrderApi's "orders" (obj_type 1013):
 * the talent is its seller and developer.author, and its price is what the booking screen shows:
 * (days * 8 + hours) hours at the hourly rate, the day's price / 8 rounded to whole yuan.
 */
final class HireApi extends Api {
    private static final int PAGE_SIZE = 20;
    private static final int RECENT_COMMENTS = 5;

    HireApi(StubServer server) {
        super(server);
        route("zbDeveloperApi/developer_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return list(req);
            }
        });
        route("zbDeveloperApi/developer_position_area", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return filter();
            }
        });
        route("zbDeveloperApi/developer_detail", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject row = store.find("developers", req.num("hid"));
                return row == null ? resultModel(false, "该人才不存在", null)
                        : resultModel(true, "", detail(row, viewer(req)));
            }
        });
        route("zbDeveloperApi/developer_order", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return book(req);
            }
        });
    }

    private static long viewer(StubServer.Req req) {
        Long uid = req.uid();
        return uid == null ? 0 : uid;
    }

    /**
     * ResultModel&lt;List&lt;Hire&gt;&gt;: the talents of the position and the area (each left
     * out for all), page pageIndex of pageSize.
     */
    private JsonObject list(StubServer.Req req) {
        String position = req.str("position");
        String area = req.str("area");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("developers"))
            if ((position.isEmpty() || position.equals(row.get("position").getAsString()))
                    && (area.isEmpty() || area.equals(row.get("area").getAsString())))
                rows.add(row);
        int size = req.num("pageSize") > 0 ? (int) req.num("pageSize") : PAGE_SIZE;
        int from = (int) Math.min(rows.size(), req.num("pageIndex") * size);
        JsonArray page = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + size)))
            page.add(hire(row, viewer(req)));
        return resultModel(true, "", page);
    }

    /** HireFilter: the talents' positions as {name, value} and their areas, each once. */
    private JsonObject filter() {
        Set<String> positions = new LinkedHashSet<>();
        Set<String> areas = new LinkedHashSet<>();
        for (JsonObject row : store.table("developers")) {
            positions.add(row.get("position").getAsString());
            areas.add(row.get("area").getAsString());
        }
        JsonObject filter = new JsonObject();
        JsonArray position = new JsonArray();
        for (String name : positions) {
            JsonObject value = new JsonObject();
            value.addProperty("name", name);
            value.addProperty("value", name);
            position.add(value);
        }
        filter.add("position", position);
        JsonArray area = new JsonArray();
        for (String name : areas)
            area.add(name);
        filter.add("area", area);
        return filter;
    }

    /** The talent as the app's Hire: the row with its user as author. */
    private JsonObject hire(JsonObject row, long viewer) {
        JsonObject hire = open(row);
        JsonObject author = open(user(row.get("id").getAsLong()));
        author.addProperty("relation", relation(viewer, row.get("id").getAsLong()));
        hire.add("author", author);
        return hire;
    }

    /** The app's HireDetail: the Hire with the talent's reviews and whether the viewer follows him. */
    private JsonObject detail(JsonObject row, long viewer) {
        long uid = row.get("id").getAsLong();
        List<JsonObject> judges = new ArrayList<>();
        for (JsonObject judge : store.table("user_judges"))
            if (judge.get("_hisuid").getAsLong() == uid)
                judges.add(judge);
        Collections.sort(judges, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString());
            }
        });
        float stars = 0;
        JsonArray recent = new JsonArray();
        for (JsonObject judge : judges) {
            stars += judge.get("starts").getAsInt();
            if (recent.size() < RECENT_COMMENTS) {
                JsonObject comment = open(judge);
                comment.add("user", open(user(judge.get("_uid").getAsLong())));
                recent.add(comment);
            }
        }
        JsonObject detail = hire(row, viewer);
        detail.addProperty("stars", judges.isEmpty() ? 0 : stars / judges.size());
        detail.addProperty("is_follow", relation(viewer, uid) < 3);
        detail.addProperty("comments_count", judges.size());
        detail.add("recent_comments", recent);
        return detail;
    }

    /**
     * Books the talent hid for the logged-in user from start_date (epoch ms) for order_time_day
     * days and order_time_hour hours at work_place: a new hire order waiting for pay.
     */
    private JsonObject book(StubServer.Req req) {
        JsonObject me = me(req);
        JsonObject talent = store.find("developers", req.num("hid"));
        long days = req.num("order_time_day");
        long hours = req.num("order_time_hour");
        String start = req.str("start_date");
        String place = req.str("work_place").trim();
        String error = me == null ? "请先登录"
                : talent == null ? "该人才不存在"
                : talent.get("id").getAsLong() == me.get("id").getAsLong() ? "不能预约自己"
                : days < 0 || hours < 0 || days + hours <= 0 ? "请选择预约时长"
                : !start.matches("\\d+") ? "请选择工作日期"
                : place.isEmpty() ? "请填写工作地点"
                : null;
        if (error != null)
            return resultModel(false, error, null);

        JsonObject developer = new JsonObject();
        for (String key : new String[]{"position", "company", "experience", "description"})
            developer.add(key, talent.get(key));
        developer.addProperty("start_date", Store.format(new Date(Long.parseLong(start))));
        developer.addProperty("order_time_day", days);
        developer.addProperty("order_time_hour", hours);
        developer.addProperty("work_place", place);
        developer.addProperty("order_log_state", -99);
        developer.add("author", talent.get("id"));
        long hourly = Math.round(talent.get("price").getAsDouble() / 8);
        JsonObject order = new JsonObject();
        order.addProperty("obj_type", 1013);
        order.add("developer", developer);
        order.addProperty("buyer", me.get("id").getAsLong());
        order.addProperty("seller", talent.get("id").getAsLong());
        order.addProperty("count", 1);
        order.addProperty("order_price", (days * 8 + hours) * hourly * 100);
        order.addProperty("state", 0);
        order.addProperty("create_time", Store.now());
        order.addProperty("pay_at", "");
        store.insert("orders", order);
        order.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("id").getAsLong());
        return resultModel(true, "预约成功", null);
    }
}
