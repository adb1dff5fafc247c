/*
 * Part of the stand-in for the app's backend (see StubServer): one reply — an HTTP status and the
 * envelope {"status":{"code":…,"text":…},"custom":…}.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Reply {
    final int http;
    final JsonObject body;
    /** A reply that is not an envelope: a page, a file, an echo. */
    final byte[] raw;
    final String contentType;

    private Reply(int http, JsonObject body) {
        this.http = http;
        this.body = body;
        this.raw = null;
        this.contentType = null;
    }

    private Reply(byte[] raw, String contentType) {
        this.http = 200;
        this.body = null;
        this.raw = raw;
        this.contentType = contentType;
    }

    static Reply raw(byte[] data, String contentType) {
        return new Reply(data, contentType);
    }

    private static JsonObject envelope(int code, String text, JsonElement custom) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("text", text);
        JsonObject body = new JsonObject();
        body.add("status", status);
        if (custom != null) {
            body.add("custom", custom);
        }
        return body;
    }

    /** Success (status code 1) with the given custom part (may be null). */
    static Reply ok(JsonElement custom) {
        return new Reply(200, envelope(1, "", custom));
    }

    /** Success with an empty custom object. */
    static Reply ok() {
        return ok(new JsonObject());
    }

    /** A business failure: HTTP 200, status code other than 1/200. */
    static Reply fail(int code, String text) {
        return new Reply(200, envelope(code, text, new JsonObject()));
    }

    /** A failure at the HTTP level (401, 403, 404, 417, 429 …), with the envelope as body. */
    static Reply http(int http, String text) {
        return new Reply(http, envelope(http, text, null));
    }

    /** A failure at the HTTP level with a body of the caller's choosing. */
    static Reply http(int http, JsonObject body) {
        return new Reply(http, body);
    }
}
