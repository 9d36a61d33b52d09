/*
 * Checks the contact card's buttons from end to end. Each test stores one client, opens the card
 * on that client's code and clicks a button. It then inspects the intent the card starts and
 * follows it into the next screen where there is one.
 */
package com.lanlalia.FANTI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlalia.FANTI.Database.DbAdapterAnagrafica;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContattoTest {

    private Contatto card;

    @Before
    public void openCard() {
        DbAdapterAnagrafica dba = new DbAdapterAnagrafica(RuntimeEnvironment.getApplication()).open();
        // The third argument, "42", is the code the card is opened with below; on a fresh table
        // the row id would be 1, so the lookup goes by this value.
        dba.nuovoCliente("Rossi Srl", "rossi@example.com", "42", "0471 123456", "Via Roma 1", "39100", "Bolzano", "BZ", "cliente storico");
        dba.close();
        // setup() runs create, start and resume, so the card's fields are filled before the
        // assertions read them.
        card = Robolectric.buildActivity(Contatto.class, new Intent().putExtra("idcliente", "42")).setup().get();
    }

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsMailAndPhoneInTheirOwnFieldsAndDialsThePhone() {
        assertEquals("Rossi Srl", text(R.id.dCliente));
        // Postal code, city and province are joined with single spaces into one line.
        assertEquals("39100 Bolzano BZ", text(R.id.dPaese));
        assertEquals("rossi@example.com", text(R.id.dMail));
        assertEquals("0471 123456", text(R.id.dTel));

        card.findViewById(R.id.ibCall).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone text is passed unchanged, space included, and ACTION_DIAL only fills the
        // dialer without placing a call.
        assertEquals("tel:0471 123456", dial.getDataString());
    }

    @Test
    public void mailButtonWritesToTheClient() {
        card.findViewById(R.id.ibMail).performClick();
        // The card starts a chooser, and the mail intent itself travels inside it as EXTRA_INTENT.
        Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("rossi@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Starting the mail also closes the card.
        assertTrue(card.isFinishing());
    }

    @Test
    public void reportButtonOpensTheReportWithClientAndMail() {
        card.findViewById(R.id.ibRapp).performClick();
        Intent report = shadowOf(card).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), report.getComponent().getClassName());
        // Building MainActivity from the exact intent the card started shows that the extra keys
        // match the ones MainActivity reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, report).setup().get();
        assertEquals("Rossi Srl", ((EditText) main.findViewById(R.id.cliente)).getText().toString());
        assertEquals("rossi@example.com", ((EditText) main.findViewById(R.id.mail)).getText().toString());
    }

    @Test
    public void mapButtonShowsTheAddressInTheMapsApp() {
        card.findViewById(R.id.mappaContatto).performClick();
        Intent toMap = shadowOf(card).getNextStartedActivity();
        MappaCliente map = Robolectric.buildActivity(MappaCliente.class, toMap).setup().get();
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo", geo.getData().getScheme());
        // getSchemeSpecificPart decodes what MappaCliente escaped, so the query reads as plain
        // text: street, postal code, city and province, then the client name in brackets.
        assertEquals("0,0?q=Via Roma 1 39100 Bolzano BZ (Rossi Srl)", geo.getData().getSchemeSpecificPart());
        assertTrue(map.isFinishing());
    }
}
