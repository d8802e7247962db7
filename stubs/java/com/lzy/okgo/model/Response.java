/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.model.Response), written for this project, on OkHttp.
 */
package com.lzy.okgo.model;

/**
 * The outcome handed to onSuccess or onError: the converted body on success, the exception and
 * a message that says what failed on error.
 */
public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final int code;
    private final String message;

    private Response(T body, Throwable exception, int code, String message) {
        this.body = body;
        this.exception = exception;
        this.code = code;
        this.message = message;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse.code(), rawResponse.message());
    }

    /**
     * @param rawResponse the HTTP response, or null when none arrived
     */
    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        // On error, message() here gives the exception's message or class name, whereas OkGo's
        // gives the HTTP reason phrase, or null when there is no response.
        String message = exception.getMessage();
        if (message == null) {
            message = exception.getClass().getSimpleName();
        }
        return new Response<>(null, exception, rawResponse == null ? -1 : rawResponse.code(), message);
    }

    public T body() {
        return body;
    }

    /**
     * On success the HTTP reason phrase; on error what failed.
     */
    public String message() {
        return message;
    }

    /**
     * The HTTP status code, or -1 when no response arrived.
     */
    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
