/*
 * Captures fourteen values at construction. Each time it is invoked as a Function2, it forwards
 * them with the composer and flags to DatePickerKt.createDatePickerWithRange and returns that
 * call's result. Because every field is final and set once, repeated invocations use identical
 * inputs; only the composer and flags vary. The constructor takes modifier before text, unlike the
 * field order, and invoke passes the values in constructor order.
 */
package profile.view;

import forms.FormData;
import forms.FormInput;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import modifier.ComposeModifier;

import runtime.Composer;

import java.time.Clock;
import java.time.format.DateTimeFormatter;

public final class NewBadgeViewLambda implements Function2 {
    public final String text;
    public final ComposeModifier modifier;
    public final String contentDescription;
    public final boolean enabled;
    public final Function1 colors;
    public final FormInput textStyle;
    public final FormData fontFamily;
    public final DateTimeFormatter dateFormatter;
    public final Clock clock;
    /**
     * minTimeMillis and maxTimeMillis are forwarded exactly as given; this class does not compare
     * them.
     */
    public final long minTimeMillis;
    public final long maxTimeMillis;
    public final int widthPx;
    public final int heightPx;
    public final int maxLines;

    /**
     * Arguments are stored as given, and nulls are not rejected here.
     */
    public NewBadgeViewLambda(
            ComposeModifier modifier,
            String text,
            String contentDescription,
            boolean enabled,
            Function1 colors,
            FormInput textStyle,
            FormData fontFamily,
            DateTimeFormatter dateFormatter,
            Clock clock,
            long minTimeMillis,
            long maxTimeMillis,
            int widthPx,
            int heightPx,
            int maxLines
    ) {
        this.modifier = modifier;
        this.text = text;
        this.contentDescription = contentDescription;
        this.enabled = enabled;
        this.colors = colors;
        this.textStyle = textStyle;
        this.fontFamily = fontFamily;
        this.dateFormatter = dateFormatter;
        this.clock = clock;
        this.minTimeMillis = minTimeMillis;
        this.maxTimeMillis = maxTimeMillis;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.maxLines = maxLines;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        // composer must be a Composer and changed an Integer, or the casts throw
        // ClassCastException.
        return DatePickerKt.createDatePickerWithRange(
                this.modifier,
                this.text,
                this.contentDescription,
                this.enabled,
                this.colors,
                this.textStyle,
                this.fontFamily,
                this.dateFormatter,
                this.clock,
                this.minTimeMillis,
                this.maxTimeMillis,
                this.widthPx,
                this.heightPx,
                this.maxLines,
                (Composer) composer,
                (Integer) changed
        );
    }
}
