/*
 * Provides the libphonenumber PhoneNumberUtil built by PhoneNumberModule.providePhoneNumberUtil
 * from a Context. A null result throws NullPointerException.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public abstract class PhoneNumberModule2 implements Factory {
    public static PhoneNumberUtil providePhoneNumberUtil(PhoneNumberModule module, Context context) {
        return (PhoneNumberUtil) Preconditions.checkNotNullFromProvides(module.providePhoneNumberUtil(context));
    }
}
