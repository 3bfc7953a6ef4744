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

class ProfileItemContent(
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
            composer.startReplaceGroup(1542109944)
            sourceInformation(composer, "CN(i,ItemsViewModelSerieA)*467@14111L122:ScreensProfile.kt#xxfiit")
            // Shifting by 6 moves index's change bits into the fourth argument's slot, and 384
            // marks the modifier. For example, a changed index gives 0b00100000, which becomes
            // 2048, and 2048 or 384 is 2432.
            MatchCard(
                item.sHomeTeam,
                item.sAwayTeam,
                Modifier.padding(
                    vertical = 1.dp
                ),
                index,
                composer,
                (0b1111110 and dirty shl 6) and 0b01110000000000 or 0b0110000000
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the row's previous output without calling MatchCard.
            composer.skipToGroupEnd()
        }
    }
}
