/*
 * Supplies ExecutorModule's blocking executor through get(), and dagger's checkNotNull turns a
 * null executor into a NullPointerException. The module returns a final field, so every get()
 * yields the same Executor the module was built with.
 */
package app.di.providers;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class BlockingExecutorProvider implements Provider {

	private final ExecutorModule module;

	public BlockingExecutorProvider(ExecutorModule module) {
		this.module = module;
	}

	public static BlockingExecutorProvider create(ExecutorModule module) {
		return new BlockingExecutorProvider(module);
	}

	public static Executor provideExecutor(ExecutorModule instance) {
		return Preconditions.checkNotNull(instance.blockingExecutor());
	}

	@Override
	public Executor get() {
		return provideExecutor(module);
	}

}
