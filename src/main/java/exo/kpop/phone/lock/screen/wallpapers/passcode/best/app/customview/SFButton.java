package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class SFButton extends Button {
    public SFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Regular.otf"));
    }
}
