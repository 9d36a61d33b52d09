package com.lanlalia.FANTI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// activity segnaposto da usare come risposta a funzioni non implementate

public class NonDisponibile extends AppCompatActivity {

    /**
     * Only shows its layout; no input or state is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_disponibile);
    }
}
