/*
 * Sorts UI entities by the ordering saved in the app preferences and builds the sort-dialog
 * options that show which ordering is active. sortEntities reads the stored sort value and sorts
 * by either the lowercased name or the converted date, ascending or descending. Any value that
 * matches none of the four orderings sorts newest date first. initSortDialogItems checks the same
 * stored value against the same four orderings, so the selected dialog item follows whatever
 * sortEntities is using.
 */
package com.bosch.ptmt.measron.utils.sort

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.SortDialogItem
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.utils.toDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T : UIEntity> sortEntities(
    entities: List<T>,
    appSharedPreference: AppSharedPreference,
): List<T> {
    // The sort runs on the Default dispatcher, off the caller's thread. Each branch returns a new
    // sorted list and leaves the input list as it was.
    return withContext(Dispatchers.Default) {
        when (appSharedPreference.sort) {
            AppSharedPreference.SortingType.NAME_ASCENDING.value -> {
                // Lowercasing makes "apple" and "Banana" sort as a, b. Entities with a null data
                // or name get a null key, and null keys sort before all others here.
                entities.sortedBy { it.data?.name?.lowercase() }
            }
            AppSharedPreference.SortingType.NAME_DESCENDING.value -> {
                entities.sortedByDescending { it.data?.name?.lowercase() }
            }
            AppSharedPreference.SortingType.DATE_ASCENDING.value -> {
                entities.sortedBy {
                    // Null dates sort first in ascending order and last in the descending
                    // branches.
                    it.data?.date?.toDate()
                }
            }
            AppSharedPreference.SortingType.DATE_DESCENDING.value -> {
                entities.sortedByDescending {
                    it.data?.date?.toDate()
                }
            }
            else -> {
                // This fallback uses the same key and order as DATE_DESCENDING.
                return@withContext entities.sortedByDescending { it.data?.date?.toDate() }
            }
        }
    }
}

/**
 * Builds four items, each selected only when the stored sort equals its ordering's value.
 */
fun initSortDialogItems(appSharedPreference: AppSharedPreference) = setOf(
    SortDialogItem(
        isSelected = appSharedPreference.sort == AppSharedPreference.SortingType.NAME_ASCENDING.value,
        textRes = R.string.name_ascending,
    ),
    SortDialogItem(
        isSelected = appSharedPreference.sort == AppSharedPreference.SortingType.NAME_DESCENDING.value,
        textRes = R.string.name_descending,
    ),
    SortDialogItem(
        isSelected = appSharedPreference.sort == AppSharedPreference.SortingType.DATE_ASCENDING.value,
        textRes = R.string.editing_date_ascending,
    ),
    SortDialogItem(
        isSelected = appSharedPreference.sort == AppSharedPreference.SortingType.DATE_DESCENDING.value,
        textRes = R.string.editing_date_descending,
    ),
)
