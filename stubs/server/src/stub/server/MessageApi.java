package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Message paths: messages stored between two users ("messages": "_from", "_to", "_read" and, for
 * an uploaded file, its bytes in "_file"), the conversations of the logged-in user, a
 * conversation's history, sending text or a file, marking messages read, and the push channel
 * bound per user ("channels").
 * <p>
 * A message as the app reads it: id, btype (the body's kind: 1 text, 3 image, 5 file; mtype
 * carries the same kind), friend (the other side of the conversation, seen from the viewer: for
 * a message the viewer sent it is the receiver), send (the sender), create_at, body (the text,
 * or the file's URL), file_name, file_size, and in the conversation list un_read_count.
 */
final class MessageApi extends Api {
    /** msg_list type: 0 every conversation, 1 only those with unread messages */
    static final int LIST_UNREAD = 1;

    MessageApi(StubServer server) {
        super(server);
        route("zbApi/msg_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return list(req);
            }
        });
        route("zbApi/msg_detail_list", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return detailList(req);
            }
        });
        route("zbApi/send_msg", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return send(req);
            }
        });
        route("zbApi/msg_file", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject row = store.find("messages", req.num("id"));
                if (row == null || !row.has("_file"))
                    return result(false, "文件不存在");
                return Base64.getDecoder().decode(row.get("_file").getAsString());
            }
        });
        route("zbApi/msg_callback_msg", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                JsonObject row = store.find("messages", req.num("msgid"));
                if (row == null || req.uid() == null || row.get("_to").getAsLong() != req.uid())
                    return result(false, "消息不存在");
                row.addProperty("_read", true);
                return result(true, "");
            }
        });
        route("zbApi/msg_callback_user", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                if (req.uid() == null)
                    return result(false, "请先登录");
                for (JsonObject row : between(req.uid(), req.num("hisuid")))
                    if (row.get("_to").getAsLong() == req.uid())
                        row.addProperty("_read", true);
                return result(true, "");
            }
        });
        route("zbApi/bd_channel", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Req req) {
                return bindChannel(req);
            }
        });
    }

    /** The last message of each conversation of the viewer, newest first, with its unread count. */
    private JsonArray list(StubServer.Req req) {
        JsonArray answer = new JsonArray();
        Long me = req.uid();
        if (me == null)
            return answer;
        Map<Long, JsonObject> last = new LinkedHashMap<>();
        Map<Long, Integer> unread = new LinkedHashMap<>();
        for (JsonObject row : sorted(store.table("messages"))) {
            long from = row.get("_from").getAsLong();
            long to = row.get("_to").getAsLong();
            if (from != me && to != me)
                continue;
            long other = from == me ? to : from;
            last.put(other, row);
            int count = unread.containsKey(other) ? unread.get(other) : 0;
            if (to == me && !row.get("_read").getAsBoolean())
                count++;
            unread.put(other, count);
        }
        List<JsonObject> rows = sorted(new ArrayList<>(last.values()));
        Collections.reverse(rows);
        for (JsonObject row : rows) {
            long from = row.get("_from").getAsLong();
            int count = unread.get(from == me ? row.get("_to").getAsLong() : from);
            if (req.num("type") == LIST_UNREAD && count == 0)
                continue;
            JsonObject message = view(row, me);
            message.addProperty("un_read_count", count);
            answer.add(message);
        }
        return answer;
    }

    /**
     * One page of the conversation with hisuid, oldest first: with beginMsgId the first size
     * messages after it, otherwise the last size messages before lastMsgId (0: the newest).
     */
    private JsonArray detailList(StubServer.Req req) {
        JsonArray answer = new JsonArray();
        Long me = req.uid();
        if (me == null)
            return answer;
        int size = (int) req.num("size");
        List<JsonObject> page = new ArrayList<>();
        if (req.params.containsKey("beginMsgId")) {
            for (JsonObject row : between(me, req.num("hisuid")))
                if (row.get("id").getAsLong() > req.num("beginMsgId") && page.size() < size)
                    page.add(row);
        } else {
            long lastMsgId = req.num("lastMsgId");
            for (JsonObject row : between(me, req.num("hisuid")))
                if (lastMsgId == 0 || row.get("id").getAsLong() < lastMsgId)
                    page.add(row);
            page = page.subList(Math.max(0, page.size() - size), page.size());
        }
        for (JsonObject row : page)
            answer.add(view(row, me));
        return answer;
    }

    private JsonObject send(StubServer.Req req) {
        Long me = req.uid();
        if (me == null)
            return resultModel(false, "请先登录", null);
        long his = req.num("hisuid");
        if (user(his) == null)
            return resultModel(false, "用户不存在", null);
        if (his == me)
            return resultModel(false, "不能给自己发消息", null);
        JsonObject row = new JsonObject();
        row.addProperty("_from", me);
        row.addProperty("_to", his);
        row.addProperty("_read", false);
        row.addProperty("create_at", Store.now());
        byte[] file = req.files.get("file");
        if (file != null) {
            String name = req.fileNames.get("file");
            String type = URLConnection.guessContentTypeFromName(name);
            int kind = type != null && type.startsWith("image/") ? 3 : 5;
            row.addProperty("btype", kind);
            row.addProperty("mtype", kind);
            row.addProperty("file_name", name);
            row.addProperty("file_size", (file.length + 1023) / 1024 + "KB");
            row.addProperty("_file", Base64.getEncoder().encodeToString(file));
            store.insert("messages", row);
            row.addProperty("body", "http://www.bravevel.net/action/zbApi/msg_file?id=" + row.get("id").getAsLong());
        } else {
            if (req.str("body").trim().isEmpty())
                return resultModel(false, "消息不能为空", null);
            row.addProperty("btype", 1);
            row.addProperty("mtype", 1);
            row.addProperty("body", req.str("body"));
            store.insert("messages", row);
        }
        return resultModel(true, "发送成功", view(row, me));
    }

    /** The push registration id of a device, kept per user: the channel the user's pushes go to. */
    private JsonObject bindChannel(StubServer.Req req) {
        Long me = req.uid();
        if (me == null || me != req.num("user_id"))
            return result(false, "请先登录");
        if (req.str("reg_id").isEmpty())
            return result(false, "缺少注册 Id");
        JsonObject channel = null;
        for (JsonObject row : store.table("channels"))
            if (row.get("user_id").getAsLong() == me)
                channel = row;
        if (channel == null) {
            channel = new JsonObject();
            channel.addProperty("user_id", me);
            store.insert("channels", channel);
        }
        channel.addProperty("reg_id", req.str("reg_id"));
        channel.addProperty("device_type", req.num("device_type"));
        channel.addProperty("source", req.str("source"));
        return result(true, "绑定成功");
    }

    /** The messages between the two users, oldest first. */
    private List<JsonObject> between(long me, long his) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("messages")) {
            long from = row.get("_from").getAsLong();
            long to = row.get("_to").getAsLong();
            if ((from == me && to == his) || (from == his && to == me))
                rows.add(row);
        }
        return sorted(rows);
    }

    private static List<JsonObject> sorted(List<JsonObject> rows) {
        List<JsonObject> copy = new ArrayList<>(rows);
        Collections.sort(copy, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
            }
        });
        return copy;
    }

    /** The message as the viewer sees it: friend is the other side of the conversation. */
    private JsonObject view(JsonObject row, long viewer) {
        JsonObject message = open(row);
        long from = row.get("_from").getAsLong();
        message.add("friend", person(from == viewer ? row.get("_to").getAsLong() : from));
        message.add("send", person(from));
        return message;
    }

    private JsonObject person(long uid) {
        JsonObject user = user(uid);
        JsonObject person = new JsonObject();
        person.addProperty("id", uid);
        person.addProperty("name", user.get("name").getAsString());
        person.addProperty("portrait", user.get("portrait").getAsString());
        return person;
    }
}
