/*
 * Keeps composable lambdas as properties of a singleton object, so each is built once and the same
 * instance is reused wherever it is passed.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object ComposableSingletonsHomeO {
  /**
   * Its RowScope receiver lets it fill slots whose content runs inside a Row, such as button
   * content.
   */
  val serieA: (@Composable
  (RowScope.() -> Unit)) = @Composable {
    Text(text = "Serie A")
  }

  val premier: (@Composable
  (RowScope.() -> Unit)) = @Composable {
    Text(text = "Premier")
  }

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
}
