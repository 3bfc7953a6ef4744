/*
 * Holds one destination-shaped lambda that ignores its animation scope and back stack entry and
 * just shows ProfileScreenSosp.
 */
package com.dalretra.bettersoccergame

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object ComposableSingletonsMainActivitySosp {
    internal val profileScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ProfileScreenSosp()
    }
}
