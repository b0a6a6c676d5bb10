/*
 * Lets the user pick a new passcode, either by tapping digits into four or six dot slots or by
 * typing a custom numeric or alphanumeric code into a text field. typePass holds the current mode,
 * which changes through an options dialog. mPassCode collects the input: onClickedNum and
 * Delete_Clicked edit it, and FillDot redraws the dots. When the dot count reaches the mode's
 * length, or Done is pressed with text entered, confirmPass hands the code and its type to
 * CheckPasscodeActivity and closes this screen.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.ANumber;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class SetKeypadActivity extends Activity implements View.OnClickListener {
    /**
     * Starts empty and is reset on most mode switches. In dot modes it is built digit by digit. In
     * text modes Done replaces it with the field's text.
     */
    private String mPassCode = "";
    private EditText edtPass;
    private ImageView imgPass1, imgPass2, imgPass3, imgPass4, imgPass5, imgPass6;
    private LinearLayout lnlImageDot;
    private SFUIBoldTextView tvCancel, tvDone;
    private List<ImageView> listDot;
    /**
     * Holds one of "digit_4", "digit_6", "numeric" or "alphanumeric", compared ignoring case. It
     * starts in six-digit mode.
     */
    private String typePass = "digit_6";
    /**
     * Created anew on each passcodeOptions call. The dialog button cases in onClick dismiss it, so
     * they rely on it having been shown.
     */
    private Dialog passcodeOptionsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_keypad);

        findViewById(R.id.tvPasscodeOptions).setOnClickListener(this);
        edtPass = findViewById(R.id.edtPass);
        lnlImageDot = findViewById(R.id.lnlImageDot);
        tvCancel = findViewById(R.id.tvCancel);
        tvDone = findViewById(R.id.tvDone);
        imgPass1 = findViewById(R.id.imgPass1);
        imgPass2 = findViewById(R.id.imgPass2);
        imgPass3 = findViewById(R.id.imgPass3);
        imgPass4 = findViewById(R.id.imgPass4);
        imgPass5 = findViewById(R.id.imgPass5);
        imgPass6 = findViewById(R.id.imgPass6);
        // Ordered like the slots, so fill_unfill_Circle can reset all six in one loop.
        listDot = new ArrayList<>();
        listDot.add(imgPass1);
        listDot.add(imgPass2);
        listDot.add(imgPass3);
        listDot.add(imgPass4);
        listDot.add(imgPass5);
        listDot.add(imgPass6);
        tvCancel.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the screen's views and the dialog's buttons, told apart by view
        // id.
        switch (v.getId()) {
            case R.id.tvPasscodeOptions:
                passcodeOptions();
                break;
            case R.id.tvCancel:
                onBackPressed();
                finish();
                break;
            // Clears the dots but resets mPassCode only in dot modes, so text typed in a custom
            // mode survives.
            case R.id.tvCancelOptions:
                passcodeOptionsDialog.dismiss();
                fill_unfill_Circle(false);
                if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6"))
                    mPassCode = "";
                break;
            // Alphanumeric mode hides the dots and shows the text field, plus a Done button
            // labelled with the "next" string.
            case R.id.tvCustomAlpha:
                mPassCode = "";
                edtPass.setText("");
                typePass = "alphanumeric";
                tvDone.setVisibility(View.VISIBLE);
                tvDone.setText(R.string.next);
                passcodeOptionsDialog.dismiss();
                lnlImageDot.setVisibility(View.GONE);
                edtPass.setVisibility(View.VISIBLE);
                break;
            // Numeric mode shows the text field, and onClickedNum also copies keypad digits into
            // it.
            case R.id.tvCustomNumeric:
                mPassCode = "";
                edtPass.setText("");
                typePass = "numeric";
                lnlImageDot.setVisibility(View.GONE);
                edtPass.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                break;
            // Hides slots five and six. Done is made invisible because FillDot confirms on its own
            // at the fourth digit.
            case R.id.tv4DigitNumeric:
                mPassCode = "";
                typePass = "digit_4";
                imgPass5.setVisibility(View.GONE);
                imgPass6.setVisibility(View.GONE);
                edtPass.setVisibility(View.GONE);
                lnlImageDot.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.INVISIBLE);
                passcodeOptionsDialog.dismiss();
                fill_unfill_Circle(false);
                break;
            case R.id.tv6DigitNumeric:
                mPassCode = "";
                typePass = "digit_6";
                imgPass5.setVisibility(View.VISIBLE);
                imgPass6.setVisibility(View.VISIBLE);
                edtPass.setVisibility(View.GONE);
                fill_unfill_Circle(false);
                tvDone.setVisibility(View.INVISIBLE);
                lnlImageDot.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                break;
            case R.id.tvDone:
                // An empty field shows a toast and keeps the screen open. Otherwise the field text
                // becomes the passcode. The case then falls through to default, which only breaks.
                if (edtPass.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(this, "Input passcode", Toast.LENGTH_SHORT).show();
                }else {
                    mPassCode = edtPass.getText().toString();
                    confirmPass();
                }
            default:
                break;
        }

    }

    private void passcodeOptions() {
        // Listeners are attached after show, using the views of this newly created dialog.
        passcodeOptionsDialog = new Dialog(this);
        passcodeOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passcodeOptionsDialog.setContentView(R.layout.dialog_select_type_pass);
        passcodeOptionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passcodeOptionsDialog.show();
        passcodeOptionsDialog.findViewById(R.id.tvCancelOptions).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tvCustomAlpha).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tvCustomNumeric).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tv4DigitNumeric).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tv6DigitNumeric).setOnClickListener(this);
    }


    /**
     * Takes the string the tapped ANumber view reports and passes it to onClickedNum.
     */
    public void NumbericClicked(View v) {
        ANumber mANumber = (ANumber) v;
        String requiredStr = mANumber.getNumber();
        onClickedNum(requiredStr);
    }

    public void Clicked_0_Number(View v) {
        onClickedNum("0");
    }

    /**
     * Caps the length in dot modes. In digit_4, "123" (length 3) accepts another digit, but length
     * 4 is refused with a toast. digit_6 refuses at length 6. Both modes show the same
     * Digit_Only_4 message. Other modes have no cap.
     */
    public void onClickedNum(String number) {
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (mPassCode.length() > 3) {
                Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            if (mPassCode.length() > 5) {
                Toast.makeText(this, getResources().getString(R.string.Digit_Only_4), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // For example, in digit_4, "12" plus "3" gives "123", and FillDot fills the third slot. In
        // alphanumeric mode the digit is only appended, and Done later overwrites mPassCode from
        // the field.
        mPassCode += number;
        if(typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")){
            FillDot(mPassCode);
        }else if(typePass.equalsIgnoreCase("numeric")){
            edtPass.setText(mPassCode);
        }
    }

    public void Delete_Clicked(View v) {
        // Does nothing on an empty code. Otherwise it drops the last character, so "1234" becomes
        // "123", and redraws the dots or the field.
        if (mPassCode.length() != 0) {
            mPassCode = mPassCode.substring(0, (mPassCode.length() - 1));
            if(typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")){
                FillDot(mPassCode);
            }else if(typePass.equalsIgnoreCase("numeric")){
                edtPass.setText(mPassCode);
            }
        }
    }

    /**
     * For a length n it fills slot n and blanks slot n+1, which covers both adding and deleting.
     * For example, a delete from three to two digits runs case 2, which keeps slot 2 filled and
     * clears slot 3. Length 0 blanks all six. Both bitmaps are decoded again on each call.
     */
    private void FillDot(String str) {

        Bitmap mFiil_Dot_Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fill_circle_number);
        Bitmap mUnFiil_Dot_Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.line_black);

        switch (str.length()) {
            case 0:
                imgPass1.setImageBitmap(mUnFiil_Dot_Bitmap);
                imgPass2.setImageBitmap(mUnFiil_Dot_Bitmap);
                imgPass3.setImageBitmap(mUnFiil_Dot_Bitmap);
                imgPass4.setImageBitmap(mUnFiil_Dot_Bitmap);
                imgPass5.setImageBitmap(mUnFiil_Dot_Bitmap);
                imgPass6.setImageBitmap(mUnFiil_Dot_Bitmap);
                break;
            case 1:
                imgPass1.setImageBitmap(mFiil_Dot_Bitmap);
                imgPass2.setImageBitmap(mUnFiil_Dot_Bitmap);
                break;
            case 2:
                imgPass2.setImageBitmap(mFiil_Dot_Bitmap);
                imgPass3.setImageBitmap(mUnFiil_Dot_Bitmap);
                break;
            case 3:
                imgPass3.setImageBitmap(mFiil_Dot_Bitmap);
                imgPass4.setImageBitmap(mUnFiil_Dot_Bitmap);
                break;
            case 4:
                imgPass4.setImageBitmap(mFiil_Dot_Bitmap);
                imgPass5.setImageBitmap(mUnFiil_Dot_Bitmap);
                // Four digits complete the code only in digit_4 mode. In digit_6 mode input
                // continues.
                if (typePass.equalsIgnoreCase("digit_4")) {
                    confirmPass();
                }
                break;
            case 5:
                imgPass5.setImageBitmap(mFiil_Dot_Bitmap);
                imgPass6.setImageBitmap(mUnFiil_Dot_Bitmap);
                break;
            case 6:
                // Case 6 has no seventh slot to clear, and onClickedNum keeps the length from
                // going past six.
                imgPass6.setImageBitmap(mFiil_Dot_Bitmap);
                if (typePass.equalsIgnoreCase("digit_6")) {
                    confirmPass();
                }
                break;
        }

    }

    /**
     * Passes the code as "pass_code" and the mode as "name_type_passcode". Finishing here keeps
     * Back from returning to the half-entered screen.
     */
    private void confirmPass() {
        Intent intent = new Intent(this, CheckPasscodeActivity.class);
        intent.putExtra("pass_code", mPassCode);
        intent.putExtra("name_type_passcode", typePass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Sets all six slots, including hidden ones. Only the false path, which shows the empty
     * images, is used in this class.
     */
    private void fill_unfill_Circle(boolean isCheck) {
        if (isCheck) {
            for (int i = 0; i < listDot.size(); i++) {
                listDot.get(i).setImageResource(R.drawable.fill_circle_number);
            }
        } else {
            for (int i = 0; i < listDot.size(); i++) {
                listDot.get(i).setImageResource(R.drawable.line_black);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
