/*
 * Shows a fixed list of four finished products in a vertical list. Each entry pairs a code, a
 * description, a price label and the path of a photo under external storage. The list goes to
 * FinitiAdapter, which renders the rows.
 */
package com.lanlalia.FANTI;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanlalia.FANTI.mDataObject.FinitiModel;
import com.lanlalia.FANTI.mRecycler.FinitiAdapter;

import java.io.File;
import java.util.ArrayList;

// azione in assistenza --> visualizza l'elenco dei prodotti finiti con la foto associata

public class ListaFinitiActivity extends AppCompatActivity {

    RecyclerView rv;
    RecyclerView.Adapter adapter;
    ArrayList<FinitiModel> arrayList;
    FinitiModel finitiModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_finiti);

        rv = findViewById(R.id.rvFiniti);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Declares that the list's own size does not depend on the adapter's contents, so
        // RecyclerView can skip re-laying out itself when items change.
        rv.setHasFixedSize(true);
        arrayList = new ArrayList<>();
        arrayList.clear();

        final File Root =  Environment.getExternalStorageDirectory();

        // For img1.jpg this gives the storage root followed by /RandF/foto/img1.jpg; nothing here
        // checks that the file exists.
        String percorsoImmagine = Root.getAbsolutePath() + "/RandF/foto/" + "img1.jpg";
        // The field is reassigned to a new object for each product, so the list ends up holding
        // four distinct entries.
        finitiModel = new FinitiModel("HP001ABZ","PC Tower HP I5", "€ 550.00+iva",percorsoImmagine);
        arrayList.add(finitiModel);

        percorsoImmagine = Root.getAbsolutePath() + "/RandF/foto/" + "img2.jpg";
        finitiModel = new FinitiModel("NB2445","Notebook Acer TM500", "€ 350.00+iva",percorsoImmagine);
        arrayList.add(finitiModel);

        percorsoImmagine = Root.getAbsolutePath() + "/RandF/foto/" + "img3.jpg";
        finitiModel = new FinitiModel("HP501PC5","PC Tower Game HP I7", "€ 650.00+iva",percorsoImmagine);
        arrayList.add(finitiModel);

        percorsoImmagine = Root.getAbsolutePath() + "/RandF/foto/" + "img4.jpg";
        finitiModel = new FinitiModel("MAC001","Mac Pro 24brz", "€ 1.450.00+iva",percorsoImmagine);
        arrayList.add(finitiModel);

        adapter = new FinitiAdapter(this, arrayList);

        rv.setAdapter(adapter);

    }
}
