package app.tracing.sampling

import sampler.BaseSampler
import tracing.Span

open class TraceSampler : BaseSampler<Span> {
    constructor(sampleRateProvider: () -> Float) :
        super(TraceIdExtractor, sampleRateProvider)

    /**
     * Fixes the rate once; the provider always returns the same value.
     */
    constructor(rate: Float) : this(sampleRateProvider = { rate })

    // Uses the span's trace id as the sampling key, or 0 when the id is not a number.
    private object TraceIdExtractor : (Span) -> ULong {
        override fun invoke(span: Span): ULong {
            // Ids beyond the signed 64-bit range lose their high bits in toLong; negative values
            // wrap to large unsigned keys.
            return span.context().toTraceId().toBigIntegerOrNull()?.toLong()?.toULong() ?: 0u
        }
    }
}
