// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging, a Google
// cloud service: a real token needs a Google project, Play services and Google's servers, none of
// which this build has). getToken() registers nowhere and calls no server: its token is derived on
// the device, "local-" + SHA-256 hex of "<package>:<ANDROID_ID>", stable for one app on one device.
// No push message will ever reach a device through it.
package com.google.firebase.messaging;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FirebaseMessaging
{
    private final Context contexto;

    private FirebaseMessaging(Context contexto)
    {
        this.contexto = contexto;
    }

    /** Throws IllegalStateException, as the real one does, before FirebaseApp.initializeApp. */
    public static FirebaseMessaging getInstance()
    {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<String> getToken()
    {
        try
        {
            String androidId = Settings.Secure.getString(contexto.getContentResolver(), Settings.Secure.ANDROID_ID);
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((contexto.getPackageName() + ":" + androidId).getBytes(StandardCharsets.UTF_8));

            StringBuilder token = new StringBuilder("local-");
            for (byte b : hash)
                token.append(String.format("%02x", b));

            return Task.sucesso(token.toString());
        }
        catch (Exception e)
        {
            return Task.falha(e);
        }
    }
}
