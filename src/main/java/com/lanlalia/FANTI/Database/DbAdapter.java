/*
 * Reads and writes the rapportini table, where each row holds a client, a date, start and end
 * fields, a description and an optional signer. Callers construct it with a Context, call open()
 * before any other method and call close() afterwards. open builds a new DatabaseHelper and keeps
 * its writable database in a field that every insert, update, delete and query uses. Updates and
 * deletes match a single row by its numeric id, while fetchInterventiByFilter matches any part of
 * the client name.
 */
package com.lanlalia.FANTI.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbAdapter {

    /**
     * SQLite column names are case-insensitive, so "_ID" matches the _id primary key declared in
     * the schema.
     */
    public static final String KEY_ID = "_ID";
    public static final String KEY_CLIENTE = "cliente";
    public static final String KEY_DATAI = "datai";
    public static final String KEY_DALLEI = "dallei";
    public static final String KEY_ALLEI = "allei";
    public static final String KEY_INTERVENTO = "intervento";
    public static final String KEY_FIRMADI = "firmadi";
    private static final String LOG_TAG = DbAdapter.class.getSimpleName();
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private static final String DATABASE_TABLE = "rapportini";
    private Context context;


    public DbAdapter(Context context) {
        this.context = context;
    }

    public DbAdapter open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Insert and update share this six-column map, so an update overwrites every column, and a
     * null firmadi clears the stored signer.
     */
    private ContentValues createContentValues(String cliente, String datai, String dallei, String allei, String intervento, String firmadi)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_CLIENTE, cliente);
        values.put(KEY_DATAI, datai);
        values.put(KEY_DALLEI, dallei);
        values.put(KEY_ALLEI, allei);
        values.put(KEY_INTERVENTO, intervento);
        values.put(KEY_FIRMADI, firmadi);
        return values;
    }

    public long createIntervento(String cliente, String datai, String dallei, String allei, String intervento, String firmadi)
    {
        ContentValues initialValues = createContentValues(cliente, datai, dallei, allei, intervento, firmadi);
        // insertOrThrow throws SQLException instead of returning -1 when a NOT NULL column
        // (cliente, datai, dallei, allei, intervento) receives null.
        return database.insertOrThrow(DATABASE_TABLE, null, initialValues);
    }

    public boolean updateIntervento(long ID, String cliente, String datai, String dallei, String allei, String intervento, String firmadi)
    {
        ContentValues updateValues = createContentValues(cliente, datai, dallei, allei, intervento, firmadi);
        // Returns true only if at least one row changed, so an id that does not exist gives false.
        return database.update(DATABASE_TABLE, updateValues, KEY_ID + "=" + ID, null) > 0;
    }

    public boolean deleteIntervento(long ID)
    {

        return database.delete(DATABASE_TABLE, KEY_ID + "=" + ID, null) > 0;
    }

    public boolean svuota()
    {
        // A null where clause deletes every row; the result is false when the table was already
        // empty.
        return database.delete(DATABASE_TABLE, null, null) > 0;
    }

    public Cursor fetchAllInterventi()
    {
        return database.query(DATABASE_TABLE, new String[]{KEY_ID, KEY_CLIENTE, KEY_DATAI, KEY_DALLEI, KEY_ALLEI, KEY_INTERVENTO, KEY_FIRMADI}, null, null, null, null, null);
    }

    public Cursor fetchInterventiByFilter(String filter)
    {
        // Distinct query. The filter "ros" is bound as "%ros%" and matches any cliente containing
        // it. An empty filter becomes "%%" and returns every row.
        return database.query(true, DATABASE_TABLE, new String[]{KEY_ID, KEY_CLIENTE, KEY_DATAI, KEY_DALLEI, KEY_ALLEI, KEY_INTERVENTO, KEY_FIRMADI},
                        KEY_CLIENTE + " like ?", new String[]{"%" + filter + "%"}, null, null, null, null);
    }
}
