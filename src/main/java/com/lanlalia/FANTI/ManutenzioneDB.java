/*
 * Maintains the local archives through three buttons. One empties them, and one imports clients
 * from a semicolon-separated file on external storage. The third checks Wi-Fi, asks for
 * confirmation, then runs a background task that empties the archives and refills clients and
 * finished products from SQL Server over jTDS. Both server imports read connection values from
 * parametri.txt, connect through CONN, count rows to size the shared progress bar, then insert row
 * by row.
 */
package com.lanlalia.FANTI;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalia.FANTI.Database.DbAdapter;
import com.lanlalia.FANTI.Database.DbAdapterAnagrafica;
import com.lanlalia.FANTI.Database.DbAdapterFinitiFanti;
import com.lanlalia.FANTI.Database.DbAdapterParametri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// azione a livello assistenza -->  effettua l'aggiornamento degli archivi con il server SQL
// l'aggiornamento è fatto tramite JTDS

public class ManutenzioneDB extends AppCompatActivity {

	TextView txtDataAgg;
	TextView logAggiornamento;
	/**
	 * When checked, the product import reads from finitivenduti instead of finiti.
	 */
	CheckBox checkBoxDemo;

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manutenzione_db);

		getIntent().getStringExtra("titolo");
		txtDataAgg = findViewById(R.id.titoloMDB);
		checkBoxDemo = findViewById(R.id.checkBoxModDemo);

		DbAdapterParametri dbAdapterParametri = new DbAdapterParametri(this);
		dbAdapterParametri.open();
		// If the cursor has several rows, each one overwrites the text, so the last one is shown;
		// with no rows the title keeps its layout text.
		Cursor c = dbAdapterParametri.fetchParametro("UltimoAgg");
		while (c.moveToNext()) {
			txtDataAgg.setText("Archivi aggiornati al " + c.getString(1));
		}
		dbAdapterParametri.close();



		Button btncanc = findViewById(R.id.button2);
		Button btnImportSQL = findViewById(R.id.importrubricaSQL);
		Button btnImportTXT = findViewById(R.id.importrubricaTXT);

		logAggiornamento = findViewById(R.id.logAgg);
		progressBar = findViewById(R.id.progressBar);
		logAggiornamento.setText("");

		btncanc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ManutenzioneDB.this);
				builder.setMessage("Azzerare gli archivi del database ?");
				builder.setCancelable(true);
				builder.setPositiveButton("Si",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								AzzeraDB();
								Toast.makeText(ManutenzioneDB.this, "Azzeramento eseguito",Toast.LENGTH_SHORT).show();
							}
						});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder.create();
				alert11.show();


			}
		});

		btnImportTXT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImportaClienti();
			}
		});

		btnImportSQL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				// A network id of -1 means the device is not associated with any Wi-Fi network, so
				// the sync is refused before its dialog opens.
				if (wifi.getConnectionInfo().getNetworkId() != -1){
					ImportaClientiSQL();
				}
				else {
					Toast.makeText(ManutenzioneDB.this,"Non si è connessi al WIFI, impossibile eseguire l'aggiornamento", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Empties the three archives in turn, opening and closing each adapter around its own call. It
	 * runs on the UI thread from the confirmation dialog and as the first step of the background
	 * sync.
	 */
	public void AzzeraDB() {
		DbAdapter dba = new DbAdapter(getApplicationContext());
		dba.open();
		dba.svuota();
		dba.close();

		DbAdapterAnagrafica dbaClienti = new DbAdapterAnagrafica(getApplicationContext());
		dbaClienti.open();
		dbaClienti.svuotaClienti();
		dbaClienti.close();

		DbAdapterFinitiFanti dbaFinitifanti = new DbAdapterFinitiFanti(getApplicationContext());
		dbaFinitifanti.open();
		dbaFinitifanti.svuotaFiniti();
		dbaFinitifanti.close();

	}


	private Connection CONN(String _user, String _pass, String _DB, String _server, String _instance) {
		// Relaxes the thread policy for whichever thread calls this, so StrictMode does not block
		// the network connect.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Connection conn = null;
		String ConnURL = null;
		try {
			// Loading the driver class registers it with DriverManager; if the jTDS library is
			// absent, this throws ClassNotFoundException and the method returns null.
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			ConnURL = "jdbc:jtds:sqlserver://" + _server + ";"
					+ "databaseName=" + _DB + ";instance=" + _instance + ";user=" + _user + ";"
					+ "password=" + _pass + ";";conn = DriverManager.getConnection(ConnURL);
		} catch (SQLException se) {
			Log.e("ERRO", se.getMessage());
		} catch (ClassNotFoundException e) {
			Log.e("ERRO", e.getMessage());
		} catch (Exception e) {
			Log.e("ERRO", e.getMessage());
		}
		return conn;
	}

	/**
	 * On yes, today's date is stored as the last update and then the background sync starts, so
	 * the date is recorded before any import has run.
	 */
	public void ImportaClientiSQL(){

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setCancelable(true);
		ab.setTitle("sincronizzazione");
		ab.setMessage("avviare la sincronizzazione ?");
		ab.setPositiveButton("SI", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				logAggiornamento.setText("Non utilizzare il dispositivo durante l'aggiornamento degli archivi e non sconnetterlo dalla rete wifi \b \b Attendere...");

				//  scrive la data di aggiornamento archivi
				DbAdapterParametri dbAdapterParametri = new DbAdapterParametri(ManutenzioneDB.this);
				dbAdapterParametri.open();
				// Formats the date as year-month-day with a four-digit year, the value onCreate
				// shows after "Archivi aggiornati al".
				String dataNewAgg = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
				dbAdapterParametri.ModificaDataAgg(dataNewAgg);
				dbAdapterParametri.close();

				new TaskMSDEtoSQLITE().execute();
			}
		});

		ab.setNegativeButton("NO",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog a = ab.create();
		a.show();
	}

	/**
	 * Runs on the background thread. Connection values come from the first line of parametri.txt
	 * by position: IP, instance, database, user and password, with any sixth field ignored. If the
	 * file is missing, the values stay empty, CONN returns null, and the null check turns that
	 * into a toast.
	 */
	public void ImportMSDEtoSQLlite (){

		new ConnectionClass();


		Context context = getApplicationContext();
		File file = new File(context.getFilesDir(), "parametri.txt");

		String IP = "";
		String DB = "";
		String User = "";
		String PSW = "";
		String Instance ="";
		if (file.exists()) {
			try {
				FileReader fr = new FileReader(file);
				BufferedReader bf = new BufferedReader(fr);
				// Without a limit, split drops trailing empty fields, so a line ending in ";" with
				// an empty password gives four elements and index 4 throws the caught
				// ArrayIndexOutOfBoundsException. An empty file makes readLine return null, which
				// throws NullPointerException.
				String[] RowData = bf.readLine().split(";");
				IP = RowData[0];
				Instance = RowData[1];
				DB = RowData[2];
				User = RowData[3];
				PSW = RowData[4];
				bf.close();
			} catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException e) {
				// The toast is posted to the UI thread because this method runs inside
				// doInBackground.
				runOnUiThread(() -> Toast.makeText(this,
						"file di connessione non presente" + e.toString(),
						Toast.LENGTH_SHORT).show());
			}
		}
			Connection connect = CONN(User, PSW, DB, IP, Instance);
			DbAdapterAnagrafica dba = new DbAdapterAnagrafica(getApplicationContext());
			int passo = 0;
			try {
				// No connection is handled as an SQL error, as the scan list's send does.
				if (connect == null) {
					throw new SQLException("Impossibile connettersi");
				}
				// A scrollable result set is needed so that last() can jump to the final row to
				// count the rows.
				Statement statement = connect.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				String sql = "select denominazione, mail, idcliente, tel, indirizzo, cap, paese, pv, note from anagrafica where tiponome='cliente' and denominazione is not null";
				ResultSet rs = statement.executeQuery(sql);


				// After last(), getRow() gives the row count, so 120 clients set a maximum of 120;
				// beforeFirst() then rewinds so the loop starts at the first row.
				rs.last();
				progressBar.setMax(rs.getRow());
				rs.beforeFirst();
				dba.open();

				while (rs.next()) {
					dba.nuovoCliente(rs.getString("denominazione"), rs.getString("mail"), rs.getString("idcliente"), rs.getString("tel"), rs.getString("indirizzo"),
							rs.getString("cap"), rs.getString("paese"), rs.getString("pv"), rs.getString("note"));
					// passo counts inserted rows and moves the bar from 1 up to the maximum.
					passo = passo + 1;
					progressBar.setProgress(0);
					progressBar.setProgress(passo);
					progressBar.refreshDrawableState();
				}// fine while
				// Reached only when every row has been read without an SQLException.
				dba.close();
				connect.close();
			} catch (SQLException se) {
				runOnUiThread(() -> Toast.makeText(this, se.toString(),Toast.LENGTH_SHORT).show());
			}
	}

	/**
	 * Uses the same parsing, connection and row-counting steps as the client import, applied to
	 * finished products.
	 */
	public void ImportMSDEtoSQLliteFinitiFanti (){

		Context context = getApplicationContext();
		File file = new File(context.getFilesDir(), "parametri.txt");

		String IP = "";
		String DB = "";
		String User = "";
		String PSW = "";
		String Instance ="";
		if (file.exists()) {
			try {
				FileReader fr = new FileReader(file);
				BufferedReader bf = new BufferedReader(fr);
				String[] RowData = bf.readLine().split(";");
				IP = RowData[0];
				Instance = RowData[1];
				DB = RowData[2];
				User = RowData[3];
				PSW = RowData[4];
				bf.close();
			} catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException e) {
				runOnUiThread(() -> Toast.makeText(this,
						"file di connessione non presente" + e.toString(),
						Toast.LENGTH_SHORT).show());
			}
		}
		Connection connect = CONN(User, PSW, DB, IP, Instance);
		DbAdapterFinitiFanti dba = new DbAdapterFinitiFanti(getApplicationContext());
		int passo = 0;
		try {
			if (connect == null) {
				throw new SQLException("Impossibile connettersi");
			}
			Statement statement = connect.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			String sql = "select  articolo, codpf, pu1, prezzounitario, ean from finiti where ean is not null and articolo is not null ";

			// Both queries return the same five columns, so the insert loop below works for either
			// table.
			if (checkBoxDemo.isChecked()) {
				sql = "select  articolo, codpf, pu1, prezzounitario, ean from finitivenduti where ean is not null and articolo is not null ";
			}

			ResultSet rs = statement.executeQuery(sql);
			rs.last();
			progressBar.setMax(rs.getRow());
			rs.beforeFirst();
			dba.open();

			while (rs.next()) {
				dba.nuovoFinito(rs.getString("articolo"), rs.getString("codpf"), rs.getString("pu1"), rs.getString("prezzounitario"), rs.getString("ean"));
				passo = passo + 1;
				progressBar.setProgress(0);
				progressBar.setProgress(passo);
				progressBar.refreshDrawableState();
			}// fine while
			dba.close();
			connect.close();
			// Written only when the whole product import succeeds; on failure, the earlier waiting
			// message stays and a toast appears instead.
			runOnUiThread(() -> logAggiornamento.setText("Aggiornamento archivi completato"));

		}
		catch (SQLException se) {
			runOnUiThread(() -> Toast.makeText(this, se.toString(),Toast.LENGTH_SHORT).show());
		}
	}

	/**
	 * Runs reset, client import and product import in this order off the UI thread. The product
	 * import sets the final message, so it must stay last; messages and toasts go to the UI thread.
	 */
	private class TaskMSDEtoSQLITE extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {

			// The reset comes first, so it cannot remove rows the imports have just inserted. Both
			// imports catch their own SQLException, so a failed client import still lets the
			// product import run.
			AzzeraDB();
			ImportMSDEtoSQLlite();
			ImportMSDEtoSQLliteFinitiFanti();

			return null;
		}

	}//FINE ASYNCTASK


	/**
	 * Runs on the UI thread and adds rows without clearing the archive first. Each line of
	 * RandF/clienti.txt holds nine fields in the order nuovoCliente takes them.
	 */
	public void ImportaClienti() {
		DbAdapterAnagrafica dba = new DbAdapterAnagrafica(getApplicationContext());
		File Root = Environment.getExternalStorageDirectory();
		File Dir = new File(Root.getAbsolutePath() + "/RandF");
		File file = new File(Dir, "clienti.txt");
		if (file.exists()) {
			try {
				FileReader fr = new FileReader(file);
				BufferedReader bf = new BufferedReader(fr);
				// A line with fewer than eight separators throws ArrayIndexOutOfBoundsException,
				// which the IOException catch does not handle.
				String linea = bf.readLine();
				while (linea != null)

				{
					// the limit -1 keeps empty trailing fields: "a;b;c;d;e;f;g;h;" gives nine elements.
					String[] RowData = linea.split(";", -1);
					// The adapter is opened and closed around every single line rather than once
					// for the whole file.
					dba.open();
					dba.nuovoCliente(RowData[0], RowData[1], RowData[2], RowData[3],
							RowData[4], RowData[5], RowData[6], RowData[7],
							RowData[8]);
					dba.close();
					linea = bf.readLine();
				}
				bf.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Shown when the file is absent, and nothing is imported.
			Toast.makeText(this, "File non presente",Toast.LENGTH_SHORT).show();
		}
	}
}
