/*
 * Pairs one category with its current selection flag and the callback that receives toggle
 * changes.
 */
package app.evleren.view

import app.category.Category

data class FilterViewState(val category: Category, val isSelected: Boolean, val onSelectionChanged: (Boolean) -> Unit)
