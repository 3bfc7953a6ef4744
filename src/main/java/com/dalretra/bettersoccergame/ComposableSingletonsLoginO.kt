package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Each lambda lives in a val of this object, so every call site and recomposition reuses one
 * shared instance.
 */
object ComposableSingletonsLoginO {
    /**
     * The back icon's description comes from a string resource, but the settings one is a fixed
     * literal.
     */
    internal val `lambda$1481025590`: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, stringResource(R.string.back))
    }

    internal val `lambda$1685838748`: @Composable () -> Unit = {
        Icon(Icons.Default.Settings, "Settings")
    }

    internal val `lambda$_712983819`: @Composable RowScope.() -> Unit = {
        Text(text = "LogIn")
    }

    internal val `lambda$1150620364`: @Composable RowScope.() -> Unit = {
        Text(text = "Register")
    }

    internal val `lambda$1671621781`: @Composable RowScope.() -> Unit = {
        Text(text = "Password recovery")
    }

    internal val `lambda$_350617027`: @Composable () -> Unit = {
    }
}
