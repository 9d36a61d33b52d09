/*
 * Shows one customer's record, looked up by the "idcliente" intent extra through the anagrafica
 * database adapter, and wires four buttons to it. The data is loaded once in onCreate, and the
 * cursor and database are closed before any listener is set. The email, call, report and map
 * buttons read the TextViews at click time, so they act on whatever the first cursor row put
 * there. The report button opens MainActivity with the name and mail, and the map button opens
 * MappaCliente with address and name.
 */
package com.lanlalia.FANTI;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanlalia.FANTI.Database.DbAdapterAnagrafica;

public class Contatto extends AppCompatActivity {

    TextView cliente, indirizzo, paese, mail, tel;
    ImageButton icall, imail, irapp;
    TextView note;
    ImageButton mappa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contatto);

        //inizializzo i componenti
        cliente = findViewById(R.id.dCliente);
        indirizzo = findViewById(R.id.dIdirizzo);
        paese = findViewById(R.id.dPaese);
        mail = findViewById(R.id.dMail);
        tel = findViewById(R.id.dTel);
        icall = findViewById(R.id.ibCall);
        imail = findViewById(R.id.ibMail);
        irapp = findViewById(R.id.ibRapp);
        note = findViewById(R.id.dNote);

        mappa = findViewById(R.id.mappaContatto);

        //recupero l'id passato dalla lista
        String IDcontatto = getIntent().getStringExtra("idcliente");

        //verfico la selezione dell'ID passato dalla lista
        DbAdapterAnagrafica dba = new DbAdapterAnagrafica(getApplicationContext());
        // The adapter must be opened before fetchSingoloNome is called on it, and it stays open
        // until every column has been read.
        dba.open();

        //ottengo il cursore
        Cursor cursor = dba.fetchSingoloNome(IDcontatto);

        // Values are read from the first row only; column 6 is the mail and column 7 the phone.
        cursor.moveToFirst();

        //assegno dati ai controlli
        cliente.setText(cursor.getString(1));
        indirizzo.setText(cursor.getString(2));
        // Columns 3, 4 and 5 are joined with single spaces: values "A", "B", "C" show as "A B C",
        // and a null column appears as the text "null" through string concatenation.
        paese.setText(cursor.getString(3) + " "  + cursor.getString(4) + " " + cursor.getString(5));
        mail.setText(cursor.getString(6));
        tel.setText(cursor.getString(7));
        note.setText(cursor.getString(8));
        // The cursor and database are closed only after every field has been copied out of it.
        cursor.close();
        dba.close();

        //Azioni dei bottoni associati

        //bottoncino Email
        imail.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // Only the recipient is set, taken from the mail field. The chooser lists
                        // the apps that accept ACTION_SEND with this wildcard type.
                        emailIntent.setType("*/*");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mail.getText().toString()});
                        try {
                            startActivity(Intent.createChooser(emailIntent, "Invia mail..."));
                            // finish runs only after the chooser has started; if no app is found,
                            // ActivityNotFoundException skips it, the exception is swallowed and
                            // the screen stays open.
                            finish();
                            Log.i("Finished sending email", "");
                        } catch (ActivityNotFoundException ex) {
                        }

                    }
                }
        );

        //bottoncino telefona
        icall.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_DIAL opens the dialer with the shown number filled in but does
                        // not place the call itself.
                        Intent intentcall = new Intent(Intent.ACTION_DIAL);
                        intentcall.setData(Uri.parse("tel:" + tel.getText().toString()));

                        startActivity(intentcall);
                    }
                }
        );

        //bottoncino rapporto
        irapp.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        // The name and mail travel as the "cliente" and "mail" extras, the keys
                        // the target screen must read.
                        i.putExtra("cliente", cliente.getText().toString());
                        i.putExtra("mail", mail.getText().toString());
                        startActivity(i);

                    }
                }
        );

        // bottone mappa
        mappa.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), MappaCliente.class);
                        // The street field and the town line are joined with one space: "X" and "A
                        // B C" give "X A B C" as the "indirizzo" extra.
                        i.putExtra("indirizzo", indirizzo.getText().toString() + " " + paese.getText().toString());
                        i.putExtra("cliente", cliente.getText().toString());
                        startActivity(i);
                    }
                }
        );

    }
}
