/*
 * Holds a shop's id, name, position and colour, and paints the marker at a screen point the caller
 * chooses. draw delegates the symbol to drawSymbol, which subclasses can replace, and places the
 * name beneath the rectangle drawSymbol returns. That rectangle is kept as drawnAt until hide
 * clears it, and callers use it for hit testing.
 */
package com.zenbetra.augmented_reality.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A shop's point in the AR view. It draws itself as a coloured dot with the shop's name under it,
 * and remembers where it was last drawn so that a tap can find it.
 */
public class Marker {

    /**
     * Half the dot's width in pixels, so the hit area is the 48 px square around the dot.
     */
    private static final float RADIUS = 24;

    public final String shop_id;
    public final String name;
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final int color;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until the first draw and after every hide.
     */
    private RectF drawnAt = null;

    public Marker(String shop_id, String name, double latitude, double longitude, double altitude, int color) {
        this.shop_id = shop_id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.color = color;
    }

    /** Draws the marker centred on x, y. */
    public void draw(Canvas canvas, float x, float y) {
        // drawSymbol runs first because the label's position depends on the rectangle it returns.
        drawnAt = drawSymbol(canvas, x, y);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(32);
        // The baseline sits 36 px below the symbol's bottom, for example 60 px under the centre
        // for the 24 px dot.
        canvas.drawText(name, x, drawnAt.bottom + 36, paint);
    }

    /** Draws the symbol centred on x, y and returns the area it covers. */
    protected RectF drawSymbol(Canvas canvas, float x, float y) {
        paint.setColor(color);
        canvas.drawCircle(x, y, RADIUS, paint);
        return new RectF(x - RADIUS, y - RADIUS, x + RADIUS, y + RADIUS);
    }

    /** Marks the marker as not on screen. */
    public void hide() {
        drawnAt = null;
    }

    /** Where the marker was last drawn, or null while it is off screen. */
    public RectF getDrawnAt() {
        return drawnAt;
    }
}
