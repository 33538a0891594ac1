package com.example.cloudvideo.contants;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads the result a recording screen returns: the video path ("path"), its thumbnails
 * ("thumbnail", String[]) and its length ("duration", long).
 */
public class RecordResult {

    public static final String RESULT_KEY_PATH = "path";
    public static final String RESULT_KEY_THUMBNAIL = "thumbnail";
    public static final String RESULT_KEY_DURATION = "duration";

    private final Bundle extras;

    public RecordResult(Intent data) {
        Bundle b = data != null ? data.getExtras() : null;
        extras = b != null ? b : new Bundle();
    }

    public String getPath() {
        return extras.getString(RESULT_KEY_PATH);
    }

    public String[] getThumbnail() {
        return extras.getStringArray(RESULT_KEY_THUMBNAIL);
    }

    public long getDuration() {
        return extras.getLong(RESULT_KEY_DURATION, 0);
    }
}
