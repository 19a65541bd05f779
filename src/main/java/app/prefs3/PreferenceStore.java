/*
 * Contract for saving one string-to-string record and loading records as an RxJava Observable.
 */
package app.prefs3;

import java.util.Map;

import io.reactivex.Observable;

public interface PreferenceStore {
    void save(Map<String, String> record);

    Observable<Map<String, String>> load();


}
