/*
 * Gson fills these private fields from the JSON answer, since there are no setters, and a missing
 * field stays 0 or null.
 */
package municipal.app.main.models;

/**
 * The API's answer to a logout: a status code (200 when the session ended) and a message.
 */
public class LogoutResponse {

    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
