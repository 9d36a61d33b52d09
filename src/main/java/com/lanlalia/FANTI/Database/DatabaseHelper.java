/*
 * Creates and versions the SQLite database that every adapter in this package opens through its
 * own helper instance. onCreate builds seven tables and seeds the parametri table with an
 * UltimoAgg row. onUpgrade ignores both version numbers, drops all seven tables and reruns
 * onCreate, so raising DATABASE_VERSION wipes every stored row instead of migrating it.
 */
package com.lanlalia.FANTI.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bfbase2018.db";
    /**
     * Any increase makes SQLiteOpenHelper run onUpgrade on the next open, which erases the data in
     * every table.
     */
    public static final int DATABASE_VERSION = 10;
    private static final String DATABASE_CREATE = "create table rapportini (_id integer primary key autoincrement, cliente text not null, datai text not null, dallei text not null, allei text not null,intervento text not null, firmadi text );";
    private static final String DATABASE_CREATE_Clienti = "create table anagrafica (_id integer primary key autoincrement, cliente text not null, mail text, idcliente text, telefono text, indirizzo text, cap text, paese text, pv text, note text );";
    private static final String DATABASE_CREATE_finitifanti = "create table finitifanti (_id integer primary key autoincrement, articolo text , codpf text , pu1 text, prezzounitario text, ean text );";
    private static final String DATABASE_CREATE_DAFARE ="create table dafare (_id integer primary key autoincrement, dafareitem text not null, pezziRilevati text, voceRilevata text );";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
        database.execSQL(DATABASE_CREATE_Clienti);
        database.execSQL(DATABASE_CREATE_finitifanti);
        database.execSQL(DATABASE_CREATE_DAFARE);

        // SQLite table names are case-insensitive, so SCADENZE, FINITI and PARAMETRI are the same
        // tables the lowercase queries and DROP statements name.
        database.execSQL("CREATE TABLE SCADENZE (_id integer primary key autoincrement, cliente text, scadenza text, importo text);");
        database.execSQL("CREATE TABLE FINITI (_id integer primary key autoincrement, codpf text, finito text, pu1 text, immagine text);");
        database.execSQL("CREATE TABLE PARAMETRI (_id integer primary key autoincrement, parametro text, valore text);");
        // Seeds the single UltimoAgg row that DbAdapterParametri.ModificaDataAgg updates in place;
        // that update never inserts, so it changes nothing without this row.
        database.execSQL("insert into parametri(parametro, valore) values ('UltimoAgg','09/04/2018')");


    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS rapportini");
        database.execSQL("DROP TABLE IF EXISTS finitifanti");
        database.execSQL("DROP TABLE IF EXISTS anagrafica");
        database.execSQL("DROP TABLE IF EXISTS dafare");
        database.execSQL("DROP TABLE IF EXISTS scadenze");
        database.execSQL("DROP TABLE IF EXISTS finiti");
        database.execSQL("DROP TABLE IF EXISTS parametri");
        onCreate(database);
    }
}
