/*
 * Turns the "segments" object of a downloaded config into a ConditionsProvider holding the names
 * of the segment conditions that match this user. mapDependencies makes a fresh
 * SegmentsDependenciesImpl from the upper provider each time it is called. process pulls the
 * segments object and hands it, with a region, to a ConditionParser built over those dependencies.
 * The region comes from the response header when present. The matching names are wrapped in a
 * ConditionsProviderImpl and also reported to analytics, and any JSONException yields
 * ConditionsProvider.EMPTY instead.
 */
package com.dradario.custoppromos.segments;

import com.dradario.custoppromos.Module;
import com.dradario.custoppromos.compat.modules.ConditionsProvider;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.logger.Analytics;
import com.dradario.custoppromos.segments.conditions.ConditionParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func0;

public class SegmentsModule extends Module<Map<String, String>, ConditionsProvider, SegmentDependencies> {

    private static final String TAG = "SegmentsModule";

    private static final String SEGMENTS_KEY = "segments";
    private static final String HEADER_COUNTRY_CODE = "Country-Code";

    /**
     * The server's Country-Code header takes priority over the device locale region. For example,
     * a header of "DE" is used even if the locale says "US". Only a missing header, where get
     * returns null, falls back to dependencies.getRegion().
     */
    private static String getUserRegion(Map<String, String> responseHeaders, SegmentDependencies dependencies) {
        String headerCountryCode = responseHeaders.get(HEADER_COUNTRY_CODE);
        return headerCountryCode == null ? dependencies.getRegion() : headerCountryCode;
    }

    /**
     * Each matching segment name becomes a key with an empty value, so the "segments" analytics
     * event carries the set of names. Duplicate names collapse into one key.
     */
    private void sendValidSegmentsToAnalytics(Analytics analytics, List<String> correctConditions){
        Map<String, String> setOfSegments = new HashMap<>();
        for (String segment : correctConditions) {
            setOfSegments.put(segment, "");
        }
        analytics.send("segments", setOfSegments);
    }

    private List<String> handleSegments(JSONObject segmentsJSON,
                                        Map<String, String> responseHeaders,
                                        SegmentDependencies dependencies) throws JSONException {
        String userRegion = getUserRegion(responseHeaders, dependencies);
        ConditionParser conditionParser = new ConditionParser(dependencies);
        return conditionParser.getCorrectConditionsFromJson(segmentsJSON, userRegion);
    }


    @Override
    protected ConditionsProvider process(JSONObject configContent, SegmentDependencies dependencies, Map<String, String> responseHeaders) {
        ConditionsProvider result;
        // A missing "segments" key makes getJSONObject throw, and parse errors from handleSegments
        // also land in the catch. Analytics and the debug log therefore run only after a
        // successful parse.
        try {
            JSONObject rawSegments = configContent.getJSONObject(SEGMENTS_KEY);
            List<String> correctConditions = handleSegments(rawSegments, responseHeaders, dependencies);
            result = new ConditionsProviderImpl(correctConditions);

            sendValidSegmentsToAnalytics(dependencies.getUpper().getAnalytics(), correctConditions);

            dependencies.getUpper().getLogger().d(TAG, "result : " + result);
        } catch (JSONException e) {
            dependencies.getUpper().getLogger().e(TAG, "Can't find segments in config");
            result = ConditionsProvider.EMPTY;
        }
        return result;
    }

    @Override
    protected Func0<SegmentDependencies> mapDependencies(final Func0<DependenciesProvider> upperDependenciesProvider) {
        return new Func0<SegmentDependencies>() {
            @Override
            public SegmentDependencies call() {
                return new SegmentsDependenciesImpl(upperDependenciesProvider.call());
            }
        };
    }
}
