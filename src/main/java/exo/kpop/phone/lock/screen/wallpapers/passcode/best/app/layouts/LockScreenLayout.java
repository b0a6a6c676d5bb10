/*
 * Builds the lock screen view. Inflation triggers onFinishInflate, which registers a time
 * receiver, finds views, starts the shimmer on the unlock text, places the date/time block and
 * starts a first clock refresh. openLayout attaches the view to the stored parent, and closeLayout
 * detaches it and unregisters the receiver, so each inflation should end with one closeLayout.
 * Clock text comes from InitDataTask, which formats time and date in the background using the
 * "format_date" preference and then writes into static text views.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIBoldTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIRegularTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.ShowArsenalLockService;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.Method;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LockScreenLayout extends RelativeLayout {
    public static LockScreenLayout mLayoutLockScreen;

    public LockScreenLayout(Context context) {
        super(context);
    }

    public LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Context mContext;
    public static ViewGroup mViewGroup;

    public static LockScreenLayout getLayoutFromXml(Context context, ViewGroup viewGroup) {
        // mContext must be set before inflating, because onFinishInflate runs during inflate and
        // reads it for preferences, the inflater and receiver registration.
        mContext = context;
        mViewGroup = viewGroup;
        mLayoutLockScreen = (LockScreenLayout) LayoutInflater.from(context).inflate(R.layout.layout_lockscreen, viewGroup, false);

        return mLayoutLockScreen;
    }

    public static LockScreenLayout getInstance() {
        return mLayoutLockScreen;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewMainAndPanel must precede setupData because it initializes the sharedPreferences
        // that setupData reads.
        createFilter();
        findViewMainAndPanel();
        setupData();
    }

    public void openLayout() {
        // Requires ShowArsenalLockService to be running so its window manager can be checked for
        // on-screen navigation keys. When those keys exist, the camera slider and the unlock text
        // are lifted by fixed 5dp and 15dp bottom margins.
        if (otherMethods.hasSoftKeys(mContext, ShowArsenalLockService.getInstance().mWindowManager)) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rlt_slide_camera.getLayoutParams();
            param.bottomMargin = (int) otherMethods.dipToPx(mContext, 5f);
            rlt_slide_camera.setLayoutParams(param);

            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) stvLayoutUnlock.getLayoutParams();
            param1.bottomMargin = (int) otherMethods.dipToPx(mContext, 15f);
            stvLayoutUnlock.setLayoutParams(param1);
        }

        // The view must not already have a parent, so openLayout cannot be called twice without a
        // closeLayout in between.
        mViewGroup.addView(this);
        requestFocus();
        requestLayout();

        // Read on each open, so a changed "text_slide" preference shows the next time the screen
        // opens.
        String sliptText = sharedPreferences.getString("text_slide", "Slide to unlock");
        stvLayoutUnlock.setText(sliptText);
    }

    public void closeLayout() {
        mViewGroup.removeView(this);
        this.clearFocus();
        // Pairs with the registration in createFilter. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so this runs once per inflation.
        mContext.unregisterReceiver(updateTime);
    }

    private SharedPreferences sharedPreferences;
    private View childLayout;
    private Method otherMethods;
    private LayoutInflater inflater;
    private ImageView img_pagePass;
    private RelativeLayout rlt_slide_camera;
    private FrameLayout frame_imageCustom;
    /**
     * Static, so InitDataTask writes to the views from the most recent inflation, whichever
     * instance started the task.
     */
    public static ShimmerTextView stvLayoutUnlock;
    public static SFUIBoldTextView txv_layout_unlock_time;
    public static SFUIRegularTextView txv_layout_unlock_day, txv_layout_unlock_am;
    private Shimmer shimmer;

    private void findViewMainAndPanel() {
        sharedPreferences = mContext.getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
        otherMethods = new Method(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        stvLayoutUnlock = findViewById(R.id.stv_layout_unlock);
        rlt_slide_camera = findViewById(R.id.rlt_slide_camera);
        frame_imageCustom = findViewById(R.id.frame_imageCustom);
        img_pagePass = findViewById(R.id.img_pagePass);

        shimmer = new Shimmer();
        shimmer.setDuration(3000);
        shimmer.start(stvLayoutUnlock);
        setParamTopCenter(frame_imageCustom);
        // First refresh, so the clock shows at once instead of waiting for the next minute tick.
        new InitDataTask().execute();
    }

    private void setupData() {
        boolean pass = sharedPreferences.getBoolean("enable_pass", false);
        // With "enable_pass" off, img_pagePass is set to GONE; otherwise it keeps the visibility
        // the XML gives it.
        if (!pass) {
            img_pagePass.setVisibility(View.GONE);
        }
    }


    // Places the date/time view horizontally centered near the top
    private void setParamTopCenter(FrameLayout viewParent) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The system display metrics are used, not this view's size; a 1080 px wide screen gives a
        // 36 px top margin.
        params.topMargin = screenWidth / 30;

        childLayout = inflater.inflate(R.layout.layout_show_date_time, findViewById(R.id.include_normal));
        txv_layout_unlock_time = childLayout.findViewById(R.id.txv_layout_unlock_time);
        txv_layout_unlock_am = childLayout.findViewById(R.id.txv_layout_unlock_am);
        txv_layout_unlock_day = childLayout.findViewById(R.id.txv_layout_unlock_day);

        // Clears earlier children so a repeat call replaces the block instead of stacking copies.
        if (viewParent.getChildCount() != 0) {
            viewParent.removeAllViews();
        }

        viewParent.addView(childLayout, params);
        // The same params also center the FrameLayout itself, which assumes its parent is this
        // RelativeLayout.
        viewParent.setLayoutParams(params);
    }


    /**
     * Each minute tick, timezone change or clock change starts a fresh InitDataTask;
     * ACTION_TIME_TICK arrives once a minute.
     */
    BroadcastReceiver updateTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new InitDataTask().execute();
        }
    };

    private void createFilter() {
        IntentFilter filterStateChanger = new IntentFilter();
        filterStateChanger.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filterStateChanger.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);


        IntentFilter filterTimeChanger = new IntentFilter();
        filterTimeChanger.addAction(Intent.ACTION_TIME_TICK);
        filterTimeChanger.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filterTimeChanger.addAction(Intent.ACTION_TIME_CHANGED);

        // Registered at inflation, not in openLayout, so clock refreshes start before the view is
        // shown.
        mContext.registerReceiver(updateTime, filterTimeChanger);
    }

    private TelephonyManager Tel;


    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        String timeText, amPmText, monthName, weekdayName, dayOfMonth, weekValueText, hourText;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar cal = Calendar.getInstance();
            int weekValue = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            int hourValue = cal.get(Calendar.HOUR);
            dayOfMonth = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            weekValueText = String.valueOf(weekValue);
            hourText = String.valueOf(hourValue);

            // Calendar.HOUR is 0–11, so hour 7 becomes "07".
            if (hourText.length() < 2) {
                hourText = "0" + hourText;
            }

            if (weekValueText.length() < 2) {
                weekValueText = "0" + weekValueText;
            }
            Date now = new Date();
            timeText = new SimpleDateFormat("h:mm", Locale.US).format(now);
            amPmText = new SimpleDateFormat("a", Locale.US).format(now);

            // format time
            String format = sharedPreferences.getString("format_date", "12h");
            // With "12h" in any letter case, 14:05 shows as "2:05" with "PM"; any other value
            // gives "14:05" and an empty AM/PM label.
            if (format.equalsIgnoreCase("12h")) {
                Date nowT = new Date();
                timeText = new SimpleDateFormat("h:mm", Locale.US).format(nowT);
                amPmText = new SimpleDateFormat("a", Locale.US).format(nowT);

            } else {
                Date nowT = new Date();
                timeText = new SimpleDateFormat("H:mm", Locale.US).format(nowT);
                amPmText = "";
            }

            // Locale.US keeps month and weekday names in English whatever the device language.
            monthName = new SimpleDateFormat("MMMM", Locale.US).format(cal.getTime());
            weekdayName = new SimpleDateFormat("EEEE", Locale.US).format(new Date());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so this Handler binds to the main looper and
            // the post defers the text updates to a later pass of that looper.
            Handler mainHandler = new Handler();
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isVietNamese = Locale.getDefault().getLanguage().equals("vi");

                            txv_layout_unlock_time.setText(timeText);
                            txv_layout_unlock_am.setText(amPmText);

                            // A Vietnamese device language puts the day number before the month
                            // name; other languages put the month first, both after the weekday.
                            if (!isVietNamese) {
                                txv_layout_unlock_day.setText(weekdayName + ", " + monthName + " " + dayOfMonth);
                            } else {
                                txv_layout_unlock_day.setText(weekdayName + ", " + dayOfMonth + " " + monthName);
                            }

                        }

                    });

                    // Calling run() rather than start() executes the body on the current main
                    // thread, which is where the TextView updates must happen.
                    t.run();
                }
            };
            mainHandler.post(myRunnable);
        }
    }
}
