/*
 * Holder for one Bench reference, given at construction and replaceable through setContent.
 */
package net.bravevel.zb.model.api.message;

public class PushNotifyBenchModel {
    private Bench content;

    public PushNotifyBenchModel(Bench message) {
        content = message;
    }

    public Bench getContent() {
        return content;
    }

    public void setContent(Bench content) {
        this.content = content;
    }
}
