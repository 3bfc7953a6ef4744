/*
 * Holds a register label identical to the one in ComposableSingletonsRegister, but as a separate
 * lambda instance owned by this object.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsRegisterO {
    // Label of the register button
    internal val register: @Composable RowScope.() -> Unit = {
        Text(text = "Register")
    }
}
