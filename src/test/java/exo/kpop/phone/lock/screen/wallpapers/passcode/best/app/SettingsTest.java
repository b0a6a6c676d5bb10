/*
 * Robolectric tests that drive MainActivity's settings rows by clicking them and check what each
 * click leaves behind: values in the "pre_btslockscreen" preference file, switch images, dialogs,
 * started or stopped services and launched intents. Each test starts from openSettings, which
 * clears the static lock-overlay instance, gives every MediaPlayer source a fixed length and
 * records the shadow of the player created last, so sound checks can read its state. The helpers
 * tap, press and click each idle the main looper after their click, so work the click posts has
 * run before any assertion reads the result.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.LockScreenService;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.ShowArsenalLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the app writes, read back directly so each assertion sees what a
     * click saved.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
    private MainActivity main;
    /**
     * Reassigned by the create listener on every new MediaPlayer, so it always refers to the
     * player created most recently.
     */
    private ShadowMediaPlayer sound;

    @Before
    public void openSettings() {
        // A static field keeps its value from one test to the next, so it is cleared here to start
        // each test with no lock-overlay instance left over.
        ShowArsenalLockService.showLockscreenService = null;
        // Every data source reports a 100 ms length and no preparation delay, so the settings'
        // sound can be prepared and started with no real audio file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = shadow);
        // setup() takes the activity through create, start and resume, so its rows are laid out
        // and clickable.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int row) {
        main.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads back the drawable resource a switch image was built from, which is compared against
     * R.drawable.switch_on or switch_off.
     */
    private int switchImage(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The latest dialog of any kind, for the custom dialogs that are not AlertDialogs.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks one of an AlertDialog's standard buttons, for example
     * DialogInterface.BUTTON_POSITIVE, then lets its listener's posted work finish.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockSwitchStartsAndStopsTheLockService() {
        // With nothing saved, the first tap switches the lock on: it starts LockScreenService,
        // shows the on image, saves enable_lock, warns that no passcode is set and opens the
        // overlay-permission screen.
        tap(R.id.lnlSetLockscreen);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_on, switchImage(R.id.swEnableLock));
        assertTrue(prefs.getBoolean("enable_lock", false));
        assertEquals(main.getString(R.string.if_you_not_enable_pass), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());

        // The second tap reverses the first: the service is stopped and the switch and preference
        // go back to off.
        tap(R.id.lnlSetLockscreen);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_off, switchImage(R.id.swEnableLock));
        assertFalse(prefs.getBoolean("enable_lock", true));
    }

    @Test
    public void colourPickerSavesThePickOnlyOnOk() {
        tap(R.id.rltColorDateTime);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView colours = (ColorPickerView) shadowOf(picker).getView();
        // The picker offers 12 swatches and, with no saved colour, starts on red; swatch 4 is the
        // one that yields green.
        assertEquals(12, colours.getChildCount());
        assertEquals(Color.RED, colours.getSelectedColor());
        colours.getChildAt(4).performClick();
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // Only the positive button stores the pick, under color_date_time.
        assertEquals(Color.GREEN, prefs.getInt("color_date_time", 0));

        tap(R.id.rltColorDateTime);
        picker = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(8).performClick();
        // A different swatch followed by the negative button must leave the green saved by the
        // first round.
        press(picker, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.GREEN, prefs.getInt("color_date_time", 0));
    }

    @Test
    public void dateFormatShowsTheSavedChoiceAndSavesTheOther() {
        tap(R.id.rltDateFormat);
        Dialog dialog = dialog();
        // With no saved format the 12-hour choice is checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdo12H)).isChecked());
        // Picking the other radio button both saves "24h" and closes the dialog, with no OK step.
        click(dialog, R.id.rdo24h);
        assertEquals("24h", prefs.getString("format_date", ""));
        assertFalse(dialog.isShowing());

        tap(R.id.rltDateFormat);
        // A fresh dialog shows the saved choice.
        assertTrue(((RadioButton) dialog().findViewById(R.id.rdo24h)).isChecked());
    }

    @Test
    public void soundAndVibrationToggle() {
        tap(R.id.rltLockSound);
        assertTrue(prefs.getBoolean("enable_sound", false));
        assertEquals(R.drawable.switch_on, switchImage(R.id.swEnableSound));
        // Switching sound on also plays it, so the player reaches STARTED.
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        tap(R.id.rltLockSound);
        assertFalse(prefs.getBoolean("enable_sound", true));
        assertEquals(R.drawable.switch_off, switchImage(R.id.swEnableSound));

        tap(R.id.rltVibration);
        assertTrue(prefs.getBoolean("enable_vibration", false));
        // Switching vibration on vibrates once at once.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // A new activity must rebuild both switches from the preferences alone: vibration on,
        // sound off.
        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class).setup();
        main = reopened.get();
        assertEquals(R.drawable.switch_on, switchImage(R.id.swEnableVibration));
        assertEquals(R.drawable.switch_off, switchImage(R.id.swEnableSound));
        reopened.destroy();
        // After the reopened activity is destroyed, the player created most recently must have
        // reached END, meaning it was released.
        assertEquals("the settings' player is released with them", ShadowMediaPlayer.State.END, sound.getState());
    }

    @Test
    public void slideTextIsSavedOnOkOnly() {
        tap(R.id.lnlSetTextSlide);
        ((TextView) dialog().findViewById(R.id.edtTextSlide)).setText("Swipe up ");
        click(dialog(), R.id.tv_Ok);
        assertEquals("Swipe up", prefs.getString("text_slide", ""));

        tap(R.id.lnlSetTextSlide);
        ((TextView) dialog().findViewById(R.id.edtTextSlide)).setText("Other");
        // Cancel discards the edited text.
        click(dialog(), R.id.tv_Cancel);
        assertEquals("Swipe up", prefs.getString("text_slide", ""));

        tap(R.id.lnlSetTextSlide);
        // OK on an untouched field, which opens empty, must not overwrite the saved text.
        click(dialog(), R.id.tv_Ok);
        assertEquals("an empty field keeps the text", "Swipe up", prefs.getString("text_slide", ""));
    }

    @Test
    public void lockDelayIsSavedOnlyWithDigits() {
        tap(R.id.rltTimeLock);
        ((TextView) dialog().findViewById(R.id.edtTimeLock)).setText("5");
        click(dialog(), R.id.tv_OkTimelock);
        assertEquals(5, prefs.getInt("time_lock", 0));
        assertEquals("5s", ((TextView) main.findViewById(R.id.tv_timeLock)).getText().toString());

        tap(R.id.rltTimeLock);
        // OK on an empty field and Cancel after typing "9" must both leave the saved 5.
        click(dialog(), R.id.tv_OkTimelock);
        tap(R.id.rltTimeLock);
        ((TextView) dialog().findViewById(R.id.edtTimeLock)).setText("9");
        click(dialog(), R.id.tv_CancelTimelock);
        assertEquals(5, prefs.getInt("time_lock", 0));
    }

    @Test
    public void shareRateAndPolicyHandAndroidTheirIntents() {
        tap(R.id.rltShareWithFriend);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as its EXTRA_INTENT, and its text ends with
        // the store id of this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));

        tap(R.id.rltPrivacyPolicy);
        assertEquals("https://privacy-policy.example/", shadowOf(main).getNextStartedActivity().getDataString());

        tap(R.id.rltRate);
        // Accepting the rating dialog records rate_app_bts and opens the store page of this
        // package.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("rate_app_bts", false));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksForARatingUntilRated() {
        // While unrated, the first back press shows the rating dialog and does not finish the
        // activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue("declining still leaves", main.isFinishing());

        // Once rate_app_bts is saved, back finishes at once and opens no new dialog, so the latest
        // dialog is still the one recorded before the press.
        prefs.edit().putBoolean("rate_app_bts", true).apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void previewStartsTheLockOverlay() {
        // Preview saves its flag and asks for ShowArsenalLockService, which Robolectric records
        // but does not create.
        tap(R.id.lnlPreview);
        assertTrue(prefs.getBoolean("preview", false));
        assertEquals(ShowArsenalLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The service is built by hand so that a running instance exists, and its lock view is
        // then hidden; idling one second lets delayed work from hiding finish.
        Robolectric.buildService(ShowArsenalLockService.class).create();
        ShowArsenalLockService.getInstance().visibleLockNormal(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(R.id.lnlPreview);
        // With an instance running, preview starts no service and makes the hidden lock view
        // visible again (0 is View.VISIBLE).
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, ShowArsenalLockService.vpg_layout_lockscreen_bettery.getRootView().getVisibility());
        // Cleared again because this test left a live static instance.
        ShowArsenalLockService.showLockscreenService = null;
    }
}
