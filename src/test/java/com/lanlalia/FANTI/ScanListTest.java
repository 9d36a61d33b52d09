/*
 * Exercises the scan list screen against a catalogue of four products. A scanned code is looked up
 * when the scan field loses focus and added with a piece count. Rows show newest first and can be
 * changed or deleted one by one, emptied from the menu or exported as CSV. The last tests pick a
 * screw by shelf code and length on the screws screen and check that it lands in the same table
 * the scan list reads.
 */
package com.lanlalia.FANTI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.lanlalia.FANTI.Database.DbAdapterDafare;
import com.lanlalia.FANTI.Database.DbAdapterFinitiFanti;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The scan list, its CSV export and the screws screen that feeds it. */
@RunWith(RobolectricTestRunner.class)
public class ScanListTest {

    /**
     * Longer than 40 characters, so it shows the cut applied to names stored from the scan list.
     */
    private static final String LONG_NAME = "Trapano avvitatore a batteria 18V con due batterie e valigetta";

    @Before
    public void products() {
        DbAdapterFinitiFanti dba = new DbAdapterFinitiFanti(RuntimeEnvironment.getApplication()).open();
        // The barcode is the last argument, and it is what scan() types into the scan field.
        dba.nuovoFinito(LONG_NAME, "TRA18V", "89.00", "108.58", "8001234500011");
        dba.nuovoFinito("Cassetta attrezzi", "CAS040", "35.50", "43.31", "8001234500028");
        dba.nuovoFinito("Vite legno testa svasata 4x30", "VL403000", "0.05", "0.06", "8001234500035");
        dba.nuovoFinito("Vite legno testa svasata 4x40", "VL404000", "0.06", "0.07", "8001234500042");
        dba.close();
    }

    /** Types a code into the scan field and leaves it, as the scanner's enter does. */
    static void scan(DaFareLista list, String code) {
        EditText voce = list.findViewById(R.id.dafareadd);
        // The field is focused first so that moving focus to the pieces field counts as leaving
        // it.
        voce.requestFocus();
        voce.setText(code);
        list.findViewById(R.id.pz).requestFocus();
    }

