/*
 * Launches one system or installed app on top of the lock screen, chosen by the "key_start" intent
 * extra, and brings the lock back when that app returns or Home is pressed. startUp picks a build
 * method. Each build method starts its target for a result, hides the lock through
 * ShowArsenalLockService.visibleLockNormal(false) and starts the home watcher. onActivityResult
 * and the Home listener undo these steps and finish the activity. The flash option starts no app:
 * it opens the camera directly and toggles torch mode, keeping the Camera and its parameters in
 * static fields. A static sInstance lets other code reach the live activity.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.callbacks.OnHomePressedListener;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.ShowArsenalLockService;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.HomeWatchClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControlSmartActivity extends Activity {

    /**
     * onActivityResult treats all these request codes alike: it shows the lock with
     * visibleLock(true) and finishes. The emergency dialer uses the literal 12 instead and is
     * handled in a separate branch.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    private static final int CALCULATOR_ACTIVITY_REQUEST_CODE = 201;
    private static final int ALARMMANAGER_ACTIVITY_REQUEST_CODE = 202;
    private static final int MUSIC_PLAYER_ACTIVITY_REQUEST_CODE = 203;
    private static final int FLIGHT_MODE_ACTIVITY_REQUEST_CODE = 204;
    private static final int G3_MODE_ACTIVITY_REQUEST_CODE = 206;

    private static final int AIRPLANE_MODE_ACTIVITY_REQUEST_CODE = 205;

    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String  SETTINGS_CLASS_DATA_USAGE_SETTINGS= "com.android.settings.Settings$DataUsageSummaryActivity";
    private SharedPreferences sharedPreferences;

    /**
     * Set in onCreate and cleared by onFinish or onDestroy, so it is null whenever no instance is
     * live.
     */
    private static ControlSmartActivity sInstance;

    private HomeWatchClass mHomeWatcherClass;
	/**
	 * Static, so an open camera outlives the activity until stopCamera releases it. getCamera
	 * opens a new one only while this is null.
	 */
	private static Camera camera;
    private boolean hasFlash;
    /**
     * Per-instance torch state. checkflash reads it to choose between turning the torch on and
     * turning it off.
     */
    private boolean isFlashOn;
    static Camera.Parameters params;
	
    /**
     * Returns null after onFinish or onDestroy, so callers must check the result before using it.
     */
    public static ControlSmartActivity getInstance(){
        return  sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;

        mHomeWatcherClass = new HomeWatchClass(this);
        sharedPreferences = getSharedPreferences("pre_btslockscreen",Context.MODE_PRIVATE);

        // A Home press or long press while the launched app is on top shows the normal lock again
        // and finishes. If the lock service is not running, nothing happens.
        mHomeWatcherClass.setOnHomePressedListener(new OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
                if (showLock != null) {
                    try {
                        showLock.visibleLockNormal(true);
                        onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {
                ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
                if (showLock != null) {
                    try {
                        showLock.visibleLockNormal(true);
                        onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Runs after mHomeWatcherClass is created, because every build method except buildFlash
        // calls startWatch on it.
        startUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 12 comes from the emergency dialer. That branch restores the lock and stops
        // watching but does not finish the activity, unlike the branch below, which also uses
        // visibleLock rather than visibleLockNormal.
        if (requestCode == 12) {
            ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
            if (showLock != null) {
                try {
                    showLock.visibleLockNormal(true);
                    mHomeWatcherClass.stopWatch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE
                || requestCode == CALCULATOR_ACTIVITY_REQUEST_CODE
                || requestCode == ALARMMANAGER_ACTIVITY_REQUEST_CODE
                || requestCode == MUSIC_PLAYER_ACTIVITY_REQUEST_CODE
                || requestCode == FLIGHT_MODE_ACTIVITY_REQUEST_CODE
                || requestCode == G3_MODE_ACTIVITY_REQUEST_CODE
                || requestCode == AIRPLANE_MODE_ACTIVITY_REQUEST_CODE) {
            ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
            if (showLock != null) {
                try {
                    showLock.visibleLock(true);
                    mHomeWatcherClass.stopWatch();
                    onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startUp() {
        // Values are matched ignoring case. A missing or unknown value launches nothing, and no
        // code here finishes the activity in that case.
        String option = getIntent().getStringExtra("key_start");
        if(option != null){
	        if (option.equalsIgnoreCase("calculator")) {
	            buildCalculator();
	        } else if (option.equalsIgnoreCase("alarm")) {
	            buildAlarmclock();
	        } else if (option.equalsIgnoreCase("iphone_camera")) {
	            buildCamera();
	        } else if (option.equalsIgnoreCase("emergency")) {
	            buildEmergencyDialer();
	        } else if (option.equalsIgnoreCase("flash")) {
	            buildFlash();
	        } else if (option.equalsIgnoreCase("music")) {
	            buildMusicPlayer();
	        } else if (option.equalsIgnoreCase("filghtmode")) {
	            buildFlightMode();
	        } else if (option.equalsIgnoreCase("plane")) {
	            buildPlaneMode();
	        } else if (option.equalsIgnoreCase("3g")) {
                build3G();
        }
    }
    }

    /**
     * Stops the watcher and drops it, so a later Home press cannot reach this instance. The null
     * check makes repeated calls harmless. sInstance is cleared even when the watcher was already
     * gone.
     */
    public void onFinish() {
        try {
            if (mHomeWatcherClass != null) {
                mHomeWatcherClass.stopWatch();
                mHomeWatcherClass = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        sInstance = null;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still points here, so a newer instance that has
        // already replaced it keeps it.
        if (sInstance == this)
            sInstance = null;
        super.onDestroy();
    }

    /**
     * Every build method keeps this order: start the target, hide the lock, then watch Home. If
     * starting the target throws, the lock stays visible and no watch begins. If the lock service
     * is absent, the whole step is skipped.
     */
    public void buildAlarmclock() {
        ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
        if (showLock != null) {
            try {
                Intent alarmintent = new Intent(AlarmClock.ACTION_SET_ALARM);
                alarmintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(alarmintent, ALARMMANAGER_ACTIVITY_REQUEST_CODE);
                showLock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }
    /**
     * Opens the same airplane-mode settings screen as buildFlightMode. Only the request code
     * differs (205 here, 204 there), and onActivityResult handles both in the same branch.
     */
    public void buildPlaneMode(){
        ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
        if (showLock != null) {
            try {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, AIRPLANE_MODE_ACTIVITY_REQUEST_CODE);
                showLock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }
    /**
     * Names the settings app's data usage screen by explicit component. Only
     * ActivityNotFoundException is caught here, so any other exception from these calls leaves the
     * method.
     */
    public void build3G(){
        ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
        if (showLock != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.setComponent(new ComponentName(SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, G3_MODE_ACTIVITY_REQUEST_CODE);
                showLock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (ActivityNotFoundException e) {
                Log.v("fff", "Data settings usage Activity is not present");
            }
        }
    }

    public void buildEmergencyDialer() {
        ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
        if (showLock != null) {
            try {
                // The literal 12 is the request code that the first branch of onActivityResult
                // matches.
                startActivityForResult(new Intent("com.android.phone.EmergencyDialer.DIAL"), 12);
                showLock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }


    public void buildCamera() {

        ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
        if (showLock != null) {
            try {
                Intent cameraintent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                cameraintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(cameraintent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                showLock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }


    public void buildFlightMode() {

        ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
        if (showLock != null) {
            try {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, FLIGHT_MODE_ACTIVITY_REQUEST_CODE);
                showLock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();

            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }

    public void buildMusicPlayer() {
        ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
        if (showLock != null) {
            try {
                Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, MUSIC_PLAYER_ACTIVITY_REQUEST_CODE);
                showLock.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }
    /**
     * Scans installed packages and stops at the first whose lowercased name contains "calcul", so
     * at most one entry is collected. If no package matches, nothing is launched and the lock
     * stays shown. A matching package with no launchable activity yields a null intent, and the
     * resulting exception lands in the catch below.
     */
    public void buildCalculator() {
        ShowArsenalLockService showLock = ShowArsenalLockService.getInstance();
        if (showLock != null) {
            try {
                ArrayList<HashMap<String, Object>> appInfoList = new ArrayList<>();
                PackageManager packageManager = getPackageManager();
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                // Take the first installed package whose name looks like a calculator
                for (PackageInfo packageInfo : packages) {
                    if( ! packageInfo.packageName.toLowerCase().contains("calcul"))
                        continue;
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("appName", packageInfo.applicationInfo.loadLabel(packageManager));
                    item.put("packageName", packageInfo.packageName);
                    appInfoList.add(item);
                    break;
                }
                if (appInfoList.size() > 0) {
                    Intent i = packageManager.getLaunchIntentForPackage((String) appInfoList.get(0).get("packageName"));
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(i, CALCULATOR_ACTIVITY_REQUEST_CODE);
                    showLock.visibleLockNormal(false);
                    mHomeWatcherClass.startWatch();
                }

            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }

    /**
     * Opens the camera if needed. The "camera busy!" toast appears only when the device reports a
     * flash but the camera still could not be opened. checkflashsystem shows its own toast when
     * there is no flash. Nothing here finishes the activity.
     */
    public void buildFlash() {
        getCamera();
        if (checkflashsystem(this) && camera == null)
            Toast.makeText(this, "camera busy!", Toast.LENGTH_SHORT).show();
    }
    /**
     * A RuntimeException from Camera.open, such as when another app holds the camera, is swallowed
     * and leaves camera null. Later torch calls then return without doing anything.
     */
    public static void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {

            }
        }
    }
    /**
     * Compares the stored parameters against the literal "on". Any exception, including one from
     * null params, releases the camera and shows the off icon.
     */
    public void addflashmode(ImageButton btn) {
        try {
            if ("on".equals(params.getFlashMode())) {
                btn.setImageResource(R.drawable.ic_flash_on);
            } else {
                btn.setImageResource(R.drawable.ic_flash_off);
            }
        } catch (Exception e) {
            stopCamera();
            btn.setImageResource(R.drawable.ic_flash_off);
        }
    }
    public Boolean checkFlashship(Context context) {
        // The result is also cached in hasFlash on each call.
        hasFlash = context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        return hasFlash;
    }

    public boolean checkflashsystem(Context context) {
        if (!checkFlashship(context)) {
            Toast.makeText(context, "no flash!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void checkflash(ImageView btn,int flashOnImage,int flashOffImage) {
        if (isFlashOn) {
            turnOffFlash(btn,flashOnImage,flashOffImage);
        } else {
            turnOnFlash(btn,flashOnImage,flashOffImage);
        }
    }

    /**
     * Does nothing when the camera or params are missing, leaving isFlashOn unchanged. The
     * parameters are re-read from the camera before the flash mode changes, so the camera's other
     * current settings are written back unchanged.
     */
    private void turnOffFlash(ImageView btn,int flashOnImage,int flashOffImage) {
        if (isFlashOn) {
            if (camera == null || params == null) {
                return;
            }
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            isFlashOn = false;
            changeButtonImage(btn,flashOnImage,flashOffImage);
        }
    }

    private void changeButtonImage(ImageView btn,int flashOnImage,int flashOffImage) {
        if (isFlashOn) {
            btn.setImageResource(flashOnImage);
        } else {
            btn.setImageResource(flashOffImage);
        }
    }
    /**
     * Sets torch mode before starting the preview, and marks the state and icon only after both
     * calls succeed.
     */
    private void turnOnFlash(ImageView btn,int flashOnImage,int flashOffImage) {
        if (!isFlashOn) {
            if (camera == null || params == null) {
                return;
            }
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isFlashOn = true;
            changeButtonImage(btn,flashOnImage,flashOffImage);
        }

    }

    /**
     * Nulls the field after release so that getCamera will open a fresh camera. isFlashOn and
     * params are left as they are.
     */
    public void stopCamera() {
        try{
        if (camera != null) {
            camera.release();
            camera = null;
        }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
