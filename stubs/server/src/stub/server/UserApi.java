package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Users and contacts: a user's profile and the reviews he got (stub/user_judges.json, "_hisuid"
 * the reviewed user, "_uid" the reviewer), following and unfollowing (stub/follows.json, rows
 * {uid, hisuid}: uid follows hisuid), the contacts list, the user search and the check of phone
 * numbers. Every user sent carries the relation computed for the logged-in viewer.
 */
final class UserApi extends Api {
    private static final int PAGE_SIZE = 20;

    UserApi(StubServer server) {
        super(server);
        route("zbApi/user_information", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return userInformation(req);
            }
        });
        route("zbApi/user_judge_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return judges(req.num("hisuid"), (int) req.num("pageIndex"));
            }
        });
        route("zbApi/update_user_relation", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return updateRelation(req);
            }
        });
        route("zbApi/contacts_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return contacts(viewer(req));
            }
        });
        route("zbApi/query_user", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return queryUser(viewer(req), req.str("query").trim());
            }
        });
        route("zbApi/check_contacts", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return checkContacts(viewer(req), req.str("phone_numbers"));
            }
        });
    }

    private static long viewer(StubServer.Req req) {
        Long uid = req.uid();
        return uid == null ? 0 : uid;
    }

    /** The user as the viewer sees him: without private keys, with the viewer's relation. */
    private JsonObject userFor(long viewer, JsonObject row) {
        JsonObject user = open(row);
        user.addProperty("relation", relation(viewer, row.get("id").getAsLong()));
        return user;
    }

    /** By hisuid, or by hisname when no id is given; "null" (which the app fails on) when none. */
    private Object userInformation(StubServer.Req req) {
        long hisuid = req.num("hisuid");
        String hisname = req.str("hisname");
        for (JsonObject row : store.table("users")) {
            boolean his = hisuid != 0 ? row.get("id").getAsLong() == hisuid
                    : hisname.equals(row.get("name").getAsString());
            if (his)
                return userFor(viewer(req), row);
        }
        return "null";
    }

    /** The reviews the user got, newest first, each with its reviewer as "user". */
    private JsonArray judges(long hisuid, int pageIndex) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("user_judges"))
            if (row.get("_hisuid").getAsLong() == hisuid)
                rows.add(row);
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString());
            }
        });
        JsonArray answer = new JsonArray();
        for (int i = pageIndex * PAGE_SIZE; i < rows.size() && i < (pageIndex + 1) * PAGE_SIZE; i++) {
            JsonObject judge = open(rows.get(i));
            JsonObject reviewer = user(rows.get(i).get("_uid").getAsLong());
            if (reviewer != null)
                judge.add("user", open(reviewer));
            answer.add(judge);
        }
        return answer;
    }

    /** newrelation 1 follows the user, 0 unfollows; answers {result, relation}. */
    private JsonObject updateRelation(StubServer.Req req) {
        long me = viewer(req);
        long hisuid = req.num("hisuid");
        JsonObject answer;
        if (me == 0) {
            answer = resultBean(false, "请先登录");
        } else if (user(hisuid) == null) {
            answer = resultBean(false, "该用户不存在");
        } else if (hisuid == me) {
            answer = resultBean(false, "不能关注自己");
        } else if (req.num("newrelation") == 1) {
            if (follow(me, hisuid) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", me);
                row.addProperty("hisuid", hisuid);
                row.addProperty("create_time", Store.now());
                store.insert("follows", row);
            }
            answer = resultBean(true, "关注成功");
        } else {
            store.table("follows").remove(follow(me, hisuid));
            answer = resultBean(true, "已取消关注");
        }
        answer.addProperty("relation", relation(me, hisuid));
        return answer;
    }

    /** The users the viewer follows or who follow him, as {id, name, head, utype}. */
    private JsonArray contacts(long me) {
        JsonArray answer = new JsonArray();
        for (JsonObject row : store.table("users")) {
            long id = row.get("id").getAsLong();
            if (id == me || (follow(me, id) == null && follow(id, me) == null))
                continue;
            JsonObject contact = new JsonObject();
            contact.addProperty("id", id);
            contact.addProperty("name", row.get("name").getAsString());
            contact.addProperty("head", row.has("portrait") ? row.get("portrait").getAsString() : "");
            contact.addProperty("utype", row.has("_utype") ? row.get("_utype").getAsString() : "0");
            answer.add(contact);
        }
        return answer;
    }

    /** Other users whose name holds the query or whose phone is the query; none for "". */
    private JsonArray queryUser(long me, String query) {
        JsonArray answer = new JsonArray();
        if (query.isEmpty())
            return answer;
        for (JsonObject row : store.table("users")) {
            if (row.get("id").getAsLong() == me)
                continue;
            if (row.get("name").getAsString().contains(query) || query.equals(row.get("mobile_phone").getAsString()))
                answer.add(userFor(me, row));
        }
        return answer;
    }

    /**
     * phone_numbers: the phone book's numbers, digits only, joined by ","; answers the other users
     * whose phone is among them.
     */
    private JsonArray checkContacts(long me, String numbers) {
        Set<String> phones = new HashSet<>(Arrays.asList(numbers.split(",")));
        JsonArray answer = new JsonArray();
        for (JsonObject row : store.table("users")) {
            String phone = row.get("mobile_phone").getAsString();
            if (row.get("id").getAsLong() != me && !phone.isEmpty() && phones.contains(phone))
                answer.add(userFor(me, row));
        }
        return answer;
    }
}
