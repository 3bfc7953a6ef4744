/*
 * Provides the register label as a composable lambda that is created once and reused on every
 * call.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsRegister {
    // Label of the register button
    internal val register: @Composable RowScope.() -> Unit = {
        Text(text = "Register")
    }
}
