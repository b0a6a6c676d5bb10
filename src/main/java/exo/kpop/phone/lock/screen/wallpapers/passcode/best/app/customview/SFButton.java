/*
 * A Button in the regular SF UI font, taken from SFUIRegularTextView's shared cache so the asset
 * is read only once.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SFButton extends Button {
    public SFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(SFUIRegularTextView.font(context, "fonts/SF-UI-Text-Regular.otf"));
    }
}
