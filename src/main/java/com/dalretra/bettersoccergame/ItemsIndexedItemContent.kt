/*
 * Draws one lazy-list row by taking the item at the given index and passing its home and away team
 * names, 1 dp vertical padding and the index to MatchCardO.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ItemsIndexedItemContent(private val items: List<ItemsViewModelSerieA>) {
        @Composable
        operator fun LazyItemScope.invoke(index: Int) {
            val item = items[index]
            MatchCardO(item.sHomeTeam, item.sAwayTeam, modifier = Modifier.padding(vertical = 1.dp), index)
        }
    }
