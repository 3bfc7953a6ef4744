/*
 * Holds reusable composable lambdas: a RowScope LogOut label, an empty composable, and back and
 * settings icons, each a single top-level instance shared by all callers.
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

/**
 * The RowScope receiver lets this label be passed to a RowScope content slot, such as a Material3
 * Button's content.
 */
internal val profileO3LogOutContent: @Composable RowScope.() -> Unit = {
    Text(text = "LogOut")
}

internal val profileO3EmptyContent: @Composable () -> Unit = { }

internal val profileO3BackIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
}

internal val profileO3SettingsIcon: @Composable () -> Unit = { Icon(Icons.Filled.Settings, "Settings") }
