/*
 * Keeps composable lambdas as singleton properties: three RowScope text labels, an empty slot, and
 * back and settings icons, each built once and shared by every caller.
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

internal object ComposableSingletonsLogin {
  val passwordRecovery: (@Composable
  (RowScope.() -> Unit)) = @Composable {
    Text(text = "Password recovery")
  }

  val register: (@Composable
  (RowScope.() -> Unit)) = @Composable {
    Text(text = "Register")
  }

  val logIn: (@Composable
  (RowScope.() -> Unit)) = @Composable {
    Text(text = "LogIn")
  }

  /**
   * Draws nothing, for slot parameters that must be given but should stay blank.
   */
  val emptyContent: (@Composable
  (() -> Unit)) = @Composable {
  }

  val backIcon: (@Composable
  (() -> Unit)) = @Composable {
    Icon(
      imageVector = Icons.Default.ArrowBack,
      contentDescription = stringResource(id = R.string.back)
    )
  }

  val settingsIcon: (@Composable
  (() -> Unit)) = @Composable {
    // Unlike the back icon, whose description comes from string resources, this label is a fixed
    // English literal.
    Icon(
      imageVector = Icons.Default.Settings,
      contentDescription = "Settings"
    )
  }
}
