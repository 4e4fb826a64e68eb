/*
 * Supplies the API host by delegating to InAppMessagingApiModule.provideApiHost, and dagger's
 * checkNotNull rejects a null host with NullPointerException. Only the module is kept, so every
 * get() asks it again.
 */
package app.di.providers;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiHostProvider implements Provider {

	private final InAppMessagingApiModule module;

	public ApiHostProvider(InAppMessagingApiModule module) {
		this.module = module;
	}

	public static ApiHostProvider create(InAppMessagingApiModule module) {
		return new ApiHostProvider(module);
	}

	public static String provideApiHost(InAppMessagingApiModule instance) {
		return Preconditions.checkNotNull(instance.provideApiHost());
	}

	@Override
	public String get() {
		return provideApiHost(module);
	}

}
