/*
 * Reads and writes the finitifanti product table, where each row holds an article name, a codpf
 * code, two prices (pu1 and prezzounitario) and an EAN. After open(), the other methods insert
 * rows, clear the table, and query by EAN, by exact codpf, by article substring or by codpf
 * prefix. getLunghezze is the exception: it opens a second instance of its own, turns the prefix
 * query into a list of strings for the Viti spinner and closes that instance. Because of this it
 * works even when open() was never called on the instance it is called on.
 */
package com.lanlalia.FANTI.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

    public class DbAdapterFinitiFanti {

    public static final String KEY_ID = "_ID";
    public static final String KEY_ARTICOLO = "articolo";
    public static final String KEY_CODPF = "codpf";
    public static final String KEY_PU1 = "pu1";
    public static final String KEY_PREZZOUNITARIO = "prezzounitario";
    public static final String KEY_EAN = "ean";

    private static final String LOG_TAG = DbAdapterFinitiFanti.class.getSimpleName();

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private static final String DATABASE_TABLE = "finitifanti";
    private Context context;

    public DbAdapterFinitiFanti(Context context) {
        this.context = context;
    }

    public DbAdapterFinitiFanti open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    private ContentValues createContentValues(String articolo,String codpf,String pu1,String prezzounitario,String ean)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_ARTICOLO, articolo);
        values.put(KEY_CODPF, codpf);
        values.put(KEY_PU1, pu1);
        values.put(KEY_PREZZOUNITARIO, prezzounitario);
        values.put(KEY_EAN, ean);
        return values;
    }

    /**
     * No column of this table is NOT NULL, so null is accepted for every field.
     */
    public long nuovoFinito(String articolo,String codpf,String pu1,String prezzounitario,String ean)
    {
        ContentValues initialValues = createContentValues(articolo, codpf, pu1, prezzounitario, ean);
        return database.insertOrThrow(DATABASE_TABLE, null, initialValues);
    }

    public boolean svuotaFiniti()
    {
        return database.delete(DATABASE_TABLE, null, null) > 0;
    }

    public Cursor fetchFiniti()
    {
        // Sorted by article name; prezzounitario is not among the returned columns.
        return database.query(DATABASE_TABLE, new String[]{KEY_ID, KEY_ARTICOLO, KEY_CODPF, KEY_PU1, KEY_EAN}, null, null, null, null, KEY_ARTICOLO);
    }

    public Cursor fetchSingoloFinito(String EAN)
    {
        // This query and the next two return codpf, articolo, pu1, ean, prezzounitario in that
        // order; Viti reads indexes 1 to 4 by position.
        return database.rawQuery("select codpf, articolo, pu1, ean, prezzounitario from finitifanti where EAN=?", new String[]{String.valueOf(EAN)});
    }

    public Cursor RecuperaFinitoXcod(String codpf)
    {
        return database.rawQuery("select codpf, articolo, pu1, ean, prezzounitario from finitifanti where codpf=?", new String[]{String.valueOf(codpf)});
    }

    public Cursor recuperaLunghezzeViti(String CodScaffale) {
        // per ogni codice dello scaffale: ultime 5 cifre seguite dalla lunghezza formattata
        return database.rawQuery("select substr(codpf,-5)|| '- L: ' || substr(substr(codpf,-5),1,3)|| ',' || substr(codpf,-2)  from finitifanti where codpf like ?", new String[]{CodScaffale + "%"});
    }

    public Cursor filtraFiniti(String filtro)
    {
        return database.rawQuery("SELECT codpf, articolo, pu1, ean, prezzounitario FROM finitifanti WHERE  articolo LIKE ?", new String[]{"%" + filtro + "%"});
    }

    public List<String> getLunghezze(String codscaffale){


        // The separate instance keeps this method independent of whether this object was opened;
        // it is closed before the method returns.
        DbAdapterFinitiFanti db = new DbAdapterFinitiFanti(context);
        db.open();
        List<String> ListLunghezzeViti= new ArrayList<String>();
        Cursor cursor= db.recuperaLunghezzeViti(codscaffale);
        Integer i =0;
        // An empty result leaves the list empty. Because i always equals the list size, add(i,
        // ...) appends in cursor order.
        if (cursor.moveToFirst()){
            do {
                ListLunghezzeViti.add(i, cursor.getString(0));
                i=i+1;
            } while(cursor.moveToNext());

        }
        //close cursor
        cursor.close();

        //close database
        db.close();



        return  ListLunghezzeViti;
    }

}
