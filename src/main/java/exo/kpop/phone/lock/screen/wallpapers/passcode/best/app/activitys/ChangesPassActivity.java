/*
 * Gate that asks for the current passcode before the user may change it: it reads the stored
 * passcode and its type from the pre_btslockscreen preferences, builds either a text field or a
 * row of dots to match that type, and opens SetPasscodeSettingActivity once the entry matches.
 * Keypad presses arrive through NumbericClicked or Clicked_0_Number, funnel into onClickedNum, and
 * grow the shared buffer mPassConfirm, while Delete_Clicked shrinks it. For the dot types FillDot
 * redraws the dots and checks the entry by itself when it reaches full length; text types wait for
 * the Done button in onClick.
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
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.Method;

import java.util.ArrayList;
import java.util.List;

public class ChangesPassActivity extends Activity implements
        View.OnClickListener {
    private SFUIBoldTextView tvDone;
    private EditText edtPass;
    private LinearLayout lnlDelete, lnlImageDot;
    /**
     * typePass holds the passcode kind read from preferences, mPassIntent the stored passcode to
     * match, and mPassConfirm the digits entered so far; all three start empty so length and
     * equals calls on them never meet null before findView runs.
     */
    private String typePass = "", mPassIntent = "", mPassConfirm = "";
    /**
     * The six dot views in on-screen order, used by fill_unfill_Circle to reset them all at once.
     */
    private List<ImageView> listDot;
    private ImageView imgPass1, imgPass2, imgPass3, imgPass4, imgPass5,
            imgPass6;
    private SharedPreferences sharedPreferences;
    private Method otherMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.changes_passcode_activity);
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
        otherMethods = new Method(this);
        edtPass = findViewById(R.id.edtPass);
        lnlDelete = findViewById(R.id.lnlDelete);
        lnlImageDot = findViewById(R.id.lnlImageDot);
        tvDone = findViewById(R.id.tvDone);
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
        // With no saved type the screen falls back to the six-dot layout.
        typePass = sharedPreferences.getString("type_pass_save", "digit_6");
        mPassIntent = sharedPreferences.getString("pass_save", "");

        // Text types show the EditText and the Done button and hide the dots; dot types show the
        // dot row and reset every dot to its empty line image. A type matching none of the four
        // leaves the layout as inflated.
        if (typePass.equalsIgnoreCase("alphanumeric")) {
            edtPass.setText("");
            tvDone.setText(R.string.next);
            lnlImageDot.setVisibility(View.GONE);
            edtPass.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.VISIBLE);

        } else if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText("");
            // Stores the lowercase form whatever case the preference held; later checks use
            // equalsIgnoreCase either way.
            typePass = "numeric";
            lnlImageDot.setVisibility(View.GONE);
            edtPass.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.VISIBLE);

        } else if (typePass.equalsIgnoreCase("digit_6")) {
            fill_unfill_Circle(false);
            lnlImageDot.setVisibility(View.VISIBLE);

        } else if (typePass.equalsIgnoreCase("digit_4")) {
            // The four-digit layout hides the last two dots; FillDot still sets an image on the
            // fifth dot at length 4, but it stays invisible.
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
        // Only the Done button is handled here; any other view passed in, lnlDelete included, does
        // nothing. The text is compared with the stored passcode exactly, case included, unlike
        // the dot path in FillDot, which ignores case.
        if (v.getId() == R.id.tvDone) {
            if (edtPass.getText().toString().equals(mPassIntent)) {
                startActivity(new Intent(ChangesPassActivity.this , SetPasscodeSettingActivity.class));
                ChangesPassActivity.this.finish();
                Toast.makeText(ChangesPassActivity.this, R.string.saved,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ChangesPassActivity.this,
                        R.string.input_again, Toast.LENGTH_SHORT).show();
                // Clearing both the buffer and the field makes the next attempt start from
                // nothing.
                mPassConfirm = "";
                edtPass.setText("");
            }
        }
    }

    /**
     * Reads the digit carried by the ANumber key and feeds it to onClickedNum; a view that is not
     * an ANumber would fail the cast.
     */
    public void NumbericClicked(View v) {
        ANumber number = (ANumber) v;
        String num = number.getNumber();
        onClickedNum(num);
    }

    public void Clicked_0_Number(View view) {
        onClickedNum("0");
    }

    /**
     * Appends one digit to mPassConfirm unless the dot type's length is already reached. Example
     * for digit_4: with "123" the length is 3, the guard passes, the buffer becomes "1234" and
     * FillDot then checks it; a fifth press sees length 4 and only shows a toast. Both dot types
     * show the same Digit_Only_4 message. For numeric the buffer is mirrored into the text field;
     * for alphanumeric it grows but is not shown.
     */
    public void onClickedNum(String num) {
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (mPassConfirm.length() > 3) {
                Toast.makeText(ChangesPassActivity.this,
                        getResources().getString(R.string.Digit_Only_4),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            if (mPassConfirm.length() > 5) {
                Toast.makeText(ChangesPassActivity.this,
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

    /**
     * Removes the last character and redraws; with an empty buffer it returns early so substring
     * never gets a negative end index.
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

    @SuppressWarnings("deprecation")
    private void FillDot(String pass) {
        Bitmap line_bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.line_black);
        Bitmap fill_circle_bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.fill_circle_number);
        switch (pass.length()) {
            case 0:
                imgPass1.setImageBitmap(line_bm);
                imgPass2.setImageBitmap(line_bm);
                imgPass3.setImageBitmap(line_bm);
                imgPass4.setImageBitmap(line_bm);
                imgPass5.setImageBitmap(line_bm);
                imgPass6.setImageBitmap(line_bm);

                break;
            case 1:
                imgPass1.setImageBitmap(fill_circle_bm);
                imgPass2.setImageBitmap(line_bm);

                break;
            case 2:
                imgPass2.setImageBitmap(fill_circle_bm);
                imgPass3.setImageBitmap(line_bm);
                break;
            case 3:
                imgPass3.setImageBitmap(fill_circle_bm);
                imgPass4.setImageBitmap(line_bm);
                break;
            case 4:
                imgPass4.setImageBitmap(fill_circle_bm);
                imgPass5.setImageBitmap(line_bm);

                // Four digits complete a digit_4 entry; a six-digit entry passes through here
                // without a check. The comparison ignores case. On a match the settings screen
                // opens and this one finishes; on a miss the buffer and every dot reset for
                // another try.
                if (typePass.equalsIgnoreCase("digit_4")) {
                    if (mPassConfirm.equalsIgnoreCase(mPassIntent)) {
                        startActivity(new Intent(ChangesPassActivity.this , SetPasscodeSettingActivity.class));
                        ChangesPassActivity.this.finish();
                    } else {
                        Toast.makeText(ChangesPassActivity.this,
                                R.string.input_again, Toast.LENGTH_SHORT).show();
                        mPassConfirm = "";
                        edtPass.setText("");
                        fill_unfill_Circle(false);
                    }
                }

                break;
            case 5:
                imgPass5.setImageBitmap(fill_circle_bm);
                imgPass6.setImageBitmap(line_bm);
                break;
            case 6:
                imgPass6.setImageBitmap(fill_circle_bm);

                // Same check for digit_6 once the sixth digit lands.
                if (typePass.equalsIgnoreCase("digit_6")) {
                    if (mPassConfirm.equalsIgnoreCase(mPassIntent)) {
                        startActivity(new Intent(ChangesPassActivity.this , SetPasscodeSettingActivity.class));
						ChangesPassActivity.this.finish();
                    } else {
                        Toast.makeText(ChangesPassActivity.this,
                                R.string.input_again, Toast.LENGTH_SHORT).show();
                        mPassConfirm = "";
                        edtPass.setText("");
                        fill_unfill_Circle(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets all six dots to the filled image when isFill is true, otherwise to the empty line
     * image, using the drawable resources directly rather than decoded bitmaps.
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
