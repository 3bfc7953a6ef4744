/*
 * Renders one row of a lazy list by taking the IVMRank at the row index and drawing a RankCard
 * with its user name, score, that index and the navigation controller.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

private class ItemsIndexedItemLambda(
    private val items: List<IVMRank>,
    private val navController: NavHostController
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val iVMRank: IVMRank = items[index]
        // The item scope goes unused.
        return RankCard(iVMRank.sUserName, iVMRank.sScore, Modifier.padding(vertical = 1.dp), index, navController)
    }
}
