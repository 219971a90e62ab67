// Stand-in for the com.tooltip Tooltip library: a small working replacement that shows the text in a
// PopupWindow (white text on a dark background) above or below its anchor view.
package com.tooltip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builder gathers anchor, text, gravity and flags, and show() constructs the Tooltip, which builds
 * and displays the popup at once; TOP gravity measures the text and shifts the drop-down up by
 * anchor height plus text height, while any other gravity leaves it below.
 */
public class Tooltip
{
    private final PopupWindow popupWindow;

    private Tooltip(Builder builder)
    {
        View anchor = builder.anchor;
        int padding = (int) (8 * anchor.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(anchor.getContext());
        textView.setText(builder.text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding, padding, padding, padding);

        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0xEE, 0x30, 0x30, 0x30)));
        popupWindow.setOutsideTouchable(builder.cancelable);
        if (builder.dismissOnClick)
        {
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
        }

        if (builder.gravity == Gravity.TOP)
        {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + textView.getMeasuredHeight()));
        }
        else
        {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public boolean isShowing()
    {
        return popupWindow.isShowing();
    }

    public void dismiss()
    {
        popupWindow.dismiss();
    }

    public static class Builder
    {
        private final View anchor;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private boolean cancelable;
        private boolean dismissOnClick;

        public Builder(View anchor)
        {
            this.anchor = anchor;
        }

        public Builder setText(CharSequence text)
        {
            this.text = text;
            return this;
        }

        public Builder setGravity(int gravity)
        {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick)
        {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Tooltip show()
        {
            return new Tooltip(this);
        }
    }
}
