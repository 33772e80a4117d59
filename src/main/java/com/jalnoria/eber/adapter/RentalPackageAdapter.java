/*
 * Shows rental packages as radio buttons and keeps one selected index for the whole list. A tap
 * stores the row's position and redraws every row, so at most one button is checked and callers
 * read the choice through getSelectedPosition.
 */
package com.jalnoria.eber.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.models.datamodels.CityTypeRental;

import java.util.ArrayList;

import io.cordova.ubuntutaxi.R;

/** Rental packages with single selection; getSelectedPosition is -1 until one is tapped. */
public class RentalPackageAdapter extends RecyclerView.Adapter<RentalPackageAdapter.Holder> {
    final Context context;
    final ArrayList<CityTypeRental> rentals;
    private int selectedPosition = -1;

    public RentalPackageAdapter(Context context, ArrayList<CityTypeRental> rentals) {
        this.context = context;
        this.rentals = rentals;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_rental_package, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.button.setText(rentals.get(position).getName());
        // Set on every bind because a recycled holder would otherwise keep the checked state of
        // the row it showed before.
        holder.button.setChecked(position == selectedPosition);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time, not the bound position, which may
                // have shifted since binding. A holder that is no longer bound yields -1, which
                // clears the selection.
                selectedPosition = holder.getAdapterPosition();
                // Rebinds every row so the previously checked button is unchecked as well as the
                // new one checked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rentals.size();
    }

    /** Row holder. */
    public static class Holder extends RecyclerView.ViewHolder {
        final RadioButton button;

        Holder(View view) {
            super(view);
            button = view.findViewById(R.id.rbRentalPackage);
        }
    }
}
