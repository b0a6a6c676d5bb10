/*
 * Asks once for READ_PHONE_STATE through Dexter, then moves on to MainActivity whatever the
 * answer. Both the granted and the denied callback call openMain. openMain records in the
 * "pre_btslockscreen" preferences that the request was made, starts MainActivity and finishes this
 * activity. The rationale callback only continues the request, so no explanation step comes before
 * the system dialog.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.MainActivity;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils.Method;

// Asked on the first run: the lock screen follows the call state
public class PermissionActivity extends Activity {
    private SharedPreferences sharedPreferences;
    private Method method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_permission_activity);
        sharedPreferences = getSharedPreferences("pre_btslockscreen", Context.MODE_PRIVATE);
        method = new Method(this);
        // check() shows the system dialog only when the permission is not yet held; if it is
        // already granted, Dexter calls onPermissionGranted straight away.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        openMain();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        openMain();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void openMain() {
        // The key is written exactly as "request_permisson"; code that reads the flag must use the
        // same spelling, or it gets its default value.
        method.SaveBoolean(true, "request_permisson", sharedPreferences);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes this screen off the back stack, so Back from MainActivity does not
        // return to the permission prompt.
        finish();
    }
}
