package com.dalretra.bettersoccergame.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun BetterSoccerGameTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
