/*
 * Lists local clients, optionally filtered. The same reload routine runs with an empty filter on
 * entry and with the query text each time a search is submitted. Each reload re-reads the local
 * store through filtraRubrica and replaces the list's adapter.
 */
package com.lanlalia.FANTI;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.lanlalia.FANTI.Database.DbAdapterAnagrafica;
import com.lanlalia.FANTI.mDataObject.Contatti;
import com.lanlalia.FANTI.mRecycler.ContattiAdapter;

import java.util.ArrayList;

// azione -> 
// mostra l'elenco di clienti che sono memorizzati nel database sqllite, filtrabile con la ricerca

public class RubricaSQLLite extends AppCompatActivity {


	/**
	 * Reused across searches and emptied at the start of every reload, so results never pile up.
	 */
	ArrayList<Contatti> contattiARR = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rubrica_sqllite);

		PopolaRV("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menurubrica, menu);
		final SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(menu.findItem(R.id.action_search));
		// Only a submitted query reloads the list; returning false from both callbacks leaves
		// SearchView's default handling in place.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				PopolaRV(s);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}


	private void PopolaRV( String filtra ) {
		contattiARR.clear();
		Contatti i;

		RecyclerView rv = findViewById(R.id.rvContatti);

		DbAdapterAnagrafica dba = new DbAdapterAnagrafica(getApplicationContext());
		dba.open();
		// Columns are read by position: 0 name, 1 street line, 2 to 4 joined with spaces into the
		// place line, 5 mail, 6 phone, 7 integer id.
		Cursor c = dba.filtraRubrica(filtra);

		while (c.moveToNext()) {

			i = new Contatti("", "", "", "", "", 0);

			i.setmDenominazione(c.getString(0));
			i.setmIndirizzo(c.getString(1));
			// A null column becomes the text "null" through string concatenation, for example
			// "00100 null XX".
			i.setmPaese(c.getString(2)+" "+  c.getString(3)+" "+ c.getString(4));
			i.setmMail("Mail :" + c.getString(5));
			i.setmTelefono("Tel: " +  c.getString(6));
			i.setmID(c.getInt(7));
			contattiARR.add(i);
		}
		c.close();
		dba.close();
		// A new adapter is built on every reload, so the view always shows exactly the current
		// results.
		ContattiAdapter adapter = new ContattiAdapter(this, contattiARR);
		rv.setAdapter(adapter);
		rv.setHasFixedSize(true);
		rv.setLayoutManager(new LinearLayoutManager(this));
	}
}
