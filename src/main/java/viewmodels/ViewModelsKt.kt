/*
 * Helpers for AndroidX ViewModel lookup. One reads a lazy ViewModel's value, forcing its creation
 * on first access. The other builds a fragment ViewModelLazy from store, extras and optional
 * factory producers.
 */
package viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * The ViewModel is created or fetched only at this call, not when the Lazy was built.
 */
public fun resolveViewModel(platformViewModel: Lazy<ViewModel>): ViewModel =
    lazyValue(platformViewModel)

/**
 * With no factory producer, the fragment's own defaultViewModelProviderFactory is used.
 */
public fun <VM : ViewModel> fragmentViewModel(
    fragment: Fragment,
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    extrasProducer: () -> CreationExtras,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> = ViewModelLazy(
    viewModelClass,
    storeProducer,
    factoryProducer ?: { fragment.defaultViewModelProviderFactory },
    extrasProducer
)

private fun lazyValue(platformViewModel: Lazy<ViewModel>): ViewModel =
    platformViewModel.value
