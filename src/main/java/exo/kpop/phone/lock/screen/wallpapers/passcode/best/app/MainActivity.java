/*
 * Runs the settings screen of a lock-screen app. Each row tapped in the layout goes through
 * onClick to a toggle, a dialog or another activity, and the choices are kept as keys in one
 * private SharedPreferences file. onResume re-reads the enable_sound, enable_vibration,
 * enable_lock and enable_pass flags and the time_lock value, so the switch images and the timer
 * label match stored state, including changes made in other activities. Turning the lock on asks
 * for overlay permission and starts LockScreenService. When a passcode is enabled, turning the
 * lock off goes through CheckPasscodeActivity instead. findView must run in onCreate before any
 * click or onResume, because it sets up the preferences, helpers, media player and interstitial ad
 * those paths use.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.ChangesPassActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.CheckPasscodeActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.SetKeypadActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.SetWallpagerActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIBoldTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIRegularTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.LockScreenService;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.ShowArsenalLockService;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.AdsAdmob;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.Method;

/**
 * Acts as its own click listener, so one switch on the view id in onClick handles every row
 * registered in findView.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are switch images, not real switches: each shows the switch_on or switch_off drawable
     * and is repainted from preferences in onResume and by the toggle methods.
     */
    private ImageView swEnablePass, swEnableLock, swEnableSound, swEnableVibration;
    /**
     * Opened in findView on the private file pre_btslockscreen. Every setting read or written in
     * this activity uses this one instance, so it must exist before onResume runs.
     */
    private SharedPreferences sharedPreferences;
    private Method method;
    private AdsAdmob adsAdmob;
    private InterstitialAd mInterstitialAd;
    private MediaPlayer mediaPlayer;
    private SFUIRegularTextView tv_timeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, since findView looks up views in the inflated layout. Must
        // also precede onResume, which reads sharedPreferences and the switch views that findView
        // assigns.
        findView();
    }

    private void findView() {
        method = new Method(this);
        // MediaPlayer.create returns null when the sound cannot be prepared, which is why
        // enableSound and onDestroy check for null before using the player.
        mediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);

        sharedPreferences = getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);

        // Every row registered here is dispatched by this activity's onClick; a row added to the
        // layout needs both a line here and a matching case there.
        findViewById(R.id.rltWallpaper).setOnClickListener(this);
        findViewById(R.id.rltColorDateTime).setOnClickListener(this);
        findViewById(R.id.rltDateFormat).setOnClickListener(this);
        findViewById(R.id.rltLockSound).setOnClickListener(this);
        findViewById(R.id.rltVibration).setOnClickListener(this);
        findViewById(R.id.lnlSetTextSlide).setOnClickListener(this);
        findViewById(R.id.rltTimeLock).setOnClickListener(this);
        findViewById(R.id.rltShareWithFriend).setOnClickListener(this);
        findViewById(R.id.rltRate).setOnClickListener(this);
        findViewById(R.id.rltPrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.lnlPreview).setOnClickListener(this);
        findViewById(R.id.rltSetPin).setOnClickListener(this);
        findViewById(R.id.lnlSetLockscreen).setOnClickListener(this);
        findViewById(R.id.rltChangePass).setOnClickListener(this);

        swEnablePass = findViewById(R.id.swEnablePass);
        swEnableVibration = findViewById(R.id.swEnableVibration);
        swEnableLock = findViewById(R.id.swEnableLock);
        swEnableSound = findViewById(R.id.swEnableSound);
        tv_timeLock = findViewById(R.id.tv_timeLock);

        adsAdmob = new AdsAdmob(this);

        // The interstitial is created once and prepared by adsAdmob.buildInterstitialAds before
        // any showInterstitialAds call in onClick or in the wallpaper dialog can use it.
        mInterstitialAd = new InterstitialAd(this);
        adsAdmob.buildInterstitialAds(mInterstitialAd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rltWallpaper: //Setwallpaper
                // Reading gallery images needs READ_EXTERNAL_STORAGE, so the wallpaper chooser
                // opens only from the granted callback; a denial shows the photo_access toast
                // instead.
                Dexter.withActivity(this)
                        .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                setWallpapers();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Toast.makeText(MainActivity.this, R.string.photo_access, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continuing the token lets Dexter go on to the system permission
                                // prompt instead of stopping at the rationale step.
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;
            case R.id.rltColorDateTime:
                showDialogToSelectColor();
                break;
            case R.id.rltDateFormat:
                setDateTimeFormat();
                break;
            case R.id.rltLockSound:
                enableSound();
                break;
            case R.id.rltVibration:
                enableVibration();
                break;
            case R.id.lnlSetTextSlide:
                setTextSlide();
                break;
            case R.id.rltTimeLock:
                setTimeLock();
                break;

            case R.id.rltShareWithFriend:

                method.shareAppWithIntent(this);

                break;
            case R.id.rltRate:

                method.requestRate(this, sharedPreferences);

                break;
            case R.id.rltPrivacyPolicy:
                method.readPolicy("https://privacy-policy.example/", this);
                break;
            case R.id.lnlPreview:
                preview();
                break;
            case R.id.rltSetPin://dieu kien khi enableLock = true thi set Pass da
                {
                    // A PIN can be set or removed only while enable_lock is true; with the lock
                    // off, the tap just shows a toast.
                    if (sharedPreferences.getBoolean("enable_lock", false)) {
                        boolean enable_pass = sharedPreferences.getBoolean("enable_pass", false);
                        // With a passcode already on, the tap opens CheckPasscodeActivity with
                        // isDisablePass set; otherwise SetKeypadActivity starts so one can be
                        // created. Both paths then show the interstitial.
                        if (enable_pass) {
                            Intent intent = new Intent(this, CheckPasscodeActivity.class);
                            intent.putExtra("isDisablePass", true);
                            startActivity(intent);
                            adsAdmob.showInterstitialAds(mInterstitialAd);
                        } else {
                            startActivity(new Intent(this, SetKeypadActivity.class));
                            adsAdmob.showInterstitialAds(mInterstitialAd);
                        }
                    } else {
                        Toast.makeText(this, "Enable BTS Lockscreen!", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.lnlSetLockscreen:
                // Three cases follow from the stored flags. With the lock off, it is turned on.
                // With the lock on and no passcode, it is turned off directly. With a passcode
                // set, the choice passes to CheckPasscodeActivity with isDisableLock, and this
                // activity leaves the flag unchanged.
                boolean enable_lock = sharedPreferences.getBoolean("enable_lock", false);
                boolean enable_pass = sharedPreferences.getBoolean("enable_pass", false);
                if (!enable_lock) {

                    // checkPermission opens the overlay settings screen only on API 23 and above
                    // when the app cannot yet draw overlays. It does not wait for an answer, so
                    // enabling carries on at once.
                    checkPermission();

                    try {
                        // open the vendor's autostart settings, if the device has one
                        Intent intent = new Intent();
                        String manufacturer = android.os.Build.MANUFACTURER;
                        // Each known manufacturer string, compared ignoring case, selects a fixed
                        // settings component. For any other value the intent is left without a
                        // component.
                        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                            intent.setComponent(new ComponentName("com.miui.securitycenter","com.miui.permcenter.autostart.AutoStartManagementActivity"));

                        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                            intent.setComponent(new ComponentName("com.coloros.safecenter",
                                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"));

                        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                            intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                        } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                            intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                                    "com.letv.android.letvsafe.AutobootManageActivity"));

                        } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                                    "com.huawei.systemmanager.optimize.process.ProtectActivity"));

                        }

                        // The intent starts only when queryIntentActivities finds at least one
                        // match, so a device without that component gets no launch. Any exception
                        // is printed and enabling carries on.
                        List<ResolveInfo> list = getPackageManager().
                                queryIntentActivities(intent,
                                        PackageManager.MATCH_DEFAULT_ONLY);

                        if (list.size() > 0) {
                            startActivity(intent);
                        }

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The service start, the switch image and the enable_lock flag change
                    // together, so onResume later shows the same state. The dialog then shows the
                    // if_you_not_enable_pass tip with a Yes button that only cancels it.
                    startService(new Intent(this, LockScreenService.class));
                    swEnableLock.setImageResource(R.drawable.switch_on);
                    method.SaveBoolean(true, "enable_lock", sharedPreferences);

                    new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.if_you_not_enable_pass).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).create().show();

                } else if (!enable_pass && enable_lock) {//Neu bat khoa man hinh ma chua bat mat khau
                    // No check is needed here because no passcode is set; stopping the service,
                    // showing switch_off and clearing enable_lock mirror the enable branch step
                    // for step.
                    stopService(new Intent(this, LockScreenService.class));
                    swEnableLock.setImageResource(R.drawable.switch_off);
                    method.SaveBoolean(false, "enable_lock", sharedPreferences);
                } else if (enable_pass) {
                    // enable_lock is also true here, since the first branch takes every case where
                    // it is false.
                    Intent intent = new Intent(this, CheckPasscodeActivity.class);
                    intent.putExtra("isDisableLock", true);
                    startActivity(intent);
                }
                break;
            case R.id.rltChangePass:
                // Changing the passcode needs enable_pass; without it only a toast is shown and no
                // ad appears.
                boolean enable_pass1 = sharedPreferences.getBoolean("enable_pass", false);
                if (enable_pass1) {
                    startActivity(new Intent(this, ChangesPassActivity.class));
                    adsAdmob.showInterstitialAds(mInterstitialAd);
                } else {
                    Toast.makeText(this, "Enable pass!", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Uses request code 101, but onActivityResult handles only code 1, so the result from the
     * overlay screen reaches only the superclass.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                final int ACTION_MANAGE_OVERLAY_PERMISSION = 101;
                startActivityForResult(myIntent, ACTION_MANAGE_OVERLAY_PERMISSION);
            }
        }
    }

    @Override
    protected void onResume() {
        // Repaints every switch and the time_lock label from preferences each time the activity
        // comes back, so changes made in CheckPasscodeActivity or elsewhere appear without extra
        // callbacks. Missing keys read as false and 0.
        if (sharedPreferences.getBoolean("enable_sound", false)) {
            swEnableSound.setImageResource(R.drawable.switch_on);
        } else {
            swEnableSound.setImageResource(R.drawable.switch_off);
        }
        if (sharedPreferences.getBoolean("enable_vibration", false)) {
            swEnableVibration.setImageResource(R.drawable.switch_on);
        } else {
            swEnableVibration.setImageResource(R.drawable.switch_off);
        }
        if (sharedPreferences.getBoolean("enable_lock", false)) {
            swEnableLock.setImageResource(R.drawable.switch_on);
        } else {
            swEnableLock.setImageResource(R.drawable.switch_off);
        }
        if (sharedPreferences.getBoolean("enable_pass", false)) {
            swEnablePass.setImageResource(R.drawable.switch_on);
        } else {
            swEnablePass.setImageResource(R.drawable.switch_off);
        }
        // For example, a stored time_lock of 15 gives the label "15 s", and with no stored value
        // it reads "0 s".
        tv_timeLock.setText(sharedPreferences.getInt("time_lock", 0) + " s");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    private void enableSound() {
        // Flips the stored enable_sound flag and its image. The sample sound plays only when
        // turning sound on, and only if the player was created.
        if (sharedPreferences.getBoolean("enable_sound", false)) {
            method.SaveBoolean(false, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_off);
        } else {
            method.SaveBoolean(true, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_on);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }
    private void enableVibration() {
        // Same toggle pattern as enableSound, with method.runVibrate(this) as the sample when
        // vibration is turned on.
        if (sharedPreferences.getBoolean("enable_vibration", false)) {
            method.SaveBoolean(false, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_off);
        } else {
            method.SaveBoolean(true, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_on);
            method.runVibrate(this);
        }
    }
    private void preview() {
        // The preview flag is written before the lock is shown on either branch. If
        // ShowArsenalLockService.getInstance() is non-null, that instance is reused through
        // visibleLock(true); otherwise the service is started.
        method.SaveBoolean(true, "preview", sharedPreferences);
        if (ShowArsenalLockService.getInstance() != null) {
            ShowArsenalLockService.getInstance().visibleLock(true);
        } else {
            startService(new Intent(this, ShowArsenalLockService.class));
        }
    }

    private void showDialogToSelectColor() {
        // The picker always opens at red, not at the saved color. Only the OK button stores the
        // choice, as an int under color_date_time; cancel leaves it as it was.
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(Color.RED)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setColorEditTextColor(Color.BLACK)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(R.string.ok, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        method.SaveInt(selectedColor, "color_date_time", sharedPreferences);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .build()
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is the gallery pick started in setWallpapers. A cancel or a null result
        // leaves the stored wallpaper untouched.
        super.onActivityResult(requestCode, resultCode, data);
        //get wallpaper from gallery
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                // The content Uri is turned into a path by method.getImagePathFromUri and stored
                // as path_wallpaper, id_wallpaper is set to the string "0", and the path is then
                // passed to method.onRunning.
                String path = method.getImagePathFromUri(this, selectedImage);
                method.SaveString(path, "path_wallpaper", sharedPreferences);
                method.SaveString("0", "id_wallpaper", sharedPreferences);
                method.onRunning(this,path);
            }
        }
    }

    private void setWallpapers() {
        // Offers two choices. The gallery option starts the ACTION_PICK request whose result
        // arrives in onActivityResult; the other opens SetWallpagerActivity. Each one dismisses
        // the dialog and shows the interstitial.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_changes_wallpaper);
        // Replacing the window background with a transparent drawable means only the inflated
        // layout draws, with no default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        SFUIBoldTextView tv_wallpaperNewScreen = dialog.findViewById(R.id.tv_new_wallpager);
        SFUIBoldTextView tv_wallperGallery = dialog.findViewById(R.id.tv_wallpager_from_gallery);

        tv_wallperGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                dialog.dismiss();
                adsAdmob.showInterstitialAds(mInterstitialAd);
            }
        });

        tv_wallpaperNewScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SetWallpagerActivity.class);
                startActivity(intent);
                dialog.dismiss();
                adsAdmob.showInterstitialAds(mInterstitialAd);
            }
        });
    }

    private void setDateTimeFormat() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_datetime_format);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final RadioButton radio12h = dialog.findViewById(R.id.rdo12H);
        final RadioButton radio24h = dialog.findViewById(R.id.rdo24h);
        // With no stored value the default is 12h. Any stored value other than 12h, compared
        // ignoring case, checks the 24h button instead.
        String date_format = sharedPreferences.getString("format_date", "12h");
        if (date_format.equalsIgnoreCase("12h")) {
            // The initial check is made before the listeners are attached, so opening the dialog
            // neither saves nor dismisses it.
            radio12h.setChecked(true);
        } else {
            radio24h.setChecked(true);
        }
        radio12h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener also fires when a button is unchecked, so the value is saved only
                // when b is true; in either case the dialog closes.
                if (b) {
                    method.SaveString("12h", "format_date", sharedPreferences);
                }
                dialog.dismiss();
            }
        });

        radio24h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    method.SaveString("24h", "format_date", sharedPreferences);
                }
                dialog.dismiss();
            }
        });
    }

    private void setTimeLock() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_time_lock);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText edtTimeLock = dialog.findViewById(R.id.edtTimeLock);
        // The current time_lock is shown only as a hint, so the field starts empty and pressing OK
        // with it blank keeps the old value.
        edtTimeLock.setHint(sharedPreferences.getInt("time_lock", 0) + "");
        SFUIBoldTextView tvOk = dialog.findViewById(R.id.tv_OkTimelock);
        SFUIBoldTextView tvCancel = dialog.findViewById(R.id.tv_CancelTimelock);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edtTimeLock.getText().toString().trim().equalsIgnoreCase("")) {
                    // The trimmed text is parsed and saved, and the label is updated here because
                    // showing a Dialog does not pause the activity, so onResume will not run. For
                    // example, input " 30 " saves 30 and sets the label to "30s".
                    method.SaveInt(Integer.parseInt(edtTimeLock.getText().toString().trim()), "time_lock", sharedPreferences);
                    tv_timeLock.setText(edtTimeLock.getText().toString().trim() + "s");
                }
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setTextSlide() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_text_slide);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText edtTextSlide = dialog.findViewById(R.id.edtTextSlide);
        // The stored text, or >Slide to unlock when nothing is saved, appears only as a hint.
        // Pressing OK with the field blank keeps the stored text; otherwise the trimmed input
        // replaces it.
        edtTextSlide.setHint(sharedPreferences.getString("text_slide", ">Slide to unlock"));
        SFUIBoldTextView tvOk = dialog.findViewById(R.id.tv_Ok);
        SFUIBoldTextView tvCancel = dialog.findViewById(R.id.tv_Cancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edtTextSlide.getText().toString().trim().equalsIgnoreCase(""))
                    method.SaveString(edtTextSlide.getText().toString().trim(), "text_slide", sharedPreferences);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving this screen with back requires the rate_app_bts flag. Until it is true, back
        // calls method.requestRate instead of closing the activity.
        boolean ratedApp = sharedPreferences.getBoolean("rate_app_bts", false);
        if (ratedApp) {
            super.onBackPressed();
            finish();
        } else {
            method.requestRate(this, sharedPreferences);
        }
    }

}
