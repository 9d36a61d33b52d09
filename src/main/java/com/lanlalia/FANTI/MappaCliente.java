package com.lanlalia.FANTI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// mostra l'indirizzo del cliente con l'app mappe del dispositivo

public class MappaCliente extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String indirizzo = getIntent().getStringExtra("indirizzo");
        String cliente = getIntent().getStringExtra("cliente");

        // geo:0,0?q=indirizzo (etichetta) apre l'app mappe sull'indirizzo cercato
        Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(indirizzo + " (" + cliente + ")"));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        finish();
    }
}
