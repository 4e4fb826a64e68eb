package app.di.providers;

import app.di.inject.Preconditions;
import app.di.inject.Provider;

import rpc.ApiChannel;

import inject.WizardState;

/**
 * Each get() reads the host again and builds a new channel; nothing is cached here.
 */
public final class ApiChannelProvider implements Provider {

	private final InAppMessagingApiModule module;

	private final WizardState hostProvider;

	public ApiChannelProvider(InAppMessagingApiModule module, WizardState hostProvider) {
		this.module = module;
		this.hostProvider = hostProvider;
	}

	public static ApiChannelProvider create(InAppMessagingApiModule module,
			WizardState hostProvider) {
		return new ApiChannelProvider(module, hostProvider);
	}

	public static ApiChannel provideApiChannel(InAppMessagingApiModule instance, String host) {
		return Preconditions.checkNotNull(instance.provideApiChannel(host));
	}

	/**
	 * The host value is cast to String; a non-String throws ClassCastException.
	 */
	@Override
	public ApiChannel get() {
		return provideApiChannel(module, (String) hostProvider.get());
	}

}
