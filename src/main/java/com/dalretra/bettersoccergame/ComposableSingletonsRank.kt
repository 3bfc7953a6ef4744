/*
 * Holds four RowScope text labels, a Bet label and three outcome labels, each kept as a single
 * top-level lambda instance so every caller reuses the same one.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val rankBetContent: @Composable RowScope.() -> Unit = {
    Text(text = "Bet")
}

// Outcome buttons: home win, draw, away win
internal val rankHomeWinContent: @Composable RowScope.() -> Unit = {
    Text(text = "1")
}

internal val rankDrawContent: @Composable RowScope.() -> Unit = {
    Text(text = "X")
}

internal val rankAwayWinContent: @Composable RowScope.() -> Unit = {
    Text(text = "2")
}
