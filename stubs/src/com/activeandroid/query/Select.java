// Stand-in for ActiveAndroid's query.Select: the start of a "SELECT * FROM table" query.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public From from(Class<? extends Model> type) {
        return new From(type);
    }
}
