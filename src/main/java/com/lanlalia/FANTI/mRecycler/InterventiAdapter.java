/*
 * Shows Interventi in a RecyclerView, one item_interventi2 row each, and lets the user delete one
 * after confirming. onBindViewHolder fills four TextViews and sets the row's delete button. On
 * "Si", the item's id is parsed, the record is removed through DbAdapter.deleteIntervento, the
 * item is dropped from mInterventi and the adapter is notified. deleteRow changes only the list
 * and the view, not the database.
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

import com.lanlalia.FANTI.Database.DbAdapter;
import com.lanlalia.FANTI.R;
import com.lanlalia.FANTI.mDataObject.Interventi;

import java.util.List;

public class InterventiAdapter extends RecyclerView.Adapter<InterventiAdapter.ViewHolder> {


    private List<Interventi> mInterventi;
    private Context mContext;

    /**
     * Removes from the list and the view only; unlike the delete button it sends no
     * notifyItemRangeChanged, so later rows are not rebound.
     */
    public void deleteRow(int position){
        mInterventi.remove(position);
        notifyItemRemoved(position);

    }

    public InterventiAdapter(Context context, List<Interventi> interventi) {
        mInterventi = interventi;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View interventoView = inflater.inflate(R.layout.item_interventi2, parent, false);

        return new ViewHolder(interventoView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final Interventi interventi = mInterventi.get(position);

        viewHolder.clienteI.setText(interventi.getMclienteint());

        viewHolder.dataI.setText(interventi.getMdataint());

        viewHolder.interventoI.setText(interventi.getMintervento());

        // getmID is already a String, so it is shown as is, with no conversion.
        viewHolder.IDint.setText(interventi.getmID());

        viewHolder.btnCancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Created before the dialog but opened only when the user confirms, and closed
                // right after the one delete.
                final DbAdapter dba= new DbAdapter(view.getContext());
                AlertDialog.Builder ab= new AlertDialog.Builder(view.getContext());
                ab.setTitle("conferma");
                ab.setMessage("Confermi la cancellazione ?");
                ab.setCancelable(true);

                ab.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {

                        // The id is taken from the captured item, not from the TextView. It must
                        // be integer text: for example, "12" deletes record 12, and any
                        // non-integer text makes parseInt throw before the database is touched.
                        int IDcancello=Integer.parseInt(interventi.getmID());

                        dba.open();
                        dba.deleteIntervento(IDcancello);
                        dba.close();

                        // Removes by the position captured at bind time; notifying the range from
                        // there rebinds the later rows, so their buttons capture their new
                        // positions.
                        mInterventi.remove(position);

                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, mInterventi.size());

                        dialog.cancel();
                    }
                });
                ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog a = ab.create();
                a.show();


            }
        });
    }

    @Override
    public int getItemCount() {
        return mInterventi.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView clienteI;
        public TextView dataI;
        public TextView interventoI;
        public TextView IDint;
        public ImageButton btnCancella;

        public ViewHolder(View itemView) {
            super(itemView);

            clienteI = itemView.findViewById(R.id.clienteItem);
            dataI = itemView.findViewById(R.id.dataItem);
            interventoI = itemView.findViewById(R.id.interventoItem);
            IDint = itemView.findViewById(R.id.txtIDint);
            btnCancella=itemView.findViewById(R.id.btnCancellaInt);

        }
    }
}
