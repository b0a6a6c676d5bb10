/*
 * Robolectric tests that drive the lock-screen services, the screen-state receiver and the
 * overlay's views through broadcasts, telephony shadow changes and clicks, then check which
 * services and activities were started and what the overlay shows. The main looper is paused, so
 * each step is followed by idle() to run the handlers and delayed posts it queued. The overlay is
 * reached through static fields on ShowArsenalLockService and the layout classes, and these
 * outlive a test, so the instance field is cleared after each one. Settings go into the
 * "pre_btslockscreen" preferences before a service is built.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.ControlLockMainActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.ControlSmartActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts.LockScreenLayout;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts.PasscodeScreenLayout;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.reservices.CatchOnOffScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test writes its settings to this file before starting a service, so the assertions see
     * those settings only if the code under test reads the same file.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
    private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    /**
     * Holds the shadow of the most recently created MediaPlayer through the listener set at 62; it
     * stays null until the code under test creates one.
     */
    private ShadowMediaPlayer sound;

    @Before
    public void runTasksAtOnce() {
        // AsyncTask background work runs inline on the calling thread; anything the task posts
        // back to the main looper still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source reports a 100 ms duration and no preparation delay, so players can
        // prepare and play without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = shadow);
    }

    @After
    public void clearInstances() {
        // Static fields survive between tests in this class, so without this a later test could
        // act on an earlier test's service.
        ShowArsenalLockService.showLockscreenService = null;
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock and runs every task due within that span;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        idle(0);
    }

    private void assertLockShown() {
        // Both getters remove the intent they return from the shadow's queue, so each call of this
        // helper needs its own service start and activity start.
        assertEquals(ShowArsenalLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ControlLockMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private ShowArsenalLockService showLock() {
        // The idle(0) after create() runs setup the service posted; idle(1) after visibleLock
        // covers delayed posts made while showing the overlay.
        ShowArsenalLockService service = Robolectric.buildService(ShowArsenalLockService.class).create().get();
        idle(0);
        service.visibleLock(true);
        idle(1);
        return service;
    }

    private static View lockView() {
        // Only valid after showLock(), since the ViewPager is a static field that the overlay sets
        // up.
        return ShowArsenalLockService.vpg_layout_lockscreen_bettery.getRootView();
    }

    private static void page(int position) {
        // Passing false switches pages at once instead of scrolling, and idle(1) lets the
        // page-change handlers finish.
        ShowArsenalLockService.vpg_layout_lockscreen_bettery.setCurrentItem(position, false);
        idle(1);
    }

    private static int imageRes(View root, int id) {
        // Gives the resource id the drawable was loaded from, so it can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screenOffLocksAfterTheDelayUnlessTheScreenComesBack() {
        // With time_lock 3 the lock must start 3 s after screen-off: the idle(2) at 113 sees
        // nothing, and the idle(1) at 115 brings the total to 3 s.
        prefs.edit().putBoolean("enable_lock", true).putInt("time_lock", 3).apply();
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        assertSame(service.get(), LockScreenService.getInstance());

        screen(Intent.ACTION_SCREEN_OFF);
        // The listener captured on the first screen-off is compared at 123 with the one registered
        // after two more broadcasts.
        PhoneStateListener callListener = shadowOf(telephony).getListener();
        idle(2);
        assertNull(shadowOf(app).getNextStartedService());
        idle(1);
        assertLockShown();

        screen(Intent.ACTION_SCREEN_OFF);
        idle(1);
        // Screen-on arrives 1 s after screen-off, before the 3 s delay ends; five more seconds
        // then pass with no start, so the pending lock must be cancelled.
        screen(Intent.ACTION_SCREEN_ON);
        idle(5);
        assertNull(shadowOf(app).getNextStartedService());
        assertSame("one call listener for all broadcasts", callListener, shadowOf(telephony).getListener());
        service.destroy();
        assertNull(LockScreenService.getInstance());
    }

    @Test
    public void noLockDuringACallOrWhenTheLockIsOff() {
        // enable_lock is not set here, so neither screen-off nor boot may start the lock.
        Robolectric.buildService(LockScreenService.class).create();
        screen(Intent.ACTION_SCREEN_OFF);
        new CatchOnOffScreen().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(1);
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("enable_lock", true).apply();
        // The shadow reports a ringing call, which must block the lock even with enable_lock true.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        new CatchOnOffScreen().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootShowsTheLock() {
        prefs.edit().putBoolean("enable_lock", true).apply();
        new CatchOnOffScreen().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertLockShown();
        // QUICKBOOT_POWERON must start the service and activity just as BOOT_COMPLETED does.
        new CatchOnOffScreen().onReceive(app, new Intent("android.intent.action.QUICKBOOT_POWERON"));
        assertLockShown();
    }

    @Test
    public void overlayShowsTimeDateStatusAndBackground() {
        prefs.edit().putInt("color_date_time", Color.RED)
                .putString("text_slide", "Swipe up").apply();
        showLock();
        View root = lockView();
        int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
        // All three flags are masked and compared against only two, so fullscreen and
        // keep-screen-on must be set and not-focusable must be clear.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        // The overlay opens on page 1; page 0 is the page that unlocks or asks for the passcode.
        assertEquals(1, ShowArsenalLockService.vpg_layout_lockscreen_bettery.getCurrentItem());
        // 12-hour time without a leading zero on the hour, such as 9:05 or 12:59.
        assertTrue(LockScreenLayout.txv_layout_unlock_time.getText().toString().matches("1?[0-9]:[0-5][0-9]"));
        assertTrue(LockScreenLayout.txv_layout_unlock_am.getText().toString().matches("AM|PM"));
        assertEquals(Color.RED, LockScreenLayout.txv_layout_unlock_time.getCurrentTextColor());
        assertEquals("Swipe up", LockScreenLayout.stvLayoutUnlock.getText().toString());
        // No operator name is set in this test, so the status row must show the no_sim text.
        assertEquals(app.getString(R.string.no_sim), ((TextView) root.findViewById(R.id.tv_mobi)).getText().toString());
        assertEquals(R.drawable.image, imageRes(root, R.id.img_backgroundLockScreen));

        // Level 55 must read "55%" and pick the ic_battery_60 icon.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55));
        idle(0);
        assertEquals("55%", ((TextView) root.findViewById(R.id.tv_batter)).getText().toString());
        assertEquals(R.drawable.ic_battery_60, imageRes(root, R.id.img_batter));

        prefs.edit().putString("format_date", "24h").apply();
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now half past midnight
            TimeZone.setDefault(new SimpleTimeZone((int) (30 - System.currentTimeMillis() / 60000 % 1440) * 60000, "00:30"));
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idle(0);
        } finally {
            // Restored in finally so the shifted zone cannot leak into other tests even if the
            // broadcast throws.
            TimeZone.setDefault(zone);
        }
        String time = LockScreenLayout.txv_layout_unlock_time.getText().toString();
        // Any minute 30–39 is accepted, so a few minutes between computing the offset and the tick
        // do not fail the test.
        assertTrue(time, time.matches("0:3[0-9]"));
        // In 24h format the AM/PM label must be empty.
        assertEquals("", LockScreenLayout.txv_layout_unlock_am.getText().toString());
    }

    @Test
    public void statusRowFollowsThePhone() {
        shadowOf(telephony).setNetworkOperatorName("KT");
        showLock();
        View root = lockView();
        assertEquals("KT", ((TextView) root.findViewById(R.id.tv_mobi)).getText().toString());
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-113).build())).build());
        // An RSSI of −113 must hide the signal icon; −105 at 199 must show wave_1 again.
        assertEquals(View.GONE, root.findViewById(R.id.wave).getVisibility());
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-105).build())).build());
        assertEquals(R.drawable.wave_1, imageRes(root, R.id.wave));
        assertEquals("the signal comes back", View.VISIBLE, root.findViewById(R.id.wave).getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_charging).getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // The broadcast carries no extra, so the setting is written first; 212–213 then expect the
        // plane icon shown and the operator text gone.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // A single idle delivers all four broadcasts sent above.
        idle(0);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.img_charging).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_plane).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_mobi).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_bluetooth).getVisibility());
    }

    @Test
    public void pagingToThePasscodePageUnlocksWithoutAPasscode() {
        // viewservice_running starts as "Yes" so that 225 can show the unlock writing "No".
        prefs.edit().putBoolean("enable_vibration", true).putBoolean("enable_sound", true).putString("viewservice_running", "Yes").apply();
        showLock();
        // setup() takes the activity through create, start and resume, so 224 can check that
        // unlocking finishes it.
        ControlLockMainActivity activity = Robolectric.buildActivity(ControlLockMainActivity.class).setup().get();
        page(0);
        assertEquals(View.GONE, lockView().getVisibility());
        assertTrue(activity.isFinishing());
        assertEquals("No", prefs.getString("viewservice_running", ""));
        // The unlock must vibrate for 200 ms, and 227 expects the sound player to be released
        // after playing.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("the unlock sound is released once played", ShadowMediaPlayer.State.END, sound.getState());
    }

    private void press(String digits) {
        View screen = PasscodeScreenLayout.getInstance();
        for (char digit : digits.toCharArray()) {
            // Buttons are found by the resource name btn_layout_passcode_number followed by the
            // character, so only characters with such an id can be pressed.
            int id = app.getResources().getIdentifier("btn_layout_passcode_number" + digit, "id", app.getPackageName());
            screen.findViewById(id).performClick();
            idle(0);
        }
    }

    private View passcodePage(String code, String type) {
        // type_pass_save chooses the entry mode: "digit_4" for four digit buttons, "alphanumeric"
        // for a text field.
        prefs.edit().putBoolean("enable_pass", true).putString("pass_save", code).putString("type_pass_save", type).apply();
        showLock();
        page(0);
        return PasscodeScreenLayout.getInstance();
    }

    @Test
    public void passcodePageUnlocksOnlyWithTheRightCode() {
        View screen = passcodePage("1234", "digit_4");
        assertEquals(View.VISIBLE, lockView().getVisibility());
        // With digit_4 the fifth progress dot must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.img_layout_passcode_shape5).getVisibility());

        press("1235");
        idle(1);
        assertEquals(View.VISIBLE, lockView().getVisibility());
        // enable_vibration is not set here, so a wrong code must not vibrate.
        assertEquals("vibration is off", 0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // After a wrong code the first dot must be back to the empty shape_circle_pin.
        assertEquals(R.drawable.shape_circle_pin, imageRes(screen, R.id.img_layout_passcode_shape1));

        press("12");
        // Clearing after two digits means the following 1234 starts from an empty entry.
        screen.findViewById(R.id.txv_layout_passcode_clear).performClick();
        // Sound is enabled only after the page is built, so 264 requires the setting to be read at
        // unlock time.
        prefs.edit().putBoolean("enable_sound", true).apply();
        press("1234");
        idle(1);
        assertEquals(View.GONE, lockView().getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
    }

    @Test
    public void alphanumericPasscodeUnlocksWithDone() {
        View screen = passcodePage("abc9", "alphanumeric");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rltEditText).getVisibility());
        ((TextView) screen.findViewById(R.id.edtPass)).setText("ABC9");
        screen.findViewById(R.id.tvDonePass).performClick();
        idle(1);
        // "ABC9" against the stored "abc9" must keep the lock shown.
        assertEquals("letter case counts", View.VISIBLE, lockView().getVisibility());
        ((TextView) screen.findViewById(R.id.edtPass)).setText("abc9");
        screen.findViewById(R.id.tvDonePass).performClick();
        idle(1);
        assertEquals(View.GONE, lockView().getVisibility());
    }

    @Test
    public void emergencyOpensTheDialerActivity() {
        // The emergency button must start ControlSmartActivity with key_start set to "emergency".
        passcodePage("1234", "digit_4").findViewById(R.id.txv_layout_passcode_emergency).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ControlSmartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("emergency", intent.getStringExtra("key_start"));
    }

    @Test
    public void aCallHidesTheLock() {
        showLock();
        // Changing the shadow's call state notifies the registered listener; idle(1) lets the hide
        // finish.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(1);
        assertEquals(View.GONE, lockView().getVisibility());
    }

    @Test
    public void destroyingTheLockServiceStopsItsListeners() {
        Robolectric.buildService(ShowArsenalLockService.class).create().destroy();
        assertNull(ShowArsenalLockService.getInstance());
        // After destroy, no receiver may remain for battery or close-dialog broadcasts, and the
        // telephony listener must listen to nothing.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty());
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }
}
