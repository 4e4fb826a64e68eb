/*
 * Provides one shared executor that runs work synchronously, with no queue and no thread change.
 */
package app.tasks

import java.util.concurrent.Executor

/**
 * Runs each task on the calling thread, so a task's completion listener runs on the thread that
 * completes the task.
 */
enum class ImmediateExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) {
        command.run()
    }
}
