package app.referrer

import com.facebook.FacebookSdk
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask

// Runs the callable on the SDK executor, stores its result and then releases the latch.
internal class BlockingValue(callable: Callable<*>) {
  private var result: Any? = null
  private var latch: CountDownLatch? = CountDownLatch(1)

  init {
    val task: FutureTask<Void?> = FutureTask<Void?> {
      try {
        result = callable.call()
      } finally {
        // The latch is released in finally, so waiters wake even when the callable throws, and
        // result then stays null.
        val localLatch = latch
        if (localLatch != null) {
          localLatch.countDown()
        }
      }
      null
    }

    FacebookSdk.getExecutor().execute(task)
  }
}
