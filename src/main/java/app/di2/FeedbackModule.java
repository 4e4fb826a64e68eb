/*
 * Creates the FeedbackService from the supplied Retrofit through
 * ServiceModule.provideFeedbackService. A null return is rejected with NullPointerException.
 */
package app.di2;

import com.dorvodex.android.features.nps.data.network.FeedbackService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class FeedbackModule implements Factory {
    public static FeedbackService provideFeedbackService(
            ServiceModule serviceModule,
            Retrofit retrofit) {
        return (FeedbackService) Preconditions.checkNotNullFromProvides(serviceModule.provideFeedbackService(retrofit));
    }
}
