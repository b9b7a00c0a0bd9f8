// Stand-in for ActiveAndroid's table metadata and row mapping: reads a Model class's @Table and
// @Column fields (superclasses included) and turns objects into rows and rows into objects.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only query(...) is public, for com.activeandroid.query.From; the rest is used by Model.
 */
public final class TableInfo {
    private static final int LONG = 0;
    private static final int INT = 1;
    private static final int BOOLEAN = 2;
    private static final int FLOAT = 3;
    private static final int STRING = 5;
    private static final int DATE = 6;
    private static final int STRING_ARRAY = 7;
    private static final int MODEL = 8;

    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();

    /**
     * Models in use, one object per row: a query hands back the object already in memory for a
     * row (as it is, unsaved changes included) rather than a second copy. Held weakly.
     */
    private static final Map<String, LiveRef> sLive = new HashMap<>();
    private static final ReferenceQueue<Model> sDead = new ReferenceQueue<>();

    private static final class LiveRef extends WeakReference<Model> {
        final String key;

        LiveRef(String key, Model model) {
            super(model, sDead);
            this.key = key;
        }
    }

    final String name;
    private final String mIdName;
    private final Constructor<? extends Model> mConstructor;
    private final List<ColumnInfo> mColumns = new ArrayList<>();

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final int kind;

