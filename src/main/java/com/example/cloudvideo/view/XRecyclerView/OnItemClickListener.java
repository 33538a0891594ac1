package com.example.cloudvideo.view.XRecyclerView;

import android.view.View;

/**
 * A callback interface to listen to item click events.
 */
public interface OnItemClickListener{
    /**
     * Called when an item has been clicked.
     * @param view The view that was clicked.
     * @param position The index of the item that was clicked.
     */
    void onItemClick(View view, int position);
}
