/*
 * Shows a horizontal strip of bundled wallpaper images over a lock-screen style preview, saves the
 * chosen one, and can set it as the device wallpaper or share it. Asset names come from
 * Method.getAllNameImageByType. onItemClick previews a pick with Glide, records its name and index
 * in the "pre_btslockscreen" preferences and keeps it in pathWallpaper, which share and
 * setWallpaper then read. setBg restores the saved choice at startup, and InitDataTask builds the
 * clock and date text off the main thread before applying it. Interstitial ads are built in
 * findView and shown on Back and on every fifth pick.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.adapters.ShowWallpaperAdapters;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIBoldTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.customview.SFUIRegularTextView;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.AdsAdmob;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.Method;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SetWallpagerActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
    private HListView lvImagetoSelect;
    private ShowWallpaperAdapters showWallpaperAdapters;
    private List<String> listImage;
    private ImageView imgShow;
    private Method method;

    private SharedPreferences sharedPreferences;
    private Typeface mRegularTypeface, mBoldTypeface;
    private SFUIBoldTextView txv_layout_unlock_time;
    private SFUIRegularTextView txv_layout_unlock_day, txv_layout_unlock_am;
    private ShimmerTextView shimmer_tv;
    private Shimmer shimmer;
    /**
     * Holds an asset name after a pick, or the stored "path_wallpaper" value from setBg, so share
     * and setWallpaper try it first as an asset and then as a plain path or URI.
     */
    private String pathWallpaper = "";
    /**
     * These are filled by InitDataTask.doInBackground and read in onPostExecute, so they hold text
     * only after the task completes.
     */
    private String dayOfMonth, dayOfWeekInMonth, hour12, amPmText, timeText, monthName, weekdayName;
    private AdsAdmob adsAdmob;
    private InterstitialAd mInterstitialAd;
    /**
     * Counts picks since the last interstitial; onItemClick shows the cycle.
     */
    int countClick = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_wallpaper);
        findView();
    }

    private void findView() {
        method = new Method(this);
        listImage = new ArrayList<>();
        // The same preferences file supplies the saved wallpaper, its index and the text colour
        // below.
        sharedPreferences = getSharedPreferences("pre_btslockscreen", MODE_PRIVATE);
        lvImagetoSelect = findViewById(R.id.lvImagetoSelect);
        imgShow = findViewById(R.id.imgShow);
        txv_layout_unlock_time = findViewById(R.id.txv_layout_unlock_time);
        txv_layout_unlock_day = findViewById(R.id.txv_layout_unlock_day);
        txv_layout_unlock_am = findViewById(R.id.txv_layout_unlock_am);
        shimmer_tv = findViewById(R.id.shimmer_tv);
        findViewById(R.id.menu_item_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.menu_item_share).setOnClickListener(this);
        lvImagetoSelect.setOnItemClickListener(this);
        listImage = method.getAllNameImageByType(this, "wallpapers");

        // The saved index lets the adapter mark the earlier pick; 100 is passed when no index has
        // been saved yet.
        showWallpaperAdapters = new ShowWallpaperAdapters(this, listImage, sharedPreferences.getInt("position_wallpaper", 100));
        lvImagetoSelect.setAdapter(showWallpaperAdapters);


        txv_layout_unlock_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        txv_layout_unlock_day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txv_layout_unlock_am.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);


        shimmer = new Shimmer();
        shimmer.start(shimmer_tv);
        shimmer.setDuration(2500).setStartDelay(1000);
        // All three clock texts share one stored colour, or white when none is stored.
        txv_layout_unlock_time.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_am.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        // The task runs in the background, so the clock text appears after the layout is first
        // drawn.
        InitDataTask initDataTask = new InitDataTask();
        initDataTask.execute();
        // setBg must run after listImage is filled, because with no saved choice it reads
        // listImage.get(9), which needs at least ten names.
        setBg();

        adsAdmob = new AdsAdmob(this);
        mInterstitialAd = new InterstitialAd(this);
        adsAdmob.buildInterstitialAds(mInterstitialAd);
    }


    @Override
    public void onBackPressed() {
        // The interstitial is requested before super finishes the activity.
        adsAdmob.showInterstitialAds(mInterstitialAd);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the shimmer animation before the views are torn down.
        shimmer.cancel();
        super.onDestroy();
    }

    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The fonts are loaded here, off the main thread, and kept in fields for
            // onPostExecute.
            mRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Text-Regular.otf");
            mBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Text-Bold.otf");

            Calendar calendar = Calendar.getInstance();

            int weekdayOrdinal = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // Calendar.HOUR is the 12-hour value 0 to 11, so noon and midnight give 0; the padding
            // below turns a single digit such as 7 into "07".
            int hours = calendar.get(Calendar.HOUR);
            int days = calendar.get(Calendar.DATE);

            dayOfMonth = String.valueOf(days);
            dayOfWeekInMonth = String.valueOf(weekdayOrdinal);
            hour12 = String.valueOf(hours);

            if (hour12.length() < 2) {
                hour12 = "0" + hour12;
            }
            if (dayOfWeekInMonth.length() < 2) {
                dayOfWeekInMonth = "0" + dayOfWeekInMonth;
            }

            Date date = new Date();

            // With Locale.US, "h:mm" gives an unpadded hour such as "9:05", "a" gives "AM" or
            // "PM", "MMMM" a full month name such as "March" and "EEEE" a full weekday such as
            // "Monday", all in English whatever the device language.
            SimpleDateFormat fmt0 = new SimpleDateFormat("h:mm", Locale.US);
            timeText = fmt0.format(date);

            SimpleDateFormat fmt1 = new SimpleDateFormat("a", Locale.US);
            amPmText = fmt1.format(date);

            SimpleDateFormat fmt2 = new SimpleDateFormat("MMMM", Locale.US);
            monthName = fmt2.format(calendar.getTime());

            SimpleDateFormat fmt = new SimpleDateFormat("EEEE", Locale.US);
            weekdayName = fmt.format(new Date());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute already runs on the UI thread; posting to a Handler created here
            // defers the update to a later pass of the main looper.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            txv_layout_unlock_time.setTypeface(mRegularTypeface);
                            String lang = Locale.getDefault().getLanguage();
                            boolean viet = lang.equals("vi");
                            txv_layout_unlock_time.setText(timeText);
                            txv_layout_unlock_am.setText(amPmText);
                            // When the device language is "vi" the day comes before the month,
                            // e.g. "Monday, 5 March" instead of "Monday, March 5"; the bold
                            // typeface is set only in the non-"vi" case.
                            if (!viet) {
                                txv_layout_unlock_day.setText(weekdayName + ", " + monthName + " " + dayOfMonth);
                                txv_layout_unlock_day.setTypeface(mBoldTypeface);
                            } else {
                                txv_layout_unlock_day.setText(weekdayName + ", " + dayOfMonth + " " + monthName);
                            }
                        }
                    });
                    // run() executes on the current (UI) thread, not a new one
                    thread.run();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Show an interstitial after every few picks
        if (countClick > 3) {
            adsAdmob.showInterstitialAds(mInterstitialAd);
            countClick = 0;
        } else {
            countClick++;
        }
        // List entries are paths relative to the assets folder, so the android_asset file URI lets
        // Glide load them straight from the APK.
        Glide.with(this).load("file:///android_asset/" + listImage.get(i)).into(imgShow);
        showWallpaperAdapters.dataChange(i);
        // The name and index are saved so setBg and the adapter can restore this choice next time;
        // onRunning then gets the name read back from preferences.
        method.SaveString(listImage.get(i), "id_wallpaper", sharedPreferences);
        method.SaveInt(i, "position_wallpaper", sharedPreferences);
        method.onRunning(getApplication(), sharedPreferences.getString("id_wallpaper", ""));
        // This is updated last, so a share or set started after this click uses the new pick.
        pathWallpaper = listImage.get(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_item_set_wallpaper:

                setWallpaperDialog();
                break;
            case R.id.menu_item_share:
                share();
                break;
        }
    }

    private void share() {
        try {
            // The first attempt treats pathWallpaper as an asset, copies its bitmap into the media
            // store and shares the content URI that comes back.
            Bitmap viewBitmap = method.getBitmapFromAsset(this, pathWallpaper);
            Uri savedImageURI = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), viewBitmap, "title", null));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, savedImageURI);
            shareIntent.setType("image/png");
            startActivity(shareIntent);
        } catch (Exception e) {
            // Any exception in that attempt, such as when pathWallpaper is not an asset name,
            // falls back to sharing pathWallpaper parsed directly as a URI.
            Uri savedImageURI = Uri.parse(pathWallpaper);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, savedImageURI);
            shareIntent.setType("image/png");
            startActivity(shareIntent);
        }
    }

    private void setWallpaperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Nothing changes unless the user confirms with Yes.
        builder.setTitle("Set wallpaper").setMessage("Are you sure set this image to wallpaper?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setWallpaper(pathWallpaper);
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void setWallpaper(String path) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {

            // This first treats path as an asset name; if that throws, the value is decoded as a
            // file path instead, and the error toast appears only when both attempts fail.
            wallpaperManager.setBitmap(method.getBitmapFromAsset(this, path));
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // decodeFile reads the field rather than the parameter; both hold the same value
            // because setWallpaperDialog passes pathWallpaper.
            Bitmap myBitmap = BitmapFactory.decodeFile(pathWallpaper);
            try {
                wallpaperManager.setBitmap(myBitmap);
                Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
            } catch (Exception e1) {
                e1.printStackTrace();
                Toast.makeText(this, "Can't set this image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setBg() {
        // "0" is the default meaning no asset name was saved; a saved name is loaded from the
        // assets and becomes pathWallpaper.
        if (!sharedPreferences.getString("id_wallpaper", "0").equalsIgnoreCase("0")) {
            String url = sharedPreferences.getString("id_wallpaper", "0");
            Glide.with(this).load("file:///android_asset/" + url).into(imgShow);
            pathWallpaper = url;
        } else {
            // Otherwise a stored "path_wallpaper" value is loaded by Glide as given; with neither
            // key stored, the bundled default drawable is shown and the tenth asset name becomes
            // the path to share or set.
            String url = sharedPreferences.getString("path_wallpaper", "0");
            if (url.equalsIgnoreCase("0")) {
                imgShow.setImageResource(R.drawable.image);
                pathWallpaper = listImage.get(9);
            } else {
                Glide.with(this).load(url).into(imgShow);
                pathWallpaper = url;
            }


        }
    }
}
