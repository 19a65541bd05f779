/*
 * Turns JSON text into lookup maps for kit data: style definitions with their stick points, drum
 * kits with their instruments, and numbered string groups. Each public parser reads a top-level
 * object with libGDX JsonReader, walks its children by index and fills plain data objects field by
 * field. It stores them in an ArrayMap keyed by a name, then shrinks the map. Required keys that
 * are missing make the JsonValue getters throw, and the parsers keep no state between calls.
 */
package app.loader;

import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import kit.DrumsData;
import kit.Instrument;
import kit.InstrumentSet;
import kit.StickPoint;
import kit.StyleConfig;

public class JsonLoader {


    // Parses a bracketed, comma separated list such as "[1,2,3]".
    private static int[] parseIntArray(String string){
        // The first and last characters are dropped without checking them, and the rest is split
        // on commas: "[4,-2,7]" becomes "4,-2,7" and then {4,-2,7}.
        String data = string.substring(1, string.length() - 1);
        String[] split = data.split(",");
        int[] result = new int[split.length];
        for (int i = 0; i < split.length ; i++) {
            // No trimming is done, so "[1, 2]" makes parseInt throw NumberFormatException on " 2",
            // and "[]" leaves one empty element that also throws.
            int aByte = Integer.parseInt(split[i]);
            result[i] = aByte;
        }
        return result;
    }

    /**
     * Reads an object whose children are named styles, each an array of stick point objects; the
     * child's name becomes both StyleConfig.name and the map key.
     */
    public static ArrayMap<String, StyleConfig> parseStyles(String text) {
        JsonReader jsonReader = new JsonReader();
        JsonValue data = jsonReader.parse(text);
        ArrayMap<String, StyleConfig> map = new ArrayMap<>();
        for (int i = 0; i < data.size; i++) {
            StyleConfig styleConfig = new StyleConfig();
            JsonValue styleValue = data.get(i);
            styleConfig.name = styleValue.name;
            styleConfig.stickPoints = new StickPoint[styleValue.size];
            for (int j = 0; j < styleValue.size; j++) {
                StickPoint stickPoint = new StickPoint();
                JsonValue stickPointVal = styleValue.get(j);
                JsonValue stickPointValue = stickPointVal.get("stickPoint");
                // These keys are required: getInt without a default throws
                // IllegalArgumentException when a key is missing.
                stickPoint.imageX = stickPointVal.getInt("ImageX");
                stickPoint.imageY = stickPointVal.getInt("ImageY");
                stickPoint.imageZ = stickPointVal.getInt("ImageZ");
                // Both coordinate arrays are sized from the stickPoint entry; if that key is
                // absent, get returns null and reading its size fails.
                stickPoint.stickX = new int[stickPointValue.size];
                stickPoint.stickY = new int[stickPointValue.size];
                // dotXYZ is optional. When present it is a string such as "[5,6,7]" that must hold
                // at least three numbers; without it the dot fields keep whatever StickPoint
                // starts with.
                if (stickPointVal.has("dotXYZ")) {
                    int[] dotXYZ = parseIntArray(stickPointVal.getString("dotXYZ"));
                    stickPoint.dotX = dotXYZ[0];
                    stickPoint.dotY = dotXYZ[1];
                    stickPoint.dotZ = dotXYZ[2];
                }
                // Each stick point is written as a bracketed "x,y" pair.
                for (int k = 0; k < stickPointValue.size; k++) {
                    String point = stickPointValue.getString(k);
                    // For the entry "[12,34]", x is the text from the second character up to the
                    // first comma (12), and y runs from after that comma to before the last
                    // character (34). A missing comma makes indexOf return -1 and substring throw.
                    stickPoint.stickX[k] = Integer.parseInt(point.substring(1, point.indexOf(',')));
                    stickPoint.stickY[k] = Integer.parseInt(point.substring(point.indexOf(',') + 1, point.length() - 1));
                }
                styleConfig.stickPoints[j] = stickPoint;
            }
            map.put(styleConfig.name, styleConfig);
        }
        map.shrink();
        return map;
    }

    /**
     * Reads an object of kit entries and keys each DrumsData by its Name field rather than its id,
     * while KitManager.findKit searches by id.
     */
    public static ArrayMap<String, DrumsData> parseInstruments(String text) {
        JsonReader jsonReader = new JsonReader();
        JsonValue data = jsonReader.parse(text);
        ArrayMap<String, DrumsData> map = new ArrayMap<>();
        for (int i = 0; i < data.size; i++) {
            DrumsData kit = new DrumsData();
            JsonValue drumsData = data.get(i);
            JsonValue instrumentVal = drumsData.get("Instruments");
            int instrumentSize = instrumentVal.size;
            kit.id = drumsData.getInt("id");
            kit.name = drumsData.getString("Name");
            kit.imagePrev = drumsData.getString("imagePrev");
            kit.style = drumsData.getString("style");
            kit.showPedal = drumsData.getBoolean("ShowPedal");
            kit.stickDisable = drumsData.getBoolean("stickDisable");
            kit.mask = drumsData.getString("Mask");
            kit.soundName = drumsData.getString("SoundName");
            kit.preset = drumsData.getInt("preset");
            kit.carouselPosition = drumsData.getInt("carouselPosition");
            kit.background = drumsData.getString("Background");
            kit.instruments = new Instrument[instrumentSize];
            for (int j = 0; j < instrumentVal.size; j++) {
                Instrument instrument = new Instrument();
                JsonValue instrumentItem = instrumentVal.get(j);
                JsonValue sounds = instrumentItem.get("Sounds");
                JsonValue colorZoneVal = instrumentItem.get("colorZone");
                int soundSize = sounds.size;
                int colorZoneSize = colorZoneVal.size;
                instrument.name = instrumentItem.getString("name");
                instrument.imageFile = instrumentItem.getString("ImageFile");
                // A missing index becomes -1 instead of throwing; every other field read here is
                // required.
                instrument.index = instrumentItem.getInt("index", -1);
                instrument.type = instrumentItem.getInt("type");
                instrument.sounds = new int[soundSize];
                for (int k = 0; k < soundSize; k++) {
                    int value = sounds.getInt(k);
                    instrument.sounds[k] = value;
                }
                instrument.colorZone = new int[colorZoneSize];
                for (int k = 0; k < colorZoneSize; k++) {
                    int value = colorZoneVal.getInt(k);
                    instrument.colorZone[k] = value;
                }
                kit.instruments[j] = instrument;
            }
            map.put(kit.name, kit);
        }
        map.shrink();
        return map;
    }

    /**
     * Reads an object of named groups, each an object whose keys are integer strings: a group
     * {"3":"x"} becomes items {3 -> "x"}, stored under the group's name. A key that is not an
     * integer makes parseInt throw NumberFormatException.
     */
    public static ArrayMap<String, InstrumentSet> parseStrings(String text) {
        JsonReader jsonReader = new JsonReader();
        JsonValue data = jsonReader.parse(text);
        ArrayMap<String, InstrumentSet> map = new ArrayMap<>();
        for (int i = 0; i < data.size; i++) {
            InstrumentSet instrumentSet = new InstrumentSet();
            JsonValue instrumentSetVal = data.get(i);
            instrumentSet.items = new ArrayMap<>();
            for (int j = 0; j < instrumentSetVal.size; j++) {
                String name;
                name = instrumentSetVal.get(j).name;
                instrumentSet.items.put(Integer.parseInt(name), instrumentSetVal.getString(name));
            }
            instrumentSet.items.shrink();
            map.put(instrumentSetVal.name, instrumentSet);
        }
        map.shrink();
        return map;
    }
}
