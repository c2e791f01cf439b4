/*
 * Binds a list of ChInfo rows to list views. Each row reuses the recycled view when the list
 * offers one, inflates R.layout.item only when it does not, and fills the image, name and title
 * from the ChInfo at that position. The list reference is kept as given, so a title changed in it
 * shows when the row is next bound.
 */
package ru.galtavia.nightcoreradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each ChInfo as a row: its image, its name and what it plays now.
 */
public class BoxAdapter extends BaseAdapter {
    LayoutInflater lInflater;
    ArrayList<ChInfo> objects;

    BoxAdapter(Context context, ArrayList<ChInfo> chInfos) {
        objects = chInfos;
        lInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // attachToRoot is false because the list attaches the row itself; passing parent still
            // gives the row its layout params.
            view = lInflater.inflate(R.layout.item, parent, false);
        }
        ChInfo chInfo = objects.get(position);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(chInfo.image);
        ((TextView) view.findViewById(R.id.name)).setText(chInfo.name);
        ((TextView) view.findViewById(R.id.title)).setText(chInfo.title);
        return view;
    }
}
