/*
 * Confirms a passcode and then applies a change to the lock settings stored in the
 * pre_btslockscreen preferences. Intent extras choose the mode: when any of enable_lock,
 * isDisablePass or isDisableLock is set, the entry is checked against the stored passcode and a
 * match turns settings off; otherwise the passcode and type to confirm come from the intent, and a
 * match saves them and turns the passcode on. Entry works as a keypad: NumbericClicked,
 * Clicked_0_Number and Delete_Clicked edit mPassConfirm, FillDot draws the dots and checks a full
 * dot entry, and onClick checks text entries on Done. Each success path calls buildData on the
 * PasscodeScreenLayout instance, when one exists, and finishes.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.ANumber;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIBoldTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIRegularTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts.PasscodeScreenLayout;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.services.LockScreenService;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.Method;

import java.util.ArrayList;
import java.util.List;

public class CheckPasscodeActivity extends Activity implements
        View.OnClickListener {
	private SFUIBoldTextView tvDone;
	private SFUIRegularTextView tvTitle;
	private EditText edtPass;
	private LinearLayout lnlDelete, lnlImageDot;
	/**
	 * mPassIntent is the passcode the entry must match, the stored one in the verify modes and the
	 * one passed in otherwise; mPassConfirm is the buffer of keyed digits.
	 */
	private String typePass = "", mPassIntent = "", mPassConfirm = "";
	private List<ImageView> listDot;
	private ImageView imgPass1, imgPass2, imgPass3, imgPass4, imgPass5,
			imgPass6;
	private SharedPreferences sharedPreferences;
	private Method method;
	/**
	 * Mode flags read once from the launching intent in findView; their order in the success
	 * branches decides which one acts if more than one is set.
	 */
	private boolean isEnableLock, isDisablePass, isDisableLock;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.check_passcode_activity);
		findView();
	}

	/**
	 * ------------------------------------------------------------------------
	 * -------------------------------->INIT<--------------------------------
	 * ------------------------------------------------------------------------
	 */
	private void findView() {
		sharedPreferences = getSharedPreferences("pre_btslockscreen",
				Context.MODE_PRIVATE);
		method = new Method(this);
		edtPass = findViewById(R.id.edtPass);
		lnlDelete = findViewById(R.id.lnlDelete);
		lnlImageDot = findViewById(R.id.lnlImageDot);
		tvDone = findViewById(R.id.tvDone);
		tvTitle = findViewById(R.id.tvTitle);
		imgPass1 = findViewById(R.id.imgPass1);
		imgPass2 = findViewById(R.id.imgPass2);
		imgPass3 = findViewById(R.id.imgPass3);
		imgPass4 = findViewById(R.id.imgPass4);
		imgPass5 = findViewById(R.id.imgPass5);
		imgPass6 = findViewById(R.id.imgPass6);

		listDot = new ArrayList<>();
		listDot.add(imgPass1);
		listDot.add(imgPass2);
		listDot.add(imgPass3);
		listDot.add(imgPass4);
		listDot.add(imgPass5);
		listDot.add(imgPass6);

		tvDone.setOnClickListener(this);
		lnlDelete.setOnClickListener(this);
		intent = getIntent();
		isEnableLock = intent.getBooleanExtra("enable_lock", false);
		isDisablePass = intent.getBooleanExtra("isDisablePass", false);
		isDisableLock = intent.getBooleanExtra("isDisableLock", false);
		// Any of the three flags means verifying the old passcode, so type and passcode come from
		// preferences, with digit_4 as the fallback type, and the title changes. Without a flag
		// both come from the intent extras name_type_passcode and pass_code.
		if(isEnableLock||isDisablePass||isDisableLock){
			typePass = sharedPreferences.getString("type_pass_save", "digit_4");
			mPassIntent = sharedPreferences.getString("pass_save", "");
			tvTitle.setText(R.string.verify_old_pass);
		}else{
			typePass = intent.getStringExtra("name_type_passcode");
			mPassIntent = intent.getStringExtra("pass_code");
		}

		// Same layout switch as the change screen: text types get the field and Done, dot types
		// get the dot row, and digit_4 hides the fifth and sixth dots.
		if (typePass.equalsIgnoreCase("alphanumeric")) {
			edtPass.setText("");
			tvDone.setText(R.string.next);
			lnlImageDot.setVisibility(View.GONE);
			edtPass.setVisibility(View.VISIBLE);
			tvDone.setVisibility(View.VISIBLE);

		} else if (typePass.equalsIgnoreCase("numeric")) {
			edtPass.setText("");
			typePass = "numeric";
			lnlImageDot.setVisibility(View.GONE);
			edtPass.setVisibility(View.VISIBLE);
			tvDone.setVisibility(View.VISIBLE);

		} else if (typePass.equalsIgnoreCase("digit_6")) {
			fill_unfill_Circle(false);
			lnlImageDot.setVisibility(View.VISIBLE);

		} else if (typePass.equalsIgnoreCase("digit_4")) {
			imgPass5.setVisibility(View.GONE);
			imgPass6.setVisibility(View.GONE);
			lnlImageDot.setVisibility(View.VISIBLE);
			fill_unfill_Circle(false);
		}
	}

	/**
	 * ------------------------------------------------------------------------
	 * -------------------------------->CLICK<--------------------------------
	 * ------------------------------------------------------------------------
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvDone) {
			// Exact, case-sensitive comparison of the typed text. The first true flag wins:
			// isDisablePass clears enable_pass only; isEnableLock and isDisableLock both clear
			// enable_lock and enable_pass and stop LockScreenService; with no flag the confirmed
			// passcode and its type are saved and enable_pass is set true.
			if (edtPass.getText().toString().equals(mPassIntent)) {
				if (isDisablePass) {
					method.SaveBoolean(false, "enable_pass",
							sharedPreferences);
				} else if (isEnableLock) {
					method.SaveBoolean(false, "enable_lock",
							sharedPreferences);
					method.SaveBoolean(false, "enable_pass",
							sharedPreferences);
					stopService(new Intent(
							CheckPasscodeActivity.this,
							LockScreenService.class));
				} else if (isDisableLock) {
					method.SaveBoolean(false, "enable_lock",
							sharedPreferences);
					method.SaveBoolean(false, "enable_pass",
							sharedPreferences);
					stopService(new Intent(
							CheckPasscodeActivity.this,
							LockScreenService.class));
				} else {
					// Saves mPassIntent rather than the field text; on this path the two are
					// equal.
					method.SaveString(mPassIntent, "pass_save",
							sharedPreferences);
					method.SaveBoolean(true, "enable_pass",
							sharedPreferences);
					method.SaveString(typePass, "type_pass_save",
							sharedPreferences);
				}
				Toast.makeText(CheckPasscodeActivity.this, R.string.saved,
						Toast.LENGTH_SHORT).show();
				// Refreshes the shared PasscodeScreenLayout only when an instance exists; the call
				// comes after the preference writes above.
				if(PasscodeScreenLayout.getInstance()!=null){
					PasscodeScreenLayout.getInstance().buildData();
				}
				CheckPasscodeActivity.this.finish();
			} else {
				Toast.makeText(CheckPasscodeActivity.this,
						R.string.input_again, Toast.LENGTH_SHORT).show();
				// A miss clears the buffer and the field and keeps the screen open for another
				// try.
				mPassConfirm = "";
				edtPass.setText("");
			}
		}
	}

	public void NumbericClicked(View v) {
		ANumber number = (ANumber) v;
		String num = number.getNumber();
		onClickedNum(num);
	}

	public void Clicked_0_Number(View view) {
		onClickedNum("0");
	}

	/**
	 * Drops the last keyed digit; an empty buffer returns early so substring never gets a negative
	 * end. Dot types redraw, numeric mirrors the buffer into the field.
	 */
	public void Delete_Clicked(View vi) {
		if (mPassConfirm.length() == 0) {
			return;
		}
		mPassConfirm = mPassConfirm.substring(0, mPassConfirm.length() - 1);
		if (typePass.equalsIgnoreCase("digit_4")
				|| typePass.equalsIgnoreCase("digit_6")) {
			FillDot(mPassConfirm);
		} else if (typePass.equalsIgnoreCase("numeric")) {
			edtPass.setText(mPassConfirm);
		}
		
	}

	/**
	 * The length guard runs before appending: digit_4 refuses a fifth digit and digit_6 a seventh,
	 * both with the Digit_Only_4 message. Example for digit_6: with "12345" the guard passes, the
	 * buffer becomes "123456", and FillDot runs the check.
	 */
	public void onClickedNum(String num) {
		if (typePass.equalsIgnoreCase("digit_4")) {
			if (mPassConfirm.length() > 3) {
				Toast.makeText(CheckPasscodeActivity.this,
						getResources().getString(R.string.Digit_Only_4),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (typePass.equalsIgnoreCase("digit_6")) {
			if (mPassConfirm.length() > 5) {
				Toast.makeText(CheckPasscodeActivity.this,
						getResources().getString(R.string.Digit_Only_4),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		mPassConfirm += num;
		if (typePass.equalsIgnoreCase("digit_4")
				|| typePass.equalsIgnoreCase("digit_6")) {
			FillDot(mPassConfirm);
		} else if (typePass.equalsIgnoreCase("numeric")) {
			edtPass.setText(mPassConfirm);
		}
	}

	@SuppressWarnings("deprecation")
	private void FillDot(String pass) {
		Bitmap line_bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.line_black);
		Bitmap fill_circle_bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.fill_circle_number);
		if (pass.length() == 0) {
			imgPass1.setImageBitmap(line_bm);
			imgPass2.setImageBitmap(line_bm);
			imgPass3.setImageBitmap(line_bm);
			imgPass4.setImageBitmap(line_bm);
			imgPass5.setImageBitmap(line_bm);
			imgPass6.setImageBitmap(line_bm);
		} else if (pass.length() == 1) {
			imgPass1.setImageBitmap(fill_circle_bm);
			imgPass2.setImageBitmap(line_bm);

		} else if (pass.length() == 2) {
			imgPass2.setImageBitmap(fill_circle_bm);
			imgPass3.setImageBitmap(line_bm);

		} else if (pass.length() == 3) {
			imgPass3.setImageBitmap(fill_circle_bm);
			imgPass4.setImageBitmap(line_bm);

		} else if (pass.length() == 4) {
			imgPass4.setImageBitmap(fill_circle_bm);
			imgPass5.setImageBitmap(line_bm);
			if (typePass.equalsIgnoreCase("digit_4")) {
				// Applies the same flag-ordered settings changes as onClick, then refreshes the
				// layout instance if one exists, shows the saved toast and finishes.
				if (mPassConfirm.equalsIgnoreCase(mPassIntent)) {
					if (isDisablePass) {
						method.SaveBoolean(false, "enable_pass",
								sharedPreferences);
					} else if (isEnableLock) {
						method.SaveBoolean(false, "enable_lock",
								sharedPreferences);
						method.SaveBoolean(false, "enable_pass",
								sharedPreferences);
						stopService(new Intent(
								CheckPasscodeActivity.this,
								LockScreenService.class));
					} else if (isDisableLock) {
						method.SaveBoolean(false, "enable_lock",
								sharedPreferences);
						method.SaveBoolean(false, "enable_pass",
								sharedPreferences);
						stopService(new Intent(
								CheckPasscodeActivity.this,
								LockScreenService.class));
					} else {
						method.SaveString(mPassIntent, "pass_save",
								sharedPreferences);
						method.SaveBoolean(true, "enable_pass",
								sharedPreferences);
						method.SaveString(typePass, "type_pass_save",
								sharedPreferences);
					}
					if(PasscodeScreenLayout.getInstance()!=null){
						PasscodeScreenLayout.getInstance().buildData();
					}
					Toast.makeText(CheckPasscodeActivity.this,
							R.string.saved, Toast.LENGTH_SHORT).show();
					CheckPasscodeActivity.this.finish();
				} else {
					// On a miss everything resets: toast, empty buffer and field, and every dot
					// back to its line image.
					Toast.makeText(CheckPasscodeActivity.this,
							R.string.input_again, Toast.LENGTH_SHORT).show();
					mPassConfirm = "";
					edtPass.setText("");
					fill_unfill_Circle(false);
				}
			}

		} else if (pass.length() == 5) {
			imgPass5.setImageBitmap(fill_circle_bm);
			imgPass6.setImageBitmap(line_bm);
		} else if (pass.length() == 6) {
			imgPass6.setImageBitmap(fill_circle_bm);
			// Six-digit counterpart of the length-4 check, with the same settings changes and
			// reset behavior.
			if (typePass.equalsIgnoreCase("digit_6")) {
				if (mPassConfirm.equalsIgnoreCase(mPassIntent)) {
					if (isDisablePass) {
						method.SaveBoolean(false, "enable_pass",
								sharedPreferences);
					} else if (isEnableLock) {
						method.SaveBoolean(false,
								"enable_lock", sharedPreferences);
						method.SaveBoolean(false, "enable_pass",
								sharedPreferences);
						stopService(new Intent(
								CheckPasscodeActivity.this,
								LockScreenService.class));
					} else if (isDisableLock) {
						method.SaveBoolean(false, "enable_lock",
								sharedPreferences);
						method.SaveBoolean(false, "enable_pass",
								sharedPreferences);
						stopService(new Intent(
								CheckPasscodeActivity.this,
								LockScreenService.class));
					} else {
						method.SaveString(mPassIntent,
								"pass_save", sharedPreferences);
						method.SaveBoolean(true, "enable_pass",
								sharedPreferences);
						method.SaveString(typePass,
								"type_pass_save", sharedPreferences);
					}

					if(PasscodeScreenLayout.getInstance()!=null){
						PasscodeScreenLayout.getInstance().buildData();
					}
					Toast.makeText(CheckPasscodeActivity.this,
							R.string.saved, Toast.LENGTH_SHORT).show();
					CheckPasscodeActivity.this.finish();
				} else {
					Toast.makeText(CheckPasscodeActivity.this,
							R.string.input_again, Toast.LENGTH_SHORT).show();
					mPassConfirm = "";
					edtPass.setText("");
					fill_unfill_Circle(false);
				}
			}
		}
	}

	/**
	 * Sets every dot in listDot to the filled or the line drawable; the callers shown pass false
	 * to clear the row.
	 */
	private void fill_unfill_Circle(boolean isFill) {
		if (isFill) {
			for (int i = 0; i < listDot.size(); i++) {
				listDot.get(i).setImageResource(R.drawable.fill_circle_number);
			}
		} else {
			for (int i = 0; i < listDot.size(); i++) {
				listDot.get(i).setImageResource(R.drawable.line_black);
			}
		}
	}

}
