/*
 * Keeps named settings as parametro/valore pairs in the parametri table. After open(),
 * fetchParametro returns the rows for one name, and ModificaDataAgg rewrites the value of the
 * UltimoAgg row that DatabaseHelper.onCreate seeds.
 */
package com.lanlalia.FANTI.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

// accesso alla tabella parametri
public class DbAdapterParametri {

    SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    Context context;


    private ContentValues createContentValues(String Parametro,String Valore)
    {
        ContentValues values = new ContentValues();
        values.put("parametro", Parametro);
        values.put("valore", Valore);
        return values;
    }



    public DbAdapterParametri( Context context)
    {

        this.context=context;
    }


    public DbAdapterParametri open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }


    public void close() {
        dbHelper.close();
    }

    public void ModificaDataAgg(String DataAgg)
    {
       // This is an UPDATE, not an insert: nothing is stored when no UltimoAgg row exists, and
       // every matching row changes when there are several.
       database.execSQL("update parametri set valore=? where parametro='UltimoAgg'", new Object[]{String.valueOf(DataAgg)});

    }

    public Cursor fetchParametro(String nomeParametro)
    {

        // parametro is at index 0 and valore at index 1; an empty cursor means no row has that
        // name.
        return database.rawQuery("select parametro, valore from parametri where parametro=?" , new String[]{String.valueOf(nomeParametro)});
    }


}
