/*
 * Describes where an item sits, as a section plus an index in it, and turns that into ranks for
 * two consumers. parse builds the variant from a section string and a rank. Each variant then
 * computes an Analytica rank across pages and a Sol rank, and may rename a "serp" source page.
 */
package com.dorvodex.android.ng.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SectionedIndex : Parcelable {
    abstract val index: Int

    @Parcelize
    object EMPTY : SectionedIndex() {
        override val index = 0
        /**
         * EMPTY reports rank 0 to both consumers and leaves the source page unchanged.
         */
        override fun toAnalyticaRank(sectionSizes: SectionSizes, page: Int): Int = 0
        override fun toSolRank(sectionSizes: SectionSizes, page: Int): Int = 0
        override fun overrideAnalyticaSourcePage(sourcePage: SourcePage): String = sourcePage.value
    }

    @Parcelize
    data class Top(override val index: Int) : SectionedIndex() {
        override fun toAnalyticaRank(sectionSizes: SectionSizes, page: Int): Int {
            // Every earlier page counts as sectionSizes.main items, so page 2, main 20 and index 4
            // give 20 + 4 + 1 = 25. Main uses the same formula.
            return (page - 1) * sectionSizes.main + index + 1
        }

        override fun toSolRank(sectionSizes: SectionSizes, page: Int): Int {
            // The Sol rank ignores page and section sizes, so index 4 is rank 5 on any page.
            return index + 1
        }

        override fun overrideAnalyticaSourcePage(sourcePage: SourcePage): String {
            return when (sourcePage.value) {
                "serp" -> "sserp_top"
                else -> sourcePage.value
            }
        }
    }

    @Parcelize
    data class Main(override val index: Int) : SectionedIndex() {
        override fun toAnalyticaRank(sectionSizes: SectionSizes, page: Int): Int {
            return (page - 1) * sectionSizes.main + index + 1
        }

        override fun toSolRank(sectionSizes: SectionSizes, page: Int): Int {
            return (page - 1) * sectionSizes.main + index + 1
        }

        override fun overrideAnalyticaSourcePage(sourcePage: SourcePage): String {
            return sourcePage.value
        }
    }

    @Parcelize
    data class Bottom(override val index: Int) : SectionedIndex() {
        override fun toAnalyticaRank(sectionSizes: SectionSizes, page: Int): Int {
            // Bottom items come after the top block: page 2, main 20, top 3 and index 4 give 20 +
            // 3 + 4 + 1 = 28.
            return (page - 1) * sectionSizes.main + sectionSizes.top + index + 1
        }

        override fun toSolRank(sectionSizes: SectionSizes, page: Int): Int {
            return index + 1
        }

        override fun overrideAnalyticaSourcePage(sourcePage: SourcePage): String {
            return when (sourcePage.value) {
                "serp" -> "sserp_bottom"
                else -> sourcePage.value
            }
        }
    }

    abstract fun toAnalyticaRank(sectionSizes: SectionSizes, page: Int): Int
    abstract fun toSolRank(sectionSizes: SectionSizes, page: Int): Int
    abstract fun overrideAnalyticaSourcePage(sourcePage: SourcePage): String

    companion object {
        fun parse(
            sectionType: String?,
            rank: Int?
        ): SectionedIndex {
            return when {
                // A null rank gives EMPTY whatever the section type. Matching is exact, so a null
                // or unknown type falls to Main.
                rank == null -> EMPTY
                sectionType == "main" -> Main(rank)
                sectionType == "top" -> Top(rank)
                sectionType == "bottom" -> Bottom(rank)
                // default to main
                else -> Main(rank)
            }
        }
    }
}
