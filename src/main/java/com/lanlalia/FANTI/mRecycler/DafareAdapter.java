/*
 * Shows DaFareItem rows and lets the user change or delete them, keeping the database and the
 * in-memory list in step. For each row, onBindViewHolder sets three click listeners. Plus and
 * minus send a one-piece change through DbAdapterDafare.ModificaPezzi (minus only when the result
 * is not zero), then update the count on screen and replace the item in ListaDafare. Delete asks
 * for confirmation, calls CancellaRiga and removes the item. Each database change opens its own
 * DbAdapterDafare, makes one call and closes it, and takes the row id from the id TextView's text.
 */
package com.lanlalia.FANTI.mRecycler;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanlalia.FANTI.Database.DbAdapterDafare;
import com.lanlalia.FANTI.R;
import com.lanlalia.FANTI.mDataObject.DaFareItem;

import java.util.List;

public class DafareAdapter extends RecyclerView.Adapter<DafareAdapter.ViewHolder> {

    List<DaFareItem> ListaDafare;
    Context ctx;

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txtDafare;
        public TextView txtIDdafare;
        public TextView txtDafarePezzi;
        ImageButton imgCancella;
        ImageButton imgPiuUno;
        ImageButton imgMenoUno;

        public ViewHolder(View itemView) {
            super(itemView);

            txtDafare = itemView.findViewById(R.id.itemfare);
            txtIDdafare = itemView.findViewById(R.id.idDaFareLS);
            txtDafarePezzi = itemView.findViewById(R.id.idDaFarePezzi);
            imgCancella = itemView.findViewById(R.id.imgCancellaLettura);
            imgPiuUno = itemView.findViewById(R.id.piuuno);
            imgMenoUno = itemView.findViewById(R.id.menouno);

        }
    }


    public DafareAdapter(List<DaFareItem> listaDafare, Context ctx){
            ListaDafare = listaDafare;
            this.ctx=ctx;


    }

    @Override
    public DafareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.row_da_fare, parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {
        // The listeners below capture df; they copy its other fields into the replacement item, so
        // only the count changes.
        final DaFareItem df= ListaDafare.get(position);

        // The row shows voceRilevata; dafare is never shown and is only carried into replacement
        // items.
        holder.txtDafare.setText(df.getVoceRilevata());
        holder.txtIDdafare.setText(String.valueOf(df.getIddafare()));
        holder.txtDafarePezzi.setText(df.getPezziRilevati());

        holder.imgPiuUno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Integer newpz=0;
                //aggiorno sul database
                DbAdapterDafare dba=new DbAdapterDafare(v.getContext());
                dba.open();
                // The change is passed as the text "+1 ". The count on screen is then raised
                // locally instead of being read back from the database, and the row's item is
                // replaced with one holding it, so that a rebind shows it too.
                dba.ModificaPezzi(Integer.parseInt(holder.txtIDdafare.getText().toString()), "+1 ");
                dba.close();
                // The shown count must be integer text; for example, "4" becomes 5 on screen.
                newpz=Integer.valueOf(holder.txtDafarePezzi.getText().toString());
                newpz=newpz+1;
                holder.txtDafarePezzi.setText(newpz.toString());
                // getAdapterPosition is used here, not the bound position, so the item replaced is
                // the row's current one even after earlier rows were removed.
                ListaDafare.set(holder.getAdapterPosition(), new DaFareItem(df.getDafare(), df.getIddafare(), newpz.toString(), df.getVoceRilevata()));

            }
        });

        holder.imgMenoUno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer newpz=0;
                // The new count is worked out before any write. For example, a shown 3 gives 2,
                // which is written and shown; a shown 1 gives 0, so nothing is written or changed.
                newpz=Integer.valueOf(holder.txtDafarePezzi.getText().toString()) -1;
               // devo impedire se newpz fa zero lo scarico
                if (newpz != 0) {
                    DbAdapterDafare dba = new DbAdapterDafare(v.getContext());
                    dba.open();
                    dba.ModificaPezzi(Integer.parseInt(holder.txtIDdafare.getText().toString()), "-1 ");
                    dba.close();
                    holder.txtDafarePezzi.setText(newpz.toString());
                    ListaDafare.set(holder.getAdapterPosition(), new DaFareItem(df.getDafare(), df.getIddafare(), newpz.toString(), df.getVoceRilevata()));
                }

            }
        });


        holder.imgCancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Nothing changes until the user picks SI; NO or a cancel only closes the dialog.
                final AlertDialog.Builder ab = new AlertDialog.Builder(v.getContext());
                ab.setCancelable(true);
                ab.setTitle("Cancella riga");
                ab.setMessage("Cancellare la riga ?");
                ab.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();


                        DbAdapterDafare dba= new DbAdapterDafare(v.getContext());
                        dba.open();
                        // The id comes from the row's TextView, the same source the plus and minus
                        // buttons use.
                        dba.CancellaRiga(Integer.parseInt(holder.txtIDdafare.getText().toString()));
                        dba.close();

                        // Removes by the position captured at bind time. The range notification
                        // below rebinds the rows from there onward, so their listeners pick up
                        // their new, shifted positions.
                        ListaDafare.remove(position);

                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, ListaDafare.size());

                    }
                });

                ab.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
                final AlertDialog a = ab.create();
                a.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        return ListaDafare.size();
    }
}
