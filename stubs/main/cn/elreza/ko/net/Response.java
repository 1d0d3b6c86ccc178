package cn.elreza.ko.net;

/**
 * Stands in for the platform network library's response (cn.elreza.ko.net). The platform answers
 * JSON {status, code, message, data}: status 0 is success, code and message tell a failure.
 * {@link NetWorkManager} gives the HTTP code and message and the body in rawJson.
 */
public class Response<T> {
    public int status;
    public int code;
    public String message;
    public T data;
    public transient String rawJson;
}
