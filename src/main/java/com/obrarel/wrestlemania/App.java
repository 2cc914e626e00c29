package com.obrarel.wrestlemania;

import com.syreren.TC2Application;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class App extends TC2Application {

    public static HttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();

        // Created once per process here; code reading the static field before the application's
        // onCreate sees null.
        App.httpClient = new DefaultHttpClient();
    }
}
