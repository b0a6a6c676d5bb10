/*
 * Runs a started service that draws a full-screen lock screen as an overlay window and keeps its
 * status-bar row (battery, charging, airplane mode, Bluetooth, carrier, signal) in step with the
 * device. onCreate registers broadcast receivers, builds the window parameters, inflates and
 * attaches the view, binds child views and the vertical pager, then subscribes to call-state and
 * signal-strength updates; onDestroy undoes each of these. The pager's middle page is the lock
 * face: settling on the first page unlocks when no passcode is enabled, and settling on the third
 * opens the camera. visibleLock shows or hides the overlay with a 500 ms slide and records lock
 * state in the preferences, which also supply wallpaper, texts, colours and sound or vibration
 * choices.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.ControlLockMainActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.adapters.LockScreenViewPagerAdapter;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.callbacks.OnHomePressedListener;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.BlurView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIRegularTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.VerticalViewPager;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts.CameraLockScreenDefault;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts.LockScreenLayout;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.Method;

public class ShowArsenalLockService extends Service {
    private WindowManager.LayoutParams mParams;
    public WindowManager mWindowManager;
    private LayoutInflater mInflater;
    private View viewLock;
    private Bitmap mBitmap;
    private TelephonyManager Tel;
    private MyPhoneStateListener signalStrengthListener;
    private MyPhoneStateCallingListener phoneStateListener;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service
     * instance is alive.
     */
    public static ShowArsenalLockService showLockscreenService;
    private OnHomePressedListener mListener;
    private Context mContext;
    private ImageView img_batter, img_charging, img_bluetooth, img_plane, wave;
    private SFUIRegularTextView tv_batter, tv_mobi;
    private BlurView blurring_view;
    private LinearLayout ln_wave;
    private RelativeLayout infor_statusbar;
    public ImageView img_backgroundLockScreen;
    private SharedPreferences sharedPreferences;
    /**
     * True while a call is ringing or off the hook; visibleLock reads it to leave "light_now"
     * untouched during calls.
     */
    private boolean isCalling = false;
    private LockScreenViewPagerAdapter LockScreenAdapter;
    /**
     * Static so that other classes can reach the pager; settingLockView replaces it each time the
     * view is attached.
     */
    public static VerticalViewPager vpg_layout_lockscreen_bettery;
    private LockScreenLayout lockScreenLayout;
    private Method otherMethods;

    public static ShowArsenalLockService getInstance() {
        return showLockscreenService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These receivers run on the main thread, as onCreate does, so none of them fires before
        // onCreate returns and findID has filled the view fields they use; the sticky battery
        // broadcast is delivered right after registration.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(ChargingOnReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        registerReceiver(ChargingOffReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        registerReceiver(ActionAirPlane, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(homeKeyClicked, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        sharedPreferences = getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
        otherMethods = new Method(mContext);
        mContext = this;
        // Published before initState so the pager adapter and layouts built during attachment can
        // already reach the service through getInstance.
        showLockscreenService = this;
        initState();
        setNameMobi();
        // Gives the charging icon and a full battery image at start-up; the next battery broadcast
        // replaces the image with the one for the actual level.
        if (otherMethods.isPhonePluggedIn(this)) {
            img_charging.setVisibility(View.VISIBLE);
            img_batter.setImageResource(R.drawable.ic_battery_full);
        }
        phoneStateListener = new MyPhoneStateCallingListener();
        TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
        // Call-state updates drive MyPhoneStateCallingListener, which hides the lock screen as
        // soon as a call rings or is answered.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        getSignalStrengths();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so the overlay
        // comes back; intent may then be null, which this method never reads.
        return Service.START_STICKY;
    }

    private void initState() {
        mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.CENTER;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Full-screen, kept on and not touch-modal, so touches outside the view still pass on;
        // NOT_FOCUSABLE is cleared again below on Lollipop and later.
        mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.TRANSPARENT;

        // From Android O, apps may only add overlay windows of type TYPE_APPLICATION_OVERLAY;
        // older releases use TYPE_SYSTEM_ERROR so the view sits above other windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // keeps the flags above, but the overlay stays focusable for the passcode field
            mParams.flags = (mParams.flags | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // Needs mContext, which onCreate assigns before calling initState.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        initView();
        attachLockScreenView();
    }

    /**
     * Inflates only once and caches the view, so later calls from visibleLock reuse it; the null
     * parent fits a view that is added straight to the window manager.
     */
    private void initView() {
        if (mInflater == null) {
            mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (viewLock == null) {
            viewLock = mInflater.inflate(R.layout.layout_lockscreen_service, null);
        }
    }

    /**
     * The order matters: the view is added to the window first, then the pager is set up, then
     * findID binds the status views and the wallpaper that the receivers and scroll handler rely
     * on.
     */
    private void attachLockScreenView() {
        if (mWindowManager != null && viewLock != null && mParams != null) {
            hideNavigationBar();
            mWindowManager.addView(viewLock, mParams);
            viewLock.setFocusableInTouchMode(true);
            settingLockView();
            findID();
        }
    }

    /**
     * Requests immersive full-screen so the navigation and status bars stay hidden over the lock
     * screen; any exception, for instance while viewLock is still null, is printed and ignored.
     */
    public void hideNavigationBar() {
        try {
            viewLock.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the overlay before the receivers and phone listeners are released, so nothing
        // keeps drawing after the service ends.
        mWindowManager.removeView(viewLock);
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(ChargingOnReceiver);
        unregisterReceiver(ChargingOffReceiver);
        unregisterReceiver(ActionAirPlane);
        unregisterReceiver(mReceiverBlutooth);
        unregisterReceiver(homeKeyClicked);
        Tel.listen(signalStrengthListener, PhoneStateListener.LISTEN_NONE);
        Tel.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        showLockscreenService = null;
        super.onDestroy();
    }

    /**
     * Reacts to the close-system-dialogs broadcast, using its "reason" extra to tell a Home press
     * ("homekey") from the recent-apps key ("recentapps"); it calls out only when a listener has
     * been set.
     */
    private BroadcastReceiver homeKeyClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && mListener != null) {
                    if (reason.equals("homekey")) {
                        mListener.onHomePressed();
                    } else if (reason.equals("recentapps")) {
                        mListener.onHomeLongPressed();
                    }
                }
            }
        }
    };
    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.VISIBLE);
        }
    };
    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.INVISIBLE);
        }
    };
    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the global setting rather than the intent, treating any non-zero value as on;
            // airplane mode swaps the carrier label for the plane icon.
            boolean isAirplaneMode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            if (isAirplaneMode) {
                img_plane.setVisibility(View.VISIBLE);
                tv_mobi.setVisibility(View.GONE);
            } else {
                img_plane.setVisibility(View.GONE);
                tv_mobi.setVisibility(View.VISIBLE);
            }
        }
    };
    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Only the settled on and off states change the icon; turning-on and turning-off
                // states leave it as it is.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        img_bluetooth.setVisibility(View.GONE);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        img_bluetooth.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };
    /**
     * Sets the percentage text and picks an icon by ten-point bands; for example level 35 falls in
     * 30 to 39 and shows ic_battery_30, while 0 to 9 share the alert icon. A level above 100 or
     * below 0 leaves the icon unchanged, and a missing extra reads as 0.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            tv_batter.setText(String.valueOf(level).concat("%"));
            if (level >= 0 && level < 5) {
                img_batter.setImageResource(R.drawable.ic_battery_alert);
            } else if (level >= 5 && level < 10) {
                img_batter.setImageResource(R.drawable.ic_battery_alert);
            } else if (level >= 10 && level < 20) {
                img_batter.setImageResource(R.drawable.ic_battery_20);
            } else if (level >= 20 && level < 30) {
                img_batter.setImageResource(R.drawable.ic_battery_30);
            } else if (level >= 30 && level < 40) {
                img_batter.setImageResource(R.drawable.ic_battery_30);
            } else if (level >= 40 && level < 50) {
                img_batter.setImageResource(R.drawable.ic_battery_50);
            } else if (level >= 50 && level < 60) {
                img_batter.setImageResource(R.drawable.ic_battery_60);
            } else if (level >= 60 && level < 70) {
                img_batter.setImageResource(R.drawable.ic_battery_60);
            } else if (level >= 70 && level < 80) {
                img_batter.setImageResource(R.drawable.ic_battery_80);
            } else if (level >= 80 && level < 90) {
                img_batter.setImageResource(R.drawable.ic_battery_80);
            } else if (level >= 90 && level < 100) {
                img_batter.setImageResource(R.drawable.ic_battery_90);
            } else if (level == 100) {
                img_batter.setImageResource(R.drawable.ic_battery_full);
            }
        }
    };

    private void findID() {
        tv_mobi = viewLock.findViewById(R.id.tv_mobi);
        tv_batter = viewLock.findViewById(R.id.tv_batter);
        img_plane = viewLock.findViewById(R.id.img_plane);
        img_bluetooth = viewLock.findViewById(R.id.img_bluetooth);
        img_charging = viewLock.findViewById(R.id.img_charging);
        img_batter = viewLock.findViewById(R.id.img_batter);
        ln_wave = viewLock.findViewById(R.id.ln_wave);
        wave = viewLock.findViewById(R.id.wave);
        infor_statusbar = viewLock.findViewById(R.id.infor_statusbar);
        img_backgroundLockScreen = viewLock.findViewById(R.id.img_backgroundLockScreen);
        blurring_view = viewLock.findViewById(R.id.blurring_view);

        // The blur draws from the background image view, so it must be linked before the wallpaper
        // is loaded into that view.
        blurring_view.setBlurredView(img_backgroundLockScreen);
        blurring_view.setBlurRadius(15);
        blurring_view.invalidate();

        setupBackGroundLockScreen();

        // Converts 25 dp to pixels, rounding up: at density 3.0 the bar is 75 px, at 1.5 it is
        // ceil(37.5) = 38 px.
        float scale = mContext.getResources().getDisplayMetrics().density;
        int heightPx = (int) Math.ceil(25 * scale);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx);
        infor_statusbar.setLayoutParams(params);
    }

    /**
     * Shows or hides the overlay with the same slide animations as visibleLock but stores no lock
     * state and does not reset the pager.
     */
    public void visibleLockNormal(boolean visible) {
        if (visible) {
            if (viewLock != null) {
                viewLock.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown)
                        .duration(500)
                        .playOn(viewLock);
            }
            hideNavigationBar();
        } else {
            YoYo.with(Techniques.SlideOutUp).duration(500)
                    .playOn(viewLock);
            // Hides the view only after 500 ms, the animation length, so the slide-out plays
            // before the view is gone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewLock.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * "0" marks an unset preference: a set "id_wallpaper" names a file in the app's assets,
     * otherwise a set "path_wallpaper" is loaded by Glide, and with neither the bundled drawable
     * is used.
     */
    public void setupBackGroundLockScreen() {
        if (!sharedPreferences.getString("id_wallpaper", "0").equalsIgnoreCase("0")) {
            String id_wallpaper = sharedPreferences.getString("id_wallpaper", "0");
            blurring_view.setBlurredView(img_backgroundLockScreen);
            Glide.with(mContext).load("file:///android_asset/" + id_wallpaper).into(img_backgroundLockScreen);
        } else {
            String path_wallpaper = sharedPreferences.getString("path_wallpaper", "0");
            if (path_wallpaper.equalsIgnoreCase("0")) {
                img_backgroundLockScreen.setImageResource(R.drawable.image);
                blurring_view.setBlurredView(img_backgroundLockScreen);
            } else {
                Glide.with(mContext).load(path_wallpaper).into(img_backgroundLockScreen);
            }
        }
    }

    /**
     * Keeps the TelephonyManager in Tel so onDestroy can unregister both phone listeners through
     * it.
     */
    private void getSignalStrengths() {
        signalStrengthListener = new MyPhoneStateListener();
        Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Tel.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * The stored name defaults to the carrier name; an empty stored name with a known carrier
     * shows the carrier, an empty carrier shows the no-SIM text even if a name is stored, and
     * otherwise the stored name wins.
     */
    private void setNameMobi() {
        String name_mobi = sharedPreferences.getString("name_mobiphone", otherMethods.getGSMMobile(this));
        if (name_mobi.equalsIgnoreCase("") && !otherMethods.getGSMMobile(this).equalsIgnoreCase("")) {
            tv_mobi.setText(otherMethods.getGSMMobile(this));
        } else if (otherMethods.getGSMMobile(this).equalsIgnoreCase("")) {
            tv_mobi.setText(getResources().getString(R.string.no_sim));
        } else {
            tv_mobi.setText(name_mobi);
        }
    }

    private void settingLockView() {
        vpg_layout_lockscreen_bettery = viewLock.findViewById(R.id.vpg_layout_lockscreen_bettery);
        LockScreenAdapter = new LockScreenViewPagerAdapter(this);
        vpg_layout_lockscreen_bettery.setAdapter(LockScreenAdapter);
        // Page 1 is the lock face, so the pager starts between the unlock page (0) and the camera
        // page (2).
        vpg_layout_lockscreen_bettery.setCurrentItem(1);
        vpg_layout_lockscreen_bettery.addOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the offset within 0 to 1 before it is used as a blur alpha.
                if (positionOffset < 0)
                    positionOffset = 0;
                if (positionOffset > 1)
                    positionOffset = 1;
                scrollViewpager(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        vpg_layout_lockscreen_bettery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });
    }

    /**
     * Fades the blur with the swipe: between pages 0 and 1 the alpha is 1 minus the offset, so
     * halfway (0.5) gives 0.5, and between pages 1 and 2 it equals the offset. An offset of 0 with
     * 0 pixels means the page has settled, which triggers that page's action.
     */
    private void scrollViewpager(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            blurring_view.setAlpha(1.0f - positionOffset);
            blurring_view.setOverlayColor(Color.parseColor("#7b000000"));
            blurring_view.setBlurRadius(15);
            blurring_view.invalidate();
        } else if (position == 1) {
            blurring_view.setAlpha(positionOffset);
            blurring_view.setOverlayColor(Color.parseColor("#30000000"));
            blurring_view.setBlurRadius(15);
            blurring_view.invalidate();
        }

        if (position == 0) {
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                // Unlocks by swipe only when no passcode is enabled; with a passcode, settling on
                // page 0 does nothing here.
                if (!sharedPreferences.getBoolean("enable_pass", false)) {
                    if (sharedPreferences.getBoolean("enable_sound", false)) {
                        // create can return null, so the sound is played only if a player was
                        // made, and it is released when playback completes.
                        final MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
                        if (mp != null) {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                    }
                    if (sharedPreferences.getBoolean("enable_vibration", false)) {
                        otherMethods.runVibrate(mContext);
                    }
                    // Lets the main activity finish, if one is running, before the overlay slides
                    // away.
                    if (ControlLockMainActivity.getInstance() != null)
                        ControlLockMainActivity.getInstance().onFinish();
                    visibleLock(false);
                }
            }
        } else if (position == 1) {
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                blurring_view.setOverlayColor(Color.parseColor("#30000000"));
                blurring_view.setBlurRadius(15);
                blurring_view.invalidate();
                // Restores the slide hint from the preferences, falling back to "Slide to unlock".
                LockScreenLayout.stvLayoutUnlock.setText(sharedPreferences.getString("text_slide", "Slide to unlock"));
            }
        } else if (position == 2) {
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                // Settling on page 2 asks the camera layout to open the camera.
                CameraLockScreenDefault.getInstance().openCamera();
            }
        }
    }

    /**
     * Showing saves "LOCK" for "light_now" (unless in a call) and "Yes" for "viewservice_running",
     * then either reshows the existing view on page 1 or rebuilds and attaches it. Hiding saves
     * "UNLOCK" (unless in a call) and "No", slides the view out and resets it afterwards.
     */
    public void visibleLock(boolean visible) {
        if (visible) {
            if (!isCalling)
                otherMethods.SaveString("LOCK", "light_now", sharedPreferences);
            otherMethods.SaveString("Yes", "viewservice_running", sharedPreferences);

            if (viewLock != null && vpg_layout_lockscreen_bettery != null) {
                viewLock.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown)
                        .duration(500)
                        .playOn(viewLock);
                vpg_layout_lockscreen_bettery.setCurrentItem(1);
            } else {
                initView();
                attachLockScreenView();
            }
            hideNavigationBar();
            // All three date and time texts share one colour preference, defaulting to white.
            LockScreenLayout.txv_layout_unlock_time.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
            LockScreenLayout.txv_layout_unlock_am.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
            LockScreenLayout.txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));

            LockScreenLayout.stvLayoutUnlock.setText(sharedPreferences.getString("text_slide", "Slide to unlock"));
            lockScreenLayout = new LockScreenLayout(mContext);

        } else {
            if (!isCalling)
                otherMethods.SaveString("UNLOCK", "light_now", sharedPreferences);

            otherMethods.SaveString("No", "viewservice_running", sharedPreferences);

            YoYo.with(Techniques.SlideOutUp).duration(500).playOn(viewLock);

            // After the 500 ms slide, the pager is put back on page 1 and the blur made clear, so
            // the next show starts from the lock face.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewLock.setVisibility(View.GONE);
                    vpg_layout_lockscreen_bettery.setCurrentItem(1);
                    blurring_view.setAlpha(0.0f);
                }
            }, 500);
        }
    }

    /**
     * Maps the GSM strength to a signal icon: 0 hides it, 1 to 5 gives wave_1, 6 to 10 wave_2, 11
     * to 15 wave_3, and any other value wave_4. For example 12 shows wave_3; with no SIM the icon
     * is hidden.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            TelephonyManager telMan = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telMan.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                wave.setVisibility(View.VISIBLE);
                if (signalStrength.getGsmSignalStrength() == 0) {
                    wave.setVisibility(View.GONE);
                } else if (signalStrength.getGsmSignalStrength() > 0 && signalStrength.getGsmSignalStrength() <= 5) {
                    wave.setImageResource(R.drawable.wave_1);
                } else if (signalStrength.getGsmSignalStrength() > 5 && signalStrength.getGsmSignalStrength() <= 10) {
                    wave.setImageResource(R.drawable.wave_2);
                } else if (signalStrength.getGsmSignalStrength() > 10 && signalStrength.getGsmSignalStrength() <= 15) {
                    wave.setImageResource(R.drawable.wave_3);
                } else {
                    wave.setImageResource(R.drawable.wave_4);
                }
            } else {
                wave.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets isCalling before hiding, so visibleLock(false) does not write "UNLOCK" during a call;
     * returning to idle only clears the flag and does not show the lock screen again.
     */
    private class MyPhoneStateCallingListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isCalling = true;
                    visibleLock(false);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCalling = true;
                    visibleLock(false);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    isCalling = false;
                    break;
            }
        }
    }

}
