/*
 * Holds one icon placed on a circle. computePosition turns its angle into x/y offsets from the
 * circle centre, and draw paints the bitmap centred on that point. isPressed hit-tests a touch
 * against a disc of half the bitmap width, and selected forwards to the listener. After release
 * recycles the bitmap, computePosition, draw and isPressed all treat the shortcut as absent.
 */
package com.taltatro.defaultlocker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class AppShortcut
{
    /**
     * When false, computePosition leaves x and y untouched, so the icon stays where it was last
     * placed.
     */
    public boolean canComputePosition = true;
    /** 转动的角度 */
    public int angle = 0;
    /** 相对原点(圆心)的坐标 */
    public float x = .0f, y = .0f;
    public Bitmap bitmap = null;
    public Paint paint;
    private RoundSpinView.OnSelectedListener mListener;

    private Object mTag;

    public void release()
    {
        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void computePosition(final int radius)
    {
        if (canComputePosition && bitmap != null && !bitmap.isRecycled())
        {
            // Degrees become radians, then polar becomes Cartesian; e.g. angle 90 with radius 100
            // gives x≈0, y=100.
            final float radians = (float) (angle * Math.PI / 180);
            x = (float) (radius * Math.cos(radians));
            y = (float) (radius * Math.sin(radians));
        }
    }

    public final boolean draw(Canvas canvas)
    {
        if (bitmap == null || bitmap.isRecycled())
            return false;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Translating there and back centres the bitmap on (x, y) and leaves the canvas transform
        // as it was for the next shortcut.
        canvas.translate(x, y);
        canvas.drawBitmap(bitmap, -width / 2, -height / 2, paint);
        canvas.translate(-x, -y);

        return true;
    }

    public boolean isPressed(float tx, float ty)
    {
        float d = distance(tx, ty, x, y);
        // The hit area is a circle of radius width/2 around the centre, using integer division;
        // e.g. a 61-px-wide icon accepts distances under 30.
        return bitmap != null && !bitmap.isRecycled() && d < bitmap.getWidth() / 2;
    }

    public Object getTag()
    {
        return mTag;
    }

    public void setTag(Object tag)
    {
        mTag = tag;
    }

    public final void selected()
    {
        if (mListener != null)
            mListener.OnSelected(this);
    }

    public void setOnSelectedListener(RoundSpinView.OnSelectedListener listener)
    {
        mListener = listener;
    }

    private static float distance(float x1, float y1, float x2, float y2)
    {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

}
