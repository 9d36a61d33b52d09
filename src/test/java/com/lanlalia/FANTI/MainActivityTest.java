/*
 * Drives the home screen. Its menu must start every other screen, and each of those screens must
 * survive being created. A report that is saved must reach the mail chooser and the list, and once
 * it is deleted and the deletion confirmed it must be gone from both the list and the table. Each
 * test builds its own MainActivity on a database that holds only the rows that test adds.
 */
package com.lanlalia.FANTI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlalia.FANTI.Database.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeMenuOpensEveryScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getApplication() instanceof Globali);
        int[] items = {R.id.menuRubrica, R.id.menuFinitiFanti, R.id.menuListaFiniti, R.id.menuDaFare, R.id.menuViti,
                R.id.menuScadenze, R.id.menuManutenzione, R.id.menuParametri, R.id.menuBF};
        // Paired with the items array by index, so both arrays must keep the same order and length
        // as the menu cases in MainActivity.
        Class<?>[] screens = {RubricaSQLLite.class, FinitiFantiSQLLite.class, ListaFinitiActivity.class, DaFareLista.class,
                Viti.class, NonDisponibile.class, ManutenzioneDB.class, ParametriSQL.class, BF.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns what onOptionsItemSelected returned, so true shows that the
            // item was handled.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each target is also started with the intent it received, so a screen that crashes on
            // creation fails this test.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void placeholderScreenSaysNotAvailable() {
        NonDisponibile screen = Robolectric.buildActivity(NonDisponibile.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The placeholder screen's text is the first child of its content view.
        assertEquals("Funzione non disponibile", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void reportIsSavedMailedListedAndDeletedAfterConfirming() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Field ids and typed values are paired by index.
        int[] fields = {R.id.cliente, R.id.mail, R.id.datai, R.id.dallei, R.id.allei, R.id.intervento, R.id.firmadi};
        String[] values = {"Rossi Srl", "rossi@example.com", "2026-12-17", "09:00", "11:00", "Sostituito alimentatore", "Rossi"};
        for (int i = 0; i < fields.length; i++) ((EditText) main.findViewById(fields[i])).setText(values[i]);
        main.findViewById(R.id.btnSalvaInt).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent as EXTRA_INTENT, with the recipient as the
        // first entry of an array.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("rossi@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Sostituito alimentatore"));

        RecyclerView rv = Ui.laidOut((RecyclerView) main.findViewById(R.id.rvInterventi));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Rossi Srl", ((TextView) rv.getChildAt(0).findViewById(R.id.clienteItem)).getText().toString());

        rv.getChildAt(0).findViewById(R.id.btnCancellaInt).performClick();
        Ui.confirm();
        // The row leaves the adapter once the deletion is confirmed, without the screen being
        // rebuilt.
        assertEquals(0, rv.getAdapter().getItemCount());
        DbAdapter dba = new DbAdapter(main).open();
        // The row is gone from the table as well, not only from the list.
        assertEquals(0, dba.fetchAllInterventi().getCount());
        dba.close();
    }

    @Test
    public void reportWithoutMailOpensNoChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.cliente)).setText("Bianchi");
        main.findViewById(R.id.btnSalvaInt).performClick();
        // With the mail field empty no activity is started at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The report is still saved and listed, even with every field but the client left empty.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvInterventi)).getAdapter().getItemCount());
    }
}
