package http;

import Jk.l_2;

public abstract class HttpEngineKt {

    public static final HttpEngine createEngine(l_2 block) {
        return HttpEngineFactory.createEngine(block);
    }

    /**
     * When bit 0 of mask is set, block counts as omitted and null is passed on; marker is ignored.
     */
    public static HttpEngine createEngine$default(l_2 block, int mask, Object marker) {
        return createEngine((mask & 1) != 0 ? null : block);
    }
}
