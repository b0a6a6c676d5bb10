/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and passes its "reason" extra on to the listener as a
 * home or recent-apps press. startWatch registers the receiver and stopWatch unregisters it, so
 * the two calls must be paired on the same context. The listener is read on each broadcast, so it
 * may be set before or after startWatch.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.callbacks.OnHomePressedListener;

public class HomeWatchClass {
    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeWatchClass(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        // A second start while already watching does nothing, so the receiver is never registered
        // twice.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // A broadcast with no reason, or one that arrives while no listener is set, is
                // dropped; reasons other than the two below are ignored too.
                if (reason == null || mListener == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        };
        mContext.registerReceiver(mReceiver, mFilter);
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Reset to null so a later startWatch can register again and a repeated stopWatch does
            // not call unregisterReceiver, which throws for a receiver that isn't registered.
            mReceiver = null;
        }
    }
}
