// Stand-in for PhotoPicker's picker screen (me.iwf.photopicker.PhotoPickerActivity): asks the
// system for images (ACTION_GET_CONTENT, else ACTION_PICK), copies each chosen image into
// <cache>/photopicker/ and returns their paths as PhotoPicker.KEY_SELECTED_PHOTOS.
// Manifest: <activity android:name="me.iwf.photopicker.PhotoPickerActivity"
//                     android:theme="@android:style/Theme.Translucent.NoTitleBar" />
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {

    private static final String TAG = "PhotoPicker";
    private static final int REQUEST_PICK = 1;

    private int maxCount;
    private boolean showGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9));
        showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        if (savedInstanceState == null) {
            Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
            getContent.setType("image/*");
            getContent.addCategory(Intent.CATEGORY_OPENABLE);
            if (maxCount > 1) {
                getContent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                startActivityForResult(getContent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                } catch (ActivityNotFoundException e2) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        if (resultCode == RESULT_OK && data != null) {
            for (Uri uri : chosenUris(data)) {
                // Chosen images past maxCount are dropped here without notice, whereas the
                // library's own picker grid stops the user from selecting more than the limit.
                if (paths.size() >= maxCount) {
                    break;
                }
                String mime = mimeOf(uri);
                if (!showGif && "image/gif".equals(mime)) {
                    continue;
                }
                String path = toFilePath(uri, mime, paths.size());
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private static List<Uri> chosenUris(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        return uris;
    }

    private String mimeOf(Uri uri) {
        String mime = null;
        if (!"file".equals(uri.getScheme())) {
            try {
                mime = getContentResolver().getType(uri);
            } catch (RuntimeException e) {
                // provider cannot tell: guessed from the name below
            }
        }
        if (mime == null && uri.getPath() != null) {
            String path = uri.getPath().toLowerCase(Locale.US);
            if (path.endsWith(".gif")) {
                mime = "image/gif";
            } else if (path.endsWith(".png")) {
                mime = "image/png";
            } else if (path.endsWith(".webp")) {
                mime = "image/webp";
            } else {
                mime = "image/jpeg";
            }
        }
        return mime;
    }

    /** A file path for the image: the file itself for file: Uris, else a copy in the cache. */
    private String toFilePath(Uri uri, String mime, int index) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).exists() ? uri.getPath() : null;
        }
        String extension = ".jpg";
        if ("image/png".equals(mime)) {
            extension = ".png";
        } else if ("image/gif".equals(mime)) {
            extension = ".gif";
        } else if ("image/webp".equals(mime)) {
            extension = ".webp";
        }
        // For content Uris the path returned is a private copy under the app cache, not the
        // original image's path in the media store that the library's picker returns, so each pick
        // makes a new file.
        File dir = new File(getCacheDir(), "photopicker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + extension);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot read " + uri, e);
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
