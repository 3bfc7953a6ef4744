/*
 * Holds a single Row-scoped text label for a set-new-password button, created once in a singleton
 * object.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsNewPassword {
    internal val setNewPassword: @Composable RowScope.() -> Unit = {
        Text(text = "Set new password")
    }

}
