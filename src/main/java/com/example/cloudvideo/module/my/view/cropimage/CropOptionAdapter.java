/*
 * Adapts a list of CropOption entries to chooser rows that show each app's icon and label.
 */
package com.example.cloudvideo.module.my.view.cropimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;

import java.util.ArrayList;

/**
 * Rows of the crop-app chooser: icon and name of each CropOption.
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {

    private final LayoutInflater inflater;

    public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
        // The layout id given to ArrayAdapter matches the one getView inflates.
        super(context, R.layout.crop_selector, options);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        // Rows are reused; a new one is inflated only when none is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.crop_selector, group, false);
        }
        CropOption item = getItem(position);
        // A null entry leaves the row as it was inflated or recycled.
        if (item != null) {
            ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);
        }
        return convertView;
    }
}
