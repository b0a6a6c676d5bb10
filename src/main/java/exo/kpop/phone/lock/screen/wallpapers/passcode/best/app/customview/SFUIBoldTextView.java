/*
 * A TextView in the bold SF UI font, taken through SFUIRegularTextView's static cache rather than
 * reading the asset again.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SFUIBoldTextView extends TextView {
    public SFUIBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(SFUIRegularTextView.font(context, "fonts/SF-UI-Text-Bold.otf"));
    }
}
