package navigation

/** A screen that can take the back press itself, e.g. a container that pops its own stack. */
interface BackNavigable {
    fun canHandleBack(): Boolean

    fun onBackPressed()
}
