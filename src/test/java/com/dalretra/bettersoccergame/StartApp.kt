package com.dalretra.bettersoccergame

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The README's start command: launches the Activity named by -Dactivity against the stand-in, goes
 * through -Dclicks (comma-separated: a text to tap, the last one shown with it, "#n=value" to type
 * value into the n-th text field, or "server=down" / "server=up" to make every call to the stand-in
 * fail or answer again), prints the texts the screen shows and saves it as target/screen.png. Not a
 * test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val scenario = launchOnline(Class.forName("com.dalretra.bettersoccergame." + System.getProperty("activity")) as Class<android.app.Activity>)
        rule.settle()
        System.getProperty("clicks").split(",").filter { it.isNotBlank() }.forEach {
            val field = Regex("#(\\d+)=(.*)").matchEntire(it.trim())
            if (it.trim().startsWith("server=")) StandIn.server.setDown(it.trim() == "server=down")
            else if (field != null) rule.onAllNodes(hasSetTextAction())[field.groupValues[1].toInt() - 1].performTextReplacement(field.groupValues[2])
            else rule.onAllNodesWithText(it.trim()).let { nodes -> nodes[nodes.fetchSemanticsNodes().size - 1].performClick() }
            rule.settle()
        }
        println("---- screen ----\n" + rule.texts().filter { it.isNotBlank() }.joinToString("\n") + "\n----------------")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
