/*
 * Keeps Row-scoped text labels for match betting buttons as lambdas created once in a singleton
 * object.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsMatches {
    /**
     * These labels follow the 1X2 convention: 1 for a home win, X for a draw, 2 for an away win.
     */
    internal val homeWin: @Composable RowScope.() -> Unit = {
        Text(text = "1")
    }

    internal val draw: @Composable RowScope.() -> Unit = {
        Text(text = "X")
    }

    internal val awayWin: @Composable RowScope.() -> Unit = {
        Text(text = "2")
    }

    internal val bet: @Composable RowScope.() -> Unit = {
        Text(text = "Bet")
    }
}
