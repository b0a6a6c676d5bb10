/*
 * A clickable text view with centred text that draws a white ring, sized to its smaller side,
 * under its text.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

// A round digit key of the lock screen keypad
public class ShapeCircelCustom extends SFUIRegularTextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeCircelCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // 2dp turned into pixels, e.g. 6px at density 3, so the ring looks equally thick on every
        // screen.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so half the stroke width is taken off each side: a
        // 120px view with a 6px stroke gets radius 57, and its outer edge lands exactly at 60.
        float radius = (Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        // The text is drawn after the ring, so it sits on top of it.
        super.onDraw(canvas);
    }
}
