package com.dalretra.bettersoccergame

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun launchRankLoad(isLoading: MutableState<Boolean>) {
    CoroutineScope(Dispatchers.Default).launch {
        getRank()
        // Clears the loading flag on the main thread, only after getRank returns.
        withContext(Dispatchers.Main) {
            isLoading.value = false
        }
    }
}
