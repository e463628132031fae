/*
 * Plays sounds and music taken from the asset manager, checking the settings before each start.
 * Every Sound started is kept in a set so that stopAll can halt it. The music asset and loop flag
 * last requested are kept, so refreshMusic can stop the current track and either start it again or
 * leave it silent.
 */
package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashSet;
import java.util.Set;

/**
 * Plays the loaded sounds and the screen's music, as far as the player's settings allow. The music
 * a screen asked for is remembered, so switching music back on plays it again.
 */
public class SoundManager {
    private GameAssets assets;
    /**
     * Each distinct Sound object started since the last stopAll. One object may be playing several
     * instances, and stopping it halts them all.
     */
    private Set<Sound> played = new HashSet<>();
    private AssetDescriptor<Music> musicAsset;
    private boolean musicLoop;
    private Music music;

    public SoundManager(GameAssets assets) {
        this.assets = assets;
    }

    public Sound playSound(AssetDescriptor<Sound> asset) {
        return playSound(asset, false);
    }

    /**
     * Returns the sound so that stopSound can stop it, or null while sound is switched off.
     */
    public Sound playSound(AssetDescriptor<Sound> asset, boolean loop) {
        // With sound off nothing is recorded either, so stopAll has nothing to stop for this call.
        if (!assets.settingsManager.isSoundOn()) {
            return null;
        }
        Sound sound = assets.assetManager.get(asset);
        if (loop) {
            sound.loop();
        } else {
            sound.play();
        }
        played.add(sound);
        return sound;
    }

    public void stopSound(Sound sound) {
        if (sound != null) {
            sound.stop();
        }
    }

    public void playMusic(AssetDescriptor<Music> asset, boolean loop) {
        musicAsset = asset;
        musicLoop = loop;
        refreshMusic();
    }

    /**
     * Stops the music playing and starts the screen's music again if music is switched on.
     */
    void refreshMusic() {
        if (music != null) {
            music.stop();
            music = null;
        }
        if (musicAsset != null && assets.settingsManager.isMusicOn()) {
            music = assets.assetManager.get(musicAsset);
            music.setLooping(musicLoop);
            music.play();
        }
    }

    public void stopAll() {
        for (Sound sound : played) {
            sound.stop();
        }
        played.clear();
        // Clearing the asset first makes refreshMusic stop the current track without starting one,
        // and no later refresh restarts music until playMusic is called again.
        musicAsset = null;
        refreshMusic();
    }
}
