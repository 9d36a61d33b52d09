/*
 * Shows a form for one intervention report and the list of saved reports, and its options menu is
 * the hub that opens every other screen. Saving writes the form through DbAdapter and reloads the
 * list from the same table. Then, only if a mail address is filled in, it hands the report text to
 * a mail chooser. Each database use opens its own adapter and closes it before the method returns,
 * so no connection is held between calls or across the screen's lifetime.
 */
package com.lanlalia.FANTI;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlalia.FANTI.Database.DbAdapter;
import com.lanlalia.FANTI.mDataObject.Interventi;
import com.lanlalia.FANTI.mRecycler.InterventiAdapter;

import java.util.ArrayList;

// schermata iniziale: rapportino di intervento e menu che apre le altre funzioni

public class MainActivity extends AppCompatActivity {

    /**
     * Form fields that are read back on every save; cliente and mail can also be prefilled from
     * the intent that opened the screen.
     */
    EditText cliente, mail, datai, dallei, allei, intervento, firmadi;
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //inizializzo i componenti
        cliente = findViewById(R.id.cliente);
        mail = findViewById(R.id.mail);
        datai = findViewById(R.id.datai);
        dallei = findViewById(R.id.dallei);
        allei = findViewById(R.id.allei);
        intervento = findViewById(R.id.intervento);
        firmadi = findViewById(R.id.firmadi);
        Button salva = findViewById(R.id.btnSalvaInt);

        rv = findViewById(R.id.rvInterventi);
        rv.setLayoutManager(new LinearLayoutManager(this));

        //cliente e mail passati dalla scheda contatto
        cliente.setText(getIntent().getStringExtra("cliente"));
        // When the screen comes from the launcher both extras are absent, so both fields start
        // empty and a save made then offers no mail.
        mail.setText(getIntent().getStringExtra("mail"));

        salva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalvaIntervento();
            }
        });

        // Fills the list at creation, so reports saved in earlier sessions show at once.
        PopolaRV();
    }

    //salva il rapportino, ricarica la lista e se c'è la mail lo invia
    private void SalvaIntervento() {
        DbAdapter dba = new DbAdapter(getApplicationContext());
        dba.open();
        // The six texts are stored as typed, with no check, so even an empty form creates a row;
        // the mail address is not one of the stored values.
        dba.createIntervento(cliente.getText().toString(), datai.getText().toString(), dallei.getText().toString(),
                allei.getText().toString(), intervento.getText().toString(), firmadi.getText().toString());
        dba.close();
        // The list is rebuilt before the chooser opens, so the new row shows even if the user
        // backs out of sending.
        PopolaRV();

        // An empty address skips the chooser; the row has already been saved either way.
        if (!mail.getText().toString().equals("")) {
            String testo = "Cliente: " + cliente.getText() + "\nData: " + datai.getText() + " dalle " + dallei.getText()
                    + " alle " + allei.getText() + "\nIntervento: " + intervento.getText() + "\nFirmato da: " + firmadi.getText();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("*/*");
            // EXTRA_EMAIL takes an array of addresses, so the single address goes in as a
            // one-element array.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail.getText().toString()});
            emailIntent.putExtra(Intent.EXTRA_TEXT, testo);
            // The chooser lets the user pick which mail app sends the text built above.
            startActivity(Intent.createChooser(emailIntent, "Invia mail..."));
        }
    }

    //popola la lista dei rapportini dalla SQLite
    private void PopolaRV() {
        ArrayList<Interventi> lista = new ArrayList<>();
        DbAdapter dba = new DbAdapter(getApplicationContext());
        dba.open();
        Cursor c = dba.fetchAllInterventi();
        while (c.moveToNext()) {
            // Values are read by column position, so a change to the table's column order changes
            // what each list row shows.
            lista.add(new Interventi(c.getString(1), c.getString(2), c.getString(5), c.getString(0)));
        }
        c.close();
        dba.close();
        // A new adapter replaces the old one on every reload instead of updating it in place.
        rv.setAdapter(new InterventiAdapter(this, lista));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays null for any item without a case below, which then falls through to the default
        // handling at the end.
        Class<?> schermata = null;
        switch (item.getItemId()) {
            case R.id.menuRubrica: schermata = RubricaSQLLite.class; break;
            case R.id.menuFinitiFanti: schermata = FinitiFantiSQLLite.class; break;
            case R.id.menuListaFiniti: schermata = ListaFinitiActivity.class; break;
            case R.id.menuDaFare: schermata = DaFareLista.class; break;
            case R.id.menuViti: schermata = Viti.class; break;
            // The deadlines item opens the placeholder screen rather than a working one.
            case R.id.menuScadenze: schermata = NonDisponibile.class; break;
            case R.id.menuManutenzione: schermata = ManutenzioneDB.class; break;
            case R.id.menuParametri: schermata = ParametriSQL.class; break;
            case R.id.menuBF: schermata = BF.class; break;
        }
        if (schermata != null) {
            startActivity(new Intent(this, schermata));
            return true;
        }
        // Items this switch does not know are left to the framework.
        return super.onOptionsItemSelected(item);
    }
}
