/*
 * Shows two pairs of image views pulsing in turn, each pair once every 3000 ms, with the second
 * pair offset by 1500 ms. All four views start hidden in onCreate. onResume starts two Timers, and
 * their tasks post to Handlers made on the thread that ran onResume, so the views are only touched
 * there. onPause cancels both timers and tasks. The timer and task fields are static, so they are
 * shared by every instance, and each onResume replaces them with new ones.
 */
package com.ralvelio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class AnimationPulser extends AppCompatActivity
{
    Context ctx = this;
    ImageView iv_anim1, iv_anim2, iv_anim3, iv_anim4;
    static Timer timer;
    Handler handler;
    static TimerTask timerTask;
    static Timer timer1;
    Handler handler1;
    static TimerTask timerTask1;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation_pulser);

        iv_anim4 = (ImageView) findViewById(R.id.iv_anim4);
        iv_anim3 = (ImageView) findViewById(R.id.iv_anim3);
        iv_anim2 = (ImageView) findViewById(R.id.iv_anim2);
        iv_anim1 = (ImageView) findViewById(R.id.iv_anim1);

        iv_anim1.setVisibility(View.GONE);
        iv_anim2.setVisibility(View.GONE);
        iv_anim3.setVisibility(View.GONE);
        iv_anim4.setVisibility(View.GONE);

    }


    @Override
    protected void onResume()
    {
        super.onResume();
        startAnimationMethod();
        startAnimationMethod1();
    }

    public void startAnimationMethod()
    {
        timer = new Timer();
        handler = new Handler();
        timerTask = new TimerTask()
        {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own background thread, so the view work is
                // posted to the handler instead of being done here.
                handler.post(new Runnable() {
                    public void run() {
                        startAnimation();
                    }
                });
            }
        };

        // A delay of 0 runs the first pulse at once, then every 3000 ms.
        timer.schedule(timerTask, 0,3000);
    }

    public void startAnimation()
    {

        // The views stay GONE from onCreate until the first pulse makes them visible.
        iv_anim1.setVisibility(View.VISIBLE);
        iv_anim2.setVisibility(View.VISIBLE);
        Animation pulse = AnimationUtils.loadAnimation(ctx, R.anim.scale_anim1);
        iv_anim1.setAnimation(pulse);
        Animation pulse1 = AnimationUtils.loadAnimation(ctx, R.anim.scale_anim2);
        iv_anim2.setAnimation(pulse1);
    }


    public void startAnimationMethod1()
    {
        timer1 = new Timer();
        handler1 = new Handler();
        timerTask1 = new TimerTask()
        {
            @Override
            public void run() {
                handler1.post(new Runnable() {
                    public void run() {
                        startAnimation1();
                    }
                });
            }
        };

        // The 1500 ms delay with the same 3000 ms period puts each pulse of this pair halfway
        // between two pulses of the first pair.
        timer1.schedule(timerTask1, 1500,3000);
    }

    public void startAnimation1()
    {
        iv_anim3.setVisibility(View.VISIBLE);
        iv_anim4.setVisibility(View.VISIBLE);
        Animation pulse = AnimationUtils.loadAnimation(ctx, R.anim.scale_anim1);
        iv_anim3.setAnimation(pulse);
        Animation pulse1 = AnimationUtils.loadAnimation(ctx, R.anim.scale_anim2);
        iv_anim4.setAnimation(pulse1);
    }



    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
           // Cancelling a Timer ends its thread. A new pair of timers is built on the next
           // onResume.
           timer.cancel();
            timerTask.cancel();
            timer1.cancel();
            timerTask1.cancel();

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
