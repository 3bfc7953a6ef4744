package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Holds one lambda instance, built once and reused on every composition.
 */
object `ComposableSingletons$RecoveryKt` {
    // Label of the recovery button
    internal val `lambda$1592155017`: @Composable RowScope.() -> Unit = {
        Text(text = "Send code")
    }
}
