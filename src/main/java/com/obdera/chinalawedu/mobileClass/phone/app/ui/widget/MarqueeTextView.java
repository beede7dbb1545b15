/*
 * TextView subclass that changes only how it reports focus and leaves text, layout and drawing to
 * TextView.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView
{

    /**
     * The three constructors mirror TextView's, so the view can be built in code or inflated from
     * XML.
     */
    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context)
    {
        super(context);
    }

    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused()
    {
        return true;
    }

}
