/*
 * Supplies the 1, X and 2 result labels as lambdas whose RowScope receiver matches the content
 * slot of material3 buttons.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsSpyMatches {
    // Labels of the 1 / X / 2 choice buttons
    internal val homeWin: @Composable RowScope.() -> Unit = {
        Text(text = "1")
    }

    internal val draw: @Composable RowScope.() -> Unit = {
        Text(text = "X")
    }

    /**
     * Same text as ComposableSingletonsSerieA.awayWin, but a separate instance.
     */
    internal val awayWin: @Composable RowScope.() -> Unit = {
        Text(text = "2")
    }
}
