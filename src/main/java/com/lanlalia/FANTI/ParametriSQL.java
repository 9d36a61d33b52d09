package com.lanlalia.FANTI;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

// attività di amministrazione
// scrive nel file parametri.txt
// {IP};{ISTANZA SQL EXPRESS};{NOME DB SQL};{USER SQL};{PASSW SQL};{TERMINALE}
// il file è usato per creare la stringa di connessione al database SQL

public class ParametriSQL extends AppCompatActivity {
	TextView textIP;
	TextView textIstanza;
	TextView textDb;
	TextView textUN;
	TextView textPSW;
	TextView textTerminale;
	Button btnsalva;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parametri_sql);

		btnsalva = findViewById(R.id.btnSalvaPSQL);
		textIP = findViewById(R.id.conIP);
		textIstanza = findViewById(R.id.conIstanza);
		textDb = findViewById(R.id.conDB);
		textUN = findViewById(R.id.conUN);
		textPSW = findViewById(R.id.conPSW);
		textTerminale = findViewById(R.id.idTerminale);

		// The warning is shown on every open, and OK only closes it.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setPositiveButton("ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
					}
				});
		alert.setTitle("Attenzione");
		alert.setMessage("Modificare questi parametri solo su indicazione della Esempio Informatica");
		alert.show();

		Context context = getApplicationContext();
		File file = new File(context.getFilesDir(), "parametri.txt");
		// Fills the six fields from the first line by position; the limit -1 keeps an empty
		// last field, so "ip;ist;db;un;pw;" still gives six elements. An empty or short file leaves
		// the fields it lacks empty, with the message below.
		if (file.exists()) {
			try {
				FileReader fr = new FileReader(file);
				BufferedReader bf = new BufferedReader(fr);
				String[] RowData = bf.readLine().split(";", -1);

				textIP.setText(RowData[0]);
				textIstanza.setText(RowData[1]);
				textDb.setText(RowData[2]);
				textUN.setText(RowData[3]);
				textPSW.setText(RowData[4]);
				textTerminale.setText(RowData[5]);
				bf.close();

			} catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException e) {
				Toast.makeText(this,
						"file di connessione non presente" + e.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
		btnsalva.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				salvaPC();
			}
		});
	}
	/**
	 * Writes one line in the order read back here and in ManutenzioneDB, and opening the stream
	 * replaces any earlier content. A field containing ';' shifts every later field on reading.
	 */
	private void salvaPC(){
		Context context = getApplicationContext();
		String string = textIP.getText().toString() + ";" + textIstanza.getText().toString() + ";" +  textDb.getText().toString() + ";"
				+  textUN.getText().toString() + ";" +  textPSW.getText().toString() + ";" +  textTerminale.getText().toString();

		File fileR = new File(context.getFilesDir(), "parametri.txt");
		FileOutputStream fileOutputStream;
		try {
			fileOutputStream = new FileOutputStream(fileR);
			// getBytes() uses the platform default charset.
			fileOutputStream.write(string.getBytes());
			fileOutputStream.close();
			Toast.makeText(this, "Parametri Salvati",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, e.toString(),Toast.LENGTH_SHORT).show();
		}

	}
}
