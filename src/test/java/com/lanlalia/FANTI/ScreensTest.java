/*
 * Covers the screens that list and search the local tables and the screens that read or write
 * files. These are the address-book and catalogue searches, the photo product list and the
 * connection parameters file. The client text file is both shown line by line and imported into
 * the address book. The maintenance screen's reset and its WiFi check are covered too. Files go
 * under a RandF folder in external storage or in the app's files folder, and each test writes the
 * ones it needs.
 */
package com.lanlalia.FANTI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalia.FANTI.Database.DbAdapter;
import com.lanlalia.FANTI.Database.DbAdapterAnagrafica;
import com.lanlalia.FANTI.Database.DbAdapterFinitiFanti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The screens that work on the local archive and on the files on the device. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static File randF(String name) {
        // Client and photo files are expected under RandF in external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "RandF/" + name);
        // The parent folders are created first so that the file can be written.
        file.getParentFile().mkdirs();
        return file;
    }

    private static void writeClientFile() throws Exception {
        // Two clients as nine ";"-separated fields, in the order nuovoCliente takes them: name,
        // mail, code, phone, street, postal code, city, province and note.
        Files.write(randF("clienti.txt").toPath(), ("Rossi Srl;info@rossi.example;101;0471 100100;Via Roma 1;39100;Bolzano;BZ;nota\n"
                + "Bianchi Impianti;bianchi@example.com;102;0461 200200;Corso Italia 22;38122;Trento;TN;\n").getBytes()); // no notes
    }

    /** Types into the screen's search field and submits, as the toolbar's search does. */
    private static void search(Activity screen, String query) {
        // The screen inflates its own menu into a fresh MenuBuilder, which gives access to the
        // SearchView it sets up.
        Menu menu = new MenuBuilder(screen);
        // setQuery with submit set to true fires the submit listener, which is what filters the
        // list.
        screen.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, true);
    }

    private static RecyclerView list(Activity screen, int id) {
        return Ui.laidOut((RecyclerView) screen.findViewById(id));
    }

    @Test
    public void addressBookListsClientsWithAnAddressFiltersAndOpensTheCard() {
        DbAdapterAnagrafica dba = new DbAdapterAnagrafica(RuntimeEnvironment.getApplication()).open();
        dba.nuovoCliente("Rossi Srl", "info@rossi.example", "101", "0471 100100", "Via Roma 1", "39100", "Bolzano", "BZ", null);
        dba.nuovoCliente("Bianchi Impianti", null, "102", "0461 200200", "Corso Italia 22", "38122", "Trento", "TN", null);
        // This client has no street address, so it stays out of the list.
        dba.nuovoCliente("Verdi Mario", null, "103", null, null, null, "Merano", "BZ", null);
        dba.close();
        RubricaSQLLite book = Robolectric.buildActivity(RubricaSQLLite.class).setup().get();
        // Two of the three stored clients are shown.
        assertEquals(2, list(book, R.id.rvContatti).getAdapter().getItemCount());

        // A lower-case query still finds "Bianchi Impianti", so the search ignores case.
        search(book, "bianchi");
        RecyclerView rv = list(book, R.id.rvContatti);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The row's place line joins postal code, city and province the same way the contact card
        // does.
        assertEquals("38122 Trento TN", Ui.text(rv.getChildAt(0), R.id.rubPaese));
        // Clicking the row starts Contatto for that client.
        rv.getChildAt(0).performClick();
        Contatto card = Robolectric.buildActivity(Contatto.class, shadowOf(book).getNextStartedActivity()).setup().get();
        assertEquals("Bianchi Impianti", Ui.text(card, R.id.dCliente));
    }

    @Test
    public void catalogueIsFilteredByArticleOnSubmit() {
        DbAdapterFinitiFanti dba = new DbAdapterFinitiFanti(RuntimeEnvironment.getApplication()).open();
        dba.nuovoFinito("Trapano avvitatore", "TRA18V", "89.00", "108.58", "8001234500011");
        dba.nuovoFinito("Cassetta attrezzi", "CAS040", "35.50", "43.31", "8001234500028");
        dba.close();
        FinitiFantiSQLLite catalogue = Robolectric.buildActivity(FinitiFantiSQLLite.class).setup().get();
        assertEquals(2, list(catalogue, R.id.rvFiniti).getAdapter().getItemCount());

        // Only the cassetta product matches, so the filter goes by article name.
        search(catalogue, "cassetta");
        RecyclerView rv = list(catalogue, R.id.rvFiniti);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The row shows the barcode after an "EAN: " prefix.
        assertEquals("EAN: 8001234500028", Ui.text(rv.getChildAt(0), R.id.eanXML));
    }

    @Test
    public void photoListShowsFourProductsWithTheirImageWhenPresent() throws Exception {
        // Only img1.jpg is written, as a real 8 by 8 JPEG.
        try (FileOutputStream out = new FileOutputStream(randF("foto/img1.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ListaFinitiActivity photos = Robolectric.buildActivity(ListaFinitiActivity.class).setup().get();
        RecyclerView rv = list(photos, R.id.rvFiniti);
        // Four products are listed even though this test adds no rows.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("PC Tower HP I5", Ui.text(rv.getChildAt(0), R.id.finitoTV));
        for (int i = 0; i < 4; i++) {
            Bitmap image = ((BitmapDrawable) ((ImageView) rv.getChildAt(i).findViewById(R.id.imgPF)).getDrawable()).getBitmap();
            // Each row asks for foto/img plus its position counted from 1, whether or not that
            // file exists.
            assertEquals(randF("foto/img" + (i + 1) + ".jpg").getPath(), shadowOf(image).getCreatedFromPath());
            assertEquals(i == 0, image.getWidth() == 8); // only the file that is there gives its picture
        }
    }

    @Test
    public void parametersWarnAndComeBackFromParametriTxt() throws Exception {
        // parametri.txt lives in the app's internal files folder, not under RandF.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "parametri.txt");
        Files.write(saved.toPath(), new byte[0]); // an empty file still opens the screen
        ParametriSQL screen = Robolectric.buildActivity(ParametriSQL.class).setup().get();
        // Opening the screen first shows a warning dialog.
        TextView warning = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(warning.getText().toString().startsWith("Modificare questi parametri"));
        Ui.confirm();
        int[] fields = {R.id.conIP, R.id.conIstanza, R.id.conDB, R.id.conUN, R.id.conPSW, R.id.idTerminale};
        String[] values = {"192.0.2.10", "SQLEXPRESS", "fanti", "tecnico", "segreta", "T07"};
        for (int i = 0; i < fields.length; i++) ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        screen.findViewById(R.id.btnSalvaPSQL).performClick();
        assertEquals("Parametri Salvati", ShadowToast.getTextOfLatestToast());
        // The six fields are joined by ";" in screen order, with no trailing separator or newline.
        assertEquals("192.0.2.10;SQLEXPRESS;fanti;tecnico;segreta;T07",
                new String(Files.readAllBytes(saved.toPath())));

        ParametriSQL again = Robolectric.buildActivity(ParametriSQL.class).setup().get();
        // A new screen reads the saved file back into the same six fields.
        for (int i = 0; i < fields.length; i++) assertEquals(values[i], Ui.text(again, fields[i]));

        values[5] = ""; // an empty terminal id comes back empty
        ((EditText) again.findViewById(R.id.idTerminale)).setText("");
        // With the last field empty the saved line ends in ";", and the third screen must still
        // show all six values, with the empty one last.
        again.findViewById(R.id.btnSalvaPSQL).performClick();
        ParametriSQL third = Robolectric.buildActivity(ParametriSQL.class).setup().get();
        for (int i = 0; i < fields.length; i++) assertEquals(values[i], Ui.text(third, fields[i]));
    }

    @Test
    public void clientFileIsShownLineByLineOrSaidMissing() throws Exception {
        Robolectric.buildActivity(BF.class).setup();
        // With no client file, BF reports it as missing in a toast.
        assertEquals("File non presente", ShadowToast.getTextOfLatestToast());

        writeClientFile();
        // Clears the recorded toasts so the count below covers only the second start.
        ShadowToast.reset();
        Robolectric.buildActivity(BF.class).setup();
        // One toast per line of the file, so two lines give two toasts.
        assertEquals(2, ShadowToast.shownToastCount());
        // Each line is shown as it is, including the empty note at its end.
        assertTrue(ShadowToast.showedToast("Bianchi Impianti;bianchi@example.com;102;0461 200200;Corso Italia 22;38122;Trento;TN;"));
    }

    @Test
    public void clientFileImportFillsTheAddressBook() throws Exception {
        ManutenzioneDB screen = Robolectric.buildActivity(ManutenzioneDB.class).setup().get();
        screen.findViewById(R.id.importrubricaTXT).performClick();
        // The import reports a missing file with the same text as BF.
        assertEquals("File non presente", ShadowToast.getTextOfLatestToast());

        writeClientFile();
        screen.findViewById(R.id.importrubricaTXT).performClick();
        RubricaSQLLite book = Robolectric.buildActivity(RubricaSQLLite.class).setup().get();
        RecyclerView rv = list(book, R.id.rvContatti);
        // Both imported clients have a street address, so both are listed.
        assertEquals(2, rv.getAdapter().getItemCount());
        // The mail line has a "Mail :" prefix, and Bianchi, the second line of the file, is the
        // second row.
        assertEquals("Mail :bianchi@example.com", Ui.text(rv.getChildAt(1), R.id.rubMail));
    }

    @Test
    public void archivesAreEmptiedAfterConfirmingAndSyncNeedsWifi() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        DbAdapter reports = new DbAdapter(app).open();
        reports.createIntervento("Rossi Srl", "2026-12-17", "09:00", "10:00", "Controllo", null);
        reports.close();
        DbAdapterAnagrafica clients = new DbAdapterAnagrafica(app).open();
        clients.nuovoCliente("Rossi Srl", null, "101", null, "Via Roma 1", null, null, null, null);
        clients.close();
        DbAdapterFinitiFanti products = new DbAdapterFinitiFanti(app).open();
        products.nuovoFinito("Cassetta attrezzi", "CAS040", "35.50", "43.31", "8001234500028");
        products.close();

        ManutenzioneDB screen = Robolectric.buildActivity(ManutenzioneDB.class).setup().get();
        // The reset button acts only after its dialog is confirmed.
        screen.findViewById(R.id.button2).performClick();
        Ui.confirm();
        assertEquals("Azzeramento eseguito", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DbAdapter(app).open().fetchAllInterventi().getCount());
        assertEquals(0, new DbAdapterAnagrafica(app).open().fetchClienti().getCount());
        // Reports, clients and catalogue are all emptied by this one button.
        assertEquals(0, new DbAdapterFinitiFanti(app).open().fetchFiniti().getCount());

        // Sets, through SqlServerTest, the WiFi state that the SQL import checks.
        SqlServerTest.wifi(-1);
        // Forgets the reset's confirmation dialog so the null check below only sees dialogs opened
        // by the import.
        ShadowDialog.reset();
        screen.findViewById(R.id.importrubricaSQL).performClick();
        // Without WiFi the import stops at this toast.
        assertEquals("Non si è connessi al WIFI, impossibile eseguire l'aggiornamento", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
