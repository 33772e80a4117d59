/*
 * Adapts a list of payment gateways to a spinner. Both the closed view and the drop-down rows are
 * a single text view holding the gateway's name, built by one shared helper with a different
 * platform layout for each.
 */
package com.jalnoria.eber.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnoria.eber.models.datamodels.PaymentGateway;

import java.util.ArrayList;

/** Spinner adapter showing each payment gateway's name. */
public class PaymentGatewayAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<PaymentGateway> gateways;

    public PaymentGatewayAdapter(Context context, ArrayList<PaymentGateway> gateways) {
        this.context = context;
        this.gateways = gateways;
    }

    @Override
    public int getCount() {
        return gateways.size();
    }

    @Override
    public PaymentGateway getItem(int position) {
        return gateways.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its gateway if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * Reuses convertView when one is given and otherwise inflates the given layout. Casting the
     * root to TextView works because both platform spinner layouts passed in have a text view as
     * their root.
     */
    private View row(int layout, int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(gateways.get(position).getName());
        return view;
    }
}
