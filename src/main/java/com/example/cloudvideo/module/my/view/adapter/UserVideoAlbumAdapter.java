package com.example.cloudvideo.module.my.view.adapter;

/**
 * Holds the row-click contract shared by the user video/album list adapters: OtherVideoAdapter
 * reports a tap on a video cover through it, and OtherUserVideoActivity implements it.
 */
public class UserVideoAlbumAdapter {

    public interface OnItemClickListener {
        /**
         * @param position index of the tapped row in the adapter's list
         * @param data     optional extra value of the row (OtherVideoAdapter passes null)
         */
        void onItemClick(int position, String data);
    }
}
