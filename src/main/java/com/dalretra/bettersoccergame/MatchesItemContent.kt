/*
 * Draws one lazy-list row per index as a match card of that entry's home and away teams.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class MatchesItemContent(
    private val items: List<Any>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Every entry must be an ItemsViewModelSerieA, or this cast throws.
        val item = items[index] as ItemsViewModelSerieA
        MatchCardMatch(item.sHomeTeam, item.sAwayTeam, Modifier.padding(vertical = 2.dp))
    }
}
