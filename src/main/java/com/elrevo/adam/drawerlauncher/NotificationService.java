package com.elrevo.adam.drawerlauncher;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

/**
 * Forwards posted and removed notifications to one shared listener.
 */
public class NotificationService extends NotificationListenerService {

    Context context;
    TextView sbnTV;

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Sends a message of the form "Post: " + package + "^" + notification id. Until the
        // launcher has set a listener there is no one to tell.
        if (myListener != null) {
            myListener.setValue("Post: " + sbn.getPackageName() + "^" + sbn.getId());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (myListener != null) {
            myListener.setValue("Remove: " + sbn.getPackageName() + "^" + sbn.getId());
        }
    }

    /**
     * Static, so a listener set through any instance is used by all of them.
     */
    static MyListener myListener;

    public void setListener(MyListener myListener){
        NotificationService.myListener=myListener;
    }
}
