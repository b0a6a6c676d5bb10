/*
 * Full-screen host for the lock screen layout that shows over the keyguard without window
 * animations and exposes its live instance through a static getter. It stays open only while the
 * viewservice_running preference is something other than No; each resume checks that and closes
 * the activity otherwise.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;

public class ControlLockMainActivity extends FragmentActivity {
    /**
     * Set in onCreate and cleared in onFinish, so getInstance returns null before the first
     * creation and after onFinish.
     */
    private static ControlLockMainActivity sLockscreenActivity;
    private final String TAG = ControlLockMainActivity.class.getSimpleName();
    public static ControlLockMainActivity getInstance() {
        return sLockscreenActivity;
    }
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("pre_btslockscreen", MODE_PRIVATE);
        Window window = getWindow();
        window.setWindowAnimations(0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Adds the flags to the existing ones rather than replacing them, letting the window show
        // while the device is locked and dismiss the keyguard.
        wl.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        window.setAttributes(wl);
        sLockscreenActivity = this;
        initLockScreenUi();
    }

    /**
     * Sets up the UI of lock screen
     */
    private void initLockScreenUi() {
        setContentView(R.layout.layout_control_lockmain_activity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // An absent preference reads as No, so the activity also closes when the value was never
        // written; the comparison ignores case.
        if(sharedPreferences.getString("viewservice_running", "No").equalsIgnoreCase("No")){
            onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the shared instance and closes the activity without animation.
     */
    public void onFinish() {
        sLockscreenActivity = null;
        finish();
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
