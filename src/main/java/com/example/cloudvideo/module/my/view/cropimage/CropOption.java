package com.example.cloudvideo.module.my.view.cropimage;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One crop app offered in the chooser: its label, its icon and the intent that starts it.
 */
public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
