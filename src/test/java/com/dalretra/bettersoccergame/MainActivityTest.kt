package com.dalretra.bettersoccergame

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun closeActivities() = closeLaunched()

    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun onlineStartShowsTheBarAndTheRoundsMatches() {
        launchOnline(MainActivity::class.java)
        rule.settle()
        val shown = rule.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("Home", "Rank", "Profile", "Inter", "Napoli", "Genoa", "Udinese", "Submit Bet")))
    }
}
