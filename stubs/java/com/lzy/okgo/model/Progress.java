/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.model.Progress), written for this project, on OkHttp.
 */
package com.lzy.okgo.model;

/**
 * How far an upload has gone.
 */
public class Progress {

    /** Bytes sent so far. */
    public long currentSize;
    /** Bytes to send in all, or -1 when unknown. */
    public long totalSize;
    /** Bytes per second since the previous report. */
    public long speed;
    /** currentSize / totalSize, from 0 to 1. */
    public float fraction;

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize + ", totalSize=" + totalSize
                + ", speed=" + speed + ", fraction=" + fraction + "}";
    }
}
