package sampling;

/**
 * Represents the mode in which sampling can be conducted.
 */
public enum SamplingMode {

    /**
     * Declaration order fixes ordinal(); reordering the constants changes ordinal values.
     */
    All,

    Sampled
}
