// Stand-in for ActiveAndroid's Model: a row of the table named by the subclass's @Table, with its
// @Column fields stored and loaded through TableInfo.
package com.activeandroid;

import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class Model implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Row id, null until the first save. Serializable so a model passed through a Bundle still
     * updates its own row when saved.
     */
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row, or updates it when it already has an id. Referenced models that were never
     * saved are saved first.
     *
     * @return the row id
     */
    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        // When no row has this id, the row is inserted again under the same id; ActiveAndroid only
        // runs an update, which then writes nothing.
        if (mId == null || !table.update(this, mId))
            mId = table.insert(this, mId);
        TableInfo.remember(this);
        return mId;
    }

    /**
     * Deletes the row. The id is kept, so a later save writes the row back under the same id.
     */
    public final void delete() {
        if (mId != null) {
            TableInfo.of(getClass()).delete(mId);
            TableInfo.forget(this);
        }
    }

    /**
     * Rows of the given type whose foreignKey column refers to this row.
     */
    protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        if (mId == null)
            return new ArrayList<>();
        return new Select()
                .from(type)
                .where(TableInfo.quote(foreignKey) + "=?", mId)
                .execute();
    }

    final void assignId(Long id) {
        mId = id;
    }
}
