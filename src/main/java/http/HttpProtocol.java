/*
 * Lists the HTTP protocol versions, each paired with a short identifier string, such as "h2" for
 * HTTP2.
 */
package http;

public enum HttpProtocol {
    HTTP1_1("http/1.1"),
    HTTP2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    HTTP3("h3");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    HttpProtocol(String value) {
        this.value = value;
    }
}
