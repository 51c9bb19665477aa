/*
 * Gson fills these private fields from the JSON answer, since there are no setters. A field
 * missing from the answer stays 0 or null, so getUserId can return null.
 */
package municipal.app.main.models;

/**
 * The API's answer to a registration: a status code (200 when registered), a message and the
 * user's id.
 */
public class RegisterResponse {

    private int statusCode;
    private String message;
    private String userId;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }
}
