/*
 * Shows FinitiModel items in a RecyclerView, one row_finito row each. The codpf, finito and prezzo
 * strings go into TextViews, and the picture is loaded from the item's file path on every bind.
 */
package com.lanlalia.FANTI.mRecycler;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalia.FANTI.R;
import com.lanlalia.FANTI.mDataObject.FinitiModel;

import java.util.ArrayList;

public class FinitiAdapter extends RecyclerView.Adapter<FinitiAdapter.ViewHolder> {

    ArrayList<FinitiModel>listaFiniti;
    Context ctx;

    public FinitiAdapter(Context ctx, ArrayList<FinitiModel> listaFiniti) {

        this.ctx=ctx;
        this.listaFiniti=listaFiniti;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.row_finito, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Items are read from listaFiniti, the list given to the constructor, so changes to it
        // show only after the adapter is notified.
        FinitiModel finitiModel=listaFiniti.get(position);

        holder.codpf.setText(finitiModel.getCodpf());
        holder.finito.setText(finitiModel.getFinito());
        holder.prezzo.setText(finitiModel.getPrezzo());

        // decodeFile runs on each bind, so a row scrolled back into view reads its file again.
        // When the path cannot be decoded it returns null and the ImageView shows no picture.
        holder.immagine.setImageBitmap(BitmapFactory.decodeFile(finitiModel.getImmagine()));

    }

    @Override
    public int getItemCount() {
        return listaFiniti.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView codpf;
        TextView finito;
        TextView prezzo;
        ImageView immagine;

        public ViewHolder(View itemView) {
            super(itemView);

            codpf = itemView.findViewById(R.id.codpfTV);
            finito = itemView.findViewById(R.id.finitoTV);
            prezzo = itemView.findViewById(R.id.prezzoTV);
            immagine = itemView.findViewById(R.id.imgPF);

        }
    }
}
