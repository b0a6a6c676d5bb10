/*
 * A TextView in the regular SF UI font, and also the holder of the static font cache that the
 * other SF views use.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class SFUIRegularTextView extends TextView {
    /**
     * Keyed by asset path and never cleared, so each loaded Typeface lives as long as the class
     * does.
     */
    private static final Map<String, Typeface> FONTS = new HashMap<>();

    public SFUIRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(font(context, "fonts/SF-UI-Text-Regular.otf"));
    }

    // Each font file is read once and shared by every view that uses it
    static Typeface font(Context context, String path) {
        Typeface typeface = FONTS.get(path);
        if (typeface == null) {
            // createFromAsset throws if the path names no font asset, and nothing is stored in
            // that case.
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            FONTS.put(path, typeface);
        }
        return typeface;
    }
}
