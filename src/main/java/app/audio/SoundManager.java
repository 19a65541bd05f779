/*
 * Loads the sound files named by every drum kit, maps a kit's hit numbers to those sounds, and
 * plays them on a background thread of its own. load queues one asset per distinct sound name into
 * the AssetManager, and isLoaded is polled until loading completes. selectKit picks which kit's
 * mapping findSound uses, and playSound hands sounds to the player thread through a blocking
 * queue. The inherited scheduler's timed preview also ends up in playSound. dispose unloads the
 * assets, empties the maps and stops the thread.
 */
package app.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.assets2.MusicAsset;
import app.assets2.SoundAsset;
import kit.DrumsData;
import kit.InstrumentSet;

public class SoundManager extends TimedSoundScheduler {

    private AssetManager assetManager;
    /**
     * Sound assets keyed by sound name; each name appears once even when several kits share it.
     */
    private final ArrayMap<String, SoundAsset> sounds = new ArrayMap<String, SoundAsset>();
    private final ArrayMap<String, MusicAsset> musicTracks = new ArrayMap<String, MusicAsset>();

    private ArrayMap<String, InstrumentSet> kitsById = new ArrayMap<String, InstrumentSet>();

    /**
     * Kit whose hit-to-name mapping findSound consults; while it is null, no hit plays anything.
     */
    private InstrumentSet activeKit;
    /**
     * Snapshots of the map values taken at the end of load; stop, isLoaded and dispose iterate
     * these rather than the maps.
     */
    private Array<SoundAsset> soundAssets = new Array<SoundAsset>();
    private Array<MusicAsset> musicAssets = new Array<MusicAsset>();

    /**
     * Started in the constructor, so the thread runs from construction until dispose calls
     * shutdown.
     */
    private final SoundPlayerThread playerThread = new SoundPlayerThread();

    public SoundManager() {
        super();
        playerThread.start();
    }

    /**
     * Resolves a hit number through the active kit's items to a sound name, then to that name's
     * asset. Returns null when no kit is active or the name has no asset.
     */
    private Sound findSound(final int hit) {
        final InstrumentSet kit = activeKit;
        if (null != kit) {
            final Integer id = hit;
            final String soundName = kit.items.get(id);
            final SoundAsset assetBox = sounds.get(soundName);
            if (assetBox != null) {
                return assetBox.getAsset();
            }
        }
        return null;
    }

    @Override
    public void playSound(final int hit, final int velocity) {
        final Sound sound = findSound(hit);
        if (sound != null) {
            // A non-negative velocity is a play request at that percentage of full volume; a
            // negative one stops every playing instance of the sound instead.
            if (velocity >= 0) {
                playerThread.enqueue(sound, velocity);
            } else {
                sound.stop();
            }
        }
    }

    @Override
    public void dispose() {
        // Cancels pending preview steps first, so no scheduled task reaches playSound while the
        // assets are being unloaded.
        Timer.instance().clear();
        for (final SoundAsset asset : soundAssets) {
            asset.unload();
        }
        for (final MusicAsset asset : musicAssets) {
            asset.unload();
        }
        sounds.clear();
        soundAssets.clear();
        kitsById.clear();
        musicTracks.clear();
        musicAssets.clear();
        // This clears the flag and interrupts the player loop so that queue.take() returns.
        playerThread.shutdown();
    }

    public boolean isLoaded(final AssetManager assetManager) {
        // update advances loading and returns true only once the manager's queue is finished. The
        // per-asset check runs only then, so this is meant to be polled until it returns true.
        if (assetManager.update()) {
            for (final SoundAsset asset : soundAssets) {
                if (!asset.isLoaded()) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public void load(final AssetManager assetManager, final ArrayMap<String, InstrumentSet> kitsById) {
        this.assetManager = assetManager;
        this.kitsById = kitsById;
        sounds.clear();
        musicTracks.clear();

        for (final InstrumentSet kit : kitsById.values()) {
            // Kits can share sound names, and the containsKey check queues each file only once:
            // two kits both naming snare yield one asset at sfx/ogg/snare.ogg.
            for (final String soundName : kit.items.values().toArray()) {
                final String fullPath = "sfx/ogg/" + soundName + ".ogg";
                if (!sounds.containsKey(soundName)) {
                    final SoundAsset assetBox = new SoundAsset(assetManager, fullPath);
                    sounds.put(soundName, assetBox);
                    assetBox.load();
                }
            }
        }
        // Taken after the map is filled, so later iteration covers exactly the assets queued
        // above.
        soundAssets = sounds.values().toArray();
        musicAssets = musicTracks.values().toArray();

    }

    public void stop() {
        for (final SoundAsset asset : soundAssets) {
            asset.getAsset().stop();
        }
        for (final MusicAsset asset : musicAssets) {
            if (asset.isLoaded()) {
                asset.getAsset().stop();
                asset.getAsset().setPosition(0);
            }
        }
    }

    /**
     * Looks the kit up by the selection's soundName; an unknown name yields null and leaves no kit
     * active.
     */
    private InstrumentSet findKit(final DrumsData selection) {
        return kitsById.get(selection.soundName);
    }

    public void selectKit(final DrumsData selection) {
        activeKit = findKit(selection);
    }

    private final class SoundPlayerThread extends Thread {
        final BlockingQueue<VolumedSound> queue
                = new LinkedBlockingQueue<VolumedSound>();
        /**
         * Callers of enqueue obtain from this pool while the player thread frees into it, so every
         * obtain and free is done under the pool's lock.
         */
        final Pool<VolumedSound> pool = new Pool<VolumedSound>() {
            @Override
            protected VolumedSound newObject() {
                return new VolumedSound();
            }
        };
        final ArrayMap<Sound, Long> playingSounds = new ArrayMap<Sound, Long>();

        /**
         * volatile so the flag written by shutdown from another thread is seen by the run loop.
         */
        volatile boolean running = true;

        void enqueue(final Sound sound, final float volume) {
            final VolumedSound volumedSound;
            synchronized (pool) {
                volumedSound = pool.obtain();
            }
            if (null != volumedSound) {
                volumedSound.sound = sound;
                // Velocity is a percentage: 100 becomes volume 1.0 and 50 becomes 0.5.
                volumedSound.volume = volume * 0.01f;
                queue.add(volumedSound);
            }
        }

        @Override
        public void run() {
            // An interrupt from shutdown breaks out of take. The exception is swallowed, and the
            // loop then exits because running is already false.
            while (running) {
                try {
                    // Blocks until a request arrives; after playing, the object goes back to the
                    // pool for enqueue to reuse.
                    final VolumedSound volumedSound = queue.take();
                    if (null != volumedSound) {
                        final Sound sound = volumedSound.sound;
                        if (null != sound) {
                            final long id = sound.play(volumedSound.volume);
                            // Keeps the latest instance id per Sound; playing the same sound again
                            // replaces the entry.
                            playingSounds.put(sound, id);
                        }
                        synchronized (pool) {
                            pool.free(volumedSound);
                        }
                    }
                } catch (InterruptedException e) {
                    /* ignore */
                }
            }
        }

        void shutdown() {
            running = false;
            interrupt();
        }
    }

    private static final class VolumedSound implements Pool.Poolable {
        Sound sound;
        float volume;

        @Override
        public void reset() {
            // Drops the Sound reference so idle pooled objects don't keep it reachable.
            sound = null;
            volume = 0f;
        }

        @Override
        public String toString() {
            return "VolumedSound{" +
                    "sound=" + sound +
                    ", volume=" + volume +
                    '}';
        }
    }
}
