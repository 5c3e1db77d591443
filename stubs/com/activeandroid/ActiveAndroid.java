// Stands in for the ActiveAndroid library, which no registry serves: opens the app's database.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("activeandroid.db", Context.MODE_PRIVATE, null);
    }

}
