// Stands in for the ActiveAndroid library, which no registry serves: save() stores the @Column
// fields in the @Table table of the database that ActiveAndroid.initialize opened.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public abstract class Model {

    // Transient and not named "id", so that Gson neither reads nor writes it.
    private transient Long rowId;

    public final Long save() {
        String table = getClass().getAnnotation(Table.class).name();
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            for (Class<?> type = getClass(); type != Model.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(this);
                    columns.append(", ").append(column.name());
                    if (value instanceof Boolean) {
                        values.put(column.name(), (Boolean) value);
                    } else {
                        values.put(column.name(), value == null ? null : value.toString());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase database = ActiveAndroid.database;
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        if (rowId == null) {
            rowId = database.insert(table, null, values);
        } else {
            database.update(table, values, "_id = ?", new String[]{rowId.toString()});
        }
        return rowId;
    }

}
