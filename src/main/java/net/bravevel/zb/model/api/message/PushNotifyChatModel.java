/*
 * Holder for one Message reference, given at construction and replaceable through setContent.
 */
package net.bravevel.zb.model.api.message;

public class PushNotifyChatModel {
    private Message content;

    public PushNotifyChatModel(Message message) {
        content = message;
    }

    public Message getContent() {
        return content;
    }

    public void setContent(Message content) {
        this.content = content;
    }
}
