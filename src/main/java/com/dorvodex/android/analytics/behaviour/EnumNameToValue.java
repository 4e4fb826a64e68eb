package com.dorvodex.android.analytics.behaviour;

import naming.NameToValueConverter;

/**
 * Implementers with no explicit value can fall back to DefaultImpls, which derives one from
 * getName().
 */
public interface EnumNameToValue extends HasValue {
    // Implemented by enums, whose constant name this is.
    default String getName() {
        return ((Enum<?>) this).name();
    }

    @Override
    default String getValue() {
        return DefaultImpls.getValue(this);
    }

    public static final class DefaultImpls {
        // Derives the value from the enum constant's name.
        public static String getValue(EnumNameToValue value) {
            return NameToValueConverter.INSTANCE.convert(value.getName());
        }
    }
}
