/*
 * Creates and opens the SQLite memo table and reads all of its rows into Memo objects. Schema
 * creation and upgrade use the same CREATE statement. Other classes read the same table through
 * this helper.
 */
package app.memo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class MemoDbHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // _id autoincrements, so rows sort in insertion order, and loadMemos relies on this to
        // list the newest memos first. The md5 column may be null.
        sQLiteDatabase.execSQL("CREATE TABLE memo (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL, create_time TEXT NOT NULL, location TEXT, md5 TEXT);");
    }

    /**
     * Returns a list that is empty when the table has no rows. The cursor and the database are
     * closed before returning, so each call opens the database afresh.
     */
    public final ArrayList loadMemos() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursorQuery = readableDatabase.query("memo", null, null, null, null, null, "_id DESC");
        if (cursorQuery.moveToFirst()) {
            do {
                arrayList.add(new Memo(cursorQuery.getLong(cursorQuery.getColumnIndexOrThrow("_id")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("content")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("create_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("location"))));
                cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("md5"));
            } while (cursorQuery.moveToNext());
        }
        cursorQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table and all stored memos, then recreates the table with
        // an empty schema.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS memo");
        sQLiteDatabase.execSQL("CREATE TABLE memo (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL, create_time TEXT NOT NULL, location TEXT, md5 TEXT);");
    }

    public MemoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }
}
