package com.lanlalia.FANTI;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.lanlalia.FANTI.Database.DbAdapterFinitiFanti;
import com.lanlalia.FANTI.mDataObject.FinitiFantiModel;
import com.lanlalia.FANTI.mRecycler.FinitiFantiAdapter;

import java.util.ArrayList;

/**
 * Product list from the local table, filtered by a search term typed in the toolbar.
 */
public class FinitiFantiSQLLite extends AppCompatActivity {
    ArrayList<FinitiFantiModel> finitiFantiARR = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finitifanti_sqllite);

        //chiamata metodo che popola la rv dalla sqllite
        PopolaRV("");
    }

    //esamina il  menu e apre la search view per il filtraggio della lista
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menufiniti, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        //il testo è stato inviato, ri poplolo la recycler.
                        PopolaRV(query);
                        // Returning false lets the SearchView also run its default submit
                        // handling.
                        return false;
                    }

                    // Typing alone does not refilter; the list changes only on submit.
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        //il testo è stato modificato non faccio nulla
                        return false;
                    }
                }
        );


        return super.onCreateOptionsMenu(menu);
    }

    //metodo che popola la lista articoli finiti con i dati dalla SQLLite con il parametro filtra
    private void PopolaRV(String filtra) {
        // The shared list is cleared first so repeated searches don't append to earlier results.
        finitiFantiARR.clear();
        RecyclerView rv = findViewById(R.id.rvFiniti);

        //connetto il database SQLITE
        DbAdapterFinitiFanti dba = new DbAdapterFinitiFanti(getApplicationContext());
        dba.open();
        Cursor c = dba.filtraFiniti(filtra);
        while(c.moveToNext()){
            // Placeholders only; all four fields are set from columns 0 to 3 below.
            FinitiFantiModel i = new FinitiFantiModel("", "", "", "");

            i.setCodpf(c.getString(0));
            i.setArticolo(c.getString(1));
            i.setPrezzo(c.getString(2));
            i.setEan(c.getString(3));

            finitiFantiARR.add(i);
        }
        c.close();
        dba.close();

        // A new adapter is built on each call, and the layout manager is set again every time.
        FinitiFantiAdapter adapter = new FinitiFantiAdapter(this, finitiFantiARR);
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));


    }
}
