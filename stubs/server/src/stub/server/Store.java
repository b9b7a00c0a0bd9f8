package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's state: tables of JSON rows, each loaded on first use from the seed file
 * stub/<table>.json on the classpath (an array of objects), and changed in memory by the routes.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private long nextId;

    void load() {
        tables.clear();
        nextId = 10000;
    }

    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            JsonElement seed = read(name);
            if (seed != null)
                for (JsonElement row : seed.getAsJsonArray())
                    rows.add(row.getAsJsonObject());
            tables.put(name, rows);
        }
        return rows;
    }

    /** The object kept in stub/<name>.json, such as the settings. */
    public JsonObject object(String name) {
        List<JsonObject> rows = table(name);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject find(String table, long id) {
        for (JsonObject row : table(table))
            if (row.get("id").getAsLong() == id)
                return row;
        return null;
    }

    /** Adds the row with a new id and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", ++nextId);
        table(table).add(row);
        return row;
    }

    public static String now() {
        return format(new Date());
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static JsonElement read(String name) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("stub/" + name + ".json");
        if (in == null)
            return null;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            if (element.isJsonObject()) {
                JsonArray array = new JsonArray();
                array.add(element);
                return array;
            }
            return element;
        } catch (Exception e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }
}
