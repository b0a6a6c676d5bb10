/*
 * Shows a full-screen splash with an animated GIF, then after one second opens the next screen and
 * closes itself. If the "request_permisson" flag in private preferences is set, or the device runs
 * below API 23, the next screen is MainActivity; otherwise it is PermissionActivity.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys.PermissionActivity;

public class FlashScreenActivity extends Activity {
    private SharedPreferences sharedPreferences;
    private ImageView imgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_flash_screen_activity);
        sharedPreferences = getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
        imgLoading = findViewById(R.id.imgLoading);
        Glide.with(this).asGif().load(R.drawable.ic_gif3).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide apply its default failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the GIF into imgLoading as usual.
                return false;
            }
        }).into(imgLoading);
        // A no-argument Handler posts to the current thread's looper, so this runs on the main
        // thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below API 23 permissions are granted at install time, so the permission screen
                // is skipped.
                if (sharedPreferences.getBoolean("request_permisson", false) || Build.VERSION.SDK_INT < 23) {
                    startActivity(new Intent(FlashScreenActivity.this, MainActivity.class));
                    finish();
                    return;
                }
                startActivity(new Intent(FlashScreenActivity.this, PermissionActivity.class));
                finish();
            }
        }, 1000L);
    }
}
