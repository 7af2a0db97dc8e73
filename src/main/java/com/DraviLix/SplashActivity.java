/*
 * Prepares AppUtils, shows a first-launch notice and stores a launch count when AppUtils reports
 * ready, then starts MainActivity and closes itself.
 */
package com.DraviLix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import shared.core.utils.AppUtils;

public class SplashActivity extends Activity {

    /**
     * Both fields hold this same activity, assigned at the start of onCreate; they are null before
     * it.
     */
    public Context MyContext;
    public Activity MyActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContext = this;
        MyActivity = this;
        if (!this.getPackageName().equals("com.DraviLix")) finish();
        AppUtils.setup(this);

        // When isReady is false, the toast and counter are skipped but MainActivity still starts
        // below.
        if(AppUtils.isReady(this)){
            // Show the notice only on the first launch, then count launches
            int my_rate_us_counter = MyActivity.getSharedPreferences(MyActivity.getPackageName(), Context.MODE_PRIVATE).getInt("rate_us_counter", 0);
            if (my_rate_us_counter == 0) {
                Toast.makeText(MyContext, MyContext.getString(R.string.app_in_development) + " " + MyContext.getString(R.string.be_first_to_try), Toast.LENGTH_LONG).show();
            }
            my_rate_us_counter += 1;
            // commit writes synchronously, so a stored 0 becomes 1 on first launch and every later
            // launch skips the toast.
            MyActivity.getSharedPreferences(MyActivity.getPackageName(), Context.MODE_PRIVATE).edit().putInt("rate_us_counter", my_rate_us_counter).commit();

        }



        MyActivity.startActivity(new Intent().setClass(MyActivity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Finishing keeps the splash out of the back stack, so Back from MainActivity does not
        // return here.
        MyActivity.finish();


    }
}
