package kit;

/**
 * One instrument (pad) of a kit: its image, index (-1 when the file gives none), drum type number
 * (see DrumType.fromId), sound numbers and colour zone.
 */
public class Instrument {
    public String name;
    public String imageFile;
    public int index = -1;
    public int type;
    public int[] sounds;
    public int[] colorZone;
}
