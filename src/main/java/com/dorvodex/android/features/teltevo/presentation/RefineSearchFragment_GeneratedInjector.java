/*
 * Declares the single injection call that Hilt_RefineSearchFragment makes after casting its
 * component to this interface.
 */
package com.dorvodex.android.features.teltevo.presentation;

/**
 * Members injector the fragment component provides for a RefineSearchFragment (the fragment has no
 * injected fields; its view model comes from the default view model factory).
 */
public interface RefineSearchFragment_GeneratedInjector {
    void injectRefineSearchFragment(RefineSearchFragment refineSearchFragment);
}
