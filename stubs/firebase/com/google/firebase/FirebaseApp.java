// Stand-in for com.google.firebase.FirebaseApp (Firebase, a Google cloud service that needs a Google
// project and Google's servers, not reachable here): initializeApp(Context) keeps the application
// context, which getInstance().getApplicationContext() gives the FirebaseMessaging stand-in. No
// project options are read.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp
{
    private static FirebaseApp instance;

    private final Context contexto;

    private FirebaseApp(Context contexto)
    {
        this.contexto = contexto;
    }

    public static synchronized FirebaseApp initializeApp(Context context)
    {
        if (instance == null)
            instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance()
    {
        if (instance == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        return instance;
    }

    public Context getApplicationContext()
    {
        return contexto;
    }
}
