package com.dalretra.bettersoccergame

import android.app.Activity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

/** The other Activities, each with its start screen and its bar. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    @Before
    fun freshInstall() = clearStore()

    @After
    fun closeActivities() = closeLaunched()

    @get:Rule
    val rule = createEmptyComposeRule()

    private fun click(text: String) {
        rule.onAllNodesWithText(text).let { it[it.fetchSemanticsNodes().size - 1].performClick() }
        rule.settle()
    }

    private fun shows(vararg texts: String) = assertTrue(rule.texts().toString(), rule.texts().containsAll(texts.toList()))

    /** Starts the Activity, checks its start screen, then opens each bar item and checks what it shows. */
    private fun visit(activity: Class<out Activity>, start: List<String>, bar: List<Pair<String, String>>) {
        launchOnline(activity)
        rule.settle()
        shows(*start.toTypedArray())
        bar.forEach { (item, shown) ->
            click(item)
            shows(shown)
        }
    }

    private val oldBar = listOf("Home" to "Submit Bet", "Matches" to "Napoli", "Profile" to "Retrieve Password")

    @Test
    fun mainActivityOld() = visit(MainActivity_Old::class.java, listOf("Inter", "Napoli"), oldBar)

    @Test
    fun premierActivity() = visit(PremierActivity::class.java, listOf("Inter", "Napoli"), oldBar)

    @Test
    fun premierShowsThePicksStoredForThisRound() {
        runBlocking {
            val store = StoreManager(ApplicationProvider.getApplicationContext())
            store.saveEsiti("2,0,0,0,0,0,0,0,0,0")
            store.saveGiornataBet(URL(GlobalData.sProjectUrl + "giornata.php").readText())
        }
        val premier = launchOnline(PremierActivity::class.java)
        rule.settle()
        assertEquals(Color.Yellow.toArgb(), rule.colorOf(premier, "2", 0))
    }

    @Test
    fun matchActivity() =
        visit(MatchActivity::class.java, listOf("Matches", "Inter", "Napoli"), listOf("Profile" to "PROFILE", "Home" to "Home"))

    @Test
    fun mainActivitySosp() {
        visit(MainActivity_Sosp::class.java, listOf("Pronostici Serie A - BETA"),
            listOf("Cups" to "Notify", "Favorite" to "Favorite", "Profile" to "Bottone", "Rank" to "luigi"))
        click("luigi")
        shows("Napoli", "luigi")
    }

    @Test
    fun aFailingServerLeavesTheStartScreensWithoutACrash() {
        whileServerDown {
            listOf(MainActivity_Old::class.java, MatchActivity::class.java).forEach {
                launchOnline(it)
                rule.settle()
                assertTrue(rule.spins())
                closeLaunched()
            }
            launchOnline(MainActivity_Sosp::class.java)
            rule.settle()
            shows("Pronostici Serie A - BETA")
        }
    }

    @Test
    fun profileActivityLogsInThroughLoginUI() {
        visit(ProfileActivity::class.java, listOf("LogIn"), listOf("Register" to "Register", "Recovery" to "Send code", "Login" to "LogIn"))
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("luigi")
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("luigi123")
        click("LogIn")
        assertEquals("luigi", StoreManager(ApplicationProvider.getApplicationContext()).getUserName)
    }
}
