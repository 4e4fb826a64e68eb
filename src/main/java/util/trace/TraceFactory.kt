/*
 * Creates AtomicTraceRef instances, untraced by default or with a given Trace.
 */
package util.trace

object TraceFactory {

  fun of(tag: Any?): AtomicTraceRef = ofTraced(tag = tag, trace = Trace.NoOpTrace)

  fun ofTraced(tag: Any?, trace: Trace): AtomicTraceRef =
    AtomicTraceRef(a = tag, trace = trace)
}
