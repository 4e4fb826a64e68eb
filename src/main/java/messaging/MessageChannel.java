/*
 * Contract for a channel that sends commands with a byte payload, takes incoming messages and
 * errors, reports a status and can be closed.
 */
package messaging;

import protocol.Command;
import protocol.CommandCallback;

public interface MessageChannel {

    boolean send(Command command, byte[] payload, CommandCallback callback);

    interface ChannelObserver {
    }

    abstract class Status {
    }

    void onMessage(String message);

    void addObserver(MessageChannel observer);

    void onError(String message);

    Status getStatus();

    void close();
}
