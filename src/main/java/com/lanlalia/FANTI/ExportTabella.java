/*
 * Exports every row of the dafare table to a CSV file in the app's external files directory.
 * onCreate proposes a default file name and shows the target folder. Each click of the save button
 * first copies the typed separator into a field and then calls createCSV, which reads that field,
 * so the order matters. Each row is written as every column followed by the separator, then a
 * newline.
 */
package com.lanlalia.FANTI;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalia.FANTI.Database.DbAdapterDafare;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExportTabella extends AppCompatActivity {

    EditText nomeCSV, sepaCSV;
    TextView logCsv;
    /**
     * Set from the separator field on every click, just before createCSV uses it; an empty
     * separator writes values back to back.
     */
    String separatoreCSV;

    public void createCSV() {
        //Creo il file CSV
        Context context = getApplicationContext();
        // The file is the typed name plus ".csv"; FileWriter opens it without append, so an
        // existing file of that name is overwritten.
        File filename = new File(context.getExternalFilesDir(null), nomeCSV.getText().toString()+".csv");

        DbAdapterDafare dbAdapterDafare = new DbAdapterDafare(getApplicationContext());
        dbAdapterDafare.open();
        Cursor cursor = dbAdapterDafare.CaricaDaFare();

        Toast.makeText(this,filename.toString(),Toast.LENGTH_LONG).show();

        try {
            FileWriter fw = new FileWriter(filename);
            if(cursor != null) {
                cursor.moveToFirst();
                // Rows are walked by count with moveToNext after each one. The separator follows
                // every value, including the last: columns "a" and "b" with ";" give "a;b;" and a
                // newline, and a null column is written as "null".
                for (int cur = 0; cur < cursor.getCount(); cur++) {
                    for (int i = 0; i < cursor.getColumnNames().length; i++) {
                        fw.append(cursor.getString(i) + separatoreCSV);
                    }
                    fw.append("\n");
                    cursor.moveToNext();
                }
                cursor.close();
            }
            Toast.makeText(context, "File salvato correttamente", Toast.LENGTH_LONG).show();
            fw.close();
            logCsv.setText("File salvato correttamente in " + filename);
        } catch (Exception e) {
            // Any failure, including a write error, only shows the exception text; the database
            // adapter is closed below on both paths.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
        dbAdapterDafare.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_tabella);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        //inizializzo i componenti

        Button salvaCSV = findViewById(R.id.salvaCSV);
        nomeCSV = findViewById(R.id.nomeCsv);
        sepaCSV = findViewById(R.id.separatoreCSV);
        logCsv = findViewById(R.id.logCSV);

        TextView cartellaCSV = findViewById(R.id.cartellaCSV);

        cartellaCSV.setText("Cartella di salvataggio" + getExternalFilesDir(null).toString());

        //Recupero la data di sistema
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The default name uses the device date in yyyy-MM-dd form, so saving twice on the same
        // day without editing it reuses that name.
        nomeCSV.setText("Export_"+ date );


        salvaCSV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        separatoreCSV =  sepaCSV.getText().toString();
                         createCSV();
                    }
                }
        );


    }

}
