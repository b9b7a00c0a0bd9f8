package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Market paths: the explore tab's recommendations, the opus market and its "more" lists, an
 * opus's detail and replies, search, a user's and my own opus, and my collection.
 * <p>
 * Tables (stub/&lt;table&gt;.json):
 * <ul>
 * <li>"opus": one row per opus in the app's Opus shape, with "author" a user id (expanded to the
 * user when answering) and "state" (3 selling, 0 in review, -1 refused, 2 off the shelf) beside
 * its "state_str". A service (cat_root_id 2) has "serve_detail" {location, time:[..]}, others
 * cat_root_id 1. collect_count, reply_count, replies, recommends and is_favorite are not stored:
 * they are counted from the tables below when answering. download_url/download_code go only with
 * a paid order, not with the market's answers.</li>
 * <li>"opus_replies": {id, opus_id, user (user id), isanonymous, content, score, totalRate,
 * create_time}; nickname and portait come from the user.</li>
 * <li>"collects": {id, uid, objid (opus or reward id), catalog, create_time}, one per user and
 * opus or reward; the collection lists the opus.</li>
 * <li>"rewards" (seeded by the reward area): the app's Reward shape with "author" a user id;
 * "projects": rows sent as they are. Both only read here, for the recommendations.</li>
 * </ul>
 */
final class MarketApi extends Api {
    /** sections of the market and the recommendations hold this many opus */
    private static final int SECTION_SIZE = 4;
    private static final int PAGE_SIZE = 20;

