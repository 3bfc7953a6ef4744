package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class MatchesItemContent(
    private val items: List<Any>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
      scope: LazyItemScope,
      index: Int,
      composer: Composer,
      changed: Int
    ) {
        sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
        var dirty = changed
        // When both bits of the first pair are clear, the caller did not know whether scope
        // changed, so the composer is asked.
        if (changed and 0b0110 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        // Bits 0b00110000 of changed hold the same pair for index.
        if (changed and 0b00110000 == 0) {
            dirty = dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
        }
        // Skip only when the inputs are unchanged and the composer allows skipping
        if (dirty and 0b10010011 xor 0b10010010 != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            // Every item must be an ItemsViewModelSerieA, or this cast throws.
            val item = items[index] as ItemsViewModelSerieA
            // The group key must stay the same across recompositions so this row's slots line up.
            composer.startReplaceGroup(684509253)
            sourceInformation(composer, "CN(i,ItemsViewModelSerieA)*326@9835L124:ScreensMatch.kt#xxfiit")
            // 384 sets the change bits in the third argument's slot, which holds the padding
            // modifier.
            MatchCardMatch(
                item.sHomeTeam,
                item.sAwayTeam,
                Modifier.padding(vertical = 2.dp),
                composer,
                384
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the row's previous output without calling MatchCardMatch.
            composer.skipToGroupEnd()
        }
    }
}
