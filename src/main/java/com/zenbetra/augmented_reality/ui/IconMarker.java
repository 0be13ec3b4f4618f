/*
 * A marker whose symbol is a bitmap centred on the given point instead of a dot, while Marker.draw
 * still adds the name below it.
 */
package com.zenbetra.augmented_reality.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A marker drawn with its own bitmap in place of the dot.
 */
public class IconMarker extends Marker {

    private final Bitmap bitmap;

    public IconMarker(String shop_id, String name, double latitude, double longitude, double altitude, int color,
            Bitmap bitmap) {
        super(shop_id, name, latitude, longitude, altitude, color);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected RectF drawSymbol(Canvas canvas, float x, float y) {
        // Centring example: a 64 px wide bitmap drawn at x = 500 spans 468 to 532. That rectangle
        // becomes the tap area, and the label goes 36 px below its bottom.
        float left = x - bitmap.getWidth() / 2f;
        float top = y - bitmap.getHeight() / 2f;
        canvas.drawBitmap(bitmap, left, top, paint);
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }
}
