/*
 * A lock-screen passcode pad built as a custom RelativeLayout. getLayoutFromXml stores the context
 * and parent in static fields and then inflates the view; onFinishInflate binds the children and
 * opens the shared preferences. openLayout adds the view to its parent and uses buildData to pick
 * the entry mode from the stored settings. Keypad presses add digits to strPasscode and fill the
 * dot images through checkPassInput. Once 4 or 6 digits are in, checkPass compares them with the
 * stored passcode and either unlocks through the service and activity instances or shakes and
 * resets. In any other mode the digits go into an EditText and are checked only when Done is
 * pressed.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.ControlLockMainActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.ControlSmartActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFButton;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIRegularTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.ShapeCircelCustom;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.ShowArsenalLockService;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.Method;

/**
 * The class itself listens only for the Done label (onClick at the end). The keypad, clear and
 * emergency views use the separate numberPassClick listener.
 */
public class PasscodeScreenLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Each call to getLayoutFromXml replaces this one shared instance, and getInstance returns the
     * latest one.
     */
    public static PasscodeScreenLayout mPasscodeScreen;

    /**
     * Set before inflation because onFinishInflate reads it to build Method and SharedPreferences.
     * Later toasts, vibration and activity launches also use it instead of getContext().
     */
    public static Context mContext;
    /**
     * The parent that openLayout adds this view to and that closeLayout removes it from.
     */
    public static ViewGroup mViewGroup;

    /**
     * The whole passcode area. buildData shows or hides it from the enable_pass preference.
     */
    @SuppressLint("StaticFieldLeak")
    public static RelativeLayout rlt_layout_passcode_showhide;
    private LinearLayout lnlImageDot;
    private ImageView img_layout_passcode_shape1, img_layout_passcode_shape2, img_layout_passcode_shape3,
            img_layout_passcode_shape4, img_layout_passcode_shape5, img_layout_passcode_shape6;

    private ShapeCircelCustom btn_layout_passcode_number1, btn_layout_passcode_number2, btn_layout_passcode_number3,
            btn_layout_passcode_number4, btn_layout_passcode_number5, btn_layout_passcode_number6,
            btn_layout_passcode_number7, btn_layout_passcode_number8, btn_layout_passcode_number9;
    private SFButton btn_layout_passcode_number0;
    private SFUIRegularTextView txv_layout_passcode_emergency, txv_layout_passcode_clear;
    private EditText edtPass;
    private RelativeLayout rltEditText;
    private SFUIRegularTextView tvDonePass;
    /**
     * The digits typed so far. It is reset to an empty string on clear, after a match and after a
     * mismatch.
     */
    private String strPasscode = "";
    private SharedPreferences sharedPreferences;
    private Method otherMethods;
    /**
     * Both are null until buildData runs. numberClicked dereferences typePass, so openLayout must
     * have been called before any key press.
     */
    private String passCheck, typePass;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs this view.
     * checkPassInput's updates run on that thread.
     */
    private Handler mHandler = new Handler();

    public PasscodeScreenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PasscodeScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasscodeScreenLayout(Context context) {
        super(context);
    }

    /**
     * mContext is assigned before inflate because onFinishInflate runs during inflation and reads
     * it. With attachToRoot false, the view stays detached until openLayout adds it.
     */
    public static PasscodeScreenLayout getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        mPasscodeScreen = (PasscodeScreenLayout) LayoutInflater.from(context).inflate(R.layout.layout_password_screen, viewGroup, false);
        return mPasscodeScreen;
    }

    public static PasscodeScreenLayout getInstance() {
        return mPasscodeScreen;
    }

    /**
     * When enable_pass is false, the passcode area is hidden and nothing else is set up. Otherwise
     * the stored passcode and type are loaded, and the type defaults to digit_6. For example,
     * digit_4 hides dots 5 and 6, so four dots remain visible.
     */
    public void buildData() {
        if (sharedPreferences.getBoolean("enable_pass", false)) {
            rlt_layout_passcode_showhide.setVisibility(View.VISIBLE);
            passCheck = sharedPreferences.getString("pass_save", "");
            typePass = sharedPreferences.getString("type_pass_save", "digit_6");
            if (typePass.equalsIgnoreCase("digit_4")) {
                lnlImageDot.setVisibility(View.VISIBLE);
                rltEditText.setVisibility(View.GONE);
                img_layout_passcode_shape5.setVisibility(View.GONE);
                img_layout_passcode_shape6.setVisibility(View.GONE);
            } else if (typePass.equalsIgnoreCase("digit_6")) {
                lnlImageDot.setVisibility(View.VISIBLE);
                rltEditText.setVisibility(View.GONE);
                img_layout_passcode_shape5.setVisibility(View.VISIBLE);
                img_layout_passcode_shape6.setVisibility(View.VISIBLE);
            } else {
                lnlImageDot.setVisibility(View.GONE);
                rltEditText.setVisibility(View.VISIBLE);
            }
        } else
            rlt_layout_passcode_showhide.setVisibility(View.GONE);
    }

    /**
     * initData attaches the view and builds its state before focus and layout are requested.
     */
    public void openLayout() {
        initData();
        requestFocus();
        requestLayout();
    }

    /**
     * strPasscode is not cleared here, so any partial entry stays in the buffer if the same view
     * is opened again.
     */
    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
    }

    private void initData() {
        // This reads the service instance without a null check, so the lock service must already
        // be running. When the device reports soft keys, the emergency and clear labels both get a
        // 35dp bottom margin.
        if (otherMethods.hasSoftKeys(mContext, ShowArsenalLockService.getInstance().mWindowManager)) {
            LayoutParams rl = (LayoutParams) txv_layout_passcode_emergency.getLayoutParams();
            rl.bottomMargin = (int) otherMethods.dipToPx(mContext, 35);
            txv_layout_passcode_emergency.setLayoutParams(rl);

            LayoutParams rl1 = (LayoutParams) txv_layout_passcode_clear.getLayoutParams();
            rl1.bottomMargin = (int) otherMethods.dipToPx(mContext, 35);
            txv_layout_passcode_clear.setLayoutParams(rl1);
        }

        // Adding a view that already has a parent throws IllegalStateException, so each openLayout
        // must be followed by closeLayout before the next one.
        mViewGroup.addView(this);
        buildData();
    }

    /**
     * Caps the buffer by type: digit_4 refuses a key once 4 characters are in (length > 3), and
     * digit_6 refuses once there are 6. Other types have no cap. Example: with "123" in digit_4,
     * pressing 4 gives "1234" and queues a check. A fifth press before that check clears the
     * buffer is refused with a toast.
     */
    public void numberClicked(String strInput) {
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (strPasscode.length() > 3) {
                Toast.makeText(mContext, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (typePass.equalsIgnoreCase("digit_6")) {
                if (strPasscode.length() > 5) {
                    Toast.makeText(mContext, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // In dot modes the new length selects which dot to fill. In numeric mode the buffer is
        // only mirrored into the text field and is compared when Done is pressed.
        strPasscode = strPasscode + strInput;
        if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
            checkPassInput(strPasscode);
        } else {
            if (typePass.equalsIgnoreCase("numeric")) {
                edtPass.setText(strPasscode);
            }
        }

        // A refused press returns early, so only accepted digits trigger the short vibration.
        if (sharedPreferences.getBoolean("enable_vibration", false)) otherMethods.runVibrateDot(mContext);
    }

    /**
     * Passing an empty string to checkPassInput resets all six dots to the empty image.
     */
    private void onClickedClear() {
        strPasscode = "";
        if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText(strPasscode);

        }
        checkPassInput(strPasscode);

        if (sharedPreferences.getBoolean("enable_vibration", false))
            otherMethods.runVibrate(mContext);
    }

    /**
     * Reuses a running ControlSmartActivity if there is one. Otherwise it starts that activity
     * with key_start set to emergency.
     */
    private void OnClickedEmergency() {
        if (ControlSmartActivity.getInstance() != null)
            ControlSmartActivity.getInstance().buildEmergencyDialer();
        else
        {
            Intent mIntent = new Intent(mContext, ControlSmartActivity.class);
            // Starting an activity from a non-Activity context, such as a service, requires
            // FLAG_ACTIVITY_NEW_TASK.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("key_start", "emergency");
            mContext.startActivity(mIntent);
        }
    }

    /**
     * The passcode argument is captured at call time, but the check reads the strPasscode field
     * when the posted task runs. Each call fills only the dot at the current length and leaves
     * earlier dots as they were. For example, "12" fills dot 2, and dot 1 was filled on the
     * previous press.
     */
    private void checkPassInput(final String passcode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Calling run() directly runs this Runnable on the current thread, the handler's,
                // and starts no new thread. That is why the ImageView calls here run on the thread
                // the view was created on.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        Bitmap mBitmapInput = BitmapFactory.decodeResource(getResources(), R.drawable.input_number);
                        // An empty entry is the reset case: all six dots return to the empty pin
                        // image, including dots hidden in digit_4 mode.
                        if (passcode.length() == 0) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_circle_pin);

                            img_layout_passcode_shape1.setImageBitmap(bitmap);
                            img_layout_passcode_shape2.setImageBitmap(bitmap);
                            img_layout_passcode_shape3.setImageBitmap(bitmap);
                            img_layout_passcode_shape4.setImageBitmap(bitmap);
                            img_layout_passcode_shape5.setImageBitmap(bitmap);
                            img_layout_passcode_shape6.setImageBitmap(bitmap);
                        } else if (passcode.length() == 1)
                            img_layout_passcode_shape1.setImageBitmap(mBitmapInput);
                        else if (passcode.length() == 2)
                            img_layout_passcode_shape2.setImageBitmap(mBitmapInput);
                        else if (passcode.length() == 3)
                            img_layout_passcode_shape3.setImageBitmap(mBitmapInput);
                        else if (passcode.length() == 4) {
                            img_layout_passcode_shape4.setImageBitmap(mBitmapInput);
                            // At four digits only digit_4 is checked; digit_6 keeps collecting.
                            if (typePass.equalsIgnoreCase("digit_4"))
                                checkPass(false);
                        } else if (passcode.length() == 5)
                            img_layout_passcode_shape5.setImageBitmap(mBitmapInput);
                        else if (passcode.length() == 6) {
                            // Only digit_6 reaches six characters here, because digit_4 stops at
                            // four and numeric only ever passes an empty string.
                            img_layout_passcode_shape6.setImageBitmap(mBitmapInput);
                            checkPass(false);
                        }
                    }
                });
                thread.run();
            }
        });
    }

    /**
     * Uses exact string equality against pass_save. isFinish is true only from the Done label, and
     * in that case the dot reset is skipped.
     */
    private void checkPass(boolean isFinish) {
        if (strPasscode.equals(passCheck)) {
            if (sharedPreferences.getBoolean("enable_sound", false)) {
                // MediaPlayer.create returns null when it cannot prepare the sound. The completion
                // listener releases the player after playback.
                MediaPlayer mp = MediaPlayer.create(mContext, R.raw.screen_sound);
                if (mp != null) {
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
            }
            if (sharedPreferences.getBoolean("enable_vibration", false))
                otherMethods.runVibrate(mContext);

            // The buffer is cleared before the lock is dismissed, so the next opening starts
            // empty.
            strPasscode = "";
            if (typePass.equalsIgnoreCase("numeric"))
                edtPass.setText("");
            if (!isFinish)
                checkPassInput(strPasscode);

            // The service hides the lock, and the activity is finished, each only if its instance
            // exists.
            if (ShowArsenalLockService.getInstance() != null) {
                ShowArsenalLockService.getInstance().visibleLock(false);
            }
            if (ControlLockMainActivity.getInstance() != null)
                ControlLockMainActivity.getInstance().onFinish();
        } else {
            // On a mismatch the dot row shakes, the device may vibrate, and the buffer, text field
            // and dots are reset.
            try {
                animShake(mContext, lnlImageDot);
                if (sharedPreferences.getBoolean("enable_vibration", false))
                    otherMethods.runVibrate(mContext);

                strPasscode = "";
                if (typePass.equalsIgnoreCase("numeric"))
                    edtPass.setText(strPasscode);
                checkPassInput(strPasscode);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the shake animation again on each call and starts it on the given view.
     */
    private void animShake(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_shake));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs during inflation inside getLayoutFromXml, so mContext is already set when it is
        // used at the end of this method.
        rlt_layout_passcode_showhide = findViewById(R.id.rlt_layout_passcode_showhide);
        lnlImageDot = findViewById(R.id.lnlImageDot);
        img_layout_passcode_shape1 = findViewById(R.id.img_layout_passcode_shape1);
        img_layout_passcode_shape2 = findViewById(R.id.img_layout_passcode_shape2);
        img_layout_passcode_shape3 = findViewById(R.id.img_layout_passcode_shape3);
        img_layout_passcode_shape4 = findViewById(R.id.img_layout_passcode_shape4);
        img_layout_passcode_shape5 = findViewById(R.id.img_layout_passcode_shape5);
        img_layout_passcode_shape6 = findViewById(R.id.img_layout_passcode_shape6);

        btn_layout_passcode_number1 = findViewById(R.id.btn_layout_passcode_number1);
        btn_layout_passcode_number2 = findViewById(R.id.btn_layout_passcode_number2);
        btn_layout_passcode_number3 = findViewById(R.id.btn_layout_passcode_number3);
        btn_layout_passcode_number4 = findViewById(R.id.btn_layout_passcode_number4);
        btn_layout_passcode_number5 = findViewById(R.id.btn_layout_passcode_number5);
        btn_layout_passcode_number6 = findViewById(R.id.btn_layout_passcode_number6);
        btn_layout_passcode_number7 = findViewById(R.id.btn_layout_passcode_number7);
        btn_layout_passcode_number8 = findViewById(R.id.btn_layout_passcode_number8);
        btn_layout_passcode_number9 = findViewById(R.id.btn_layout_passcode_number9);
        btn_layout_passcode_number0 = findViewById(R.id.btn_layout_passcode_number0);
        txv_layout_passcode_emergency = findViewById(R.id.txv_layout_passcode_emergency);
        txv_layout_passcode_clear = findViewById(R.id.txv_layout_passcode_clear);

        edtPass = findViewById(R.id.edtPass);
        rltEditText = findViewById(R.id.rltEditText);
        tvDonePass = findViewById(R.id.tvDonePass);
        // Done is the only view wired to this class's own onClick.
        tvDonePass.setOnClickListener(this);

        btn_layout_passcode_number1.setOnClickListener(numberPassClick);
        btn_layout_passcode_number2.setOnClickListener(numberPassClick);
        btn_layout_passcode_number3.setOnClickListener(numberPassClick);
        btn_layout_passcode_number4.setOnClickListener(numberPassClick);
        btn_layout_passcode_number5.setOnClickListener(numberPassClick);
        btn_layout_passcode_number6.setOnClickListener(numberPassClick);
        btn_layout_passcode_number7.setOnClickListener(numberPassClick);
        btn_layout_passcode_number8.setOnClickListener(numberPassClick);
        btn_layout_passcode_number9.setOnClickListener(numberPassClick);
        btn_layout_passcode_number0.setOnClickListener(numberPassClick);
        txv_layout_passcode_emergency.setOnClickListener(numberPassClick);
        txv_layout_passcode_clear.setOnClickListener(numberPassClick);

        // Built from the static mContext rather than the inflating context.
        otherMethods = new Method(mContext);
        // This preferences file supplies every setting read here: enable_pass, pass_save,
        // type_pass_save, enable_vibration and enable_sound.
        sharedPreferences = mContext.getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
    }

    /**
     * Matches by view reference. A click from any view not listed falls through every branch and
     * does nothing.
     */
    public View.OnClickListener numberPassClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btn_layout_passcode_number1)
                numberClicked("1");
            else if (v == btn_layout_passcode_number2)
                numberClicked("2");
            else if (v == btn_layout_passcode_number3)
                numberClicked("3");
            else if (v == btn_layout_passcode_number4)
                numberClicked("4");
            else if (v == btn_layout_passcode_number5)
                numberClicked("5");
            else if (v == btn_layout_passcode_number6)
                numberClicked("6");
            else if (v == btn_layout_passcode_number7)
                numberClicked("7");
            else if (v == btn_layout_passcode_number8)
                numberClicked("8");
            else if (v == btn_layout_passcode_number9)
                numberClicked("9");
            else if (v == btn_layout_passcode_number0)
                numberClicked("0");
            else if (v == txv_layout_passcode_clear)
                onClickedClear();
            else if (v == txv_layout_passcode_emergency)
                OnClickedEmergency();
        }
    };

    /**
     * Only the Done label is handled. The text field's contents replace the keypad buffer and are
     * checked with isFinish set to true.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDonePass:
                strPasscode = edtPass.getText().toString();
                checkPass(true);
                break;
        }
    }
}
