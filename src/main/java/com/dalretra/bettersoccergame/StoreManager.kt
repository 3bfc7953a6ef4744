/*
 * Stores a few app values (a flag, user name, password, ID, and the ESITI and GIORNATABET strings)
 * in one Preferences DataStore file and reads them back. Each save is a suspend function that
 * edits a single key. Each read blocks the caller with runBlocking, takes the current snapshot and
 * falls back to a default when the key is absent.
 */
package com.dalretra.bettersoccergame

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class StoreManager(private val context: Context) {
    companion object{
        /**
         * Kept in the companion so every StoreManager instance shares one DataStore for the file,
         * since the library forbids two active DataStores on the same file in one process.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "store_sample")

        val BOOLEAN_KEY = booleanPreferencesKey("BOOLEAN_KEY")
        val USERNAME = stringPreferencesKey("USERNAME")
        val PASSWORD = stringPreferencesKey("PASSWORD")
        val ID = stringPreferencesKey("ID")
        val ESITI = stringPreferencesKey("ESITI")
        val GIORNATABET = stringPreferencesKey("GIORNATABET")
    }

    /**
     * Stays false until loadBoolean runs, and changes only when that call runs again.
     */
    val booleanData = MutableStateFlow(false)
    val stringData = MutableStateFlow(false)


    suspend fun saveBoolean(value: Boolean) {
        // edit suspends until the change is written and leaves the other keys untouched.
        context.dataStore.edit { store ->
            store[BOOLEAN_KEY] = value
        }
    }

      suspend fun saveUserName(value: String) {
        context.dataStore.edit { store ->
            store[USERNAME] = value
        }
    }
      suspend fun savePassword(value: String) {
        context.dataStore.edit { store ->
            store[PASSWORD] = value
        }
    }
    suspend fun saveID(value: String) {
        context.dataStore.edit { store ->
            store[ID] = value
        }
    }
    // Blocks until the stored flag is read, then publishes it to booleanData
    fun loadBoolean(){
        runBlocking {
            booleanData.value = context.dataStore.data.map { store ->
                store[BOOLEAN_KEY] ?: false
            }.first()
        }
    }
    /**
     * Runs on the caller's thread, so on the main thread it stalls the UI until the disk read
     * finishes; a missing key yields "".
     */
    val getUserName: String
        get() = runBlocking {
            context.dataStore.data.map { store ->
                store[USERNAME] ?: ""
            }.first()
        }
    val getID: String
        get() = runBlocking {
            context.dataStore.data.map { store ->
                store[ID] ?: ""
            }.first()
        }
    suspend fun saveEsiti(value: String) {
        context.dataStore.edit { store ->
            store[ESITI] = value
        }
    }

    suspend fun saveGiornataBet(value: String) {
        context.dataStore.edit { store ->
            store[GIORNATABET] = value
        }
    }

    val getEsiti: String
        get() = runBlocking {
            // first() takes one snapshot and stops collecting, so later saves are not reflected
            // until the getter is read again.
            context.dataStore.data.map { store ->
                store[ESITI] ?: ""
            }.first()
        }

    val getGiornataBet: String
        get() = runBlocking {
            context.dataStore.data.map { store ->
                store[GIORNATABET] ?: ""
            }.first()
        }
}
