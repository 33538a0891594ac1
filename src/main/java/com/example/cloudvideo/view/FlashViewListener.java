package com.example.cloudvideo.view;

/**
 * Click listener of a {@link FlashView} banner.
 */
public interface FlashViewListener {
    /** The banner image at this index (in the list given to setImageUris) was tapped. */
    void onClick(int position);
}
