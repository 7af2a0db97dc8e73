// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import android.database.sqlite.SQLiteDatabase;

public class l_2 extends h1 {
    public y2_2 c;
    public SQLiteDatabase database;

    // Checks that the caller is on the worker thread; the stand-in does not check.
    public void s() {
    }

    // Checks that the store is initialized; the stand-in does not check.
    public void t() {
    }

    public SQLiteDatabase K() {
        return database;
    }
}
