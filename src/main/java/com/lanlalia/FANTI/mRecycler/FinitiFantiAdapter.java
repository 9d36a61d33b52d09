/*
 * Shows FinitiFantiModel items in a RecyclerView, one row_finitofanti row each, with every field
 * written as text after a fixed label and no picture.
 */
package com.lanlalia.FANTI.mRecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalia.FANTI.R;
import com.lanlalia.FANTI.mDataObject.FinitiFantiModel;

import java.util.ArrayList;

public class FinitiFantiAdapter extends RecyclerView.Adapter<FinitiFantiAdapter.ViewHolder> {

    ArrayList<FinitiFantiModel>listaFinitiFanti;
    Context ctx;

    public FinitiFantiAdapter(Context ctx, ArrayList<FinitiFantiModel> listaFinitiFanti) {
        this.ctx=ctx;
        this.listaFinitiFanti=listaFinitiFanti;
    }


    @Override
    public FinitiFantiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.row_finitofanti, parent, false);

        return new FinitiFantiAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FinitiFantiAdapter.ViewHolder holder, int position) {
        FinitiFantiModel finitiFantiModel=listaFinitiFanti.get(position);

        // The labels are joined by plain string concatenation, so codpf "123" shows as "COD: 123"
        // and a null field shows as "COD: null".
        holder.codpf.setText("COD: "+finitiFantiModel.getCodpf());
        holder.articolo.setText("ART: "+finitiFantiModel.getArticolo());
        // The price is shown exactly as stored after "Eur: ", with no number formatting.
        holder.prezzo.setText("Eur: "+finitiFantiModel.getPrezzo());
        holder.ean.setText("EAN: "+finitiFantiModel.getEan());


    }

    @Override
    public int getItemCount() {
        return listaFinitiFanti.size();
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter; it finds the four
     * TextViews once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView codpf;
        TextView articolo;
        TextView prezzo;
        TextView ean;
        public ViewHolder(View itemView) {
            super(itemView);

            codpf = itemView.findViewById(R.id.codpfXML);
            articolo = itemView.findViewById(R.id.articoloXML);
            prezzo = itemView.findViewById(R.id.pu1XML);
            ean = itemView.findViewById(R.id.eanXML);
        }
    }
}
