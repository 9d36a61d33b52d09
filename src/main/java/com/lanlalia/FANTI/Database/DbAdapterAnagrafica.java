/*
 * Reads and writes the anagrafica client register, using the same lifecycle as the other adapters:
 * construct, open(), use, close(). Rows are inserted, deleted by _id, or cleared all at once. They
 * are read back in three ways: the full list sorted by name, a lookup by the client's own
 * idcliente code, and a name search limited to rows that have an address. Each reader returns a
 * different set and order of columns, so code that reads by index must follow the query it called.
 */
package com.lanlalia.FANTI.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbAdapterAnagrafica {

    public static final String KEY_ID = "_ID";
    public static final String KEY_CLIENTE = "cliente";
    public static final String KEY_MAIL = "mail";
    public static final String KEY_IDCLIENTE = "idcliente";
    public static final String KEY_TELEFONO = "telefono";
    public static final String KEY_INDIRIZZO = "indirizzo";
    public static final String KEY_CAP = "cap";
    public static final String KEY_PAESE = "paese";
    public static final String KEY_PV = "pv";
    public static final String KEY_NOTE = "note";

    private static final String LOG_TAG = DbAdapterAnagrafica.class.getSimpleName();

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private static final String DATABASE_TABLE = "anagrafica";
    private Context context;

    public DbAdapterAnagrafica(Context context) {
        this.context = context;
    }

    public DbAdapterAnagrafica open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    private ContentValues createContentValues(String cliente,String mail,String idcliente,String telefono,String indirizzo,String cap,String paese,String pv,String note)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_CLIENTE, cliente);
        values.put(KEY_MAIL, mail);
        values.put(KEY_IDCLIENTE, idcliente);
        values.put(KEY_TELEFONO, telefono);
        values.put(KEY_INDIRIZZO, indirizzo);
        values.put(KEY_CAP, cap);
        values.put(KEY_PAESE, paese);
        values.put(KEY_PV, pv);
        values.put(KEY_NOTE, note);
        return values;
    }


    /**
     * Only cliente is NOT NULL in the schema, so a null name throws SQLException, while null is
     * accepted for every other field.
     */
    public long nuovoCliente(String cliente,String mail,String idcliente,String telefono,String indirizzo,String cap,String paese,String pv,String note)
    {
        ContentValues initialValues = createContentValues(cliente, mail, idcliente, telefono, indirizzo, cap, paese, pv, note);
        return database.insertOrThrow(DATABASE_TABLE, null, initialValues);
    }



    public boolean cancellaCliente(long ID)
    {

        // Matches the numeric _id key, not idcliente; returns false when no row has that id.
        return database.delete(DATABASE_TABLE, KEY_ID + "=" + ID, null) > 0;
    }


    public boolean svuotaClienti()
    {
        return database.delete(DATABASE_TABLE, null, null) > 0;
    }


    public Cursor fetchClienti()
    {
        // Returns _id as the first column and sorts by cliente. note is not among the columns, so
        // callers that need it must use fetchSingoloNome or filtraRubrica.
        return database.query(DATABASE_TABLE, new String[]{KEY_ID, KEY_CLIENTE, KEY_MAIL,KEY_IDCLIENTE, KEY_INDIRIZZO, KEY_CAP, KEY_PAESE,KEY_PV,KEY_TELEFONO}, null, null, null, null, KEY_CLIENTE);
    }


    public Cursor fetchSingoloNome(String idCliente)
    {

        // Matches the idcliente column, not _id, so every row that shares the code is returned.
        // Column 0 is idcliente, 1 is cliente and 8 is note.
        return database.rawQuery("select idcliente, cliente, indirizzo, cap, paese, pv, mail, telefono, note from anagrafica where idcliente=?", new String[]{String.valueOf(idCliente)});

    }


    /**
     * Rows whose indirizzo is null are skipped even when the name matches. The filter is wrapped
     * in % signs for a substring match, and the result has idcliente at index 7 and note at index
     * 8.
     */
    public Cursor filtraRubrica(String filtro)
    {
        //mettere note come ultimo parametro
        return database.rawQuery("SELECT cliente, indirizzo, cap, paese, pv, mail, telefono, idcliente, note FROM ANAGRAFICA WHERE  indirizzo is not null and cliente LIKE ?", new String[]{"%" + filtro + "%"});
    }

}
