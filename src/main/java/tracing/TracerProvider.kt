/*
 * Creates a new SpanFactory on each call and ignores the operation name.
 */
package tracing

class TracerProvider : TracerProviderApi {

    override fun createSpanFactory(operation: String): SpanStarter = SpanFactory()
}
