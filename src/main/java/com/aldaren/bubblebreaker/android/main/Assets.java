package com.aldaren.bubblebreaker.android.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Map;

/**
 * Class which contains all resources in the game
 */
public abstract class Assets {

    private static Preferences preferences;
    public static final String PREFS_NAME = "prefs";  // name of the preferences where settings and highscores are stored
    /**
     * The saved highscores are stored under this exact key, so changing it leaves earlier
     * highscores unread.
     */
    public final static String PREF_HIGHSCORES = "fvkM2inf7ldc93mS0FawVk12FVF198vcb6z5t3z840gfvndj.json"; // name of the highscores list
    public final static String PREF_BALLTYPE = "ballType";
    public final static String PREF_SOUND_ENABLED = "sound";
    public final static String PREF_NIGHTMODE_ENABLED = "mode";
    // Textures
    public static Sprite whiteBall_simple;
    public static Sprite redBall_dark, greenBall_dark, blueBall_dark, yellowBall_dark, purpleBall_dark;
    public static Sprite redBall_light, greenBall_light, blueBall_light, yellowBall_light, purpleBall_light;
    public static Sprite whiteBall_sphere;
    public static Sprite scoreBackground;
    public static final String TRANSPARENT = "transparent";
	public static Texture transparent,white;
    public static Texture selectedBallBackgroundNight;
    public static Texture selectedBallBackgroundDay;
    public static Gamemode gameMode;
    // pool of particle effects
    public static ParticleEffectPool particlePool;
    // Original scale and velocity values of the first emitter of the spread effect
    public static float spreadEffect_ScalingHighMax;
    public static float spreadEffect_ScalingHighMin;
    public static float spreadEffect_VelocityScalingHighMax;
    public static float spreadEffect_VelocityScalingHighMin;
    // objects that hold the path to the asset files (Ball sounds, skins, particle effects)
    public static final AssetDescriptor<Sound> bubblePop = new AssetDescriptor<>("res/sounds/bubble pop.ogg", Sound.class);
    /**
     * The skin is loaded together with this atlas, so both paths must stay in step.
     */
    public static final AssetDescriptor<Skin> skin = new AssetDescriptor<>("res/menu/menuSkin.json",
            Skin.class, new SkinLoader.SkinParameter("res/menu/atlas/atlas.atlas"));
    public static final AssetDescriptor<ParticleEffect> spreadEffect = new AssetDescriptor<>("res/particles/particles.p",
            ParticleEffect.class);
    /**
     * This is null until MyGame.create() assigns it. load(), loadPools() and playSound() all need
     * it set.
     */
    public static AssetManager manager;

    /**
     * Add all resources here which should be loaded
     * Every load call has a lifetime until you call unload on it, or when you dispose the assets
     */
    public static void load() {
        // These calls only queue the assets. They can be fetched once the manager has finished
        // loading.
        manager.load(bubblePop);
        manager.load(skin);
        manager.load(spreadEffect);
    }

    /**
     * Dispose all resources
     */
    public static void dispose() {
        // This guards the case where dispose runs before create has built the manager.
        if (manager != null) {
            manager.dispose();
        }
    }

    /**
     * Do all resource pool initialization
     */
    public static void loadPools() {
        // The pool starts empty and holds at most 200 free effects. manager.get needs the particle
        // file to be fully loaded first.
        particlePool = new ParticleEffectPool(manager.get(spreadEffect), 0, 200);
        // The particle file must contain at least one emitter. The values are read from emitter 0
        // only.
        spreadEffect_ScalingHighMax = manager.get(spreadEffect).getEmitters().get(0).getScale().getHighMax();
        spreadEffect_ScalingHighMin = manager.get(spreadEffect).getEmitters().get(0).getScale().getHighMin();
        spreadEffect_VelocityScalingHighMax = manager.get(spreadEffect).getEmitters().get(0).getVelocity().getHighMax();
        spreadEffect_VelocityScalingHighMin = manager.get(spreadEffect).getEmitters().get(0).getVelocity().getHighMin();
    }

