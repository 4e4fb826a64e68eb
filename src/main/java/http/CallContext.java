/*
 * Describes an HTTP call: a coroutine context plus, in the nested Metrics interface, per-call
 * figures such as start, end, request and response times, bytes sent, retry count, call type,
 * trace, span context and telemetry provider.
 */
package http;

public interface CallContext {

    public Jk.l_2 getCoroutineContext();

    /**
     * Every figure has both a getter and a setter, so an implementation holds mutable state that
     * callers write as well as read.
     */
    public interface Metrics {

        public aws.smithy.kotlin.runtime.telemetry.g_2 getTelemetryProvider();

        public Trace getTrace();

        public long getStartTime();

        public void setStartTime(long value);

        public void setTrace(Trace value);

        public void setEndTime(long value);

        public z6.f_2 getSpanContext();

        public long getEndTime();

        public void setTelemetryProvider(aws.smithy.kotlin.runtime.telemetry.g_2 value);

        public void setCallType(CallType value);

        public void setRetryCount(int value);

        public void setBytesSent(long value);

        public void setRequestTime(long value);

        public long getRequestTime();

        public void setSpanContext(z6.f_2 value);

        public void setResponseTime(long value);

        public long getResponseTime();

        public int getRetryCount();

        public long getBytesSent();

        public CallType getCallType();
    }
}
