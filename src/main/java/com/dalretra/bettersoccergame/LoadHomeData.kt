package com.dalretra.bettersoccergame

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private fun loadHomeData(context: Context, isLoading: MutableState<Boolean>) {
    // The steps run in order off the main thread, and isLoading is cleared only after all four
    // finish.
    CoroutineScope(Dispatchers.Default).launch {
        ReadBet(context)
        getGiornata()
        getMatches()
        CheckOpen()

        // Compose state is written on the main thread.
        withContext(Dispatchers.Main) {
            isLoading.value = false
        }
    }
}
