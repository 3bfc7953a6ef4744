/*
 * Provides a fixed composable text label, built once and shared as a singleton lambda.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsRecovery {
    // Label of the recovery button
    internal val sendCode: @Composable RowScope.() -> Unit = {
        Text(text = "Send code")
    }
}
