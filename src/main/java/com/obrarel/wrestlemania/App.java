/*
 * Application start-up for this flavour. After the base setup runs, it creates one shared HTTP
 * client in a static field. It then registers a click action so that page buttons of type TWITTER
 * start TwitterFeedActivity, passing the button's first argument as the "hashtag" extra.
 */
package com.obrarel.wrestlemania;

import android.content.Intent;

import com.obrarel.wrestlemania.twitter.TwitterFeedActivity;
import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.ui.adapter.DynamicPageConverter;
import com.syreren.ui.adapter.OnDynamicButtonClickListener;
import com.syreren.webservice.maindb.DynamicButtonTable;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class App extends TC2Application {

    /**
     * Static and assigned in onCreate, so it stays null until the application object has been
     * created.
     */
    public static HttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();

        App.httpClient = new DefaultHttpClient();

        // The flavour's social feed: a page button of type TWITTER (listed in
        // R.array.customized_buttons) opens the feed of the hashtag in its AuxID1.
        DynamicPageConverter.addDynamicButtonAction(DynamicButtonTable.ButtonTypes.TWITTER,
                new OnDynamicButtonClickListener() {
                    @Override
                    public void onDynamicButtonClick(DynamicButton button) {
                        Intent intent = new Intent(App.this, TwitterFeedActivity.class);
                        // NEW_TASK is required because the start comes from the application
                        // context rather than from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("hashtag", button.getArg1());
                        startActivity(intent);
                    }
                });
    }
}
