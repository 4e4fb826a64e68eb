/*
 * Returns a fixed API host string and builds a ManagedChannel for a given target with the
 * builder's default settings.
 */
package app.di.providers;

import io.grpc.ManagedChannel;

import io.grpc.ManagedChannelBuilder;

public class InAppMessagingApiModule {

    public ManagedChannel provideApiChannel(String host) {
        return ManagedChannelBuilder.forTarget(host).build();
	}

    public String provideApiHost() {
		return "firebaseinappmessaging.googleapis.com";
	}
}
