/*
 * Keeps PhishingRowView rows in insertion order for the phishing list.
 */
package jp.velberia.kmsplus.phishing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter of PhishingActivity; each row returns its own view.
 */
class PhishingRowAdapter extends BaseAdapter {
    final PhishingActivity activity;
    private List items = new ArrayList();

    PhishingRowAdapter(PhishingActivity activity) {
        this.activity = activity;
    }

    /**
     * Only appends the row; refreshing the list is left to the caller.
     */
    public void add(PhishingRowView item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, since rows carry no ids.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and the row's own getView provides the view.
        return ((PhishingRowView) items.get(position)).getView();
    }
}
