// Stand-in for the Google+ PlusOneButton: a plain View that keeps the url and request code it is
// initialized with and draws a small red rounded "+1" badge.
package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Measures to 38 by 24 dp where the parent allows and draws the badge; clicks do nothing here,
 * unlike the real button, which opens the +1 flow.
 */
public class PlusOneButton extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String url;
    private int requestCode;

    public PlusOneButton(Context context)
    {
        this(context, null);
    }

    public PlusOneButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void initialize(String url, int requestCode)
    {
        this.url = url;
        this.requestCode = requestCode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (38 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float radius = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(0xDD, 0x4B, 0x39));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText("+1", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
