package http;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

/**
 * Combines request execution with access to the call's CallContext.
 */
public interface HttpRoundTripper extends CoroutineScope {

  /**
   * Executes a request.
   *
   * @param frame the continuation of the suspended call
   */
  public Object execute(
      B6.a_2 context, t6.a_2 request, Continuation frame);

  public CallContext getCallContext();
}
