/*
 * Wraps a configuration JSON string with its headers and the source it came from, or holds an
 * exception when loading failed. The factories fromNetwork and fromDefault go through create.
 * create checks that the string parses as a JSON object, and otherwise returns an error response
 * with null headers and json. withSource copies every field under a new source. Callers should
 * check isFailed before calling getJson.
 */
package com.dradario.custompromos.loader;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse {

    private final Source source;

    private final String json;
    private final Map<String, String> headers;

    private final Exception error;

    private ConfigResponse(final Source source,
                           final Map<String, String> headers,
                           final String json,
                           final Exception error) {
        this.source = source;
        this.headers = headers;
        this.json = json;
        this.error = error;
    }

    private static ConfigResponse create(final Source source,
                                         final Map<String, String> headers,
                                         final String json) {
        // A null headers map or json string gives an error response instead of throwing.
        if (headers == null || json == null) {
            return fromError(source, new IllegalArgumentException("provider and json can't be null!!"));
        }
        try {
            // Parsed only to validate the string; the object is discarded.
            new JSONObject(json);
            return new ConfigResponse(source, headers, json, null);
        } catch (JSONException e) {
            return fromError(source, e);
        }
    }

    /**
     * Builds a fresh JSONObject from the stored string on every call, so call it only when
     * isFailed is false.
     */
    public JSONObject getJson() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException("json is invalid");
        }
    }

    public static ConfigResponse fromNetwork(final Map<String, String> headers,
                                             final String json) {
        return create(Source.NETWORK, headers, json);
    }

    public static ConfigResponse fromDefault(final String json) {
        // Default responses carry an empty header map rather than null.
        return create(Source.DEFAULT, Collections.<String, String>emptyMap(), json);
    }

    public static ConfigResponse fromError(final Source source, final Exception error) {
        return new ConfigResponse(source, null, null, error);
    }

    public ConfigResponse withSource(final Source source) {
        return new ConfigResponse(source, headers, json, error);
    }

    public Exception getError() {
        return error;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Source getSource() {
        return source;
    }

    public boolean isFailed() {
        // Error responses set the error and leave json null, so either check marks them failed.
        return error != null || json == null;
    }

    public enum Source {
        @SerializedName("NETWORK")
        NETWORK, @SerializedName("CACHE") CACHE, @SerializedName("DEFAULT") DEFAULT
    }
}