    MarketApi(StubServer server) {
        super(server);
        route("zbApi/recommend", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return recommend(req);
            }
        });
        route("zbMarketApi/opus_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return opusList(req);
            }
        });
        route("zbMarketApi/opus_more", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                boolean service = "SERVICE".equals(req.str("cata"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : selling())
                    if (isService(row) == service)
                        rows.add(row);
                JsonObject answer = new JsonObject();
                answer.add("opus", opusArray(page(rows, req.num("p"), req.num("pageCount")), req));
                return answer;
            }
        });
        route("zbMarketApi/opus_detail", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject row = store.find("opus", req.num("id"));
                return row == null ? resultBean(false, "作品不存在") : detail(row, req);
            }
        });
        route("zbMarketApi/opus_reply_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return toArray(page(replies(req.num("id")), req.num("pageIndex"), req.num("pageSize")));
            }
        });
        route("zbMarketApi/opus_search", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) throws Exception {
                return search(req);
            }
        });
        route("zbMarketApi/my_opus", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return myOpus(req);
            }
        });
        route("zbMarketApi/user_opus_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : selling())
                    if (row.get("author").getAsLong() == req.num("uid"))
                        rows.add(row);
                return opusArray(page(rows, req.num("pageIndex"), PAGE_SIZE), req);
            }
        });
        route("zbApi/collect_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return collectList(req);
            }
        });
        route("zbApi/collect", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return collect(req);
            }
        });
        route("zbApi/uncollect", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return uncollect(req);
            }
        });
    }

    /** {"opus":[Opus],"rewards":[Reward],"projects":[..]}: best-selling opus, newest rewards */
    private JsonObject recommend(StubServer.Req req) {
        JsonObject answer = new JsonObject();
        answer.add("opus", opusArray(bestSelling(), req));
        List<JsonObject> rewards = newestFirst(store.table("rewards"));
        JsonArray rewardArray = new JsonArray();
        for (JsonObject reward : rewards.subList(0, Math.min(SECTION_SIZE, rewards.size())))
            rewardArray.add(withAuthor(reward));
        answer.add("rewards", rewardArray);
        JsonArray projects = new JsonArray();
        for (JsonObject project : store.table("projects"))
            projects.add(open(project));
        answer.add("projects", projects);
        return answer;
    }

    /** [OpusSet]: the recommended section first, then services and software, each "more" */
    private JsonArray opusList(StubServer.Req req) {
        List<JsonObject> services = new ArrayList<>();
        List<JsonObject> soft = new ArrayList<>();
        for (JsonObject row : selling())
            (isService(row) ? services : soft).add(row);
        JsonArray sets = new JsonArray();
        sets.add(opusSet("推荐作品", "recommand", bestSelling(), req));
        sets.add(opusSet("服务", "SERVICE", services, req));
        sets.add(opusSet("软件作品", "SOFT", soft, req));
        return sets;
    }

    private JsonObject opusSet(String name, String ident, List<JsonObject> rows, StubServer.Req req) {
        JsonObject set = new JsonObject();
        set.addProperty("name", name);
        set.addProperty("icon", "");
        set.addProperty("ident", ident);
        set.add("opus", opusArray(rows.subList(0, Math.min(SECTION_SIZE, rows.size())), req));
        return set;
    }

    /** SearchResult: the selling opus whose name holds q */
    private JsonObject search(StubServer.Req req) throws Exception {
        // the app encodes q once itself before the HTTP layer encodes it again
        String q = URLDecoder.decode(req.str("q"), "UTF-8").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : selling())
            if (row.get("name").getAsString().toLowerCase().contains(q))
                rows.add(row);
        JsonObject answer = new JsonObject();
        answer.addProperty("ident", "opus");
        answer.addProperty("name", "作品");
        answer.addProperty("sort", "time");
        answer.add("opus", opusArray(rows, req));
        return answer;
    }

    /** the logged-in user's opus in the state the catalog names (-99: all) */
    private JsonArray myOpus(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        Long uid = req.uid();
        for (JsonObject row : newestFirst(store.table("opus")))
            if (uid != null && row.get("author").getAsLong() == uid
                    && (req.num("catalog") == -99 || row.get("state").getAsLong() == req.num("catalog")))
                rows.add(row);
        return opusArray(page(rows, req.num("pageIndex"), PAGE_SIZE), req);
    }

    /** [Collect]: the opus the logged-in user collected, last collected first */
    private JsonArray collectList(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject collect : newestFirst(store.table("collects"))) {
            JsonObject row = store.find("opus", collect.get("objid").getAsLong());
            if (row != null && req.uid() != null && collect.get("uid").getAsLong() == req.uid())
                rows.add(row);
        }
        return opusArray(page(rows, req.num("pageIndex"), PAGE_SIZE), req);
    }

    private JsonObject collect(StubServer.Req req) {
        if (req.uid() == null)
            return resultBean(false, "请先登录");
        // catalog 36 goes with opus and rewards alike: the id is either's
        if (store.find("opus", req.num("objid")) == null && store.find("rewards", req.num("objid")) == null)
            return resultBean(false, "作品不存在");
        if (findCollect(req.uid(), req.num("objid")) != null)
            return resultBean(false, "已经收藏过了");
        JsonObject collect = new JsonObject();
        collect.addProperty("uid", req.uid());
        collect.addProperty("objid", req.num("objid"));
        collect.addProperty("catalog", req.num("catalog"));
        collect.addProperty("create_time", Store.now());
        store.insert("collects", collect);
        return resultBean(true, "收藏成功");
    }

    private JsonObject uncollect(StubServer.Req req) {
        if (req.uid() == null)
            return resultBean(false, "请先登录");
        JsonObject collect = findCollect(req.uid(), req.num("objid"));
        if (collect == null)
            return resultBean(false, "没有收藏该作品");
        store.table("collects").remove(collect);
        return resultBean(true, "已取消收藏");
    }

    private JsonObject findCollect(long uid, long objid) {
        for (JsonObject collect : store.table("collects"))
            if (collect.get("uid").getAsLong() == uid && collect.get("objid").getAsLong() == objid)
                return collect;
        return null;
    }

    /** the full Opus: the listed fields plus its replies and the same kind of opus to recommend */
    private JsonObject detail(JsonObject row, StubServer.Req req) {
        JsonObject opus = opus(row, req);
        opus.add("replies", toArray(replies(row.get("id").getAsLong())));
        JsonArray recommends = new JsonArray();
        for (JsonObject other : selling())
            if (isService(other) == isService(row) && other != row && recommends.size() < SECTION_SIZE)
                recommends.add(opus(other, req));
        opus.add("recommends", recommends);
        opus.addProperty("recommendsCount", recommends.size());
        return opus;
    }

    /** the opus row as the app reads it, for the logged-in user */
    private JsonObject opus(JsonObject row, StubServer.Req req) {
        JsonObject opus = withAuthor(row);
        opus.remove("download_url");
        opus.remove("download_code");
        long id = row.get("id").getAsLong();
        int collects = 0;
        for (JsonObject collect : store.table("collects"))
            if (collect.get("objid").getAsLong() == id)
                collects++;
        opus.addProperty("collect_count", collects);
        opus.addProperty("reply_count", replies(id).size());
        opus.addProperty("is_favorite", req.uid() != null && findCollect(req.uid(), id) != null);
        return opus;
    }

    private JsonArray opusArray(List<JsonObject> rows, StubServer.Req req) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows)
            array.add(opus(row, req));
        return array;
    }

    /** [OpusReply] of the opus, newest first; an anonymous one keeps its user unnamed */
    private List<JsonObject> replies(long opusId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject row : newestFirst(store.table("opus_replies"))) {
            if (row.get("opus_id").getAsLong() != opusId)
                continue;
            JsonObject reply = open(row);
            JsonObject user = user(row.get("user").getAsLong());
            boolean anonymous = row.get("isanonymous").getAsInt() == 1;
            reply.addProperty("nickname", anonymous ? "匿名用户" : user.get("name").getAsString());
            reply.addProperty("portait", anonymous ? "" : user.get("portrait").getAsString());
            replies.add(reply);
        }
        return replies;
    }

    /** a copy of the row with its author id replaced by the user */
    private JsonObject withAuthor(JsonObject row) {
        JsonObject copy = open(row);
        copy.add("author", open(user(row.get("author").getAsLong())));
        return copy;
    }

    private List<JsonObject> selling() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newestFirst(store.table("opus")))
            if (row.get("state").getAsInt() == 3)
                rows.add(row);
        return rows;
    }

    private List<JsonObject> bestSelling() {
        List<JsonObject> rows = selling();
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("sale_count").getAsInt() - a.get("sale_count").getAsInt();
            }
        });
        return rows.subList(0, Math.min(SECTION_SIZE, rows.size()));
    }

    private static boolean isService(JsonObject row) {
        return row.get("cat_root_id").getAsInt() == 2;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString());
            }
        });
        return sorted;
    }

    private static List<JsonObject> page(List<JsonObject> rows, long index, long size) {
        int from = (int) Math.min(rows.size(), index * size);
        return rows.subList(from, (int) Math.min(rows.size(), from + size));
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonElement row : rows)
            array.add(row);
        return array;
    }
}
