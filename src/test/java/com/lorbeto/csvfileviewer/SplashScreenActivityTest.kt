/*
 * Robolectric tests of the splash screen's delayed hand-off to the main screen. They advance the
 * main looper's clock by fixed amounts instead of waiting in real time. The first test pins the
 * delay between 2.9 and 3.1 seconds and checks the started intent. The second checks that a splash
 * destroyed before the delay ends starts nothing.
 */
package com.lorbeto.csvfileviewer

import android.content.Intent
import com.lorbeto.csvfileviewer.activities.MainActivity
import com.lorbeto.csvfileviewer.activities.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Test
    fun splashOpensMainScreenAfterThreeSeconds() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Nothing has started at 2.9 seconds, and 200 more milliseconds take the clock past the
        // three-second mark.
        shadowOf(splash.mainLooper).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(splash.mainLooper).idleFor(Duration.ofMillis(200))
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The main screen is started with FLAG_ACTIVITY_CLEAR_TOP, and the splash finishes itself.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(splash.isFinishing)

        // The started intent is passed to a real MainActivity, which shows the hand-off reaches a
        // screen that sets up without error.
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        println("Reached the main screen: ${main.javaClass.simpleName}")
    }

    @Test
    fun splashClosedEarlyOpensNothing() {
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // Four seconds after destroy is well past the delay, so the pending start must have been
        // dropped.
        controller.pause().stop().destroy()
        shadowOf(controller.get().mainLooper).idleFor(Duration.ofMillis(4000))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
