/*
 * Inflates the default camera panel and keeps the inflated view, its context and its intended
 * parent in static fields, so getInstance returns whatever getLayoutFromXml last built. openCamera
 * either hands off to a running ControlSmartActivity or launches it with a start key, so
 * getLayoutFromXml must run first to set the context it uses.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.ControlSmartActivity;

public class CameraLockScreenDefault extends RelativeLayout {
    public static CameraLockScreenDefault mCameraLockScreen;

    public CameraLockScreenDefault(Context context) {
        super(context);
    }

    public CameraLockScreenDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraLockScreenDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public static Context mContext;
    public static ViewGroup mViewGroup;

    public static CameraLockScreenDefault getInstance() {
        return mCameraLockScreen;
    }

    public static CameraLockScreenDefault getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        // Passing false for attachToRoot means the parent only supplies layout params; the view is
        // not added to it here.
        mCameraLockScreen = (CameraLockScreenDefault) LayoutInflater.from(context).inflate(R.layout.camera_layout_default, viewGroup, false);

        return mCameraLockScreen;
    }

    /**
     * Only drops focus; the view stays attached to whatever parent holds it.
     */
    public void closeLayout() {
        this.clearFocus();
    }

    public void openCamera() {
        if (ControlSmartActivity.getInstance() != null) {
            ControlSmartActivity.getInstance().buildCamera();
        } else {
            // No running activity: start it directly in camera mode
            Intent intent = new Intent(mContext, ControlSmartActivity.class);
            // Starting an activity from a non-Activity context needs this flag, and mContext is
            // whatever context getLayoutFromXml received.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_start", "iphone_camera");
            mContext.startActivity(intent);
        }
    }
}
