/*
 * Holds one notice's id, title, content and time as strings, set once in the constructor and only
 * read afterwards.
 */
package com.jalvavan.master.activitys;

/**
 * 通知公告；由页面从 systemnotice 的 lists 逐条读出后构造
 */
public class SystemMessageInfo {
    private String message_id;
    private String title;
    private String content;
    /**
     * 发布时间(秒)
     */
    private String time;

    /**
     * Takes the values as given, in the order id, title, content, time; none are checked or
     * converted.
     */
    public SystemMessageInfo(String message_id, String title, String content, String time) {
        this.message_id = message_id;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
