package app.jobs2;

/**
 * It holds the same value as WorkerClassNames.className, but the two fields are separate and
 * mutable.
 */
public abstract class JobServiceClassNames {
    // Class name used as a lookup key.
    public static String className = "Re.h";
}
