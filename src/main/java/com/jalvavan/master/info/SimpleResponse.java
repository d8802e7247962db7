/*
 * Response with only a code and a message. toLzyResponse copies both into a raw LgResponse whose
 * data stays null.
 */
package com.jalvavan.master.info;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;

    public int code;
    public String msg;

    public LgResponse toLzyResponse() {
        LgResponse r = new LgResponse();
        r.code = code;
        r.msg = msg;
        return r;
    }
}
