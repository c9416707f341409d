package com.eltavo.signalbooster3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toggles airplane mode on and straight back off at launch, shows progress toasts, then closes.
 * The rating prompts follow 15 seconds later.
 */
public class OneClickSignalBoosterActivity extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main);
            
            // Turns on airplane mode
            Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
            // Creates intent announcing that airplane mode is on
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            // Receivers read the new mode as a boolean from the "state" extra, so it mirrors the
            // value just written to settings.
            intent.putExtra("state", true);
            // Sends broadcast announcing the airplane mode change
            sendBroadcast(intent);
            
            // Toast message created to notify user of state in process
            Context context = getApplicationContext();
            CharSequence text = "Please Wait..";
            int duration = Toast.LENGTH_LONG;

            // Declared final so the anonymous thread below can reach it.
            final Toast toast = Toast.makeText(context, text, duration);
            
            // A thread is created which shows the message
            Thread timer = new Thread(){
                 public void run(){
                    Log.e("TAG", "RUN");
                    // Message displayed
                    toast.show();
                 }
                };
            // Starts the thread
            timer.start();
            
            // Turns off airplane mode                
            Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            // Switched back off immediately after the first broadcast, with no pause in between.
            Intent offIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            offIntent.putExtra("state", false);
            // Sends broadcast announcing the airplane mode change
            sendBroadcast(offIntent);
            
            // Toast message created to notify user of state in process
            CharSequence boosting = "Optimising Signal, please wait up to 5 minutes.";
            Toast boostingToast = Toast.makeText(context, boosting, duration);
            
            // Displays toast message
            boostingToast.show();
            
            // Handler used to delay the rating messages
            Handler mHandler = new Handler();

            // Posted to this thread's looper to run 15000 ms (15 s) later. The finish() below does
            // not cancel it, so it still runs after the activity closes.
            mHandler.postDelayed(new Runnable() {
                    public void run() {
            	// Will display 3 messages asking for rating
            	for(int i = 0; i < 3; i++)
            	{
                    CharSequence ratingText = "If your signal was boosted, please rate this app 5 stars, it helps alot!";

                    // Uses the application context, which outlives this activity, since the
                    // activity has already finished by now.
                    Toast ratingToast = Toast.makeText(context, ratingText, duration);
                    ratingToast.setGravity(Gravity.CENTER,0,0);
                    // Toasts are queued, so the three appear one after another rather than at
                    // once.
                    ratingToast.show();
            	}
            	finish();
                    }
            }, 15000);
            
            // Closes the activity
            finish();
}
}
