package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Map;

/**
 * The answer shapes the app parses, and the rules the routes share. Keys of a stored row that
 * start with "_" (passwords and the like) never leave the server.
 */
public class Api {
    protected final StubServer server;
    protected final Store store;

    protected Api(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** {"code":1|0,"message":...} */
    public static JsonObject result(boolean ok, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", ok ? 1 : 0);
        result.addProperty("message", message);
        return result;
    }

    /** {"result":{...}} plus the given fields */
    public static JsonObject resultBean(boolean ok, String message) {
        JsonObject bean = new JsonObject();
        bean.add("result", result(ok, message));
        return bean;
    }

    /** {"code","message","time","obj"} */
    public JsonObject resultModel(boolean ok, String message, Object obj) {
        JsonObject model = result(ok, message);
        model.addProperty("time", Store.format(new Date()));
        model.add("obj", obj instanceof JsonElement ? (JsonElement) obj : server.gson.toJsonTree(obj));
        return model;
    }

    /** A copy of the row without its private ("_") keys, nested rows included. */
    public static JsonObject open(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if (entry.getKey().startsWith("_"))
                continue;
            JsonElement value = entry.getValue();
            copy.add(entry.getKey(), value.isJsonObject() ? open(value.getAsJsonObject()) : value.deepCopy());
        }
        return copy;
    }

    public JsonObject user(long uid) {
        return store.find("users", uid);
    }

    /** The "follows" row saying uid follows hisuid, or null. */
    public JsonObject follow(long uid, long hisuid) {
        for (JsonObject row : store.table("follows"))
            if (row.get("uid").getAsLong() == uid && row.get("hisuid").getAsLong() == hisuid)
                return row;
        return null;
    }

    /**
     * How the viewer (0 when nobody is logged in) stands to the user, as the app reads
     * User.relation: 1 they follow each other, 2 the viewer follows him, 3 not following.
     */
    public int relation(long viewer, long his) {
        if (follow(viewer, his) == null)
            return 3;
        return follow(his, viewer) != null ? 1 : 2;
    }

    /** The logged-in user's row, or null. */
    public JsonObject me(StubServer.Req req) {
        Long uid = req.uid();
        return uid == null ? null : user(uid);
    }

    protected void route(String path, StubServer.Route route) {
        server.route(path, route);
    }
}
