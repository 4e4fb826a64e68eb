/*
 * Returns a NoOpSpan for every request, whatever name or properties are passed.
 */
package tracing

class SpanFactory : SpanStarter {

    override fun startSpan(spanName: String, additionalProperties: Map<String, Any>): Span = NoOpSpan()
}
