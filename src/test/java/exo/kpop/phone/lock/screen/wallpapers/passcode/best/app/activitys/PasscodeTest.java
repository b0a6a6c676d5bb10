/*
 * Robolectric tests of the passcode flows reached from MainActivity: setting a code on
 * SetKeypadActivity and confirming it on CheckPasscodeActivity, entering the saved code to switch
 * the passcode or the whole lock off, and changing the code through ChangesPassActivity and
 * SetPasscodeSettingActivity. Activities are chained by hand: next builds whatever the previous
 * activity last started, so each step's intent is both checked and followed. Keys are pressed by
 * finding the view whose text is the key's label anywhere in the window, and outcomes are read
 * from "pass_save", "type_pass_save", "enable_pass", "enable_lock", toasts and dot images.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.MainActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);

    /**
     * Builds a fresh MainActivity, clicks one row and returns the activity it started, or null
     * when the row only showed a toast.
     */
    private Activity openFromMain(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(row).performClick();
        return next(main);
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // The class named in the intent's component is loaded and built with that same intent,
            // so extras reach the new activity; an unknown class fails the test.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose whole text equals the
     * label; null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Presses keypad keys; '<' is the delete key
    private static void type(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // '<' is mapped to the delete key's label, so "12<3" presses 1, 2, delete, 3 and
            // leaves "13".
            String label = key == '<' ? activity.getString(R.string.delete) : String.valueOf(key);
            withText(activity.getWindow().getDecorView(), label).performClick();
        }
        // Idled once after all the keys, so work posted by the last key, such as starting the
        // confirm screen, has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the options dialog and clicks one entry in it; these clicks are not followed by
     * idling.
     */
    private static void option(Activity activity, int id) {
        activity.findViewById(R.id.tvPasscodeOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * For the kinds typed into the text field: sets the field, then presses Done.
     */
    private static void done(Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.edtPass)).setText(text);
        activity.findViewById(R.id.tvDone).performClick();
    }

    private static int dot(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Writes the preferences a finished setup leaves: lock and passcode on, plus the code and its
     * kind.
     */
    private void savePasscode(String code, String type) {
        prefs.edit().putBoolean("enable_lock", true).putBoolean("enable_pass", true)
                .putString("pass_save", code).putString("type_pass_save", type).apply();
    }

    @Test
    public void sixDigitsAreSetAndConfirmed() {
        prefs.edit().putBoolean("enable_lock", true).apply();
        Activity keypad = openFromMain(R.id.rltSetPin);
        assertEquals(SetKeypadActivity.class, keypad.getClass());
        type(keypad, "9");
        // Cancel in the options must clear the "9"; otherwise "9" plus 1, 2, delete, 3, 4, 5 would
        // reach six digits and start the confirm screen before "7" is typed.
        option(keypad, R.id.tvCancelOptions);
        // 1, 2, delete, 3, 4, 5, 6 leaves "13456": five digits, so nothing starts yet and dot 5 is
        // filled.
        type(keypad, "12<3456");
        assertNull(shadowOf(keypad).getNextStartedActivity());
        assertEquals(R.drawable.fill_circle_number, dot(keypad, R.id.imgPass5));
        // The sixth digit completes "134567", which starts the confirm screen and finishes the
        // keypad.
        type(keypad, "7");
        assertTrue(keypad.isFinishing());

        Activity check = next(keypad);
        assertEquals(CheckPasscodeActivity.class, check.getClass());
        // "134576" differs from "134567", so the screen asks again and resets its dots to the
        // empty image.
        type(check, "134576");
        assertEquals(app.getString(R.string.input_again), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.line_black, dot(check, R.id.imgPass1));
        // 1, 9, delete, 3, 4, 5, 6, 7 gives "134567", which matches, so the code, the kind
        // "digit_6" and enable_pass are saved.
        type(check, "19<34567");
        assertEquals("134567", prefs.getString("pass_save", ""));
        assertEquals("digit_6", prefs.getString("type_pass_save", ""));
        assertTrue(prefs.getBoolean("enable_pass", false));
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());
    }

    @Test
    public void optionsSwitchTheKindOfPasscode() {
        prefs.edit().putBoolean("enable_lock", true).apply();
        Activity keypad = openFromMain(R.id.rltSetPin);
        // The 4-digit kind moves on after four keys and passes the code and "digit_4" to the
        // confirm screen as extras.
        option(keypad, R.id.tv4DigitNumeric);
        type(keypad, "4321");
        Intent confirm = shadowOf(keypad).getNextStartedActivity();
        assertEquals("4321", confirm.getStringExtra("pass_code"));
        assertEquals("digit_4", confirm.getStringExtra("name_type_passcode"));

        keypad = Robolectric.buildActivity(SetKeypadActivity.class).setup().get();
        option(keypad, R.id.tvCustomNumeric);
        type(keypad, "90817");
        // In the custom numeric kind, keys fill the text field and only Done moves on, with the
        // kind "numeric".
        assertEquals("90817", ((TextView) keypad.findViewById(R.id.edtPass)).getText().toString());
        keypad.findViewById(R.id.tvDone).performClick();
        assertEquals("numeric", shadowOf(keypad).getNextStartedActivity().getStringExtra("name_type_passcode"));

        keypad = Robolectric.buildActivity(SetKeypadActivity.class).setup().get();
        option(keypad, R.id.tvCustomAlpha);
        // An empty field is refused with a toast and starts nothing.
        done(keypad, "");
        assertEquals("Input passcode", ShadowToast.getTextOfLatestToast());
        done(keypad, "kpop7");
        Activity check = next(keypad);
        // "KPOP7" is refused against "kpop7", so the comparison is case-sensitive.
        done(check, "KPOP7");
        assertEquals(app.getString(R.string.input_again), ShadowToast.getTextOfLatestToast());
        done(check, "kpop7");
        assertEquals("kpop7", prefs.getString("pass_save", ""));
        assertEquals("alphanumeric", prefs.getString("type_pass_save", ""));
    }

    @Test
    public void setPinNeedsTheLockOn() {
        // With the lock off the row starts no activity and only toasts.
        assertNull(openFromMain(R.id.rltSetPin));
        assertEquals("Enable BTS Lockscreen!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightCodeTurnsThePasscodeOff() {
        savePasscode("1234", "digit_4");
        Activity check = openFromMain(R.id.rltSetPin);
        // With a passcode saved, the same row opens the check screen titled as a check of the old
        // code.
        assertEquals(app.getString(R.string.verify_old_pass), ((TextView) check.findViewById(R.id.tvTitle)).getText().toString());
        // A wrong code leaves the passcode on.
        type(check, "1235");
        assertEquals(app.getString(R.string.input_again), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("enable_pass", false));
        type(check, "1234");
        // The right code turns only the passcode off; the lock stays on.
        assertFalse(prefs.getBoolean("enable_pass", true));
        assertTrue(prefs.getBoolean("enable_lock", false));
    }

    @Test
    public void rightCodeTurnsTheLockOff() {
        savePasscode("123456", "digit_6");
        Activity check = openFromMain(R.id.lnlSetLockscreen);
        // From the lock row the check screen is told, through the isDisableLock extra, to turn the
        // lock off.
        assertTrue(check.getIntent().getBooleanExtra("isDisableLock", false));
        type(check, "123456");
        assertFalse(prefs.getBoolean("enable_lock", true));
        assertFalse(prefs.getBoolean("enable_pass", true));
        // The right code there clears both flags and stops LockScreenService.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void changingThePasscodeAsksForTheCurrentOne() {
        // With no passcode on, changing is refused with a toast.
        assertNull(openFromMain(R.id.rltChangePass));
        assertEquals("Enable pass!", ShadowToast.getTextOfLatestToast());

        savePasscode("2580", "numeric");
        Activity change = openFromMain(R.id.rltChangePass);
        assertEquals(ChangesPassActivity.class, change.getClass());
        type(change, "2581");
        change.findViewById(R.id.tvDone).performClick();
        assertEquals(app.getString(R.string.input_again), ShadowToast.getTextOfLatestToast());
        // After the mismatch the entry restarts empty: 2, 5, 8, delete, 8, 0 gives "2580", the
        // saved code.
        type(change, "258<80");
        change.findViewById(R.id.tvDone).performClick();

        Activity setting = next(change);
        assertEquals(SetPasscodeSettingActivity.class, setting.getClass());
        type(setting, "9");
        option(setting, R.id.tvCancelOptions);
        type(setting, "12345");
        // Cancel dropped the "9", and "12345" is one digit short of the default six, so nothing
        // starts.
        assertNull(shadowOf(setting).getNextStartedActivity());
        option(setting, R.id.tv4DigitNumeric);
        option(setting, R.id.tvCustomAlpha);
        // The alphanumeric kind shows Done, since a text code has no fixed length.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tvDone).getVisibility());
        done(setting, "blackpink");
        Activity check = next(setting);
        done(check, "blackpink");
        assertEquals("blackpink", prefs.getString("pass_save", ""));
        assertEquals("alphanumeric", prefs.getString("type_pass_save", ""));

        change = openFromMain(R.id.rltChangePass);
        done(change, "BlackPink");
        assertEquals("letter case counts", app.getString(R.string.input_again), ShadowToast.getTextOfLatestToast());
        // A wrong case is refused and nothing starts.
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
