/*
 * Immutable result of fetching a config: its source, headers and raw JSON text, or an error. The
 * factory methods check that the JSON parses before accepting it. Null or invalid input yields an
 * error response with null headers and JSON instead of throwing.
 */
package com.dradario.custoppromos;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse {

    private final Map<String, String> headers;
    private final Source source;
    private final String json;
    private final Exception error;

    public static ConfigResponse fromNetwork(Map<String, String> headers, String json) {
        return validateAndCreate(Source.NETWORK, headers, json);
    }

    public static ConfigResponse takeDefault(String json) {
        return validateAndCreate(Source.DEFAULT, Collections.<String, String>emptyMap(), json);
    }

    private static ConfigResponse validateAndCreate(Source source, Map<String, String> headers, String json) {
        // Null headers or json are reported as an IllegalArgumentException inside the response.
        if (headers == null || json == null) {
            return withError(source, new IllegalArgumentException("provider and json can't be null!!"));
        }
        try {
            // Parsed only to validate; the raw string is kept and parsed again on each getJSON
            // call.
            new JSONObject(json);
            return new ConfigResponse(source, headers, json, null);
        } catch (JSONException e) {
            return withError(source, e);
        }
    }

    public static ConfigResponse withError(Source source, Exception error) {
        return new ConfigResponse(source, null, null, error);
    }

    private ConfigResponse(Source source, Map<String, String> headers, String json, Exception error) {
        this.source = source;
        this.headers = headers;
        this.json = json;
        this.error = error;
    }

    public ConfigResponse copyWithSource(Source source) {
        // Keeps the same headers map and error object; only the source changes.
        return new ConfigResponse(source, headers, json, error);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Source getSource() {
        return source;
    }

    public boolean hasError() {
        // withError always stores null json, so this is true for every response it builds.
        return error != null || json == null;
    }

    public Exception getError() {
        return error;
    }

    /**
     * Returns a new JSONObject on each call; for a response without valid json the method throws
     * instead of returning null, so check hasError first.
     */
    public JSONObject getJSON() {
        try {
            return new JSONObject(json);
        } catch (JSONException ignored) {
            //should never happen,
            //validation on creation
        }
        throw new IllegalStateException("json is invalid");
    }

    public enum Source { NETWORK, CACHE, DEFAULT }
}
