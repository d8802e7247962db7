/*
 * Generic response envelope with an integer code, a message and a typed data payload. toString
 * prints it over several indented lines.
 */
package com.jalvavan.master.info;

import java.io.Serializable;

public class LgResponse<T> implements Serializable {

    /**
     * Fixed serialVersionUID, so Java serialization can still read this class after compatible
     * field changes.
     */
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data; // 存放数据

    @Override
    public String toString() {
        return "LzyResponse{" + "\n\tcode=" + code + "\n\tmsg='" + msg + '\'' + "\n\tdata=" + data + "\n}";
    }
}
