/*
 * Abstract subtype of ResponseBase that adds no members of its own.
 */
package app.response;

public abstract class AbstractResponse extends ResponseBase {
}
