package wendu.dsbridge;

/**
 * Stand-in for dsbridge's CompletionHandler (wendu.dsbridge), which no registry serves: answers
 * one asynchronous call from the page.
 */
public interface CompletionHandler<T> {
    /** Sends the answer and ends the call. */
    void complete(T retValue);

    /** Ends the call without an answer. */
    void complete();

    /** Sends an intermediate answer; the call stays open. */
    void setProgressData(T value);
}
