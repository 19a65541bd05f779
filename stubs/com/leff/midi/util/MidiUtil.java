// Stand-in for android-midi-lib (com.leff.midi.util.MidiUtil, JitPack only): tick/millisecond
// conversion at a tempo (MPQN) and resolution (pulses per quarter note), tempo units, big-endian bytes.
package com.leff.midi.util;

public class MidiUtil {

    /** Milliseconds that a number of ticks lasts at the given tempo and resolution. */
    public static long ticksToMs(long ticks, int mpqn, int resolution) {
        return ((ticks * mpqn) / resolution) / 1000;
    }

    public static long ticksToMs(long ticks, float bpm, int resolution) {
        return ticksToMs(ticks, bpmToMpqn(bpm), resolution);
    }

    /** Ticks (fractional) that pass in a number of milliseconds at the given tempo and resolution. */
    public static double msToTicks(long ms, int mpqn, int ppq) {
        return ((ms * 1000.0) / mpqn) * ppq;
    }

    public static double msToTicks(long ms, float bpm, int ppq) {
        return msToTicks(ms, bpmToMpqn(bpm), ppq);
    }

    public static int bpmToMpqn(float bpm) {
        return (int) (60000000 / bpm);
    }

    public static float mpqnToBpm(int mpqn) {
        return 60000000.0f / mpqn;
    }

    public static int bytesToInt(byte[] buff, int off, int len) {
        int num = 0;
        for (int i = 0; i < len; i++) {
            num = (num << 8) | (buff[off + i] & 0xff);
        }
        return num;
    }

    public static byte[] intToBytes(int val, int byteCount) {
        byte[] buffer = new byte[byteCount];
        for (int i = byteCount - 1; i >= 0; i--) {
            buffer[i] = (byte) (val & 0xff);
            val >>= 8;
        }
        return buffer;
    }

    public static boolean bytesEqual(byte[] buf1, byte[] buf2, int off, int len) {
        for (int i = off; i < off + len; i++) {
            if (i >= buf1.length || i >= buf2.length || buf1[i] != buf2[i]) return false;
        }
        return true;
    }
}
