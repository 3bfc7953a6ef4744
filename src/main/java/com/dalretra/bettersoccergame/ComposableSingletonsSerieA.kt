/*
 * Supplies fixed text labels for a bet button and the three result choices, each a lambda created
 * once and reused.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsSerieA {
    // Label of the bet button
    internal val bet: @Composable RowScope.() -> Unit = {
        Text(text = "Bet")
    }

    // Labels of the 1 / X / 2 choice buttons
    internal val homeWin: @Composable RowScope.() -> Unit = {
        Text(text = "1")
    }

    /**
     * Shows X, the draw choice, between the 1 and 2 labels.
     */
    internal val draw: @Composable RowScope.() -> Unit = {
        Text(text = "X")
    }

    internal val awayWin: @Composable RowScope.() -> Unit = {
        Text(text = "2")
    }
}
