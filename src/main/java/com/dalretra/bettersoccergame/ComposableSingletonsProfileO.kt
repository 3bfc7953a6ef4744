/*
 * Holds reusable composable lambdas: four RowScope text labels, an empty composable and two icons.
 * Each is a top-level val, so one instance is shared by every caller instead of a new lambda being
 * built at each call site.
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

internal val profileOLogInContent: @Composable RowScope.() -> Unit = {
    Text(text = "LogIn")
}

internal val profileOPasswordRecoveryContent: @Composable RowScope.() -> Unit = {
    Text(text = "Password recovery")
}

internal val profileORegisterContent: @Composable RowScope.() -> Unit = {
    Text(text = "Register")
}

internal val profileOCalculateContent: @Composable RowScope.() -> Unit = {
    Text(text = "Calcola")
}

internal val profileOEmptyContent: @Composable () -> Unit = { }

/**
 * The icon's accessibility label comes from the back string resource, which is resolved during
 * composition in the current locale.
 */
internal val profileOBackIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
}

internal val profileOSettingsIcon: @Composable () -> Unit = { Icon(Icons.Filled.Settings, "Settings") }
