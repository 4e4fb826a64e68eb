package app.jobs2;

/**
 * The field is public and non-final; reassigning it changes the key everywhere it is read.
 */
public abstract class WorkerClassNames {
    // Class name used as a lookup key.
    public static String className = "Re.h";
}
