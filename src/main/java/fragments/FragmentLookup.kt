package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The fragment of this type that the activity already holds under its class name as tag, or a new
 * one from [create] (which adds it under that tag), so a repeated call does not add a second copy.
 */
inline fun <reified T : Fragment> FragmentActivity.findOrCreate(create: () -> T): T =
    supportFragmentManager.findFragmentByTag(T::class.java.name) as? T ?: create()
