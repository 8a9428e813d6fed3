package net.jalvovia;

/**
 * Internal object for storing the results of an HTTP request.
 */
public class HttpResponse {

    /**
     * Holds the status code and body; body is null when no stream was returned.
     */
    public final int statusCode;
    public final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
