/*
 * Holds a MIDI song's name, file name, lock state and MidiFile, with equality and hashing based on
 * the name alone.
 */
package midi;

import com.leff.midi.MidiFile;

public class MidiRecord {

    private LockState lockedState = LockState.UNLOCKED;
    private String fileName;
    private String name;

    private MidiFile mFileInfo;

    public MidiRecord() {
    }

    public MidiRecord(MidiFile file) {
        mFileInfo = file;
    }

    public static long ticksToMillis(long ticks) {
        // Scales by about 1.0417 and truncates, so 960 ticks give 1000 ms.
        return (long)(ticks * 1.0416667F);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        // Hash and equality use only name, so records with the same name match whatever their file
        // or lock state, and two null names are equal.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MidiRecord that = (MidiRecord) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return true;
    }

    @Override
    public String toString() {
        return "MidiRecord{" +
                "mLockedState=" + lockedState +
                ", fileName='" + fileName + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public enum LockState {
        LOCKED, UNLOCKED, HIDDEN
    }
}
