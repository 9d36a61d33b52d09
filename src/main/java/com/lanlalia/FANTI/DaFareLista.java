package com.lanlalia.FANTI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalia.FANTI.Database.DbAdapterDafare;
import com.lanlalia.FANTI.Database.DbAdapterFinitiFanti;
import com.lanlalia.FANTI.mDataObject.DaFareItem;
import com.lanlalia.FANTI.mRecycler.DafareAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan list: a scanned code is checked against the local product table, added with a piece count
 * to the local list, and the whole list can be sent to SQL Server, exported to CSV or emptied.
 */
public class DaFareLista extends AppCompatActivity {

    private List<DaFareItem> listaArr;
    private RecyclerView rv;
    private RecyclerView.Adapter adapter;
    private EditText voce;
    private Button AggDafare, PiuPezzi, MenoPezzi, ModViti, SalvaTutto;
    private SeekBar seekBarPezzi;
    private EditText Pezzi;
    private TextView ArticoloLetto, UltimoLetto, PrezzoLetto;
    Connection connect;

    //gestisce la conferma del trasferimento dei dati al server
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button starts the transfer, on its own thread so that a slow
            // server does not hold the screen; the negative one just reports the cancel.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new Thread(() -> TrasferisciSQL()).start();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    Toast.makeText(DaFareLista.this, "Operazione annullata", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //Metodo che Istanzia la connessione al database sqlserver
    private Connection CONN(String _user, String _pass, String _DB, String _server, String _instance) {
        // Allowing everything on the calling thread keeps StrictMode from stopping the JDBC
        // connection.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Connection conn = null;
        String ConnURL = null;

        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            // jTDS URL with server, database name, instance and credentials as ;-separated
            // properties.
            ConnURL = "jdbc:jtds:sqlserver://" + _server + ";" + "databaseName=" + _DB + ";instance=" + _instance + ";user=" + _user + ";password=" + _pass + ";";
            conn = DriverManager.getConnection(ConnURL);
        } catch (SQLException se) {
            Log.e("ERRO", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("ERRO", e.getMessage());
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }
        // Returns null when the driver is missing or the connection fails, so callers must check.
        return conn;
    }

