/*
 * Holds one lambda that takes the animation scope and back stack entry as plain parameters,
 * ignores both, and shows ProfileScreenMatch.
 */
package com.dalretra.bettersoccergame

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object ComposableSingletonsMatchActivity {
    internal val profileScreen: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit =
        { _, _ ->
            ProfileScreenMatch()
        }
}
