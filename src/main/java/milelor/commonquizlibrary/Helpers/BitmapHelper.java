/*
 * Builds a shareable score image: it copies a view's drawing cache, crops it to end just below a
 * chosen child layout, then stamps two centred text lines near the bottom. Each watermark step
 * draws onto a fresh bitmap and leaves its input untouched, using the colour stored in the
 * "gameMemory" preferences.
 */
package milelor.commonquizlibrary.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.R;

public class BitmapHelper
{
    public static Bitmap createBitmapFromViewToShareScoreVia(Context context, View view, View asksLayout)
    {
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.watermarkFontSize);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        int offsetToScrollTop = 0;
        float offsetToBottomOfLayout = textSize * 2.2f;

        // The crop height is the layout's top within the root view plus 2.2 text sizes of room for
        // the watermarks. Example: top 800 and textSize 40 give 800 + 88 = 888 pixels.
        Bitmap tempBmp = Bitmap.createBitmap(bitmap, 0, offsetToScrollTop, bitmap.getWidth(), (offsetToScrollTop + getRelativeTopPosition(asksLayout)) + (int) offsetToBottomOfLayout);
        // Baselines sit 1.5 and 0.5 text sizes above the bottom, so both lines fit in the added
        // margin: height 888 and textSize 40 give 828 and 868. With CENTER the x of 20 is not
        // used.
        tempBmp = drawWatermark(context, tempBmp, context.getString(R.string.share_via_message), new Point(20, tempBmp.getHeight() - (int) (textSize * 1.5f)), 120, textSize, Enums.TextAlign.CENTER);
        tempBmp = drawWatermark(context, tempBmp, context.getString(R.string.app_url), new Point(20, tempBmp.getHeight() - textSize / 2), 120, textSize, Enums.TextAlign.CENTER);

        return tempBmp;
    }

    private static Bitmap drawWatermark(Context context, Bitmap src, String watermark, Point location, int alpha, int size,
                                        Enums.TextAlign textAlign)
    {
        SharedPreferences settings = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        int color = settings.getInt("watermarkColor", Color.BLACK);
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0.0f, 0.0f, null);
        Paint paint = new Paint();
        paint.setColor(color);
        // Alpha 120 out of 255 draws the text about half transparent over the score.
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        switch (textAlign)
        {
            case LEFT:
                canvas.drawText(watermark, location.x, location.y, paint);
                break;
            case RIGHT:
                canvas.drawText(watermark, (src.getWidth() - location.x) - paint.measureText(watermark), location.y, paint);
                break;
            case CENTER:
                // Centres by measured text width: a bitmap 1080 wide and text 400 wide give x =
                // 340.
                canvas.drawText(watermark, (src.getWidth() - paint.measureText(watermark)) / 2, location.y, paint);
                break;
        }
        return result;
    }

    private static int getRelativeTopPosition(View view)
    {
        // Sums each view's top offset up the parent chain until the parent is the root view.
        // Example: top 30 inside a parent at 100 whose parent is the root gives 130.
        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getRelativeTopPosition((View) view.getParent());
    }
}
