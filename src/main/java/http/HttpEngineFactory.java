/*
 * A null block gives a default-constructed engine; otherwise the block goes to a static factory
 * call.
 */
package http;

import kotlin.jvm.functions.Function1;

import p6.y_2;

public abstract class HttpEngineFactory {

    public static final HttpEngine createEngine(Function1 block) {
        return block != null
                ? y_2.N.a(block)
                : new y_2();
    }
}
