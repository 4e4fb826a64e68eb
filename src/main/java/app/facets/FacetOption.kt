/*
 * One option within a facet: a label, an untyped value and whether it is selected.
 */
package app.facets

data class FacetOption(val name: String, val value: Any?, val isSelected: Boolean)
