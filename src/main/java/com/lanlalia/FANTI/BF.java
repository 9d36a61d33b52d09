/*
 * Reads clienti.txt from the RandF folder under the external storage root and shows each of its
 * lines as a short toast, or a "missing file" toast when it is absent. A dropdown adapter is then
 * attached to the spinner whatever the outcome of the read.
 */
package com.lanlalia.FANTI;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class BF extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bf);

        File Root = Environment.getExternalStorageDirectory();
        File Dir = new File(Root.getAbsolutePath() + "/RandF");
        Spinner spinner_clienti = findViewById(R.id.spinner);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);



        // The path resolves to external root, then RandF, then clienti.txt; checking it exists
        // first turns a missing file into a message rather than an exception.
        File file = new File(Dir, "clienti.txt");

        if(file.exists()){
            try {
                FileReader fr = new FileReader(file);
                BufferedReader bf = new BufferedReader(fr);

                String linea = bf.readLine();

                // readLine returns null at end of file, which ends the loop, so an empty file
                // shows no toast at all.
                while (linea!=null){
                    Toast.makeText(this, linea, Toast.LENGTH_SHORT).show();
                    linea = bf.readLine();
                }

                bf.close();

            } catch (IOException e) {
                // A read error is only printed, and execution still falls through to setting the
                // spinner adapter.
                e.printStackTrace();
            }

        }
        else
        {
            Toast.makeText(this, "File non presente", Toast.LENGTH_SHORT).show();
        }




        spinner_clienti.setAdapter(adp);





    }
}
