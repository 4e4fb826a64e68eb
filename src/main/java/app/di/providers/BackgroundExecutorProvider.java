/*
 * Supplies ExecutorModule's background executor through get(), and dagger's checkNotNull turns a
 * null executor into a NullPointerException. The module returns a final field, so every get()
 * yields the same Executor the module was built with.
 */
package app.di.providers;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class BackgroundExecutorProvider implements Provider {

	private final ExecutorModule module;

	public BackgroundExecutorProvider(ExecutorModule module) {
		this.module = module;
	}

	public static BackgroundExecutorProvider create(ExecutorModule module) {
		return new BackgroundExecutorProvider(module);
	}

	public static Executor provideExecutor(ExecutorModule instance) {
		return Preconditions.checkNotNull(instance.backgroundExecutor());
	}

	@Override
	public Executor get() {
		return provideExecutor(module);
	}

}
