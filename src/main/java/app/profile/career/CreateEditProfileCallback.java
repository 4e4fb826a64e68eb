/*
 * Wraps CreateEditProfileActivity's static effect handler as a Kotlin one-argument function,
 * binding five references once at construction. Every invoke passes those same final references
 * plus the incoming effect to the handler and returns the handler's result. One instance can
 * therefore be handed to any effect collector without the collector knowing the activity or its
 * view models.
 */
package app.profile.career;

import kotlin.jvm.functions.Function1;

import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity;
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel;
import com.dorvodex.android.features.myprofile.presentation.JobTitleSelectionViewModel;
import com.dorvodex.android.features.myprofile.presentation.RoleSelectionViewModel;

import h.h_2;

// Forwards each effect to the activity's effect handler.
public final class CreateEditProfileCallback implements Function1 {
    public final h_2 launcher;
    public final CreateEditProfileActivity activity;
    public final RoleSelectionViewModel roleSelectionViewModel;

    public final j4.x_2 navController;

    public final JobTitleSelectionViewModel jobTitleSelectionViewModel;

    public CreateEditProfileCallback(h_2 launcher, CreateEditProfileActivity activity, RoleSelectionViewModel roleSelectionViewModel, j4.x_2 navController, JobTitleSelectionViewModel jobTitleSelectionViewModel) {
        this.launcher = launcher;
        this.activity = activity;
        this.roleSelectionViewModel = roleSelectionViewModel;
        this.navController = navController;
        this.jobTitleSelectionViewModel = jobTitleSelectionViewModel;
    }

    @Override
    public final Object invoke(Object effect) {
        // The argument is cast to CreateEditProfileViewModel.Effect first, so any other type
        // throws ClassCastException before the handler runs.
        return CreateEditProfileActivity.handleOperationEffect(launcher, activity, roleSelectionViewModel, navController, jobTitleSelectionViewModel, (CreateEditProfileViewModel.Effect) effect);
    }
}
