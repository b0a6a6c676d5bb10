/*
 * Robolectric tests of wallpaper choice: MainActivity's wallpaper row asks for storage read access
 * through Dexter, then offers a new wallpaper or a gallery photo; SetWallpagerActivity lists the
 * assets under "wallpapers", previews the lock screen and saves the pick; and the running
 * ShowArsenalLockService's background follows the saved pick. A pick is saved as "id_wallpaper",
 * an asset path or "0" for a gallery photo, with "path_wallpaper" holding the photo's file path. A
 * lock service is created before each test, and afterwards its static instance and the default
 * time zone are put back, since both outlive a test.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.MainActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.ShowArsenalLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
    /**
     * Captured before any test changes it, so clearInstances can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ShowArsenalLockService lock;

    @Before
    public void runTheLockScreen() {
        lock = Robolectric.buildService(ShowArsenalLockService.class).create().get();
    }

    @After
    public void clearInstances() {
        ShowArsenalLockService.showLockscreenService = null;
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 0 when the view has no drawable, so a missing image never matches a real resource id.
     */
    private static int imageRes(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // Glide decodes on its own threads: waits until the lock screen's background is no longer the default
    private void awaitNewBackground() throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, idling each time so Glide's result can
        // be delivered on the main looper.
        for (int i = 0; i < 250 && (lock.img_backgroundLockScreen.getDrawable() == null || imageRes(lock.img_backgroundLockScreen) == R.drawable.image); i++) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(lock.img_backgroundLockScreen.getDrawable());
        assertTrue(imageRes(lock.img_backgroundLockScreen) != R.drawable.image);
    }

    private MainActivity tapWallpaperRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rltWallpaper).performClick();
        idle();
        return main;
    }

    private static View stripItem(Activity activity, int position) {
        // The strip's first child holds one item view per wallpaper, indexed by position.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.lvImagetoSelect)).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void wallpaperRowNeedsPhotoAccess() {
        MainActivity main = tapWallpaperRow();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // A denied read permission ends in the photo-access toast.
        dexter.onRequestPermissionsResult(42, asked, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(app.getString(R.string.photo_access), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(asked);
        main = tapWallpaperRow();
        // With access granted, the row shows a dialog whose new-wallpaper entry opens
        // SetWallpagerActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_wallpager).performClick();
        assertEquals(SetWallpagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerPreviewsMarksSavesAndAppliesThePick() throws Exception {
        prefs.edit().putInt("color_date_time", Color.BLUE).apply();
        // a zone where it is now half past one in the afternoon
        TimeZone.setDefault(new SimpleTimeZone((int) (810 - System.currentTimeMillis() / 60000 % 1440) * 60000, "13:30"));
        SetWallpagerActivity picker = Robolectric.buildActivity(SetWallpagerActivity.class).setup().get();
        idle();
        // One strip item for each file under the "wallpapers" assets.
        assertEquals(app.getAssets().list("wallpapers").length, ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.lvImagetoSelect)).getChildAt(0)).getChildCount());
        assertEquals(R.drawable.image, imageRes(picker.findViewById(R.id.imgShow)));
        TextView time = picker.findViewById(R.id.txv_layout_unlock_time);
        // In 12-hour form the time reads "1:3x", with the minute digit free in case a minute
        // passes, and "PM" in its own view.
        assertTrue(time.getText().toString(), time.getText().toString().matches("1:3[0-9]"));
        assertEquals("PM", ((TextView) picker.findViewById(R.id.txv_layout_unlock_am)).getText().toString());
        // The preview's time uses the colour saved under color_date_time.
        assertEquals(Color.BLUE, time.getCurrentTextColor());

        stripItem(picker, 3).performClick();
        // Position 3 is saved as its asset path, and the selection mark moves from item 0 to item
        // 3.
        assertEquals("wallpapers/wallpaper_04.png", prefs.getString("id_wallpaper", ""));
        assertEquals(View.VISIBLE, stripItem(picker, 3).findViewById(R.id.imgSelected).getVisibility());
        assertEquals(View.INVISIBLE, stripItem(picker, 0).findViewById(R.id.imgSelected).getVisibility());
        // The running lock service picks up the new wallpaper on its own.
        awaitNewBackground();

        picker = Robolectric.buildActivity(SetWallpagerActivity.class).setup().get();
        // A newly opened picker marks the saved pick again.
        assertEquals(View.VISIBLE, stripItem(picker, 3).findViewById(R.id.imgSelected).getVisibility());
    }

    @Test
    public void pickCanBeSetAsWallpaperAndShared() {
        SetWallpagerActivity picker = Robolectric.buildActivity(SetWallpagerActivity.class).setup().get();
        stripItem(picker, 1).performClick();
        picker.findViewById(R.id.menu_item_set_wallpaper).performClick();
        // Setting the pick as wallpaper first asks for confirmation in a dialog.
        assertEquals("Set wallpaper", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        picker.findViewById(R.id.menu_item_share).performClick();
        Intent share = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());

        String photo = new File(app.getFilesDir(), "kpop.png").getPath();
        // A gallery pick is saved as id "0" plus its path; the file does not need to exist for
        // sharing.
        prefs.edit().putString("id_wallpaper", "0").putString("path_wallpaper", photo).apply();
        picker = Robolectric.buildActivity(SetWallpagerActivity.class).setup().get();
        picker.findViewById(R.id.menu_item_share).performClick();
        assertEquals("a gallery pick is shared by its Uri", Uri.parse(photo),
                shadowOf(picker).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void galleryPickBecomesTheLockScreenBackground() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = tapWallpaperRow();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wallpager_from_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        ContentValues photoRow = new ContentValues();
        photoRow.put(MediaStore.Images.Media.DISPLAY_NAME, "kpop.png");
        photoRow.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a MediaStore row gives a DATA path; a real PNG copied there gives Glide
        // something to decode.
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoRow);
        Cursor row = main.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(0));
        photo.getParentFile().mkdirs();
        try (InputStream asset = app.getAssets().open("wallpapers/wallpaper_02.png")) {
            Files.copy(asset, photo.toPath());
        }
        // Returning the picked Uri stands in for the gallery closing, and the picker's path is
        // then stored with id "0".
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(photo.getPath(), prefs.getString("path_wallpaper", ""));
        assertEquals("0", prefs.getString("id_wallpaper", ""));
        awaitNewBackground();
    }
}
