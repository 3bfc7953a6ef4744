/*
 * Holds one button-label lambda with a RowScope receiver that shows the text Close the App.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val closeAppButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Close the App")
}
