/*
 * Shows a list of Contatti in a RecyclerView, one row_rubrica_sqllite row each, and opens the
 * Contatto screen when a row is tapped. onBindViewHolder copies an item's five texts and its id
 * into the row's TextViews. The tap reads that id TextView, so the id reaches the next screen as
 * text under the key "idcliente". The list is held by reference, not copied, so a caller that
 * changes it must notify the adapter itself.
 */
package com.lanlalia.FANTI.mRecycler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalia.FANTI.Contatto;
import com.lanlalia.FANTI.R;
import com.lanlalia.FANTI.mDataObject.Contatti;

import java.util.List;

public class ContattiAdapter extends RecyclerView.Adapter<ContattiAdapter.ViewHolder> {

    private List<Contatti> mContatti;
    private Context mContext;

    public ContattiAdapter(Context context, List<Contatti> contatti) {
        mContatti = contatti;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.row_rubrica_sqllite, parent, false);

        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Contatti contatti = mContatti.get(position);

        viewHolder.denominazione.setText(contatti.getmDenominazione());

        viewHolder.indirizzo.setText(contatti.getmIndirizzo());

        viewHolder.paese.setText(contatti.getmPaese());

        viewHolder.telefono.setText(contatti.getmTelefono());

        viewHolder.mail.setText(contatti.getmMail());

        // getmID is an int, so it is turned into text first; setText with an int would be read as
        // a resource id.
        viewHolder.idcliente.setText(String.valueOf(contatti.getmID()));
    }

    @Override
    public int getItemCount() {
        return mContatti.size();
    }

    /**
     * Static holder that finds the row's views once and is also the row's click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView denominazione;
        public TextView indirizzo;
        public TextView paese;
        public TextView telefono;
        public TextView mail;
        public TextView idcliente;

        public ViewHolder(View itemView) {
            super(itemView);

            denominazione = itemView.findViewById(R.id.rubDeno);
            indirizzo = itemView.findViewById(R.id.rubIndi);
            paese = itemView.findViewById(R.id.rubPaese);
            telefono = itemView.findViewById(R.id.rubTel);
            mail = itemView.findViewById(R.id.rubMail);
            idcliente = itemView.findViewById(R.id.txtIDcliente);

            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {

            // The id is read from the shown TextView rather than from the item, so it is the value
            // of the item last bound to this row.
            Intent i =new Intent(v.getContext(), Contatto.class);
            i.putExtra("idcliente", idcliente.getText().toString());
            v.getContext().startActivity(i);

        }
    }
}
