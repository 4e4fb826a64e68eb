package app.di.providers;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.concurrent.Executor;

/**
 * Asks the module for its lightweight executor on every get(); a null executor fails the non-null
 * check and is never returned.
 */
public final class LightweightExecutorProvider implements Provider {

	private final ExecutorModule module;

	public LightweightExecutorProvider(ExecutorModule module) {
		this.module = module;
	}

	public static LightweightExecutorProvider create(ExecutorModule module) {
		return new LightweightExecutorProvider(module);
	}

	public static Executor provideExecutor(ExecutorModule instance) {
		return Preconditions.checkNotNull(instance.lightweightExecutor());
	}

	@Override
	public Executor get() {
		return provideExecutor(module);
	}

}
