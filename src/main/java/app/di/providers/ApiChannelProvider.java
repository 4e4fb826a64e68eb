/*
 * Supplies a gRPC ManagedChannel. get() asks hostProvider for the host and passes it to
 * InAppMessagingApiModule.provideApiChannel, and dagger's checkNotNull turns a null channel into a
 * NullPointerException. Each get() builds a new channel.
 */
package app.di.providers;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.grpc.ManagedChannel;


public final class ApiChannelProvider implements Provider {

	private final InAppMessagingApiModule module;

	private final Provider hostProvider;

	public ApiChannelProvider(InAppMessagingApiModule module, Provider hostProvider) {
		this.module = module;
		this.hostProvider = hostProvider;
	}

	public static ApiChannelProvider create(InAppMessagingApiModule module,
			Provider hostProvider) {
		return new ApiChannelProvider(module, hostProvider);
	}

	public static ManagedChannel provideApiChannel(InAppMessagingApiModule instance, String host) {
		return Preconditions.checkNotNull(instance.provideApiChannel(host));
	}

	@Override
	public ManagedChannel get() {
		// hostProvider must yield a String, or this cast throws.
		return provideApiChannel(module, (String) hostProvider.get());
	}

}
