/*
 * HomeWatchClass calls onHomePressed for the home key and onHomeLongPressed for recent apps.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.callbacks;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
