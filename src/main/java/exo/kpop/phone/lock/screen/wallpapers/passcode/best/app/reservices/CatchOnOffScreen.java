/*
 * Shows the app's own lock screen in response to screen-off, screen-on and boot broadcasts, but
 * only while the "enable_lock" preference is true. On screen off it clears the "preview" flag and
 * starts a countdown of the stored "time_lock" seconds. When the countdown finishes, the lock
 * service and lock activity are started. A screen-on broadcast cancels that pending countdown. A
 * call-state listener, registered once per receiver instance, keeps isCalling current so that no
 * countdown starts while a call rings or is active; boot broadcasts show the lock at once.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.reservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.ControlLockMainActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.ShowArsenalLockService;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.Method;

public class CatchOnOffScreen extends BroadcastReceiver {

    private Method method;
    private Context mContext;
    private CountDownTimer countDownTimer;
    /**
     * Written only by the call-state listener and read on screen off; it stays false until the
     * first call-state callback arrives.
     */
    private boolean isCalling = false;
    private PhoneStateListener callStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            mContext=context;
            method = new Method(mContext);
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
            boolean mLock = sharedPreferences.getBoolean("enable_lock", false);
            if (mLock) {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Registering only when the field is null means repeated broadcasts to the same
                // receiver instance reuse one listener instead of adding more.
                if (callStateListener == null) {
                    callStateListener = new MyPhoneStateCallingListener();
                    telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                    // No lock is scheduled while a call is ringing or active
                    if (!isCalling) {
                        try {
                            method.SaveBoolean(false, "preview", sharedPreferences);
                            // The preference holds seconds, so a stored 5 gives 5000 ms; the
                            // default 0 makes the timer finish almost immediately.
                            int time_lock = sharedPreferences.getInt("time_lock", 0)*1000;
                            // Only onFinish does work; the one-second tick interval has no effect
                            // beyond the timer's own scheduling.
                            countDownTimer = new CountDownTimer(time_lock, 1000) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    startLockScreen(mContext);
                                }

                            }.start();
                        } catch (Exception e) {
                            // If reading the delay or starting the timer throws, the lock is still
                            // scheduled, with a zero delay.
                            e.printStackTrace();
                            method.SaveBoolean(false, "preview", sharedPreferences);
                            countDownTimer = new CountDownTimer(0, 1000) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    startLockScreen(mContext);
                                }

                            }.start();
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
                    // The field is null until a screen-off on this instance has started a timer.
                    // Cancelling here stops the lock from appearing if the screen returns before
                    // the delay ends.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                    // Boot shows the lock directly, with no delay and no call-state check.
                    startLockScreen(mContext);
                } else if (intent.getAction().equalsIgnoreCase("android.intent.action.QUICKBOOT_POWERON")) {
                    startLockScreen(mContext);
                }
            }
        }
    }

    /**
     * Calls onFinish on any existing lock activity instance first. It then either makes the
     * running lock service's view visible or starts that service, and finally launches a fresh
     * lock activity. FLAG_ACTIVITY_NEW_TASK is required because this context is not an Activity.
     */
    private void startLockScreen(Context context) {

        if(ControlLockMainActivity.getInstance()!=null){
            ControlLockMainActivity.getInstance().onFinish();
        }

        if (ShowArsenalLockService.getInstance() != null) {
            ShowArsenalLockService.getInstance().visibleLock(true);
        } else {
            Intent mShowLockService = new Intent(context, ShowArsenalLockService.class);
            context.startService(mShowLockService);
        }
        Intent mControlLockActivity = new Intent(context, ControlLockMainActivity.class);
        mControlLockActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mControlLockActivity);
    }

    /**
     * Ringing and off-hook both count as calling and idle clears it; any other state value leaves
     * isCalling unchanged.
     */
    private class MyPhoneStateCallingListener extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCalling = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    isCalling = true;
                    break;
            }
        }
    }
}
