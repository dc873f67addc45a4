package com.fensarix.tom.ten;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MyActivity extends Activity {
    int scoreInteger, myTimer=0, myHighScore;
    String highScoreString="Your high score is: ";
    TimerTask timerTask;
    Timer ourtimer;
    SharedPreferences prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Opened here so that onResume, which always runs after onCreate, can read the first-run
        // flag.
        prefs = getSharedPreferences("com.fensarix.ten", MODE_PRIVATE);

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // Remember that you should never show the action bar if the
        // status bar is hidden, so hide that too if necessary.
        ActionBar actionBar = getActionBar();
        actionBar.hide();


        scoreInteger=0;
        Button resetButton = findViewById(R.id.reset);
        resetButton.setVisibility(View.GONE);
        ImageView imageView = findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        Button mButton = findViewById(R.id.plusOne);
        mButton.setText(String.valueOf(scoreInteger));
        TextView highScore = findViewById(R.id.highScore);
        highScore.setVisibility(View.GONE);
    }

    /**
     * Click handler for the counting button. The first click starts the clock, and the tenth stops
     * it and shows the best time.
     */
    public void plusOne(View v){

// First we execute a function that starts the timer when you click once
if (scoreInteger==0)
{
    // The handler is created on the UI thread, so each tick from the timer's own thread is posted
    // back there before it touches views.
    final Handler handler = new Handler();
    ourtimer = new Timer();
    timerTask = new TimerTask() {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TextView timer = findViewById(R.id.timer);
                    timer.setText(myTimer+"");
                    // myTimer counts 10 ms ticks, so a value of 250 means about 2.5 seconds.
                    myTimer++;
                }
            });
        }
    };
    // This runs the timer every 10 milliseconds
    ourtimer.schedule(timerTask, 0, 10);
}
        scoreInteger++;
        if (scoreInteger<10)
        {
        Button mButton = findViewById(R.id.plusOne);
        mButton.setText(String.valueOf(scoreInteger));
        }
        else //for the 10th time you click
        {
            // Cancelling stops further runs, but a tick already posted to the handler can still
            // add one to myTimer.
            timerTask.cancel();
            ourtimer.cancel();
            timerTask = null;
            Button mButton = findViewById(R.id.plusOne);
            mButton.setText(String.valueOf(scoreInteger));
            mButton.setVisibility(View.INVISIBLE);
            Button resetButton = findViewById(R.id.reset);
            resetButton.setVisibility(View.VISIBLE);
            ImageView imageView = findViewById(R.id.imageView);
            imageView.setVisibility(View.VISIBLE);
            TextView highScore = findViewById(R.id.highScore);
            // Lower is better. A time below the current best replaces it and is written to
            // "your_prefs".
            if (myTimer<myHighScore)
            {
                myHighScore=myTimer;
                SharedPreferences prefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("your_int_key", myHighScore);
                editor.commit();


            }
            else //myTimer is not smaller than myHighScore
            {
                SharedPreferences prefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
                // Otherwise the best is read back from "your_prefs", and stays as it is if nothing
                // was ever stored there.
                myHighScore=prefs.getInt("your_int_key",myHighScore);
                }
            highScore.setText(highScoreString+String.valueOf(myHighScore));
            highScore.setVisibility(View.VISIBLE);


        }

    }



    /**
     * Returns to the start state. myTimer is cleared so the next first click counts from zero.
     */
    public void reset(View v){
        scoreInteger=0;
        Button mButton = findViewById(R.id.plusOne);
        mButton.setText(String.valueOf(scoreInteger));
        Button resetButton = findViewById(R.id.reset);
        resetButton.setVisibility(View.GONE);
        ImageView imageView = findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        mButton.setVisibility(View.VISIBLE);
        myTimer=0;
        TextView timer = findViewById(R.id.timer);
        timer.setText("0");
        TextView highScore = findViewById(R.id.highScore);
        highScore.setVisibility(View.GONE);
    }
    /**
     * Starts the same 10 ms tick as plusOne and replaces timerTask and ourtimer.
     */
    public void startTimer(View v){
        final Handler handler = new Handler();
        ourtimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView timer = findViewById(R.id.timer);
                        timer.setText(myTimer+"");
                        myTimer++;
                    }
                });
            }
        };
        ourtimer.schedule(timerTask, 0, 10);
    }

    /**
     * Needs a task started by plusOne or startTimer, because timerTask is null otherwise.
     */
    public void stopTimer(View v){
        timerTask.cancel();
        ourtimer.cancel();
        timerTask = null;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Set default score
        if (prefs.getBoolean("firstrun", true)) {
            // Seeds the best time on first run only. At 10 ms ticks, 500 ticks is about 5 seconds.
            // The flag lives in the file opened in onCreate.
            myHighScore = 500;
            prefs.edit().putBoolean("firstrun", false).commit();
        }
        else // later runs read back the best saved in "your_prefs", or the seed if none was saved
        {
            myHighScore = getSharedPreferences("your_prefs", MODE_PRIVATE).getInt("your_int_key", 500);
        }
    }
}
