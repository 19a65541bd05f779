// Stand-in for the un4seen BASS audio library (com.un4seen.bass.BASS, native libbass.so), which no
// registry serves. It plays nothing: it keeps each stream's state (length, position, play/pause,
// attributes, syncs) in memory, advances the position with the wall clock while a channel plays,
// fires END syncs when a channel runs out, and reports errors through BASS_ErrorGetCode as BASS does.
package com.un4seen.bass;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BASS {

    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_INIT = 8;
    public static final int BASS_ERROR_ALREADY = 14;
    public static final int BASS_ERROR_ILLPARAM = 20;
    public static final int BASS_ERROR_POSITION = 7;

    public static final int BASS_ATTRIB_VOL = 2;
    public static final int BASS_ATTRIB_NOBUFFER = 5;
    public static final int BASS_POS_BYTE = 0;
    public static final int BASS_SYNC_END = 2;
    public static final int BASS_SYNC_ONETIME = 0x80000000;

    /** 44100 Hz, 2 channels, 16 bit. */
    static final int BYTES_PER_SECOND = 44100 * 4;
    /** Compressed files are taken as 128 kbit/s to size their decoded length. */
    private static final int FILE_BYTES_PER_SECOND = 16000;

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public static class Asset {
        public AssetManager manager;
        public String file;

        public Asset() {
        }

        public Asset(AssetManager manager, String file) {
            this.manager = manager;
            this.file = file;
        }
    }

    public static class BASS_CHANNELINFO {
        public int freq;
        public int chans;
        public int flags;
        public int ctype;
        public int origres;
        public int plugin;
        public int sample;
        public String filename;
    }

    public static class Utils {
        public static int MAKEWORD(int low, int high) {
            return (low & 0xff) | ((high & 0xff) << 8);
        }

        public static int MAKELONG(int low, int high) {
            return (low & 0xffff) | (high << 16);
        }
    }

    static final class Channel {
        final String filename;
        final long length;
        long position;
        long playStarted = -1;
        final Map<Integer, Float> attributes = new ConcurrentHashMap<>();
        final List<Sync> syncs = new ArrayList<>();
        ScheduledFuture<?> endTask;

        Channel(String filename, long length) {
            this.filename = filename;
            this.length = length;
            attributes.put(BASS_ATTRIB_VOL, 1f);
        }

        synchronized long position() {
            if (playStarted < 0) return position;
            long played = (System.currentTimeMillis() - playStarted) * BYTES_PER_SECOND / 1000L;
            return length > 0 ? Math.min(length, position + played) : position + played;
        }
    }

    static final class Sync {
        final int handle;
        final int type;
        final SYNCPROC proc;
        final Object user;

        Sync(int handle, int type, SYNCPROC proc, Object user) {
            this.handle = handle;
            this.type = type;
            this.proc = proc;
            this.user = user;
        }
    }

    static final Map<Integer, Channel> channels = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "bass-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile int lastError = BASS_OK;
    private static volatile boolean initialized;
    private static int nextHandle = 0x10000;

    static synchronized int newHandle() {
        return ++nextHandle;
    }

    static int error(int code) {
        lastError = code;
        return code;
    }

    static boolean isInitialized() {
        return initialized;
    }

    public static int BASS_ErrorGetCode() {
        return lastError;
    }

    /**
     * The device and flags go unread, so any device number succeeds; BASS fails with
     * BASS_ERROR_DEVICE for a device that does not exist.
     */
    public static boolean BASS_Init(int device, int freq, int flags) {
        if (initialized) {
            error(BASS_ERROR_ALREADY);
            return false;
        }
        if (freq <= 0) {
            error(BASS_ERROR_ILLPARAM);
            return false;
        }
        initialized = true;
        error(BASS_OK);
        return true;
    }

    public static boolean BASS_Free() {
        if (!initialized) {
            error(BASS_ERROR_INIT);
            return false;
        }
        for (Channel channel : channels.values()) {
            cancelEnd(channel);
        }
        channels.clear();
        initialized = false;
        error(BASS_OK);
        return true;
    }

    /**
     * Succeeds for every handle and unloads nothing, where BASS fails with BASS_ERROR_HANDLE for a
     * handle that is not a loaded plugin.
     */
    public static boolean BASS_PluginFree(int handle) {
        error(BASS_OK);
        return true;
    }

    /**
     * Any existing file opens whatever it holds, and flags are ignored; BASS fails with
     * BASS_ERROR_FILEFORM for data it cannot decode. The length is guessed from the file size at
     * 16000 bytes a second, so a 160000-byte file gives 10 s, or 1764000 bytes.
     */
    public static int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        if (!initialized) return fail(BASS_ERROR_INIT);
        File source = file == null ? null : new File(file);
        if (source == null || !source.isFile()) return fail(BASS_ERROR_FILEOPEN);
        long size = length > 0 ? length : source.length() - offset;
        return addChannel(new Channel(file, decodedLength(size)));
    }

    public static int BASS_StreamCreateFile(Asset asset, long offset, long length, int flags) {
        if (!initialized) return fail(BASS_ERROR_INIT);
        if (asset == null || asset.manager == null || asset.file == null) return fail(BASS_ERROR_FILEOPEN);
        long size;
        try (AssetFileDescriptor descriptor = asset.manager.openFd(asset.file)) {
            size = descriptor.getLength();
        } catch (IOException | RuntimeException notUncompressed) {
            try (InputStream stream = asset.manager.open(asset.file)) {
                size = 0;
                byte[] buffer = new byte[8192];
                for (int read; (read = stream.read(buffer)) > 0; ) size += read;
            } catch (IOException e) {
                return fail(BASS_ERROR_FILEOPEN);
            }
        }
        if (length > 0) size = length; else size -= offset;
        return addChannel(new Channel(asset.file, decodedLength(size)));
    }

    private static long decodedLength(long fileBytes) {
        long bytes = Math.max(0, fileBytes) * BYTES_PER_SECOND / FILE_BYTES_PER_SECOND;
        return bytes - bytes % 4;
    }

    private static int fail(int code) {
        error(code);
        return 0;
    }

    static int addChannel(Channel channel) {
        int handle = newHandle();
        channels.put(handle, channel);
        error(BASS_OK);
        return handle;
    }

    private static Channel channel(int handle) {
        Channel channel = channels.get(handle);
        error(channel == null ? BASS_ERROR_HANDLE : BASS_OK);
        return channel;
    }

    public static boolean BASS_StreamFree(int handle) {
        Channel channel = channels.remove(handle);
        if (channel == null) {
            error(BASS_ERROR_HANDLE);
            return false;
        }
        cancelEnd(channel);
        error(BASS_OK);
        return true;
    }

    public static boolean BASS_MusicFree(int handle) {
        // Streams are not MOD musics, as with the real library.
        error(BASS_ERROR_HANDLE);
        return false;
    }

    public static boolean BASS_ChannelGetInfo(int handle, BASS_CHANNELINFO info) {
        Channel channel = channel(handle);
        if (channel == null || info == null) return false;
        // Fixed format values whatever the file holds, with ctype and flags left 0; BASS reports
        // the stream's own rate, channel count and type.
        info.freq = 44100;
        info.chans = 2;
        info.origres = 16;
        info.filename = channel.filename;
        return true;
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Channel channel = channel(handle);
        if (channel == null) return false;
        synchronized (channel) {
            if (restart) channel.position = 0;
            if (channel.playStarted < 0) channel.playStarted = System.currentTimeMillis();
            scheduleEnd(handle, channel);
        }
        return true;
    }

    public static boolean BASS_ChannelPause(int handle) {
        Channel channel = channel(handle);
        if (channel == null) return false;
        synchronized (channel) {
            channel.position = channel.position();
            channel.playStarted = -1;
            cancelEnd(channel);
        }
        return true;
    }

    public static boolean BASS_ChannelStop(int handle) {
        return BASS_ChannelPause(handle);
    }

    /**
     * The mode is ignored and every length and position is in bytes; BASS also takes other modes
     * and fails with BASS_ERROR_NOTAVAIL for one the channel lacks.
     */
    public static long BASS_ChannelGetLength(int handle, int mode) {
        Channel channel = channel(handle);
        return channel == null ? -1 : channel.length;
    }

    public static long BASS_ChannelGetPosition(int handle, int mode) {
        Channel channel = channel(handle);
        return channel == null ? -1 : channel.position();
    }

    public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Channel channel = channel(handle);
        if (channel == null) return false;
        if (pos < 0 || (channel.length > 0 && pos > channel.length)) {
            error(BASS_ERROR_POSITION);
            return false;
        }
        synchronized (channel) {
            channel.position = pos;
            if (channel.playStarted >= 0) {
                channel.playStarted = System.currentTimeMillis();
                scheduleEnd(handle, channel);
            }
        }
        return true;
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        if (!channels.containsKey(handle)) {
            error(BASS_ERROR_HANDLE);
            return -1;
        }
        error(BASS_OK);
        return pos / (double) BYTES_PER_SECOND;
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        if (!channels.containsKey(handle)) {
            error(BASS_ERROR_HANDLE);
            return -1;
        }
        error(BASS_OK);
        long bytes = (long) (pos * BYTES_PER_SECOND);
        return bytes - bytes % 4;
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Channel channel = channel(handle);
        if (channel == null) return false;
        // Any attribute number is stored and none changes anything; BASS rejects an unknown
        // attribute with BASS_ERROR_ILLTYPE.
        channel.attributes.put(attrib, value);
        return true;
    }

    /**
     * Only the handle is checked and nothing is read from the stored attributes, where BASS
     * returns the attribute's current value.
     */
    public static boolean BASS_ChannelGetAttribute(int handle, int attrib, Float value) {
        return channel(handle) != null;
    }

    /**
     * The param is ignored and only BASS_SYNC_END syncs are ever called, from reachEnd; syncs of
     * other types are kept but never fire, where BASS fires each type it supports.
     */
    public static int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        Channel channel = channel(handle);
        if (channel == null) return 0;
        int sync = newHandle();
        synchronized (channel) {
            channel.syncs.add(new Sync(sync, type, proc, user));
        }
        return sync;
    }

    public static boolean BASS_ChannelRemoveSync(int handle, int sync) {
        Channel channel = channel(handle);
        if (channel == null) return false;
        synchronized (channel) {
            return channel.syncs.removeIf(s -> s.handle == sync);
        }
    }

    private static void scheduleEnd(int handle, Channel channel) {
        cancelEnd(channel);
        if (channel.length <= 0) return;
        long remainingMillis = Math.max(0, (channel.length - channel.position()) * 1000L / BYTES_PER_SECOND);
        channel.endTask = clock.schedule(() -> reachEnd(handle, channel), remainingMillis, TimeUnit.MILLISECONDS);
    }

    private static void cancelEnd(Channel channel) {
        if (channel.endTask != null) {
            channel.endTask.cancel(false);
            channel.endTask = null;
        }
    }

    private static void reachEnd(int handle, Channel channel) {
        List<Sync> fired = new ArrayList<>();
        synchronized (channel) {
            channel.position = channel.length;
            channel.playStarted = -1;
            channel.endTask = null;
            for (Sync sync : new ArrayList<>(channel.syncs)) {
                if ((sync.type & 0xffffff) == BASS_SYNC_END) {
                    fired.add(sync);
                    if ((sync.type & BASS_SYNC_ONETIME) != 0) channel.syncs.remove(sync);
                }
            }
        }
        for (Sync sync : fired) {
            sync.proc.SYNCPROC(sync.handle, handle, 0, sync.user);
        }
    }
}
