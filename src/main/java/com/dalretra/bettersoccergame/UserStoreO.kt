/*
 * Keeps a small set of string values in one Preferences DataStore and exposes each value as a
 * Flow, along with a suspend function that writes it. Each getter maps the store's shared data
 * stream down to one key. Each save function edits only its own key. Readers see new values
 * through their Flow once a save finishes, so no call order is required, though a key read before
 * any save comes back as "".
 */
package com.dalretra.bettersoccergame

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserStoreO(private val context: Context) {
    companion object {
        /**
         * The delegate is declared once in the companion, so every UserStoreO instance reads and
         * writes the same "userToken" store rather than opening its own.
         */
        private val Context.dataStore : DataStore<Preferences> by preferencesDataStore(
            name = "userToken"
        )
        /**
         * These key names are what is saved on disk, so renaming one makes values saved under the
         * old name unreachable.
         */
        private val USER_TOKEN_KEY = stringPreferencesKey("user_token")
        private val KEY2 = stringPreferencesKey("key2")
        private val ESITI = stringPreferencesKey("esiti")
        private val USERNAME = stringPreferencesKey("username")
        private val PASSWORD = stringPreferencesKey("password")
        private val ID = stringPreferencesKey("id")
        private val GIORNATABET = stringPreferencesKey("giornatabet")
    }
    /**
     * A missing key maps to "", so collectors cannot tell a value that was never saved from an
     * empty string that was saved.
     */
    val getAccessToken : Flow<String> = context.dataStore.data.map {
            preferences -> preferences[USER_TOKEN_KEY].orEmpty()
    }
    /**
     * The map runs on every change to the store, so this Flow can emit its unchanged value again
     * when some other key is saved.
     */
    val getAccessToken2 : Flow<String> = context.dataStore.data.map {
            preferences -> preferences[KEY2].orEmpty()
    }
    val getAccessEsiti : Flow<String> = context.dataStore.data.map {
            preferences -> preferences[ESITI].orEmpty()
    }
    val getAccessUserName : Flow<String> = context.dataStore.data.map {
            preferences -> preferences[USERNAME].orEmpty()
    }
    val getAccessPassword : Flow<String> = context.dataStore.data.map {
            preferences -> preferences[PASSWORD].orEmpty()
    }
    val getAccessID : Flow<String> = context.dataStore.data.map {
            preferences -> preferences[ID].orEmpty()
    }
    val getGiornataBet : Flow<String> = context.dataStore.data.map {
            preferences -> preferences[GIORNATABET].orEmpty()
    }
    // No role is stored, so it reads as "".
    fun getProfile() : Flow<User> = context.dataStore.data.map {
            preferences -> User(preferences[USERNAME].orEmpty(), "")
    }
    suspend fun saveToken(token: String) {
        // The edit suspends until the write completes, and it leaves every other key as it was.
        context.dataStore.edit { preferences ->
            preferences[USER_TOKEN_KEY] = token
        }
    }
    suspend fun saveToken2(token: String) {
        context.dataStore.edit { preferences ->
            preferences[KEY2] = token
        }
    }
    suspend fun saveEsiti(token: String) {
        context.dataStore.edit { preferences ->
            preferences[ESITI] = token
        }
    }
    suspend fun saveUserName(token: String) {
        context.dataStore.edit { preferences ->
            preferences[USERNAME] = token
        }
    }
    suspend fun savePassword(token: String) {
        context.dataStore.edit { preferences ->
            preferences[PASSWORD] = token
        }
    }
    suspend fun saveID(token: String) {
        context.dataStore.edit { preferences ->
            preferences[ID] = token
        }
    }
    suspend fun saveGiornataBet(token: String) {
        context.dataStore.edit { preferences ->
            preferences[GIORNATABET] = token
        }
    }
}
