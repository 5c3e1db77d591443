/*
 * Sets up process-wide state when the application starts: it publishes itself through a static
 * field, opens the database and builds one Retrofit client for the services to share. The base
 * address is read from the priveria.api system property, so that property must be set before
 * onCreate runs.
 */
package com.priveria.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.activeandroid.ActiveAndroid;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PriveriaApplication extends Application {

    private static PriveriaApplication instance;

    private Retrofit retrofit;

    public static PriveriaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns null until the framework has created the application.
        instance = this;

        ActiveAndroid.initialize(this);

        // Callbacks post to the main thread, where Instant shows its Toasts.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("priveria.api", "https://www.priveria.com/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
