/*
 * Factory functions that create a default sink or wrap sinks and sources in buffered
 * implementations.
 */
package fenvotro

public fun defaultSink(): Sink = DefaultSink()

public fun Sink.toBufferedSink(): BufferedSink = BufferedSinkImpl(this)

public fun Source.toBufferedSource(): BufferedSource = BufferedSourceImpl(this)
