/*
 * Shows a full-screen splash layout, then after a fixed delay opens MainActivity and closes
 * itself. The timer is kept in a field so that onDestroy can cancel it. Without that cancel,
 * onFinish could still start MainActivity after the splash screen is gone.
 */
package com.lorbeto.csvfileviewer.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.lorbeto.csvfileviewer.R

class SplashScreenActivity : AppCompatActivity() {
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash_screen)
        // Opens MainActivity after three seconds unless the splash screen is destroyed first; the
        // one-second ticks do nothing.
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                val mainIntent = Intent(this@SplashScreenActivity, MainActivity::class.java)
                // CLEAR_TOP closes any activities above an existing MainActivity in the task, and
                // finish then removes the splash so Back does not return to it.
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(mainIntent)
                finish()
            }
        }.start()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
}
