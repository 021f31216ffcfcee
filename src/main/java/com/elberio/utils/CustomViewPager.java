/*
 * A ViewPager that catches IllegalArgumentException thrown by the base class during touch
 * interception, logs it, and reports the event as not intercepted.
 */
package com.elberio.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager
{

    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomViewPager(Context context)
    {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Starts as false, so when the superclass throws, the event is left to the child views
        // instead of the exception leaving touch dispatch.
        boolean intercepted = false;
        try
        {
            intercepted = super.onInterceptTouchEvent(event);
        }
        catch (IllegalArgumentException exc)
        {
            exc.printStackTrace();
        }
        return intercepted;
    }

}
