// Stand-in for the Meiqia SDK's MQMessage (com.meiqia.core.bean): one chat message from customer
// service.
package com.meiqia.core.bean;

public class MQMessage {

    private final String content;

    public MQMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