    //inizializzo menu opzioni
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dafare_menu, menu);
        return true;
    }

    //gestisco le azioni del menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.SalvaRilevazione) {
            WifiManager wifiMgr = (WifiManager) getSystemService (Context.WIFI_SERVICE);
            // -1 means the device is not associated with any Wi-Fi network, so the transfer dialog
            // is shown only when one is joined.
            if (wifiMgr.getConnectionInfo().getNetworkId() != -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("ASSICURARSI DI ESSERE CONNESSI AL WI-FI - Confermi trasferimento acquisizione?").setPositiveButton("Si", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
            else
            {
                Toast.makeText(this, "WIFI non connesso. Impossibile procedere", Toast.LENGTH_SHORT).show();
            }

        }
        // Emptying asks first; on yes the local table is truncated and the list reloaded, now
        // empty.
        if (id == R.id.azzeraRilevazione) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Azzerare la rilevazione fin qui fatta ?");
            builder.setCancelable(true);

            builder.setPositiveButton(
                    "Si",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //metodo che elimina la rilevazione sqlite
                            SvuotaRV();
                            popolaRV();
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });


            AlertDialog alert11 = builder.create();
            alert11.show();
        }// FINE MENU IN POPUP : AZZERARE RILEVAZIONE IN CORSO



        if (id == R.id.SalvaRilevazioneCSV) {
                    Intent i = new Intent(getApplicationContext(), ExportTabella.class);
                    startActivity(i);
                }

                // Every branch falls through to the superclass, so its return value is what the
                // menu gets.
                return super.onOptionsItemSelected(item);
            }

        
    //metodo che effettua il truncate della tabella
    private void SvuotaRV(){
        // Deletes every row of the local list table; the screen is not refreshed here.
        DbAdapterDafare dbAdapterDafare = new DbAdapterDafare(getApplicationContext());
        dbAdapterDafare.open();
        dbAdapterDafare.CancellaTutto();
        dbAdapterDafare.close();
    }

    //metodo centralizzato per popolare la recyclerview con dati dalla SQLite sul dispositivo
    private void popolaRV(){
        // A new list is built on each call, so the adapter created below never shares rows with an
        // earlier one.
        listaArr = new ArrayList<DaFareItem>();
        listaArr.clear();
        //query alla SQllite e inserimento dati nel recycler
        DbAdapterDafare dbAdapterDafare = new DbAdapterDafare(getApplicationContext());
        dbAdapterDafare.open();

        Cursor cursor = dbAdapterDafare.CaricaDaFare();

        while (cursor.moveToNext()) {
            // Column 0 is read as an int and passed second; columns 1 to 3 are read as strings.
            DaFareItem df = new DaFareItem(cursor.getString(1), cursor.getInt(0), cursor.getString(2), cursor.getString(3));
            listaArr.add(df);
        }
        cursor.close();
        dbAdapterDafare.close();

        adapter = new DafareAdapter(listaArr, this);
        rv.setAdapter(adapter);

        // Focus goes back to the scan field, ready for the next code.
        voce.requestFocus();

    }

    //metodo per caricare l'articolo a video e inserirlo nella lista sqllite
    private void CaricaArt() {
        String pdi = "";

        // An empty piece count is stored as 1.
        if (Pezzi.getText().toString().equals("")) {
            pdi = "1";
        } else {
            pdi = Pezzi.getText().toString();
        }

        // That text marks a failed lookup; the scan is discarded and nothing is inserted.
        if (UltimoLetto.getText().toString().equals("NON TROVATO!!!")) {
            Toast.makeText(this, "Leggere un barcode valido", Toast.LENGTH_SHORT).show();
            voce.setText("");
            UltimoLetto.setText("");
        } else {

            // An empty last code means no successful scan yet, so nothing is inserted and the
            // fields are left as they are.
            if (!UltimoLetto.getText().toString().equals("")) {

                //inserisco nella SQllite

                DbAdapterDafare dba = new DbAdapterDafare(AggDafare.getContext());
                dba.open();

                //tronco il campo articolo a 40 caratteri

                if(ArticoloLetto.getText().toString().length() > 39 ){

                    dba.InserisciDafare(UltimoLetto.getText().toString(), pdi, ArticoloLetto.getText().toString().substring(0, 40));
                }else
                {
                    dba.InserisciDafare(UltimoLetto.getText().toString(), pdi, ArticoloLetto.getText().toString());
                }

                dba.close();

                // Reloads the list so the new row shows at once, before the inputs are cleared.
                popolaRV();

                //azzero gli edit text

                voce.setText("");
                UltimoLetto.setText("");
                ArticoloLetto.setText("");
                PrezzoLetto.setText("");
                Pezzi.setText("");

                Toast.makeText(this, "Voce Inserita", Toast.LENGTH_SHORT).show();

                voce.requestFocus();

                Pezzi.setText("");



            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_fare_lista);

        //inizializzo gli elementi grafici
        AggDafare = findViewById(R.id.btnAggDafare);
        PiuPezzi = findViewById(R.id.piuPZ);
        MenoPezzi = findViewById(R.id.menoPZ);
        ModViti = findViewById(R.id.btnModViti);
        voce = findViewById(R.id.dafareadd);
        ArticoloLetto = findViewById(R.id.ArticoloLetto);
        UltimoLetto = findViewById(R.id.UltimoLetto);
        PrezzoLetto = findViewById(R.id.PrezzoLetto);
        Pezzi = findViewById(R.id.pz);
        seekBarPezzi = findViewById(R.id.seekBarmodPz);
        // The slider writes 0 to 500 into the piece field, overwriting whatever was typed or set
        // by the buttons.
        seekBarPezzi.setMax(500);


        //inizializzo la recycler view
        rv = findViewById(R.id.rvdafare);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));

        //inizializzo la seekbar per i pezzi

        seekBarPezzi.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        Pezzi.setText(String.valueOf(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        //popolo la rv da sqllite

        popolaRV();

        //al cambio focus sull'edit text dafare ricerco l'anagrafica con il codice associato

        voce.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs when the scan field loses focus; on gaining focus the field is
                // cleared instead, so each scan starts empty.
                if (hasFocus == false) {
                //verifica validità codice scansionato
                DbAdapterFinitiFanti dbaf = new DbAdapterFinitiFanti(AggDafare.getContext());
                dbaf.open();

                String VoceLetta = voce.getText().toString();

                Cursor cursor = dbaf.fetchSingoloFinito(VoceLetta);
                cursor.moveToFirst();
                // Only a found code fills the description, last code and price line (columns 2 and
                // 4); an unknown code clears the field and marks the last code as not found, so
                // that adding it is refused.
                if ( cursor.getCount() > 0){
                    ArticoloLetto.setText(cursor.getString(1));
                    UltimoLetto.setText(voce.getText().toString());
                    PrezzoLetto.setText("€ : " + cursor.getString(2) + " Ivato : " + cursor.getString(4));
                }
                else
                {
                    voce.setText("");
                    UltimoLetto.setText("NON TROVATO!!!");
                }
                cursor.close();
                dbaf.close();
            }
                else
                {
                    //mi sposto dall'edit Text
                    voce.setText("");
                }
            }
        });

        //metodo click bottone ModViti

        ModViti.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), Viti.class);
                        startActivity(i);
                        // This screen closes when leaving for the Viti screen.
                        finish();
                    }
                }
        );

        //metodo click bottone PiuPezzi

        PiuPezzi.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String valoreS = Pezzi.getText().toString();
                        // An empty field counts as 1, so plus from empty gives 2.
                        if (valoreS.equals("")) {
                            valoreS = "1";
                        }
                        int valore = Integer.valueOf(valoreS);
                        valore = valore + 1;
                        Pezzi.setText(String.valueOf(valore));
                    }
                }
        );

        //metodo click bottone MenoPezzi

        MenoPezzi.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String valoreS = Pezzi.getText().toString();
                        if (valoreS.equals("")) {
                            valoreS = "1";
                        }
                        int valore = Integer.valueOf(valoreS);
                        // The count never goes below 0; minus from empty gives 0.
                        if (valore != 0) {
                            valore = valore - 1;
                        }
                        Pezzi.setText(String.valueOf(valore));
                    }
                }
        );

        //metodo click bottone Agg al DaFare

        AggDafare.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CaricaArt();
                        voce.requestFocus();
                    }
                }
        );

    }

    //metodo che invia i dati da sqllite a sqlserver

    private void TrasferisciSQL() {
        //inzio lettura file parametri connessione
        Context context = getApplicationContext();
        // parametri.txt in app-private storage holds one line:
        // IP;instance;database;user;password;terminal id.
        File file = new File(context.getFilesDir(), "parametri.txt");

        //inizializzo parametri db
        String IP = "";
        String Instance = "";
        String DB = "";
        String User = "";
        String PSW = "";
        String IDterminale = "";
        //fine inizializzazione parametri db

        if (file.exists()) {
            try {
                FileReader fr = new FileReader(file);
                BufferedReader bf = new BufferedReader(fr);
                String linea = bf.readLine();
                String RowData[] = linea.split(";", -1);
                IP = RowData[0];
                Instance = RowData[1];
                DB = RowData[2];
                User = RowData[3];
                PSW = RowData[4];
                IDterminale = RowData[5];
                bf.close();

            } catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException e){
                runOnUiThread(() -> Toast.makeText(this, "file di connessione non presente" + e.toString(), Toast.LENGTH_SHORT).show());
            }
        }
        // Without the file, or with an empty or short one, the parameters not read stay empty, and
        // the connect attempt is still made.
        connect = CONN(User, PSW, DB, IP, Instance);


        //fine lettura file parametri connessione

        try {

            //connessione non riuscita: gestita come errore SQL
            if (connect == null) {
                // A null connection is turned into an SQLException so it reaches the same handling
                // as a failed insert.
                throw new SQLException("Impossibile connettersi");
            }

            //inzio query operazioni scarico articoli

            PreparedStatement statement = connect.prepareStatement(
                    "insert into scarichilettore (ean, pz, terminale) values (?, ?, ?)");

            //ottengo tutta la tabella dafare
            DbAdapterDafare dbAdapterDafare = new DbAdapterDafare(getApplicationContext());
            dbAdapterDafare.open();

            //ottengo tutta la tabella
            Cursor cursor = dbAdapterDafare.CaricaDaFare();

            // Each row is executed on its own: a failure midway leaves the earlier rows on the
            // server and the local list untouched.
            while (cursor.moveToNext()) {

                // Column 1 goes to ean and column 2 to pz; every row gets the same terminal id.
                statement.setString(1, cursor.getString(1));
                statement.setString(2, cursor.getString(2));
                statement.setString(3, IDterminale);
                statement.execute();

            }//fine inizializzo cursore query operazioni scarico articoli per linea


            cursor.close();
            dbAdapterDafare.close();
            connect.close();
            // The screen is updated on the UI thread, as the transfer runs on its own.
            runOnUiThread(() -> {
                adapter = new DafareAdapter(listaArr, this);
                rv.setAdapter(adapter);
                Toast.makeText(this, "Dati inseriti correttamente", Toast.LENGTH_SHORT).show();
                // The local list is emptied only after every row was sent, then the screen closes.
                SvuotaRV();
                finish();
            });

        } catch (SQLException e) {

            // Any SQLException, including a failed insert, shows the same "cannot connect"
            // message; the toast carries the actual error.
            runOnUiThread(() -> {
                Snackbar snak = Snackbar.make(findViewById(android.R.id.content), "Impossibile connettersi", Snackbar.LENGTH_LONG);
                snak.show();

                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            });

        }


    }

}
