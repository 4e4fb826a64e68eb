// Stands in for Chucker's HTTP inspector (com.chuckerteam.chucker.api.ChuckerInterceptor): it passes every request on unchanged.
package com.chuckerteam.chucker.api;

import android.content.Context;
import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

public final class ChuckerInterceptor implements Interceptor {
    ChuckerInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static final class Builder {
        private final Context context;
        private boolean alwaysReadResponseBody;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder alwaysReadResponseBody(boolean enable) {
            alwaysReadResponseBody = enable;
            return this;
        }

        public ChuckerInterceptor build() {
            // Ignores the context and alwaysReadResponseBody, which Chucker's interceptor uses to
            // record traffic.
            return new ChuckerInterceptor();
        }
    }
}
