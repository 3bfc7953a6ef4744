package com.dalretra.bettersoccergame

import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoConnectionTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun offlineStartOpensNoConnectionWhoseButtonClosesIt() {
        val connectivity = ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(NoConnectionActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        val scenario = ActivityScenario.launch(NoConnectionActivity::class.java)
        rule.onNodeWithText("Error Data Connection").assertExists()
        rule.onNodeWithText("Check Your Data Connection and restart the app").assertExists()
        var closing = false
        rule.onNodeWithText("Close the App").performClick()
        scenario.onActivity { closing = it.isFinishing }
        assertTrue(closing)
    }
}
