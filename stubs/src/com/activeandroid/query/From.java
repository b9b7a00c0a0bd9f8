// Stand-in for ActiveAndroid's query.From: collects where clauses (ANDed), order and limit, then
// runs the query and maps the rows to models.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ActiveAndroid's From also offers join, and, or, groupBy, having, offset, exists and count; this
 * one has none of them.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final List<String> mClauses = new ArrayList<>();
    private final List<String> mArgs = new ArrayList<>();
    private String mOrderBy;
    private Integer mLimit;

    From(Class<? extends Model> type) {
        mType = type;
    }

    /**
     * Adds a clause; several calls are ANDed. Arguments are bound as text, which SQLite compares
     * numerically against INTEGER and REAL columns. Booleans become 1/0, dates their millis and
     * models their row id.
     */
    public From where(String clause, Object... args) {
        mClauses.add(clause);
        if (args != null) {
            for (Object arg : args)
                mArgs.add(toArg(clause, arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        return (List<T>) TableInfo.query(mType, tail(mLimit), mArgs.toArray(new String[mArgs.size()]));
    }

    /**
     * The first matching row, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        List<? extends Model> rows = TableInfo.query(mType, tail(1), mArgs.toArray(new String[mArgs.size()]));
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    private String tail(Integer limit) {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < mClauses.size(); i++)
            sql.append(i == 0 ? " WHERE (" : " AND (").append(mClauses.get(i)).append(')');
        if (mOrderBy != null)
            sql.append(" ORDER BY ").append(mOrderBy);
        if (limit != null)
            sql.append(" LIMIT ").append(limit);
        return sql.toString();
    }

    private static String toArg(String clause, Object arg) {
        if (arg instanceof Boolean)
            return ((Boolean) arg) ? "1" : "0";
        if (arg instanceof Date)
            return String.valueOf(((Date) arg).getTime());
        if (arg instanceof Model)
            arg = ((Model) arg).getId();
        if (arg == null)
            throw new IllegalArgumentException("null argument for \"" + clause + "\" (unsaved model?)");
        return arg.toString();
    }
}
