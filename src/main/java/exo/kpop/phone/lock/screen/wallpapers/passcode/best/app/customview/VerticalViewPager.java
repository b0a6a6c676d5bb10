/*
 * Turns ViewPager vertical in two ways: each page is translated so it stacks above or below the
 * current one, and each touch has its axes swapped, so vertical drags drive the pager's horizontal
 * paging logic.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

// A ViewPager whose pages follow each other from top to bottom
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The X offset cancels the pager's own horizontal slide, and the Y offset moves
                // the page by its height instead; the page at position -1 ends up one screen
                // above.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        // Edge glow is turned off, as the pager would draw it at the left and right edges, not at
        // the top and bottom.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // Vertical moves are handed to the ViewPager as horizontal ones
    private MotionEvent swapXY(MotionEvent event) {
        // Each axis is rescaled as well as swapped, since width and height differ: on a 1080x1920
        // pager a touch at y=960 becomes x=540.
        float x = event.getY() / getHeight() * getWidth();
        float y = event.getX() / getWidth() * getHeight();
        event.setLocation(x, y);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapping twice gives back the original coordinates, so children receive the event
        // unchanged when the pager does not intercept it.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
