/*
 * Library-wide constants: a name tag, a version string and a boxed false default for the enabled
 * flag.
 */
package perf;

public abstract class PerfConstants {
    public static final Boolean defaultEnabled = Boolean.FALSE;
    public static final String libraryName = "FIREPERF";
    public static final String libraryVersion = "21.0.3";
}
