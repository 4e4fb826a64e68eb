/*
 * Renders text as a PDF417 symbol into a BitGrid. encode checks the format, applies hints to a
 * fresh encoder and picks the margin and error-correction level. encodeBitMatrix generates the
 * symbol, turns it a quarter turn when the requested box and the symbol differ in orientation, and
 * picks a whole-number scale that fits. toBitMatrix then copies the rows into a cleared grid
 * inside the margin.
 */
package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.nio.charset.Charset;
import java.util.Map;

import matrix.BitGrid;

import pdf417.CompactionMode;
import pdf417.Dimensions;
import pdf417.Pdf417Encoder;

public final class Pdf417Writer implements Writer {
    /**
     * Copies rows of 0/1 bytes into a grid padded by margin on every side, setting only cells
     * equal to 1. Input row 0 lands at the bottom, so the rows stack upward. lines must be
     * non-empty, and each row must be at least as long as the first.
     */
    private static BitGrid toBitMatrix(byte[][] lines, int margin) {
        int doubledMargin = margin * 2;
        BitGrid output = new BitGrid(lines[0].length + doubledMargin, lines.length + doubledMargin);
        output.clear();
        int height = output.getHeight();
        // With a grid height of 100 and margin 30, row 0 is written at y 69 and each later row one
        // above it, ending at y 30.
        int y = height - margin - 1;
        int row = 0;
        while (row < lines.length) {
            byte[] line = lines[row];
            for (int x = 0; x < lines[0].length; x++) {
                if (line[x] == 1) {
                    output.set(x + margin, y);
                }
            }
            row++;
            y--;
        }
        return output;
    }

    private static BitGrid encodeBitMatrix(Pdf417Encoder encoder, String contents, int errorCorrectionLevel, int width, int height, int margin) {
        boolean rotated;
        encoder.generate(contents, errorCorrectionLevel);
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        // Rotate when the requested orientation differs from the barcode's.
        if ((height > width) != (originalScale[0].length < originalScale.length)) {
            originalScale = rotate90(originalScale);
            rotated = true;
        } else {
            rotated = false;
        }
        // Scale is the smaller whole-number ratio: a 400 by 200 box and a 100 by 40 matrix give 4
        // and 5, so 4.
        int scaleX = width / originalScale[0].length;
        int scale = height / originalScale.length;
        if (scaleX < scale) {
            scale = scaleX;
        }
        // A scale of 0 or 1 keeps the base matrix, already turned if needed, even when that matrix
        // is larger than the box.
        if (scale <= 1) {
            return toBitMatrix(originalScale, margin);
        }
        // The larger matrix is rebuilt from the encoder unturned, with the second factor kept at
        // four times the first, so the turn is applied again below when it was needed above.
        byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
        return toBitMatrix(rotated ? rotate90(scaledMatrix) : scaledMatrix, margin);
    }

    /**
     * Returns a new array with rows and columns swapped: input[row][column] goes to
     * output[column][rows - 1 - row]. For two rows, row 0 fills output column 1 and row 1 fills
     * column 0. An input whose first row is empty gives an array with no rows.
     */
    private static byte[][] rotate90(byte[][] input) {
        byte[][] output = new byte[input[0].length][input.length];
        int row = 0;
        while (row < input.length) {
            int remaining = input.length - row;
            int lastColumn = input[0].length - 1;
            if (lastColumn >= 0) {
                int column = 0;
                while (true) {
                    output[column][remaining - 1] = input[row][column];
                    if (column == lastColumn) {
                        break;
                    }
                    column++;
                }
            }
            row++;
        }
        return output;
    }

    @Override // com.google.zxing.Writer
    public BitGrid encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
        int marginHint;
        int errorCorrectionHint;
        if (format == BarcodeFormat.PDF_417) {
            Pdf417Encoder encoder = new Pdf417Encoder();
            // These defaults of 30 and 2 stay in force when hints is null; with hints present, the
            // same values are used for any missing key.
            int margin = 30;
            int errorCorrectionLevel = 2;
            if (hints != null) {
                EncodeHintType compactKey = EncodeHintType.PDF417_COMPACT;
                if (hints.containsKey(compactKey)) {
                    // Boolean.valueOf gives true only for the text true in any letter case, so any
                    // other value passes false.
                    encoder.setCompact(Boolean.valueOf(hints.get(compactKey).toString()));
                }
                EncodeHintType compactionKey = EncodeHintType.PDF417_COMPACTION;
                if (hints.containsKey(compactionKey)) {
                    // The hint's text must match a CompactionMode constant name, or valueOf throws
                    // IllegalArgumentException.
                    encoder.setCompaction(CompactionMode.valueOf(hints.get(compactionKey).toString()));
                }
                EncodeHintType dimensionsKey = EncodeHintType.PDF417_DIMENSIONS;
                if (hints.containsKey(dimensionsKey)) {
                    // This hint must hold a Dimensions object; any other type throws
                    // ClassCastException.
                    Dimensions dimensions = (Dimensions) hints.get(dimensionsKey);
                    encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
                }
                EncodeHintType marginKey = EncodeHintType.MARGIN;
                if (hints.containsKey(marginKey)) {
                    // Values are read through toString, so either an Integer or a numeric String
                    // works; other text throws NumberFormatException.
                    marginHint = Integer.parseInt(hints.get(marginKey).toString());
                } else {
                    marginHint = 30;
                }
                EncodeHintType errorCorrectionKey = EncodeHintType.ERROR_CORRECTION;
                if (hints.containsKey(errorCorrectionKey)) {
                    errorCorrectionHint = Integer.parseInt(hints.get(errorCorrectionKey).toString());
                } else {
                    errorCorrectionHint = 2;
                }
                EncodeHintType characterSetKey = EncodeHintType.CHARACTER_SET;
                if (hints.containsKey(characterSetKey)) {
                    // Charset.forName throws for an unknown or unsupported charset name.
                    encoder.setCharset(Charset.forName(hints.get(characterSetKey).toString()));
                }
                margin = marginHint;
                errorCorrectionLevel = errorCorrectionHint;
            }
            return encodeBitMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
        }
        throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }
}
