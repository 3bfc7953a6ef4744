package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each label lambda is created once when this object initializes and reused wherever it is passed.
 */
object ComposableSingletonsSerieA {
    // Label of the bet button
    internal val `lambda$2009608783`: @Composable RowScope.() -> Unit = {
        Text(text = "Bet")
    }

    // Labels of the 1 / X / 2 choice buttons
    internal val `lambda$1303881614`: @Composable RowScope.() -> Unit = {
        Text(text = "1")
    }

    internal val `lambda$127856709`: @Composable RowScope.() -> Unit = {
        Text(text = "X")
    }

    internal val `lambda$_1677646586`: @Composable RowScope.() -> Unit = {
        Text(text = "2")
    }
}
