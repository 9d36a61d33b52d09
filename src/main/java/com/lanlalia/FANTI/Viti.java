/*
 * Lets the user pick a product by shelf code and length, then adds it to the dafare table. When
 * the shelf-code field loses focus, the lengths that match the code are loaded through
 * getLunghezze into the spinner, and the spinner opens. Selecting a length builds the full codpf,
 * looks it up in finitifanti and shows the name, EAN and both prices. The add button takes the
 * EAN, quantity and name from those same views, inserts them through DbAdapterDafare and switches
 * to DaFareLista. So the text views carry the lookup result from the selection step to the insert
 * step.
 */
package com.lanlalia.FANTI;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalia.FANTI.Database.DbAdapterDafare;
import com.lanlalia.FANTI.Database.DbAdapterFinitiFanti;

import java.util.List;

public class Viti extends AppCompatActivity {

    TextView txtViteScelta;
    EditText txtCodScaffale;
    Spinner spnLunghezze;
    EditText txtquanteviti;
    TextView txtBarcodeRicavato;
    /**
     * Shelf code followed by the first five characters of the chosen spinner entry; used only for
     * the product lookup.
     */
    String codCompleto;
    TextView txtPrezzoVite;
    Button btnCarica;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viti_new);

        //inizializzo i controlli
        txtCodScaffale = findViewById(R.id.txtCodVite);
        txtViteScelta = findViewById(R.id.txtViteLetta);
        spnLunghezze = findViewById(R.id.spnLunghezza);
        txtquanteviti = findViewById(R.id.txtQuanteViti);
        txtBarcodeRicavato = findViewById(R.id.txtBarcodeFinale);
        btnCarica = findViewById(R.id.btnAggiungiVite);
        txtPrezzoVite = findViewById(R.id.txtPrezzoVite);


        //scateno l'evento LostFocus sul Codice vite

        txtCodScaffale.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves the field. An empty code is bound as "%" alone, so
                // every product's length is listed.
                if(!hasFocus)
                {
                    DbAdapterFinitiFanti dba=new DbAdapterFinitiFanti(getApplicationContext());
                    //mi collego al database
                    List<String> lstLunghezze = dba.getLunghezze(txtCodScaffale.getText().toString());
                    ArrayAdapter<String> spinnerAdapter= new ArrayAdapter<>(Viti.this,R.layout.my_spinner,lstLunghezze);

                    spnLunghezze.setAdapter(spinnerAdapter);
                    spinnerAdapter.setDropDownViewResource(R.layout.my_spinner);

                    // Mostro Lo Spinner
                    spnLunghezze.performClick();
                }
            }
        });

        // Scateno l'evento on select sullo spinner
        spnLunghezze.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // With shelf code "AB" and the entry "12345- L: 123,45", codCompleto becomes
            // "AB12345". substring(0,5) is safe because each entry contains the "- L: " text, so
            // it is at least five characters long.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //concateno stringa da codice scaffale e lunghezza
               codCompleto =txtCodScaffale.getText().toString() + parent.getItemAtPosition(position).toString().substring(0,5);

               //mi collego al database
               DbAdapterFinitiFanti dbaf = new DbAdapterFinitiFanti(getApplicationContext());
               dbaf.open();

               Cursor cursor=dbaf.RecuperaFinitoXcod(codCompleto);
               // The return value of moveToFirst is ignored; the getCount check below decides
               // whether any column is read.
               cursor.moveToFirst(); //sposto il record set al start
               if (cursor.getCount()>0) {
                   // Reads by RecuperaFinitoXcod's column order: index 1 is articolo, 3 is ean,
                   // and 2 and 4 are the two prices.
                   txtViteScelta.setText(cursor.getString(1)); // Prendo il nome del prodotto
                   txtBarcodeRicavato.setText(cursor.getString(3));// assegno l'ean da concatenare ( il mio barcode )
                   txtPrezzoVite.setText("€ " + cursor.getString(2) +" - € " + cursor.getString(4));// assegno il prezzo
               }
               else txtViteScelta.setText("NON TROVATO!!!");
               cursor.close();
               dbaf.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

              btnCarica.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      CaricaArt();
                  }
              });

    }

    private void CaricaArt()
    {
        String pdi;//pezzi
        // An empty quantity field means one piece; any other text is stored exactly as typed.
        if (txtquanteviti.getText().toString().equals(""))
            pdi="1";
        else
            pdi=txtquanteviti.getText().toString();

        DbAdapterDafare dba=new DbAdapterDafare(getApplicationContext());
        dba.open();

        // A name of 20 or more characters is cut to its first 20, so a 25-character name is stored
        // as its first 20 characters and the description never exceeds 20.
        if (txtViteScelta.getText().toString().length()>19)
        {
            dba.InserisciDafare(txtBarcodeRicavato.getText().toString(),pdi,txtViteScelta.getText().toString().substring(0,20));
        }
        else
        {
            dba.InserisciDafare(txtBarcodeRicavato.getText().toString(),pdi,txtViteScelta.getText().toString());
        }

        dba.close();
        Toast.makeText(this,"Voce Inserita", Toast.LENGTH_SHORT).show();
        // After the insert, the list activity starts and this one finishes, so Back does not
        // return to this form.
        Intent i=new Intent(getApplicationContext(),DaFareLista.class );
        startActivity(i);
        finish();

    }


        }
