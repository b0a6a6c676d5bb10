/*
 * Fakes a blur by drawing the target view into a bitmap shrunk by mBlurRadius, then stretching
 * that bitmap over this view with bitmap filtering. An overlay colour is painted on top. Each
 * setter invalidates the view, so the next onDraw uses the new value.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

// Draws a blurred copy of another view (scaled down by the radius and back up) under an overlay colour
public class BlurView extends View {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View mBlurredView;
    private Bitmap mSmall;
    /**
     * A radius of 1 means no shrinking and so no blur; setBlurRadius clamps to at least 1, which
     * also keeps the divisions in onDraw away from zero.
     */
    private int mBlurRadius = 1;
    private int mOverlayColor;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    public void setBlurRadius(int radius) {
        mBlurRadius = Math.max(1, radius);
        invalidate();
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView != null && mBlurredView.getWidth() > 0 && mBlurredView.getHeight() > 0) {
            // Example: a 1080x1920 view at radius 8 gives a 135x240 bitmap; Math.max keeps each
            // side at least 1 pixel when the radius exceeds it.
            int width = Math.max(1, mBlurredView.getWidth() / mBlurRadius);
            int height = Math.max(1, mBlurredView.getHeight() / mBlurRadius);
            // The small copy is kept between frames: the lock screen redraws this view while it pages
            if (mSmall == null || mSmall.getWidth() != width || mSmall.getHeight() != height) {
                mSmall = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            // The reused bitmap still holds the last frame, so it is cleared to transparent first;
            // otherwise transparent parts of the view would show old pixels.
            mSmall.eraseColor(0);
            Canvas smallCanvas = new Canvas(mSmall);
            // Scales the whole view into the small bitmap, e.g. 135/1080 = 0.125 on both axes in
            // the example above.
            smallCanvas.scale(width / (float) mBlurredView.getWidth(), height / (float) mBlurredView.getHeight());
            mBlurredView.draw(smallCanvas);
            // A null source rect takes the whole bitmap; stretching it to this view's size with
            // FILTER_BITMAP_FLAG smooths the enlarged pixels into the blur.
            canvas.drawBitmap(mSmall, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
        }
        // Drawn even with no blurred view set; the default colour 0 is fully transparent and
        // changes nothing.
        canvas.drawColor(mOverlayColor);
    }
}
