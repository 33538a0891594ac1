package com.example.cloudvideo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap helpers: writing a bitmap to a file and drawing text onto one.
 */
public class ImageUtil {

    /**
     * Writes the bitmap to path, creating the folders on the way; PNG when the path ends in
     * ".png", JPEG otherwise. A null bitmap or path writes nothing.
     */
    public static void saveImageToSD(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A copy of the bitmap with the text drawn in its middle, wrapped onto several lines when it
     * is wider than the bitmap. textSize is in dp. Returns null for a null bitmap; empty text
     * gives a plain copy.
     */
    public static Bitmap drawTextToCenter(Context context, Bitmap bitmap, String text, int textSize, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = bitmap.copy(config, true);
        if (result == null) {
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize * density);
        paint.setTextAlign(Paint.Align.CENTER);

        int width = result.getWidth();
        int maxLineWidth = Math.max(1, width - (int) (8 * density));
        List<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) {
            int start = 0;
            if (paragraph.length() == 0) {
                lines.add("");
                continue;
            }
            while (start < paragraph.length()) {
                int count = paint.breakText(paragraph, start, paragraph.length(), true, maxLineWidth, null);
                if (count <= 0) {
                    count = 1;
                }
                lines.add(paragraph.substring(start, start + count));
                start += count;
            }
        }

        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float totalHeight = lineHeight * lines.size();
        // Baseline of the first line, so the block of lines is centred vertically.
        float baseline = (result.getHeight() - totalHeight) / 2f - metrics.ascent;
        Canvas canvas = new Canvas(result);
        for (String line : lines) {
            canvas.drawText(line, width / 2f, baseline, paint);
            baseline += lineHeight;
        }
        return result;
    }
}
