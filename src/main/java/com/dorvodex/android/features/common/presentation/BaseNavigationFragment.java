/*
 * Base fragment that reports a screen view each time it resumes, using the Screen each subclass
 * must supply through getScreen().
 */
package com.dorvodex.android.features.common.presentation;

import app.inapp.ScreenAware;

import androidx.fragment.app.Fragment;

import com.dorvodex.android.analytics.behaviour.ScreenViewTracking;
import com.dorvodex.android.ng.domain.Screen;

public abstract class BaseNavigationFragment extends Fragment implements ScreenAware {

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, after super.onResume(), passing this fragment,
        // its screen and the flag true.
        ScreenViewTracking.INSTANCE.trackScreenView(this, getScreen(), true);
    }

    @Override
    public abstract Screen getScreen();
}
