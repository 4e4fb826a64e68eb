/*
 * Forwards engine creation to HttpEngineFactory and adds a default-argument bridge.
 */
package http;

import kotlin.jvm.functions.Function1;

public abstract class HttpEngineKt {

    public static final HttpEngine createEngine(Function1 block) {
        return HttpEngineFactory.createEngine(block);
    }

    public static HttpEngine createEngine$default(Function1 block, int mask, Object marker) {
        // Bit 0 of mask set means block was omitted, so null is passed instead.
        return createEngine((mask & 1) != 0 ? null : block);
    }
}
