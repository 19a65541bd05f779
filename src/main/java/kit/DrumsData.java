package kit;

import app.nativeads.Positionable;

/**
 * One drum kit as read from data/data_all.json (JsonLoader.parseInstruments): its preview and
 * background images, stick style, mask, sound set name, preset, carousel slot and instruments.
 * selectable is set by the kit list: true for a kit still locked (to unlock), false for one the user can pick.
 */
public class DrumsData implements Positionable {
    public int id;
    public String name;
    public String imagePrev;
    public String style;
    public boolean showPedal;
    public boolean stickDisable;
    public String mask;
    /** Name of the kit's sound set in the sound file (JsonLoader.parseStrings key). */
    public String soundName;
    public int preset;
    public int carouselPosition;
    public String background;
    public Instrument[] instruments;
    public boolean selectable = false;

    /** The kit's slot in the settings carousel once native ads are placed among the kits. */
    @Override
    public void setPosition(int position) {
        carouselPosition = position;
    }
}