    /**
     * Returns the preferences, loading them on first use
     */
    private static Preferences getPreferences() {
        // The preferences are fetched on first use and reused afterwards.
        if (preferences == null) {
            preferences = Gdx.app.getPreferences(PREFS_NAME);
        }
        return preferences;
    }

    /**
     * Return highscore for specific gamemode
     *
     * @param gamemode specific gamemode
     * @return highscore for specific gamemode
     */
    public static int readHighscore(Gamemode gamemode) {
        // Iterate through hashmap which stores a gamemode and the highscore
        for (Map.Entry<Gamemode, Integer> thisEntry : getHighscoreHashMap().entrySet()) {
            // Keys read back from JSON may be strings rather than Gamemode values, so both sides
            // are compared as text, ignoring case.
            if (String.valueOf(thisEntry.getKey()).equalsIgnoreCase(gamemode.toString())) {

                // Use substring because the copying of int to float put a point there.
                // Trim the value to work with integers!
                return (Integer.parseInt(String.valueOf(thisEntry.getValue()).substring(0, String.valueOf(thisEntry.getValue()).indexOf("."))));
            }
        }
        // An empty map, or a map with no entry for this mode, gives 0.
        return 0;
    }

    /**
     * Read the saved hashmap which stores a gamemode and the highscore
     * If there is any error, return an empty new HashMap
     *
     * @return hashmap of highscores
     */
    private static HashMap<Gamemode, Integer> getHighscoreHashMap() {
        // A missing entry, or any failure while decoding or parsing, ends in the catch and gives
        // an empty map.
        try {
            // get single prefs string (saved json string)
            String prefsJsonHash = getPreferences().getString(PREF_HIGHSCORES, "0");
            // decode the Base64-encoded json
            prefsJsonHash = Base64Coder.decodeString(prefsJsonHash);
            // Json instance used to parse the json string to obj
            Json jsonReader = new Json();
            // use hash map class to parse obj
            @SuppressWarnings("unchecked") HashMap<Gamemode, Integer> hashMap = jsonReader.fromJson(HashMap.class, prefsJsonHash);

            return hashMap; // return value
        } catch (Exception ex) { // stored value missing or unreadable
            System.out.println("Exception! Return a fresh HashMap now");
            return new HashMap<>(); // return empty for caller to fill
        }
    }

    /**
     * Writes a highscore to the HashMap for a particular gamemode and saves it
     *
     * @param highscore new highscore
     * @param gamemode  specific gamemode
     */
    public static void writeHighscore(int highscore, Gamemode gamemode) {
        // Get hash map with highscores
        HashMap<Gamemode, Integer> hashMap = getHighscoreHashMap();
        // Loaded keys can be strings, so the entry is removed by the mode's text to avoid keeping
        // a second entry for the same mode next to the enum key.
        hashMap.remove(gamemode.toString());                        // Remove previous highscore
        // The value is written without comparing it to the stored highscore, so callers must
        // decide whether it is higher.
        hashMap.put(gamemode, highscore);                      // Put in new highscore for a specific gamemode

        // stuff needed to modify highscore properties file
        Json jsonWriter = new Json();                               // instance of json writer
        String hashJson = jsonWriter.toJson(hashMap, Gamemode.class, Integer.class); //save hash as json
        // The Base64 encoding here must stay in step with the decoding in getHighscoreHashMap.
        String hashJsEncoded = Base64Coder.encodeString(hashJson);    // enc hash json
        getPreferences().putString(PREF_HIGHSCORES, hashJsEncoded); // put in prefs
        // Without flush the change may not be persisted.
        getPreferences().flush();                                  // save prefs
    }

