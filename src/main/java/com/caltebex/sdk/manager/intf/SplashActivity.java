/*
 * Shows a splash image that fades in over three seconds, then starts the game activity whose class
 * name comes from metadata and finishes itself. The static activity reference lets only one
 * instance show the splash; any other instance created meanwhile finishes at once without content.
 */
package com.caltebex.sdk.manager.intf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltebex.sdk.manager.core.SDKManager;

public class SplashActivity extends Activity {

    /**
     * Static so a second launch while an earlier splash instance still exists finishes immediately
     * instead of showing a second splash; cleared when that instance is destroyed.
     */
    private static Activity activity = null;

    private ImageView image;

    private int layoutId = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (activity == null || activity.equals(this)) {
            activity = this;
            // The drawable looked up here is wmcy_img_splash_channel, not the wmcy_img_splash
            // drawable that GameActivity uses.
            layoutId = getResources().getIdentifier("wmcy_activity_splash", "layout", getPackageName());
            setContentView(layoutId);
            int imgId = getResources().getIdentifier("wmcy_img_splash", "id", getPackageName());
            image = findViewById(imgId);
            // If the id is not found, a second copy is inflated and its first child taken; the
            // casts need a RelativeLayout root with an ImageView first, or onCreate ends in
            // ClassCastException.
            if (image == null) {
                RelativeLayout lay = (RelativeLayout) LayoutInflater.from(this).inflate(layoutId, null);
                image = (ImageView) lay.getChildAt(0);
            }
            int splashId = getResources().getIdentifier("wmcy_img_splash_channel", "drawable", getPackageName());
            image.setImageResource(splashId);
            showAnimation();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the instance holding the static slot clears it, so a rejected duplicate finishing
        // does not free the slot.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void showAnimation() {
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setRepeatMode(Animation.REVERSE);

        animation.setRepeatCount(0);
        // One pass from transparent to opaque over 3000 ms; its end triggers startGameActivity.
        animation.setDuration(3000);
        image.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startGameActivity();
            }
        });
    }

    private void startGameActivity() {
        try {
            // SDK_GAME_ACTIVITY can name another activity class; the second argument is the
            // default handed to SDKManager.
            String className = SDKManager.getInstance().getMetaData("SDK_GAME_ACTIVITY", "com.caltebex.sdk.manager.intf.GameActivity");
            Class<?> gameClass = Class.forName(className);
            Intent intent = new Intent(this, gameClass);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finish runs in finally, so the splash closes even when the class cannot be loaded or
            // started.
            finish();
        }
    }

}
