/*
 * Pins down, against a real SQLite database, the rules of the local table adapters that the
 * screens rest on. These cover how piece counts are stepped, how screw lengths are derived from
 * product codes, and which clients the address-book filter returns. They also cover what an
 * upgrade leaves in each table, and how reports and photo products are stored, updated and listed.
 */
package com.lanlalia.FANTI.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules of the local archive that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DbRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static List<String> column(Cursor c, int index) {
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(index));
        c.close();
        return values;
    }

    @Test
    public void pieceCountsStoredAsTextAreStepped() {
        DbAdapterDafare dba = new DbAdapterDafare(app).open();
        // InserisciDafare returns the new row's id, and ModificaPezzi takes that id to pick the
        // row to change.
        long nine = dba.InserisciDafare("8001234500028", "9", "Cassetta");
        long ten = dba.InserisciDafare("8001234500011", "10", "Trapano");
        dba.ModificaPezzi(nine, "+1 ");
        dba.ModificaPezzi(ten, "-1 ");
        // Each row moved by one in opposite directions: 9 plus 1 gives 10 and 10 minus 1 gives 9,
        // so the counts are added as numbers, not joined as text. The newer row, now at 9, is
        // listed first.
        assertEquals(List.of("9", "10"), column(dba.CaricaDaFare(), 2)); // newest first
        dba.close();
    }

    @Test
    public void screwLengthsComeFromTheCodesOfTheShelfInOrder() {
        DbAdapterFinitiFanti dba = new DbAdapterFinitiFanti(app).open();
        dba.nuovoFinito("Vite 4x40", "VL404000", "0.06", "0.07", "8001234500042");
        dba.nuovoFinito("Vite 4x35", "VL403550", "0.05", "0.06", "8001234500035");
        dba.nuovoFinito("Vite 5x40", "VL504000", "0.08", "0.10", "8001234500066");
        dba.close();
        // Called after close, so getLunghezze does not need the adapter open. "VL404000" without
        // the "VL4" prefix gives "04000", shown with a comma before its last two digits as 040,00.
        // The 5x40 screw has another prefix and is left out.
        assertEquals(List.of("04000- L: 040,00", "03550- L: 035,50"), dba.getLunghezze("VL4"));
        // A prefix that matches no code gives an empty list, not null.
        assertEquals(List.of(), dba.getLunghezze("XX"));
    }

    @Test
    public void addressBookLeavesOutClientsWithoutAnAddress() {
        DbAdapterAnagrafica dba = new DbAdapterAnagrafica(app).open();
        dba.nuovoCliente("Rossi Srl", null, "101", null, "Via Roma 1", null, null, null, null);
        dba.nuovoCliente("Rossi Mario", null, "102", null, null, null, null, null, null);
        dba.nuovoCliente("Bianchi", null, "103", null, "Corso Italia 22", null, null, null, null);
        // Rossi Mario also matches the name filter but has no address, so only Rossi Srl is
        // returned.
        assertEquals(List.of("Rossi Srl"), column(dba.filtraRubrica("Rossi"), 0));
        // An empty filter returns every client that has an address, in the order they were stored.
        assertEquals(List.of("Rossi Srl", "Bianchi"), column(dba.filtraRubrica(""), 0));
        dba.close();
    }

    @Test
    public void upgradeRecreatesEveryTable() {
        DatabaseHelper helper = new DatabaseHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] tables = {"rapportini", "anagrafica", "finitifanti", "dafare", "scadenze", "finiti", "parametri"};
        db.execSQL("insert into rapportini (cliente, datai, dallei, allei, intervento) values ('a', 'b', 'c', 'd', 'e')");
        db.execSQL("insert into anagrafica (cliente) values ('a')");
        db.execSQL("insert into finitifanti (articolo) values ('a')");
        db.execSQL("insert into dafare (dafareitem) values ('a')");
        db.execSQL("insert into scadenze (cliente) values ('a')");
        db.execSQL("insert into finiti (codpf) values ('a')");
        db.execSQL("update parametri set valore = '2026-12-17'");

        // onUpgrade is called directly across one version step, after a row has been put into
        // every table.
        helper.onUpgrade(db, DatabaseHelper.DATABASE_VERSION - 1, DatabaseHelper.DATABASE_VERSION);
        for (String table : tables) {
            Cursor c = db.rawQuery("select count(*) from " + table, null);
            c.moveToFirst();
            // Every table comes back empty except parametri, which holds exactly one row.
            assertEquals(table, table.equals("parametri") ? 1 : 0, c.getInt(0));
            c.close();
        }
        // The parameter changed before the upgrade shows a different, freshly seeded value, so the
        // parametri row is recreated rather than kept.
        assertEquals(List.of("09/04/2018"), column(new DbAdapterParametri(app).open().fetchParametro("UltimoAgg"), 1));
        helper.close();
    }

    @Test
    public void reportsAreUpdatedAndFoundByClient() {
        DbAdapter dba = new DbAdapter(app).open();
        long id = dba.createIntervento("Rossi Srl", "2026-12-17", "09:00", "10:00", "Controllo", null);
        dba.createIntervento("Bianchi", "2026-12-18", "14:00", "15:00", "Installazione", "Bianchi");
        assertTrue(dba.updateIntervento(id, "Rossi Srl", "2026-12-17", "09:00", "11:30", "Controllo e pulizia", "Rossi"));
        // "ossi" sits in the middle of "Rossi Srl", so the filter matches anywhere in the text,
        // not only at the start.
        Cursor c = dba.fetchInterventiByFilter("ossi");
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        // Columns 4 to 6 hold the updated end time, work and signer, and the count of 1 shows the
        // update rewrote the row instead of adding one.
        assertEquals("11:30 Controllo e pulizia Rossi", c.getString(4) + " " + c.getString(5) + " " + c.getString(6));
        c.close();
        dba.close();
    }

    @Test
    public void photoProductsAreStoredAndListedByCode() {
        // This adapter is used without calling open(), unlike the other adapters.
        DbAdapterFiniti dba = new DbAdapterFiniti(app, null, null);
        assertTrue(dba.caricaFinito("NB2445", "Notebook Acer TM500", "350.00", "img2.jpg"));
        assertTrue(dba.caricaFinito("HP001ABZ", "PC Tower HP I5", "550.00", "img1.jpg"));
        Cursor c = dba.RecuperaFiniti();
        // "HP001ABZ" was stored second yet comes first, so the list is ordered by code.
        assertEquals(List.of("HP001ABZ", "NB2445"), column(c, 1));
    }
}
