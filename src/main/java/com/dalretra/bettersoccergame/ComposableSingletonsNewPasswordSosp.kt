/*
 * Stores button-label content as top-level lambdas that are created once and reused by any caller.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val newPasswordLogInButtonTextSecond: @Composable RowScope.() -> Unit = {
    Text(text = "LogIn")
}

/**
 * Shows the same LogIn label as the lambda above.
 */
internal val newPasswordLogInButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "LogIn")
}
