package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview;

import android.content.Context;
import android.util.AttributeSet;

// A keypad key: its label is the digit it types
public class ANumber extends SFButton {
    public ANumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getNumber() {
        return getText().toString();
    }
}
