// Stand-in for Firebase's FirebaseMessagingService (not the real library): a plain Service, with no messaging
// server behind it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
