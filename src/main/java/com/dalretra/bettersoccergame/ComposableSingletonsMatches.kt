package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsMatches {
    /**
     * The RowScope receiver lets these fill Row-based content slots. All four labels are fixed
     * literals, not string resources.
     */
    internal val `lambda$429455974`: @Composable RowScope.() -> Unit = {
        Text(text = "1")
    }

    internal val `lambda$_503892323`: @Composable RowScope.() -> Unit = {
        Text(text = "X")
    }

    internal val `lambda$_445910050`: @Composable RowScope.() -> Unit = {
        Text(text = "2")
    }

    internal val `lambda$1792912019`: @Composable RowScope.() -> Unit = {
        Text(text = "Bet")
    }
}
