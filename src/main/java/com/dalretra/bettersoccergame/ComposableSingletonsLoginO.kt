/*
 * Keeps back and settings icons and several text labels as composable lambdas in a singleton
 * object, so each lambda is created once when the object initialises and the same instance is
 * reused.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object ComposableSingletonsLoginO {
    /**
     * The content description comes from a string resource, so it follows the device locale.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, stringResource(R.string.back))
    }

    internal val settingsIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Settings, "Settings")
    }

    /**
     * The RowScope receiver lets these labels fill Row-scoped slots such as a Material3 Button's
     * content.
     */
    internal val logIn: @Composable RowScope.() -> Unit = {
        Text(text = "LogIn")
    }

    internal val register: @Composable RowScope.() -> Unit = {
        Text(text = "Register")
    }

    internal val passwordRecovery: @Composable RowScope.() -> Unit = {
        Text(text = "Password recovery")
    }

    internal val emptyContent: @Composable () -> Unit = {
    }
}
