/*
 * Keeps the rows of the dafare table, where each row has an item code, a piece count and a
 * description. The constructor only stores the Context, so open() must run before any other method
 * because they all use the database field it sets. ModificaPezzi changes a count in place with an
 * SQL expression, and CaricaDaFare lists the rows newest first.
 */
package com.lanlalia.FANTI.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbAdapterDafare {


    SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    Context context;


    private ContentValues createContentValues(String nuovodafare,String pezziRilevati,String voceRilevata)
    {
        ContentValues values = new ContentValues();
        values.put("dafareitem", nuovodafare);
        values.put("pezziRilevati", pezziRilevati);
        values.put("voceRilevata", voceRilevata);
        return values;
    }


    public boolean CancellaRiga(long ID){

        //implemento il metodo per cancellare il record selezionato
        return database.delete("dafare", "_ID=" + ID, null) > 0;
    }

    /**
     * pezziRilevati is a text column: SQLite turns "3" into 3 for the arithmetic and stores the
     * result 4 back as text, and a count that is not a number counts as 0.
     */
    public void ModificaPezzi(long ID, String x){

        //aggiorno i pezzi rilevati applicando l'espressione x (es. "+1")
        database.execSQL("update dafare set pezzirilevati=pezzirilevati" + x +" where _ID=" + String.valueOf(ID));

    }

    public boolean CancellaTutto(){

        //implemento il metodo per cancellare tutto
        return database.delete("dafare", null, null) > 0;
    }

    public Cursor CaricaDaFare()
    {

        // Descending _ID puts the row inserted last at the top.
        return database.rawQuery("select _ID, dafareitem, pezzirilevati, vocerilevata from dafare order by _ID desc",null);
    }

    public DbAdapterDafare open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }


    public  long InserisciDafare(String Ean,String PezziRilevati,String VoceRilevata)
    {
        ContentValues cv = createContentValues(Ean,PezziRilevati,VoceRilevata);

        // dafareitem is the only NOT NULL column, so a null Ean throws SQLException.
        return database.insertOrThrow("dafare", null, cv);

    }

    public void close() {
        dbHelper.close();
    }

    public DbAdapterDafare( Context context)
    {

        this.context=context;
    }


}
