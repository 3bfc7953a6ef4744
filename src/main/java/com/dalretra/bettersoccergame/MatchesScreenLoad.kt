package com.dalretra.bettersoccergame

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun launchMatchesLoad(
    isLoading: MutableState<Boolean>
) {
    val scope = CoroutineScope(Dispatchers.Default)

    // The four loads run strictly in this order on a background thread, and isLoading is cleared
    // on Main only after all of them return.
    scope.launch {
        ReadBet()
        getGiornata()
        getMatches()
        CheckOpen()

        withContext(Dispatchers.Main) {
            isLoading.value = false
        }
    }
}
