/*
 * Hosts the screen-state receiver in a sticky service. On creation, if "enable_lock" is true, it
 * builds a CatchOnOffScreen receiver, disables the system keyguard through a KeyguardLock and
 * registers the receiver for screen and boot actions. Destruction reverses both steps and clears
 * the static instance that getInstance returns.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.reservices.CatchOnOffScreen;

public class LockScreenService extends Service {

    private KeyguardManager mKeyManager = null;

    private KeyguardManager.KeyguardLock mKeyLock = null;

    private BroadcastReceiver mLockscreenReceiver;
    private SharedPreferences sharedPreferences;
    private boolean isLockEnabled = false;
    /**
     * Set in onCreate and cleared in onDestroy and onFinish, so getInstance returns null whenever
     * the service is not running.
     */
    public static LockScreenService mLockScreenService;

    public static LockScreenService getInstance() {
        return mLockScreenService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Screen on/off broadcasts are delivered only to receivers registered at runtime, which is why
     * registration happens here. Passing false unregisters only when a receiver was created.
     */
    private void checkStateScreen(boolean on) {
        if (on) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            filter.addAction("android.intent.action.QUICKBOOT_POWERON");
            registerReceiver(mLockscreenReceiver, filter);
        } else {
            if (mLockscreenReceiver!=null)
                unregisterReceiver(mLockscreenReceiver);
        }
    }

    @Override
    public void onCreate() {
        mLockScreenService = this;
        sharedPreferences = getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
        // Read only at creation, so later changes to the preference are not seen by this instance.
        isLockEnabled = sharedPreferences.getBoolean("enable_lock", false);
        if (isLockEnabled) {
            mLockscreenReceiver = new CatchOnOffScreen();
            initKeyguardService();
            setStandardKeyguardState(false);
            checkStateScreen(true);
        }
        super.onCreate();
    }

    private void initKeyguardService() {
        if (mKeyManager != null)
            mKeyManager = null;
        mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyManager != null) {
            if (mKeyLock != null)
                mKeyLock = null;
            mKeyLock = mKeyManager.newKeyguardLock("IN");
        }
    }

    private void setStandardKeyguardState(boolean enabled) {
        if (enabled) {
            if (mKeyLock != null) {
                mKeyLock.reenableKeyguard();
            }
        } else {
            if (mKeyManager != null) {
                // The guard checks mKeyManager rather than mKeyLock; initKeyguardService sets
                // mKeyLock whenever mKeyManager is non-null.
                mKeyLock.disableKeyguard();
            }
        }
    }

    @Override
    public void onDestroy() {
        checkStateScreen(false);
        setStandardKeyguardState(true);
        mLockScreenService = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, which runs onCreate
        // and re-registers the receiver.
        return START_STICKY;
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Unregisters the receiver and clears the static instance, but leaves the system keyguard
     * disabled and does not stop the service.
     */
    public void onFinish() {
        checkStateScreen(false);

        mLockScreenService = null;
    }

}
