/*
 * Supplies the three pages of the lock screen pager, built from XML when the pager asks for them
 * and torn down when they leave its window. Each page's view is also the key object handed back to
 * the pager, and isViewFromObject matches the two by identity. instantiateItem and destroyItem
 * mirror each other: the camera page is added to and removed from the container here, while the
 * passcode and lock screen layouts are opened and closed through their own methods.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts.CameraLockScreenDefault;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts.LockScreenLayout;
import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.layouts.PasscodeScreenLayout;

// The lock screen's pages: 0 passcode, 1 lock screen, 2 camera
public class LockScreenViewPagerAdapter extends PagerAdapter {
    private final Context mContext;

    public LockScreenViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages 0 and 1 are not added to the container by this method; only the camera branch
        // below calls addView.
        if (position == 0) {
            PasscodeScreenLayout passcodeScreen = PasscodeScreenLayout.getLayoutFromXml(mContext, container);
            passcodeScreen.openLayout();
            return passcodeScreen;
        } else if (position == 1) {
            LockScreenLayout lockScreen = LockScreenLayout.getLayoutFromXml(mContext, container);
            lockScreen.openLayout();
            return lockScreen;
        }
        // Any position other than 0 or 1 ends here; with getCount fixed at 3, that is only
        // position 2.
        CameraLockScreenDefault camera = CameraLockScreenDefault.getLayoutFromXml(mContext, container);
        container.addView(camera);
        return camera;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dispatches on the object's type, not on position, so the close call always matches what
        // instantiateItem built.
        if (object instanceof PasscodeScreenLayout) {
            ((PasscodeScreenLayout) object).closeLayout();
        } else if (object instanceof LockScreenLayout) {
            ((LockScreenLayout) object).closeLayout();
        } else {
            ((CameraLockScreenDefault) object).closeLayout();
            // Removed only in the camera branch, matching the only addView in instantiateItem.
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
