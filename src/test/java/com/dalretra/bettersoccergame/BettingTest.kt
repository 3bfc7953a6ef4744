package com.dalretra.bettersoccergame

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

/** MainActivity: home and betting, rank, spy, profile. */
@RunWith(RobolectricTestRunner::class)
class BettingTest {
    @Before
    fun freshInstall() = clearStore()

    @After
    fun closeActivities() = closeLaunched()

    @get:Rule
    val rule = createEmptyComposeRule()

    private val yellow = Color.Yellow.toArgb()
    private val store get() = StoreManager(ApplicationProvider.getApplicationContext())

    @Test
    fun aPickSelectsAndClearsAndTheSubmittedPicksComeBackForTheRound() {
        val home = launchOnline(MainActivity::class.java)
        rule.settle()
        rule.onAllNodesWithText("X")[1].performClick()
        assertEquals(yellow, rule.colorOf(home, "X", 1))
        rule.onAllNodesWithText("X")[1].performClick()
        assertTrue(Integer.toHexString(rule.colorOf(home, "X", 1)), rule.colorOf(home, "X", 1) != yellow)

        rule.onAllNodesWithText("2")[0].performClick()
        rule.onNodeWithText("Submit Bet").performClick()
        rule.settle()
        assertTrue(store.getEsiti.startsWith("2,0,"))
        assertEquals(URL(GlobalData.sProjectUrl + "giornataA.php").readText(), store.getGiornataBet)
        assertEquals(yellow, rule.colorOf(home, "2", 0))
        assertTrue(rule.colorOf(home, "1", 0) != yellow)
    }

    @Test
    fun picksSavedForAnotherRoundDoNotShow() {
        runBlocking {
            store.saveEsiti("2,2,2,2,2,2,2,2,2,2")
            store.saveGiornataBet("1")
        }
        val home = launchOnline(MainActivity::class.java)
        rule.settle()
        assertTrue(rule.colorOf(home, "2", 0) != yellow)
    }

    @Test
    fun aClosedRoundSaysBetClosedAndSendsNothing() {
        StandIn.server.setOpen(false)
        try {
            launchOnline(MainActivity::class.java)
            rule.settle()
            rule.onAllNodesWithText("1")[0].performClick()
            rule.onNodeWithText("Submit Bet").performClick()
            rule.settle()
            rule.onNodeWithText("Bet closed").assertExists()
            assertEquals("", store.getEsiti)
        } finally {
            StandIn.server.setOpen(true)
        }
    }

    @Test
    fun aFailingServerRefusesTheBetAndLeavesTheSpinnersWithoutACrash() {
        launchOnline(MainActivity::class.java)
        rule.settle()
        rule.onAllNodesWithText("1")[0].performClick()
        whileServerDown {
            rule.onNodeWithText("Submit Bet").performClick()
            rule.settle()
            rule.onNodeWithText("Error Data Connection").assertExists()
        }
        assertEquals("", store.getEsiti)

        rule.onNodeWithText("Rank").performClick()
        rule.settle()
        whileServerDown {
            rule.onNodeWithText("mario").performClick()
            rule.settle()
            assertTrue(rule.spins())
            listOf("Home", "Rank").forEach {
                rule.onNodeWithText(it).performClick()
                rule.settle()
                assertTrue(it, rule.spins())
            }
        }
    }

    @Test
    fun rankListsTheServersRowsInOrderFromOne() {
        launchOnline(MainActivity::class.java)
        rule.settle()
        rule.onNodeWithText("Rank").performClick()
        rule.settle()
        val users = JSONObject(URL(GlobalData.sProjectUrl + "rank.php").readText()).getJSONArray("Users")
        val expected = (0 until users.length()).flatMap {
            listOf("${it + 1}", users.getJSONObject(it).getString("UserName"), users.getJSONObject(it).getString("Score"))
        }
        assertEquals(expected, rule.texts().take(expected.size))
    }

    @Test
    fun spyHighlightsAUsersPicksOnlyWhenTheyAreForThisRound() {
        val app = launchOnline(MainActivity::class.java)
        rule.settle()
        rule.onNodeWithText("Rank").performClick()
        rule.settle()
        rule.onNodeWithText("mario").performClick()
        rule.settle()
        assertTrue(rule.texts().containsAll(listOf("Inter", "Napoli", "mario")))
        assertTrue((0 until 6).none { rule.colorOf(app, "1", it) == yellow || rule.colorOf(app, "2", it) == yellow })

        val round = URL(GlobalData.sProjectUrl + "giornataA.php").readText()
        URL(GlobalData.sProjectUrl + "bet.php?id_user=2&Bet1=X&Bet2=1&Bet3=1&Bet4=1&Bet5=1&Bet6=1&Bet7=1&Bet8=1&Bet9=1&Bet10=1&Giornata=$round").readText()
        rule.onNodeWithText("Matches").assertExists()
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.settle()
        rule.onNodeWithText("luigi").performClick()
        rule.settle()
        assertEquals(yellow, rule.colorOf(app, "X", 0))
        assertTrue(rule.colorOf(app, "1", 0) != yellow)
    }

    @Test
    fun profileWithoutAUserLogsInAndLogoutClearsTheUser() {
        launchOnline(MainActivity::class.java)
        rule.settle()
        rule.onNodeWithText("Profile").performClick()
        rule.settle()
        rule.onNodeWithText("Retrieve Password").assertExists()

        runBlocking {
            store.saveUserName("mario")
            store.savePassword("mario123")
        }
        rule.onNodeWithText("Home").performClick()
        rule.settle()
        rule.onNodeWithText("Profile").performClick()
        rule.settle()
        rule.onNodeWithText("mario").assertExists()
        rule.onNodeWithText("Logout").performClick()
        rule.settle()
        assertEquals("", store.getUserName)
        rule.onNodeWithText("Retrieve Password").assertExists()
    }
}
