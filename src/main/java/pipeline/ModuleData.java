/*
 * Carrier passed between pipeline stages, holding either a payload with the config it came from,
 * or only an error.
 */
package pipeline;

import com.dradario.custompromos.loader.ConfigResponse;

import org.json.JSONObject;

public class ModuleData<PayloadT> {

    private Throwable error;
    public final PayloadT payload;
    public final ConfigResponse config;

    public ModuleData(PayloadT payload, ConfigResponse config) {
        this.payload = payload;
        this.config = config;
    }

    public ModuleData(Throwable error) {
        this.payload = null;
        this.config = null;
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * Needs the payload constructor: for error instances config is null, so this call throws
     * NullPointerException.
     */
    public JSONObject getJson() {
        return config.getJson();
    }

    public ConfigResponse getConfig() {
        return config;
    }

    public boolean hasError() {
        return error != null;
    }
}
