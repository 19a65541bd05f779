/*
 * Holds the parsed style and kit maps and answers lookups on them, choosing the current kit from
 * the instrument id in the GameScreen's settings. load() reads data/style.json and
 * data/data_all.json through JsonLoader and stores each map in its field as it is parsed. The
 * lookups need those fields to be set, so they must run only after load() has emitted.
 */
package app.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import app.controls.GameScreen;
import kit.DrumsData;
import kit.StyleConfig;
import io.reactivex.Observable;

public class KitManager {
    private ArrayMap<String, StyleConfig> styles;
    private ArrayMap<String, DrumsData> instruments;
    private final GameScreen appState;

    public KitManager(GameScreen appState){

        this.appState = appState;
    }

    // Loads styles and kits; emits once both files have been parsed and stored.
    public Observable<Boolean> load() {
        // Nothing is read until the returned Observable is subscribed. zipWith then pairs the kit
        // map with the style map and emits true once, after both doOnNext setters have run.
        Observable<ArrayMap<String, StyleConfig>> styles = Observable.just(Gdx.files.internal("data/style.json"))
                .map(FileHandle::readString).map(JsonLoader::parseStyles).doOnNext(this::setStyles);
        return Observable.just(Gdx.files.internal("data/data_all.json"))
                .map(FileHandle::readString)
                .map(JsonLoader::parseInstruments)
                .doOnNext(this::setInstruments)
                .zipWith(styles, (arrayMap, arrayMap2) -> true);
    }

    // Falls back to the first kit when no kit has the given id.
    public DrumsData findKit(int id){
        // getKits copies the map values into a new Array on each call; if there are no kits,
        // get(0) throws IndexOutOfBoundsException.
        Array<DrumsData> kits = getKits();
        for (DrumsData kit : kits) {
            if (kit.id == id) {
                return kit;
            }
        }
        return kits.get(0);
    }

    private ArrayMap<String, StyleConfig> getStyles() {
        return styles;
    }

    private ArrayMap<String, DrumsData> getInstruments() {
        return instruments;
    }



    private void setStyles(ArrayMap<String, StyleConfig> styles) {
        this.styles = styles;
    }

    private void setInstruments(ArrayMap<String, DrumsData> instruments) {
        this.instruments = instruments;
    }

    public StyleConfig getCurrentStyle() {
        // ArrayMap.get returns null when no style has the kit's style name.
        return getStyles().get(getCurrentKit().style);
    }

    public DrumsData getCurrentKit() {
        return findKit(appState.settings.getInstrument());
    }

    public StyleConfig getStyleFor(DrumsData kit){
        return getStyles().get(kit.style);
    }

    public Array<DrumsData> getKits() {
        return getInstruments().values().toArray();
    }

    public String unlockedKitsKey() {
        return "unlocked_kits";
    }
}
