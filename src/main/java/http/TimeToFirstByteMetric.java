/*
 * Singleton holding one attribute key, built once in the static initializer from a fixed name and
 * returned by its only getter.
 */
package http;

public final class TimeToFirstByteMetric {
    public static final TimeToFirstByteMetric instance = new TimeToFirstByteMetric();
    private static final f6.a_2 timeToFirstByteKey;

    private TimeToFirstByteMetric() {
    }

    public final f6.a_2 getTimeToFirstByteAttribute() {
        return timeToFirstByteKey;
    }

    static {
        timeToFirstByteKey = new f6.a_2("aws.smithy.kotlin#TimeToFirstByte");
    }
}