    /**
     * Converts from enum Balltype to the number which the balltype represents
     *
     * @param balltype enum of balltype
     * @return number which represents the balltype
     */
    public static int getBallTypeIndex(Balltype balltype) {
        // These numbers must match the ones in getBallType and setBallType: SIMPLE 1, SPHERE 2,
        // LIGHT 3, DARK 4.
        if (balltype == Balltype.SPHERE)
            return 2;
        else if (balltype == Balltype.LIGHT)
            return 3;
        else if (balltype == Balltype.DARK)
            return 4;
        else
            return 1;
    }

    /**
     * Returns the balltype which got chosen in the menu from the preferences
     *
     * @return ball type
     */
    public static Balltype getBallType() {
        // 2 represents Sphere, 3 represents Light, 4 represents Dark
        int storedBallType = getPreferences().getInteger(PREF_BALLTYPE, 3);
        // When nothing is stored the default 3 gives LIGHT. Any unknown number falls back to
        // SIMPLE.
        if (storedBallType == 2) {
            return Balltype.SPHERE;
        } else if (storedBallType == 3) {
            return Balltype.LIGHT;
        } else if (storedBallType == 4) {
            return Balltype.DARK;
        } else {
            return Balltype.SIMPLE;
        }
    }

    /**
     * Sets the balltype in the preferences
     *
     * @param balltype balltype to store
     */
    public static void setBallType(Balltype balltype) {
        // A null balltype stores nothing, but the preferences are still flushed.
        if (balltype == Balltype.SIMPLE) {
            getPreferences().putInteger(PREF_BALLTYPE, 1);
        } else if (balltype == Balltype.SPHERE) {
            getPreferences().putInteger(PREF_BALLTYPE, 2);
        } else if (balltype == Balltype.LIGHT) {
            getPreferences().putInteger(PREF_BALLTYPE, 3);
        } else if (balltype == Balltype.DARK) {
            getPreferences().putInteger(PREF_BALLTYPE, 4);
        }
        getPreferences().flush();
    }

    /**
     * Returns true or false depending on whether sound is turned on or off in the preferences
     *
     * @return true or false
     */
    public static boolean isSoundEnabled() {
        // Sound is on when no value has been stored.
        return getPreferences().getBoolean(PREF_SOUND_ENABLED, true);
    }

    /**
     * Sets whether sound shall be enabled in the preferences
     *
     * @param enabled enabled true or false
     */
    public static void setSoundEnabled(boolean enabled) {
        getPreferences().putBoolean(PREF_SOUND_ENABLED, enabled);
        getPreferences().flush();
    }

    /**
     * Returns true or false depending on whether night mode is turned on or off in the preferences
     *
     * @return true or false
     */
    public static boolean isNightModeEnabled() {
        // Night mode is on when no value has been stored.
        return getPreferences().getBoolean(PREF_NIGHTMODE_ENABLED, true);
    }

    /**
     * Sets whether night mode shall be enabled in the preferences
     *
     * @param enabled true or false
     */
    public static void setNightModeEnabeld(boolean enabled) {
        getPreferences().putBoolean(PREF_NIGHTMODE_ENABLED, enabled);
        getPreferences().flush();
    }

    /**
     * Plays a specific sound file if sound is enabled in the preferences
     *
     * @param asset specific sound file
     */
    public static void playSound(final AssetDescriptor<Sound> asset) {
        if (isSoundEnabled()) {
            // This must only run after the sound has finished loading, because manager.get needs
            // it loaded.
            manager.get(asset).play();
        }
    }


    /**
     * Supported balltypes: simple, sphere, light, dark
     */
    public enum Balltype {
        SIMPLE, SPHERE, LIGHT, DARK
    }

    /**
     * Supported gamemodes: standard, shifter, megashift, continuous
     */
    public enum Gamemode {
        /**
         * The highscores are keyed by these names through toString, so renaming a constant leaves
         * its saved highscore unread.
         */
        STANDARD, SHIFTER, MEGASHIFT, CONTINUOUS
    }
}
