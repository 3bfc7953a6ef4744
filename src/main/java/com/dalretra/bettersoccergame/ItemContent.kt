/*
 * Draws one lazy-list row: the item at the index becomes a MatchCard with its two teams and index.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class ItemContent(val items: List<ItemsViewModelSerieA>) {
    
    @Composable
    operator fun LazyItemScope.invoke(index: Int){
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index] 
        MatchCard(item.sHomeTeam, item.sAwayTeam, Modifier.padding(vertical = 1.dp), index) 
    }

}
