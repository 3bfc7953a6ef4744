/*
 * Provides another set of shared slot lambdas: an empty slot, back and settings icons, and a
 * RowScope label that shows LogOut.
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
internal val profileO2EmptyContent: @Composable () -> Unit = {}

/**
 * Reads its content description through stringResource, so it is resolved from app resources
 * during composition.
 */
internal val profileO2BackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = stringResource(R.string.back)
    )
}

/**
 * Its description is hard-coded rather than taken from resources.
 */
internal val profileO2SettingsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Settings,
        contentDescription = "Settings"
    )
}

internal val profileO2LogoutButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "LogOut")
}
