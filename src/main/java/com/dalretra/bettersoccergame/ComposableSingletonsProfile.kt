/*
 * Supplies top-level composable lambdas for slots: an empty one, two icons and a RowScope button
 * label, each built once and then shared.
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

// Slot content that draws nothing
internal val profileEmptyContent: @Composable () -> Unit = {}

/**
 * The back icon's description is read from string resources, so it follows the device locale.
 */
internal val profileBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = stringResource(R.string.back)
    )
}

/**
 * Unlike the back icon, this description is a fixed English string.
 */
internal val profileSettingsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Settings,
        contentDescription = "Settings"
    )
}

internal val profileLogoutButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Logout")
}
