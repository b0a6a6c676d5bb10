/*
 * Robolectric tests of start-up routing: after its delay the splash activity opens
 * PermissionActivity on first run and MainActivity once the "request_permisson" flag is saved.
 * Robolectric only records started activities, so launch and open follow each intent by hand,
 * asserting its target class before building that activity.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);

    private Intent launch() {
        Robolectric.buildActivity(FlashScreenActivity.class).setup();
        // One second of looper time lets the splash screen's delayed start run before its intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails first if the intent targets a different class, then builds the activity and runs
     * whatever it posted during setup.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstRunAsksForPermissionsThenOpensSettings() {
        open(PermissionActivity.class, launch());
        // The permission screen hands the request to Dexter's own activity; the phone-state
        // permission must come first.
        DexterActivity dexter = open(DexterActivity.class, shadowOf(app).getNextStartedActivity());
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // No system dialog exists here, so the grant is reported straight to Dexter's activity
        // after the permissions are granted on the application.
        dexter.onRequestPermissionsResult(42, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = open(MainActivity.class, shadowOf(app).getNextStartedActivity());
        // Finishing the permission step saves the flag that skips it on later launches.
        assertTrue(prefs.getBoolean("request_permisson", false));
        // With no delay saved, the lock-delay label shows "0 s".
        assertEquals("0 s", ((TextView) main.findViewById(R.id.tv_timeLock)).getText().toString());
    }

    @Test
    public void laterRunOpensSettingsDirectly() {
        prefs.edit().putBoolean("request_permisson", true).apply();
        // With the flag already saved, open's class check proves the splash goes straight to
        // MainActivity.
        open(MainActivity.class, launch());
    }
}
