/*
 * Loads three tone-format tunes from JAR resources into shared static Sound fields when
 * constructed, then plays them on request. The hall and high-score tunes first stop all three
 * loaded sounds so only one is heard. Background music starts without stopping anything. Every
 * play goes through playSound, which plays a tune once and leaves an already playing tune
 * untouched.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;

import javax.microedition.midlet.MIDlet;

public class SoundManager {
    static Sound extraSound, spareSound, backgroundSound, hallSound, hiscoreSound;
    int currentTrack = 0, loopCount = 0;

    public SoundManager(MIDlet game) {
        // Loading stops at the first failing tune, so later fields stay unset.
        try {
            byte[] buf = new byte[1000];
            backgroundSound = loadSound(game, "/sounds/bg.ott", buf);
            hallSound = loadSound(game, "/sounds/hall.ott", buf);
            hiscoreSound = loadSound(game, "/sounds/hiscore.ott", buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Sound loadSound(MIDlet game, String name,
                                  byte[] buffer) throws Exception {
        DataInputStream dis = new DataInputStream(game.getClass().getResourceAsStream(name));
        // Reads until the end of the resource or of the shared 1000-byte buffer, which bounds a
        // tune's length.
        int length = 0, count;
        while (length < buffer.length && (count = dis.read(buffer, length, buffer.length - length)) > 0) {
            length += count;
        }
        // Each Sound gets its own array sized to the bytes read, while the shared buffer is reused
        // for the next tune.
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, data.length);
        Sound s = new Sound(data, Sound.FORMAT_TONE); //archivo ott
        dis.close();
        return s;
    }

    public void stopAll() {
        backgroundSound.stop();
        hallSound.stop();
        hiscoreSound.stop();
    }

    public void playHallMusic() {
        stopAll();
        playSound(hallSound);
    }

    public void playHiscoreMusic() {
        stopAll();
        playSound(hiscoreSound);
    }

    public void playBackgroundMusic() {
        playSound(backgroundSound);
    }

    public void playSound(Sound sound) {
        // Skipping a tune that is already playing keeps it from restarting.
        if (sound.getState() != Sound.SOUND_PLAYING) {
            sound.play(1);
        }
    }
}
