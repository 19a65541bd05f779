/*
 * Records which content has been unlocked and until when, as epoch seconds stored in app
 * preferences as JSON. unlock writes an expiry for the request's key, isAvailable checks it, and
 * clear drops it. Each change goes through the in-memory map from getMap and is written back by
 * persist. Expired entries are removed lazily when isAvailable finds them.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.reflect.TypeToken;
import ads.contract.AdsCallbacks;
import ads.contract.AdsRequest;

public class ContentUnlockStore<T extends AdsRequest> implements AdsCallbacks<T> {

    private SharedPreferences prefs;
    /**
     * Loaded once per store instance from the collection of the first request's class, then reused
     * for every later request whatever its class.
     */
    private Map<String, Long> cache;

    protected ContentUnlockStore(Context context) {
        prefs = context.getSharedPreferences("ContentUnlocker2", Context.MODE_PRIVATE);
    }

    private HashMap<String, Long> loadMap(String key) {
        Gson gson = new Gson();

        String json = prefs.getString(key, "");
        if(json.isEmpty()) {
            return new HashMap<>();
        }

        // Gson returns a map of key to expiry seconds; an unreadable JSON string makes fromJson
        // throw rather than return empty.
        return gson.fromJson(json, new TypeToken<HashMap<String, Long>>(){}.getType());
    }

    private Map<String, Long> getMap(T request) {
        if(cache != null) {
            return cache;
        }

        String key = getCollectionKey(request.getClass());
        Map<String, Long> map = loadMap(key);
        // Copied into a fresh HashMap so later puts and removes never depend on the map type Gson
        // built.
        return cache = new HashMap<>(map);
    }

    private void saveMap(String k, Map<String, Long> v) {
        SharedPreferences prefs = this.prefs;

        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();

        String json = gson.toJson(v);
        editor.putString(k, json);
        editor.apply();
    }

    private void persist(T request, Map<String, Long> collection) {
        if(collection.isEmpty()) {
            return;
        }
        String key = getCollectionKey(request.getClass());
        saveMap(key, collection);
    }

    @Override
    public boolean isAvailable(T request) {
        Map<String, Long> map = getMap(request);

        if(map.isEmpty()) {
            return true;
        }

        String key = request.getKey();
        if(map.containsKey(key)) {
            Long value = map.get(key);

            // An entry equal to the infinite sentinel is locked for good and never expires.
            if(value == Infinite.INSTANCE.getSeconds()) {
                return false;
            } else if(value < (System.currentTimeMillis() / 1000L)) {
                map.remove(key);
                persist(request, map);
                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    public void clear(T request) {
        Map<String, Long> map = getMap(request);
        map.remove(request.getKey());
        persist(request, map);
    }

    @Override
    public void unlock(T request) {
        Map<String, Long> map = getMap(request);

        // Finite durations become absolute expiry times: 3600 seconds at a clock of 1000 seconds
        // is stored as 4600. The infinite sentinel is kept as it is.
        long duration = request.getDuration().getSeconds();
        if(duration != Infinite.INSTANCE.getSeconds()) {
            duration += System.currentTimeMillis() / 1000L;
        }

        map.put(request.getKey(), duration);
        persist(request, map);
    }

    public static <T extends AdsRequest> AdsCallbacks<T> create(Context context) {
        return new ContentUnlockStore<>(context);
    }

    protected String getCollectionKey(Class<? extends AdsRequest> request) {
        // One preference entry per request class, for example a class named a.B is stored under
        // a.B_collection.
        return request.getName() + "_collection";
    }

}
