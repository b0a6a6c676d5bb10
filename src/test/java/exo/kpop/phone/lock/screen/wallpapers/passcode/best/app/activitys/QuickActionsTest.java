/*
 * Robolectric tests of ControlSmartActivity, which the lock screen starts with a "key_start"
 * option to open another app: while that app is open the lock view is hidden, and when its result
 * returns or home is pressed the lock is shown again and the activity finishes. Before each test
 * the lock overlay service is created and shown, with AsyncTask work run inline; afterwards the
 * static service instance is cleared and any ControlSmartActivity still registered is finished, so
 * neither reaches the next test. idle advances the main looper by one second, so delayed posts run
 * too.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts.PasscodeScreenLayout;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.ShowArsenalLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuickActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void showLock() {
        // AsyncTask bodies run on the calling thread at once, so their results are in place before
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(ShowArsenalLockService.class).create().get().visibleLock(true);
        idle();
    }

    @After
    public void clearInstances() {
        ShowArsenalLockService.showLockscreenService = null;
        if (ControlSmartActivity.getInstance() != null) {
            ControlSmartActivity.getInstance().onFinish();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The visibility of the lock pager's root view, which stands for the whole lock screen.
     */
    private static int lockVisibility() {
        return ShowArsenalLockService.vpg_layout_lockscreen_bettery.getRootView().getVisibility();
    }

    private ControlSmartActivity start(String option) {
        // Builds the activity with only the option extra, as the lock screen sends it.
        Intent intent = new Intent(app, ControlSmartActivity.class).putExtra("key_start", option);
        ControlSmartActivity activity = Robolectric.buildActivity(ControlSmartActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    // The one app an option opened: started once, in this task, so that its result comes back when it closes
    private static Intent opened(ControlSmartActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return started;
    }

    private static void returnFrom(ControlSmartActivity activity, Intent started) {
        // The opened app closes with RESULT_OK and no data, which is what brings the lock back.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void cameraPageOpensTheCameraAndTheLockComesBack() {
        // Moving the pager to index 2 without animation is what starts ControlSmartActivity with
        // the camera option.
        ShowArsenalLockService.vpg_layout_lockscreen_bettery.setCurrentItem(2, false);
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ControlSmartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("iphone_camera", intent.getStringExtra("key_start"));

        ControlSmartActivity activity = Robolectric.buildActivity(ControlSmartActivity.class, intent).setup().get();
        idle();
        // The lock is hidden as soon as the camera is opened.
        assertEquals(View.GONE, lockVisibility());
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());

        returnFrom(activity, camera);
        assertEquals(View.VISIBLE, lockVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emergencyOpensTheDialerAndTheLockComesBack() {
        ControlSmartActivity activity = start("emergency");
        assertEquals(View.GONE, lockVisibility());
        Intent dialer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.phone.EmergencyDialer.DIAL", dialer.getAction());
        returnFrom(activity, dialer);
        assertEquals(View.VISIBLE, lockVisibility());
        // The emergency label on the running passcode screen reaches the same still-open activity,
        // which opens the dialer again.
        PasscodeScreenLayout.getInstance().findViewById(R.id.txv_layout_passcode_emergency).performClick();
        idle();
        dialer = shadowOf(activity).getNextStartedActivity();
        assertEquals("the running screen opens it again", "com.android.phone.EmergencyDialer.DIAL", dialer.getAction());
        returnFrom(activity, dialer);

        // From here on, an intent that no activity handles makes startActivity fail, as on a
        // device without that app.
        shadowOf(app).checkActivities(true);
        start("emergency");
        assertEquals("no dialer: the lock stays", View.VISIBLE, lockVisibility());
    }

    @Test
    public void otherOptionsOpenTheirApps() {
        // Before the calculator package exists nothing is started; after it is installed with a
        // launcher activity, that activity is what opens.
        assertNull(shadowOf(start("calculator")).getNextStartedActivity());
        assertEquals("no calculator: the lock stays", View.VISIBLE, lockVisibility());
        String calculator = "com.android.calculator2";
        PackageInfo info = new PackageInfo();
        info.packageName = calculator;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(calculator, calculator + ".Calculator");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals(main, opened(start("calculator")).getComponent());

        assertEquals(AlarmClock.ACTION_SET_ALARM, opened(start("alarm")).getAction());
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, opened(start("music")).getAction());
        // The options "filghtmode" and "plane" both open airplane-mode settings.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, opened(start("filghtmode")).getAction());
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, opened(start("plane")).getAction());
        assertEquals("com.android.settings", opened(start("3g")).getComponent().getPackageName());

        // With no activity to handle any intent, each option must fail without hiding the lock;
        // the lock is shown again first so the check starts from a visible lock.
        shadowOf(app).checkActivities(true);
        ShowArsenalLockService.getInstance().visibleLockNormal(true);
        for (String option : new String[]{"alarm", "iphone_camera", "music", "filghtmode", "plane"}) {
            start(option);
        }
        assertFalse("a missing data-usage screen is only logged", start("3g").isFinishing());
        assertEquals("no app to open: the lock stays", View.VISIBLE, lockVisibility());

        // Robolectric reports no camera flash, so the flash option only toasts.
        start("flash");
        assertEquals("no flash!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeBringsTheLockBackAndEndsTheWatch() {
        ControlSmartActivity activity = start("alarm");
        assertEquals(View.GONE, lockVisibility());
        // The home key arrives as ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey"; it shows the
        // lock and finishes the activity.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals(View.VISIBLE, lockVisibility());
        assertTrue(activity.isFinishing());

        ShowArsenalLockService.getInstance().visibleLockNormal(false);
        idle();
        // Once that activity has finished, a second home press no longer shows the lock, so the
        // watch on home ended with it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals(View.GONE, lockVisibility());
    }
}
