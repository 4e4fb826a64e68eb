package app.concurrency;

/** Represents the context in which a job is intended to be run. */
public enum PowerProfile {
    /**
     * Context for jobs that should favour power saving.
     */
    LOW_POWER,

    /**
     * Context for jobs that should favour speed.
     */
    HIGH_SPEED
}
