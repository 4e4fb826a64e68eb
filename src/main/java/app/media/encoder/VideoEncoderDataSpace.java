/*
 * Immutable value holding a video color standard, transfer and range. It compares equal to any
 * EncoderDataSpace that has the same three values.
 */
package app.media.encoder;

final class VideoEncoderDataSpace extends EncoderDataSpace  {

    private final int standard;
    private final int transfer;
    private final int range;

    VideoEncoderDataSpace(int standard, int transfer, int range) {
        this.standard = standard;
        this.transfer = transfer;
        this.range = range;
    }

    @Override
    public int range() {
        return range;
    }

    @Override
    public int standard() {
        return standard;
    }

    @Override
    public int transfer() {
        return transfer;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof EncoderDataSpace) {
            EncoderDataSpace that = (EncoderDataSpace) o;
            // The comparison goes through the accessors, so another EncoderDataSpace
            // implementation with matching values also counts as equal.
            return (standard == that.standard()
                && transfer == that.transfer()
                && range == that.range());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and then XORs in one field, so the order of the fields
        // affects the hash. Equal instances of this class hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= standard;
        h$ *= 1000003;
        h$ ^= transfer;
        h$ *= 1000003;
        h$ ^= range;
        return h$;
    }

    @Override
    public String toString() {
        return "VideoEncoderDataSpace{"
            + "standard=" + standard + ", "
            + "transfer=" + transfer + ", "
            + "range=" + range
            + "}";
    }
}
