/*
 * Inserts rows into the finiti table and reads them back sorted by codpf. It has no open():
 * caricaFinito builds a fresh DatabaseHelper and writable database on each call and stores them in
 * the fields, replacing the ones passed to the constructor.
 */
package com.lanlalia.FANTI.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbAdapterFiniti {

    Context ctx;
    DatabaseHelper databaseHelper;
    SQLiteDatabase database;
    ContentValues cvFinito;


    public DbAdapterFiniti(Context ctx, DatabaseHelper databaseHelper,
                           SQLiteDatabase database) {
        this.ctx = ctx;
        this.databaseHelper = databaseHelper;
        this.database = database;
    }




    Boolean caricaFinito(String codpf, String finito, String prezzo, String immagine){
        cvFinito =new ContentValues();
        cvFinito.put("codpf", codpf);
        cvFinito.put("finito", finito);
        cvFinito.put("pu1", prezzo);
        cvFinito.put("immagine", immagine);

        databaseHelper=new DatabaseHelper(ctx);
        database = databaseHelper.getWritableDatabase();
        database.insertOrThrow("finiti",null,cvFinito);
        // Always returns true; a failed insert shows up only as the SQLException thrown by
        // insertOrThrow.
        return true;
    }

    public Cursor RecuperaFiniti()
    {
        // Uses whichever database the field holds: the constructor's or the one opened by the last
        // caricaFinito.
        return database.rawQuery("select * from finiti order by codpf",null,null);
    }

}
