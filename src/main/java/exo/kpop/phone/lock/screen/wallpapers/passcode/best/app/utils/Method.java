/*
 * Stateless helpers shared by the app's screens; the constructor keeps nothing, so any instance
 * behaves the same. They cover several areas: single-value preference writes, sharing and store or
 * link intents, short vibrations, reading images from media URIs and assets, display and device
 * queries, and a hook that refreshes the running lock screen service. Each call stands alone, and
 * none needs another to come first.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.ShowArsenalLockService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Method {
    /**
     * The package name is appended to give the app's web store page.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    public Method(Context context) {
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background; the
     * arguments come in value, key, preferences order.
     */
    public void SaveBoolean(boolean value, String key, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void SaveInt(int value, String key, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void SaveString(String value, String key, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void shareAppWithIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is just the store link for this app's package.
        intent.putExtra(Intent.EXTRA_TEXT, STORE_LINK + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    // Asks for a rating: rating opens the store page, declining lets the user leave
    public void requestRate(final Activity activity, final SharedPreferences sharedPreferences) {
        new AlertDialog.Builder(activity).setTitle("Rate app").setMessage("Do you like this app? Please rate it!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The flag is saved before any launch, so it stays set even if opening the
                        // store fails.
                        SaveBoolean(true, "rate_app_bts", sharedPreferences);
                        try {
                            // The market: scheme needs a store app; without one,
                            // ActivityNotFoundException sends the user to the web link instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            readPolicy(STORE_LINK + activity.getPackageName(), activity);
                        }
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining saves nothing, so "rate_app_bts" keeps its previous value.
                        activity.finish();
                    }
                }).create().show();
    }

    public void readPolicy(String url, Activity activity) {
        // startActivity throws ActivityNotFoundException if no installed app can view the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void runVibrate(Context context) {
        // A 200 ms pulse, against 40 ms for the dot variant below.
        vibrate(context, 200);
    }

    public void runVibrateDot(Context context) {
        vibrate(context, 40);
    }

    private void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // VibrationEffect exists only from API 26; older devices use the plain duration call,
        // which is deprecated on newer ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }

    public String getImagePathFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            // If the resolver cannot query the URI, the URI's own path is returned instead.
            return uri.getPath();
        }
        try {
            // With no row the URI path is returned; a provider without the DATA column makes
            // getColumnIndexOrThrow throw IllegalArgumentException. The finally block closes the
            // cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    // A new wallpaper is shown at once on the running lock screen
    public void onRunning(Context context, String path) {
        // With no running service instance this does nothing, so the new wallpaper shows the next
        // time the lock screen is set up.
        if (ShowArsenalLockService.getInstance() != null) {
            ShowArsenalLockService.getInstance().setupBackGroundLockScreen();
        }
    }

    public List<String> getAllNameImageByType(Context context, String folder) {
        List<String> list = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) {
                // Entries are stored as "folder/name", the asset-relative form that
                // ShowWallpaperAdapters and getBitmapFromAsset expect.
                list.add(folder + "/" + name);
            }
        } catch (IOException e) {
            // On a read error the list comes back with whatever was gathered so far, possibly
            // empty.
            e.printStackTrace();
        }
        return list;
    }

    public Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream inputStream = context.getAssets().open(path)) {
            // decodeStream gives null for data it cannot decode, and the IOException branch also
            // gives null, so callers must check for null; the stream is closed either way.
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasSoftKeys(Context context, WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Soft keys are detected when the real display is larger than the area apps get, e.g. a
        // real height of 2340 against a usable 2214.
        return realMetrics.widthPixels > displayMetrics.widthPixels || realMetrics.heightPixels > displayMetrics.heightPixels;
    }

    public float dipToPx(Context context, float dp) {
        // Converts with the current density: 16dp at density 2.75 gives 44px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public boolean isPhonePluggedIn(Context context) {
        // Registering a null receiver for this sticky broadcast only returns the last battery
        // intent; nothing stays registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery and nonzero for any power source, such as AC, USB or
        // wireless.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public String getGSMMobile(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
        // An empty string stands for both a missing TelephonyManager and a null name; with no
        // network the name itself can also be empty.
        return name == null ? "" : name;
    }
}
