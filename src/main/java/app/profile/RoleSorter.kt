/*
 * Flattens an industry catalog into one list of industry and role pairs, sorted by role name. The
 * dedup flag decides whether deprecated roles are dropped, whether duplicate roles are removed and
 * which comparator sorts the list.
 */
package app.profile

import com.dorvodex.android.features.myprofile.domain.IndustryRoleData

class RoleSorter {

    fun flattenRoles(localizedRoles: IndustryCatalog, dedup: Boolean): List<IndustryRoleData> {
        val flat = localizedRoles.industries.flatMap { industry ->
            industry.roles.filterNot {
                // With dedup, deprecated roles are dropped here; without it, every role is kept.
                if (dedup) it.deprecated else false
            }.map { role ->
                IndustryRoleData(
                    industryId = industry.id,
                    industryName = industry.displayName,
                    roleId = role.id,
                    roleName = role.displayName
                )
            }
        }
        return if (dedup) {
            val existing = mutableSetOf<String>()
            // Set.add returns false for a roleId already seen, so only the first pair for each
            // roleId survives, in industry order.
            val filtered = flat.filter { role ->
                existing.add(role.roleId)
            }
            filtered.sortedWith(::compareRoles)
        } else {
            flat.sortedWith(RoleComparator())
        }
    }

    /**
     * Places the "other" role after the rest and compares the remaining names case-insensitively,
     * so "admin" sorts before "Banking".
     */
    private fun compareRoles(a: IndustryRoleData, b: IndustryRoleData): Int {
        if (a.roleId == "other") {
            return 1
        }
        if (b.roleId == "other") {
            return -1
        }
        return a.roleName.compareTo(b.roleName, ignoreCase = true)
    }

    class RoleComparator: Comparator<IndustryRoleData> {
        override fun compare(a: IndustryRoleData, b: IndustryRoleData): Int {
            // The comparison is case-sensitive, unlike compareRoles.
            return compareValues(a.roleName, b.roleName)
        }
    }
}
