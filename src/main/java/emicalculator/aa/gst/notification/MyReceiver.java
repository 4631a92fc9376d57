/*
 * Reacts to any broadcast it receives by asking AdManager to schedule the notification job,
 * without checking the intent's action.
 */
package emicalculator.aa.gst.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import emicalculator.ads.gst.manage.AdManager;

public class MyReceiver extends BroadcastReceiver {
    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AdManager.scheduleNotificationJob(context);
    }

}
