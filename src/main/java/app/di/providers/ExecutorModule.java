/*
 * Holds the blocking, lightweight and background executors in final fields and returns each one
 * unchanged from its accessor.
 */
package app.di.providers;

import java.util.concurrent.Executor;

public class ExecutorModule {

	private final Executor lightweightExecutor;

	private final Executor backgroundExecutor;

	private final Executor blockingExecutor;

	/**
	 * The arguments come in the order blocking, lightweight, background, which differs from the
	 * field order, so callers must pass them in this order.
	 */
	public ExecutorModule(
			Executor blockingExecutor,
			Executor lightweightExecutor,
			Executor backgroundExecutor
	) {
		this.blockingExecutor = blockingExecutor;
		this.lightweightExecutor = lightweightExecutor;
		this.backgroundExecutor = backgroundExecutor;
	}

	public Executor lightweightExecutor() {
		return lightweightExecutor;
	}

	public Executor backgroundExecutor() {
		return backgroundExecutor;
	}

	public Executor blockingExecutor() {
		return blockingExecutor;
	}
}
