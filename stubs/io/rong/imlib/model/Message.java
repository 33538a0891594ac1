// Stand-in for RongCloud IMLib (io.rong.imlib.model.Message): a received message with its decoded
// content, as RongIMClient hands it to the receive listener.
package io.rong.imlib.model;

public class Message {

    private final MessageContent content;

    public Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }
}