        ColumnInfo(Field field, String name, int kind) {
            this.field = field;
            this.name = name;
            this.kind = kind;
        }
    }

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        mIdName = table != null ? table.id() : "Id";
        try {
            mConstructor = type.getDeclaredConstructor();
            mConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor", e);
        }

        // Superclass columns first; a field whose column name is already taken is skipped.
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass())
            chain.add(0, c);
        Set<String> seen = new HashSet<>();
        seen.add(mIdName.toLowerCase());
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers()))
                    continue;
                if (!seen.add(column.name().toLowerCase()))
                    continue;
                field.setAccessible(true);
                mColumns.add(new ColumnInfo(field, column.name(), kindOf(field)));
            }
        }
    }

    static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTables.put(type, info);
        }
        return info;
    }

    private static String key(Class<?> type, long id) {
        return type.getName() + '#' + id;
    }

    private static synchronized Model live(Class<?> type, long id) {
        purge();
        LiveRef ref = sLive.get(key(type, id));
        return ref != null ? ref.get() : null;
    }

    /**
     * Makes the model the object that queries return for its row.
     */
    static synchronized void remember(Model model) {
        purge();
        String key = key(model.getClass(), model.getId());
        sLive.put(key, new LiveRef(key, model));
    }

    static synchronized void forget(Model model) {
        sLive.remove(key(model.getClass(), model.getId()));
    }

    static synchronized void forgetAll() {
        sLive.clear();
        while (sDead.poll() != null) {
            // drained
        }
    }

    private static void purge() {
        Reference<? extends Model> ref;
        while ((ref = sDead.poll()) != null) {
            LiveRef dead = (LiveRef) ref;
            if (sLive.get(dead.key) == dead)
                sLive.remove(dead.key);
        }
    }

    static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /**
     * Only these Java types are accepted. A double, short, byte, char, enum or byte[] field throws
     * here, while ActiveAndroid maps those types itself. A String[] field is stored here as a JSON
     * text array, while ActiveAndroid needs a registered type serializer for it.
     */
    private static int kindOf(Field field) {
        Class<?> t = field.getType();
        if (t == long.class || t == Long.class)
            return LONG;
        if (t == int.class || t == Integer.class)
            return INT;
        if (t == boolean.class || t == Boolean.class)
            return BOOLEAN;
        if (t == float.class || t == Float.class)
            return FLOAT;
        if (t == String.class)
            return STRING;
        if (t == Date.class)
            return DATE;
        if (t == String[].class)
            return STRING_ARRAY;
        if (Model.class.isAssignableFrom(t))
            return MODEL;
        throw new IllegalArgumentException("Unsupported column type " + t.getName()
                + " of " + field.getDeclaringClass().getName() + "." + field.getName());
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(name)).append(" (")
                .append(quote(mIdName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnInfo column : mColumns) {
            sql.append(", ").append(quote(column.name)).append(' ');
            switch (column.kind) {
                case FLOAT:
                    sql.append("REAL");
                    break;
                case STRING:
                case STRING_ARRAY:
                    sql.append("TEXT");
                    break;
                default:
                    sql.append("INTEGER");
            }
        }
        return sql.append(')').toString();
    }

    /**
     * Inserts the model's row, under the given id when it is not null.
     */
    long insert(Model model, Long id) {
        Object[] values = values(model);
        SQLiteDatabase db = ActiveAndroid.database(this);
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(name));
        List<Object> args = new ArrayList<>();
        if (id == null && mColumns.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            // An id is passed in when Model.save finds no row for an existing id, so a deleted
            // model is written back under its old id. ActiveAndroid's own save only updates a
            // model that has an id, so there a deleted row stays gone.
            if (id != null) {
                names.append(quote(mIdName));
                marks.append('?');
                args.add(id);
            }
            for (int i = 0; i < mColumns.size(); i++) {
                if (names.length() > 0) {
                    names.append(", ");
                    marks.append(", ");
                }
                names.append(quote(mColumns.get(i).name));
                marks.append('?');
                args.add(values[i]);
            }
            sql.append(" (").append(names).append(") VALUES (").append(marks).append(')');
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bindAll(statement, args);
            long rowId = statement.executeInsert();
            if (rowId == -1)
                throw new IllegalStateException("Insert into " + name + " failed");
            return rowId;
        } finally {
            statement.close();
        }
    }

    /**
     * Updates the row with the given id; false when no such row exists.
     */
    boolean update(Model model, long id) {
        Object[] values = values(model);
        SQLiteDatabase db = ActiveAndroid.database(this);
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(name)).append(" SET ");
        List<Object> args = new ArrayList<>();
        if (mColumns.isEmpty()) {
            sql.append(quote(mIdName)).append('=').append(quote(mIdName));
        }
        for (int i = 0; i < mColumns.size(); i++) {
            if (i > 0)
                sql.append(", ");
            sql.append(quote(mColumns.get(i).name)).append("=?");
            args.add(values[i]);
        }
        sql.append(" WHERE ").append(quote(mIdName)).append("=?");
        args.add(id);
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bindAll(statement, args);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    void delete(long id) {
        ActiveAndroid.database(this).delete(quote(name), quote(mIdName) + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Runs "SELECT * FROM table" + tail and maps each row to a model, reusing the object already in
     * memory for a row when there is one.
     */
    public static <T extends Model> List<T> query(Class<T> type, String tail, String[] args) {
        TableInfo table = of(type);
        // Objects made by this query; they become live only once filled in.
        Map<String, Model> made = new HashMap<>();
        List<T> result = new ArrayList<>();
        Cursor cursor = ActiveAndroid.database(table)
                .rawQuery("SELECT * FROM " + quote(table.name) + tail, args);
        try {
            while (cursor.moveToNext())
                result.add(type.cast(table.read(cursor, made)));
        } finally {
            cursor.close();
        }
        for (Model model : made.values())
            remember(model);
        return result;
    }

    private static Model loadById(Class<? extends Model> type, long id, Map<String, Model> made) {
        Model model = live(type, id);
        if (model == null)
            model = made.get(key(type, id));
        if (model != null)
            return model;
        TableInfo table = of(type);
        Cursor cursor = ActiveAndroid.database(table).rawQuery("SELECT * FROM " + quote(table.name)
                + " WHERE " + quote(table.mIdName) + "=?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? table.read(cursor, made) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Column values of the model in column order, as Long, Double, String or null. Referenced
     * models without an id are saved first so their id can be stored.
     */
    private Object[] values(Model model) {
        Object[] values = new Object[mColumns.size()];
        for (int i = 0; i < values.length; i++) {
            ColumnInfo column = mColumns.get(i);
            Object value = get(column.field, model);
            if (value == null) {
                values[i] = null;
                continue;
            }
            switch (column.kind) {
                case LONG:
                case INT:
                    values[i] = ((Number) value).longValue();
                    break;
                case BOOLEAN:
                    values[i] = ((Boolean) value) ? 1L : 0L;
                    break;
                case FLOAT:
                    values[i] = ((Number) value).doubleValue();
                    break;
                case STRING:
                    values[i] = value;
                    break;
                case DATE:
                    values[i] = ((Date) value).getTime();
                    break;
                case STRING_ARRAY:
                    JSONArray array = new JSONArray();
                    for (String s : (String[]) value)
                        array.put(s == null ? JSONObject.NULL : s);
                    values[i] = array.toString();
                    break;
                default:
                    Model ref = (Model) value;
                    values[i] = ref.getId() != null ? ref.getId() : ref.save();
            }
        }
        return values;
    }

    private Model read(Cursor cursor, Map<String, Model> made) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(mIdName));
        Class<? extends Model> type = mConstructor.getDeclaringClass();
        // A row whose model is already in memory gets that object back unchanged, with no column
        // reloaded from the cursor. ActiveAndroid's cursor processing instead refills a cached
        // entity from the row it reads.
        Model model = live(type, id);
        if (model == null)
            model = made.get(key(type, id));
        if (model != null)
            return model;
        try {
            model = mConstructor.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e.getCause());
        }
        model.assignId(id);
        made.put(key(type, id), model);

        for (ColumnInfo column : mColumns) {
            int index = cursor.getColumnIndex(column.name);
            if (index < 0)
                continue;
            if (cursor.isNull(index)) {
                // Primitives keep their initial value; object fields are cleared.
                if (!column.field.getType().isPrimitive())
                    set(column.field, model, null);
                continue;
            }
            Object value;
            switch (column.kind) {
                case LONG:
                    value = cursor.getLong(index);
                    break;
                case INT:
                    value = cursor.getInt(index);
                    break;
                case BOOLEAN:
                    value = cursor.getLong(index) != 0;
                    break;
                case FLOAT:
                    value = cursor.getFloat(index);
                    break;
                case STRING:
                    value = cursor.getString(index);
                    break;
                case DATE:
                    value = new Date(cursor.getLong(index));
                    break;
                case STRING_ARRAY:
                    value = toStrings(cursor.getString(index));
                    break;
                default:
                    @SuppressWarnings("unchecked")
                    Class<? extends Model> refType = (Class<? extends Model>) column.field.getType();
                    value = loadById(refType, cursor.getLong(index), made);
            }
            set(column.field, model, value);
        }
        return model;
    }

    private static String[] toStrings(String json) {
        try {
            JSONArray array = new JSONArray(json);
            String[] strings = new String[array.length()];
            for (int i = 0; i < strings.length; i++)
                strings[i] = array.isNull(i) ? null : array.getString(i);
            return strings;
        } catch (JSONException e) {
            throw new IllegalStateException("Stored string array is not a JSON array: " + json, e);
        }
    }

    private static void bindAll(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            int index = i + 1;
            if (value == null)
                program.bindNull(index);
            else if (value instanceof Double)
                program.bindDouble(index, (Double) value);
            else if (value instanceof Long)
                program.bindLong(index, (Long) value);
            else
                program.bindString(index, value.toString());
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
