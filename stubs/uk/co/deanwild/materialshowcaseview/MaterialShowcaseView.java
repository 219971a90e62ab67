// Stand-in for the MaterialShowcaseView library: a small working replacement; a semi-transparent dark
// overlay with the content and dismiss texts, added to the activity's decor view after the delay and
// removed by a touch; with singleUse it is shown once per id (kept in SharedPreferences).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Builder fills one overlay as its setters run, and show() posts attaching it to the decor
 * view on the main thread after the delay in milliseconds; the single-use flag is read before
 * posting but written only once the overlay is attached.
 */
public class MaterialShowcaseView extends FrameLayout
{
    private static final String PREFS_NAME = "material_showcaseview_prefs";

    private final TextView contentTextView;
    private final TextView dismissTextView;

    public MaterialShowcaseView(Context context)
    {
        super(context);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        setClickable(true);

        contentTextView = new TextView(context);
        contentTextView.setTextColor(Color.WHITE);
        contentTextView.setTextSize(18);
        dismissTextView = new TextView(context);
        dismissTextView.setTextColor(Color.YELLOW);
        dismissTextView.setTextSize(18);
        dismissTextView.setPadding(0, padding, 0, 0);
        dismissTextView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                removeFromWindow();
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(contentTextView);
        layout.addView(dismissTextView);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void removeFromWindow()
    {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    public static class Builder
    {
        private final Activity activity;
        private final MaterialShowcaseView showcaseView;
        private int delay;
        private String singleUseId;

        public Builder(Activity activity)
        {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        // The overlay covers the whole window; it does not cut out the target.
        public Builder setTarget(View target)
        {
            return this;
        }

        public Builder setDismissText(CharSequence dismissText)
        {
            showcaseView.dismissTextView.setText(dismissText);
            return this;
        }

        public Builder setContentText(CharSequence contentText)
        {
            showcaseView.contentTextView.setText(contentText);
            return this;
        }

        // The overlay is added to the decor view, so it is drawn over the navigation bar already.
        public Builder renderOverNavigationBar()
        {
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch)
        {
            if (dismissOnTouch)
            {
                showcaseView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showcaseView.removeFromWindow();
                    }
                });
            }
            return this;
        }

        public Builder setDelay(int delay)
        {
            this.delay = delay;
            return this;
        }

        public Builder singleUse(String singleUseId)
        {
            this.singleUseId = singleUseId;
            return this;
        }

        public MaterialShowcaseView show()
        {
            final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // A stored true under status_ plus the id skips the showcase: the view is still
            // returned but never attached.
            if (singleUseId != null && prefs.getBoolean("status_" + singleUseId, false))
                return showcaseView;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (singleUseId != null)
                        prefs.edit().putBoolean("status_" + singleUseId, true).apply();
                }
            }, delay);
            return showcaseView;
        }
    }
}