    private static List<String> rows() {
        DbAdapterDafare dba = new DbAdapterDafare(RuntimeEnvironment.getApplication()).open();
        Cursor c = dba.CaricaDaFare();
        List<String> rows = new java.util.ArrayList<>();
        while (c.moveToNext()) rows.add(c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        dba.close();
        return rows;
    }

    private static DaFareLista listWithOneRow() {
        DbAdapterDafare dba = new DbAdapterDafare(RuntimeEnvironment.getApplication()).open();
        // One stored row with 2 pieces, inserted before the screen opens so that it is loaded at
        // start.
        dba.InserisciDafare("8001234500028", "2", "Cassetta attrezzi");
        dba.close();
        return Robolectric.buildActivity(DaFareLista.class).setup().get();
    }

    @Test
    public void scannedCodesAreLookedUpAndAddedNewestFirst() {
        DaFareLista list = Robolectric.buildActivity(DaFareLista.class).setup().get();
        scan(list, "8001234500028");
        assertEquals("Cassetta attrezzi", Ui.text(list, R.id.ArticoloLetto));
        assertEquals("8001234500028", Ui.text(list, R.id.UltimoLetto));
        // Both catalogue prices are shown exactly as stored, in the order they were given.
        assertEquals("€ : 35.50 Ivato : 43.31", Ui.text(list, R.id.PrezzoLetto));
        list.findViewById(R.id.btnAggDafare).performClick();
        // This first add has no typed count and stores 1, as the expected rows below show.
        assertEquals("Voce Inserita", ShadowToast.getTextOfLatestToast());

        scan(list, "8001234500011");
        ((EditText) list.findViewById(R.id.pz)).setText("3");
        list.findViewById(R.id.btnAggDafare).performClick();

        // The newest row comes first, and the long name is stored cut to its first 40 characters.
        assertEquals(List.of("8001234500011 3 " + LONG_NAME.substring(0, 40), "8001234500028 1 Cassetta attrezzi"), rows());
        RecyclerView rv = Ui.laidOut((RecyclerView) list.findViewById(R.id.rvdafare));
        // The list row shows the same cut name.
        assertEquals(LONG_NAME.substring(0, 40), Ui.text(rv.getChildAt(0), R.id.itemfare));
    }

    @Test
    public void unknownCodeIsClearedAndCannotBeAdded() {
        DaFareLista list = Robolectric.buildActivity(DaFareLista.class).setup().get();
        scan(list, "8001234500028");
        // An unknown code clears the field and also drops the product read just before it, so the
        // add below finds nothing.
        scan(list, "0000000000000");
        assertEquals("", Ui.text(list, R.id.dafareadd));
        list.findViewById(R.id.btnAggDafare).performClick();
        // The refusal stores nothing in the table.
        assertEquals("Leggere un barcode valido", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
    }

    @Test
    public void piecesFollowTheButtonsAndTheSlider() {
        DaFareLista list = Robolectric.buildActivity(DaFareLista.class).setup().get();
        EditText pz = list.findViewById(R.id.pz);
        list.findViewById(R.id.piuPZ).performClick();
        // The field starts empty and an empty field counts as 1, so plus gives 2.
        assertEquals("2", pz.getText().toString()); // empty counts as 1
        pz.setText("");
        list.findViewById(R.id.menoPZ).performClick();
        // From empty, minus works on 1 and gives 1 - 1 = 0.
        assertEquals("0", pz.getText().toString());
        list.findViewById(R.id.menoPZ).performClick();
        // At 0, minus leaves the count at 0.
        assertEquals("0", pz.getText().toString());
        ((SeekBar) list.findViewById(R.id.seekBarmodPz)).setProgress(120);
        // The slider writes its progress straight into the pieces field.
        assertEquals("120", pz.getText().toString());
    }

    @Test
    public void rowButtonsChangeTheCountAndDeleteAfterConfirming() {
        DaFareLista list = listWithOneRow();
        scan(list, "8001234500042");
        // The new row goes on top, so the preloaded row with 2 pieces becomes the second child.
        list.findViewById(R.id.btnAggDafare).performClick(); // a newer row above it
        RecyclerView rv = Ui.laidOut((RecyclerView) list.findViewById(R.id.rvdafare));
        View row = rv.getChildAt(1);

        row.findViewById(R.id.piuuno).performClick();
        // Plus on a row raises 2 to 3 at once in that row's own label.
        assertEquals("3", Ui.text(row, R.id.idDaFarePezzi));
        row.findViewById(R.id.menouno).performClick();
        row.findViewById(R.id.menouno).performClick();
        // From 3, three presses give 2, then 1, then 1 again: this button never takes a row below
        // 1.
        row.findViewById(R.id.menouno).performClick(); // stops before 0
        assertEquals("1", Ui.text(row, R.id.idDaFarePezzi));
        // The lowered count is written to the table, not only shown.
        assertEquals("8001234500028 1 Cassetta attrezzi", rows().get(1));

        // Deletes the newer top row; the deletion happens after the confirmation below.
        rv.getChildAt(0).findViewById(R.id.imgCancellaLettura).performClick();
        Ui.confirm();
        Ui.laidOut(rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(List.of("8001234500028 1 Cassetta attrezzi"), rows());
        // the row that moved up is shown again with the count it has now
        assertEquals("1", Ui.text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.idDaFarePezzi));
    }

    @Test
    public void menuEmptiesTheListAfterConfirming() {
        DaFareLista list = listWithOneRow();
        // The menu item empties the list only after its dialog is confirmed, and then both the
        // table and the adapter are empty.
        shadowOf(list).clickMenuItem(R.id.azzeraRilevazione);
        Ui.confirm();
        assertEquals(0, rows().size());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rvdafare)).getAdapter().getItemCount());
    }

    @Test
    public void exportWritesTheListAsCsv() throws Exception {
        DaFareLista list = listWithOneRow();
        shadowOf(list).clickMenuItem(R.id.SalvaRilevazioneCSV);
        // The export menu item starts ExportTabella, which is built here from that same intent.
        ExportTabella export = Robolectric.buildActivity(ExportTabella.class, shadowOf(list).getNextStartedActivity()).setup().get();

        // The default name is "Export_" plus today's date as year-month-day, so the test works it
        // out at run time.
        String name = "Export_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(name, Ui.text(export, R.id.nomeCsv));
        File folder = export.getExternalFilesDir(null);
        // The folder label is the fixed text followed directly by the app's external files path,
        // with no space between.
        assertEquals("Cartella di salvataggio" + folder, Ui.text(export, R.id.cartellaCSV));
        ((EditText) export.findViewById(R.id.separatoreCSV)).setText(";");
        export.findViewById(R.id.salvaCSV).performClick();

        // One line for the only row: 1, then code, pieces and name, each value followed by the
        // typed separator, so the line ends in ";" before the newline.
        assertEquals("1;8001234500028;2;Cassetta attrezzi;\n", new String(Files.readAllBytes(new File(folder, name + ".csv").toPath())));
    }

    @Test
    public void screwsAreChosenByShelfAndLengthAndGoToTheScanList() {
        DaFareLista list = Robolectric.buildActivity(DaFareLista.class).setup().get();
        // The screws button starts Viti, which is built here from the intent the list sent.
        list.findViewById(R.id.btnModViti).performClick();
        Viti viti = Robolectric.buildActivity(Viti.class, shadowOf(list).getNextStartedActivity()).setup().get();

        EditText shelf = viti.findViewById(R.id.txtCodVite);
        shelf.requestFocus();
        shelf.setText("VL4");
        // Leaving the shelf field loads the lengths for the typed prefix.
        viti.findViewById(R.id.txtQuanteViti).requestFocus();
        Spinner lengths = viti.findViewById(R.id.spnLunghezza);
        // Two entries, one per catalogue code starting with VL4, and no empty entry in front of
        // them.
        assertEquals(2, lengths.getCount());
        // "VL404000" is at position 1, after "VL403000", the order in which the products were
        // stored.
        assertEquals("04000- L: 040,00", lengths.getItemAtPosition(1));
        lengths.setSelection(1);
        Ui.laidOut(viti.getWindow().getDecorView());
        assertEquals("Vite legno testa svasata 4x40", Ui.text(viti, R.id.txtViteLetta));
        assertEquals("8001234500042", Ui.text(viti, R.id.txtBarcodeFinale));
        // The two catalogue prices of the chosen screw, in the order they were stored.
        assertEquals("€ 0.06 - € 0.07", Ui.text(viti, R.id.txtPrezzoVite));

        viti.findViewById(R.id.btnAggiungiVite).performClick();
        // The screws screen stores 1 piece and cuts the name to 20 characters, shorter than the 40
        // kept by the scan list.
        assertEquals(List.of("8001234500042 1 Vite legno testa sva"), rows());
        Intent back = shadowOf(viti).getNextStartedActivity();
        // After adding, the screws screen reopens the scan list and closes itself.
        assertEquals(DaFareLista.class.getName(), back.getComponent().getClassName());
        assertTrue(viti.isFinishing());
    }

    @Test
    public void screwNotInTheCatalogueIsNotFound() {
        Viti viti = Robolectric.buildActivity(Viti.class).setup().get();
        EditText shelf = viti.findViewById(R.id.txtCodVite);
        shelf.requestFocus();
        shelf.setText("VL");
        viti.findViewById(R.id.txtQuanteViti).requestFocus();
        Ui.laidOut(viti.getWindow().getDecorView());
        // "VL" alone gives the not-found text, even though both screw codes begin with it.
        assertEquals("NON TROVATO!!!", Ui.text(viti, R.id.txtViteLetta));
    }
}
