package util.trace

/**
 * Sink for trace events; subclasses override only what they need.
 */
abstract class Trace {

  open fun onEvent(event: Any) {
    // Make override optional
  }

  object NoOpTrace : Trace()
}
