package com.example.cloudvideo.view.swipemenulistview;

/**
 * Fills the swipe menu of each row of a {@link SwipeMenuListView}; called once for every row
 * view the list makes.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
