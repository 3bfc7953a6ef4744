package com.dalretra.bettersoccergame

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.BetterSoccerServer

/** Starts the server stand-in of stubs/ once for the whole test run, where GlobalData.sProjectUrl points. */
object StandIn {
    val server: BetterSoccerServer by lazy {
        BetterSoccerServer.start(System.getProperty("stub.port").toInt(), System.getProperty("stub.data"))
    }
}

/** Starts the Activity with the stand-in up and a network that has internet. */
fun <A : Activity> launchOnline(activity: Class<A>): ActivityScenario<A> {
    StandIn.server
    val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    return ActivityScenario.launch(activity).also { launched += it }
}

private val launched = mutableListOf<ActivityScenario<*>>()

/** Closes the Activities a test started, so that none of them runs on into the next test. */
fun closeLaunched() {
    launched.forEach { it.close() }
    launched.clear()
}

/** Forgets the stored user and picks, as on a new install. */
fun clearStore() = runBlocking {
    val store = StoreManager(ApplicationProvider.getApplicationContext())
    listOf(store::saveUserName, store::savePassword, store::saveID, store::saveEsiti, store::saveGiornataBet).forEach { it("") }
}

/**
 * Runs block with every call to the stand-in failing, as a server that can't be reached, then fails
 * if a coroutine crashed meanwhile (runTest reports the exceptions that no one caught).
 */
fun whileServerDown(block: () -> Unit) {
    StandIn.server.setDown(true)
    try {
        block()
    } finally {
        StandIn.server.setDown(false)
    }
    runTest { }
}

/** Whether a spinner turns on the screen. */
fun ComposeTestRule.spins() = onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isNotEmpty()

/** Lets the screen's loads from the stand-in finish and the screen recompose: a second, and on while a spinner turns. */
fun ComposeTestRule.settle() {
    repeat(50) {
        Thread.sleep(100)
        waitForIdle()
        if (it >= 9 && !spins()) return
    }
}

/** The texts the screen shows, in order. */
fun ComposeTestRule.texts(): List<String> =
    onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
        fun walk(n: androidx.compose.ui.semantics.SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { walk(it) }
        walk(root)
    }

/** The colour a button shows: the merged node with that text, sampled just inside its top edge. */
fun ComposeTestRule.colorOf(scenario: ActivityScenario<*>, text: String, index: Int = 0): Int {
    val bounds = onAllNodesWithText(text)[index].fetchSemanticsNode().boundsInWindow
    var color = 0
    scenario.onActivity { activity ->
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        color = bitmap.getPixel(bounds.center.x.toInt(), bounds.top.toInt() + 3)
    }
    return color
}
