/*
 * Reads the bundled titans.json once, when the class is initialised, into an unmodifiable map of
 * Entry objects keyed by scene id in file order. Each Entry validates its JSON in the constructor,
 * then flattens its pose and camera keyframes into CinematicCurve1976 tracks. Its query methods
 * take a normalised time t; pose, camera and particle counts are zero outside the open range 0 to
 * 1. A missing resource, parse error, malformed entry or duplicate id aborts the whole table.
 */
package calnonor.aot.cinematic;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CinematicTitans1974 {
    /**
     * Built in the static initialiser, so a load failure surfaces as ExceptionInInitializerError
     * on first use of the class and no partial table exists.
     */
    private static final Map<String, Entry> ENTRIES = load();

    private CinematicTitans1974() {
    }

    public static Set<String> ids() {
        return ENTRIES.keySet();
    }

    public static Entry find(String id) {
        return id == null ? null : ENTRIES.get(id);
    }

    private static Map<String, Entry> load() {
        try (InputStream stream = CinematicTitans1974.class.getResourceAsStream("/assets/re-legal-aot/cinematics/titans.json")) {
            if (stream == null) {
                throw new IllegalStateException("Missing individual titan cinematics");
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            // The root must declare schema 1 and exactly 14 roles, matching the 14 pose rows every
            // entry carries.
            if (root.get("schema").getAsInt() != 1 || root.getAsJsonArray("roles").size() != 14) {
                throw new IllegalStateException("Invalid cinematic schema");
            }
            Map<String, Entry> entries = new LinkedHashMap<>();
            for (JsonElement element : root.getAsJsonArray("titans")) {
                Entry entry = new Entry(element.getAsJsonObject());
                // The first duplicate id rejects the file rather than letting a later entry
                // replace an earlier one.
                if (entries.put(entry.id, entry) != null) {
                    throw new IllegalStateException("Duplicate cinematic " + entry.id);
                }
            }
            return Collections.unmodifiableMap(entries);
        } catch (Exception exception) {
            // The IllegalArgumentException an Entry throws for its id is kept as the cause.
            throw new IllegalStateException("Cannot load individual titan cinematics", exception);
        }
    }

    /**
     * One scene definition, checked field by field on construction; an out-of-range value throws
     * IllegalArgumentException, usually carrying the id.
     */
    public static final class Entry {
        private final String id;
        private final String model;
        private final String neutral;
        private final String description;
        private final int rgb;
        private final int accent;
        private final int duration;
        private final int delay;
        private final PoseKey[] poses;
        private final CameraKey[] cameras;
        private final CinematicCurve1976 poseTrack;
        private final CinematicCurve1976 cameraTrack;
        /**
         * Per-role time offsets used for staggering; they stay all zero when the entry has no
         * motion block.
         */
        private final double[] delays = new double[14];
        private final double gather;
        private final double reveal;
        private final double settle;
        private final double breathing;
        private final double mass;
        private final CinematicPresentation1976.Effects effects;

        private Entry(JsonObject root) {
            id = root.get("id").getAsString();
            model = root.get("model").getAsString();
            neutral = root.get("neutral").getAsString();
            description = root.get("description").getAsString();
            duration = root.get("duration").getAsInt();
            delay = root.get("delay_extra").getAsInt();
            // Duration must lie in 20..100 and the extra delay in 0..40, and a blank id is
            // rejected.
            if (id.isBlank() || duration < 20 || duration > 100 || delay < 0 || delay > 40) {
                throw new IllegalArgumentException(id);
            }
            // Colours default to the profile looked up by this entry's own id, whereas
            // profile(false) later uses the neutral id.
            CinematicProfiles331.Profile neutralProfile = CinematicProfiles331.forClass(id);
            rgb = root.has("rgb") ? root.get("rgb").getAsInt() : neutralProfile.rgb();
            accent = root.has("accent") ? root.get("accent").getAsInt() : neutralProfile.accent();
            JsonArray keys = root.getAsJsonArray("frames");
            poses = new PoseKey[keys.size()];
            // Between 4 and 12 pose keys are allowed, and their times must rise strictly within
            // 0..1.
            if (poses.length < 4 || poses.length > 12) {
                throw new IllegalArgumentException("Pose key count " + id);
            }
            double previousTime = -1.0;
            for (int key = 0; key < poses.length; key++) {
                JsonObject frame = keys.get(key).getAsJsonObject();
                double time = frame.get("time").getAsDouble();
                if (time <= previousTime || time < 0.0 || time > 1.0) {
                    throw new IllegalArgumentException("Pose key time " + id);
                }
                previousTime = time;
                JsonArray rows = frame.getAsJsonArray("pose");
                if (rows.size() != 14) {
                    throw new IllegalArgumentException("Role count " + id);
                }
                double[][] pose = new double[14][3];
                for (int role = 0; role < 14; role++) {
                    for (int axis = 0; axis < 3; axis++) {
                        double value = rows.get(role).getAsJsonArray().get(axis).getAsDouble();
                        // Each value must be finite and within ±65, and the first and last keys
                        // must be entirely zero, so every transformation starts and ends in the
                        // rest pose; a row with fewer than 3 values throws.
                        if (!Double.isFinite(value) || Math.abs(value) > 65.0 || (key == 0 || key == poses.length - 1) && value != 0.0) {
                            throw new IllegalArgumentException("Pose range " + id);
                        }
                        pose[role][axis] = value;
                    }
                }
                poses[key] = new PoseKey(time, pose);
            }
            // Strict increase alone does not pin the ends, so the first time must be exactly 0 and
            // the last exactly 1.
            if (poses[0].time != 0.0 || poses[poses.length - 1].time != 1.0) {
                throw new IllegalArgumentException("Pose boundaries " + id);
            }
            JsonArray cameraKeys = root.getAsJsonArray("camera");
            cameras = new CameraKey[cameraKeys.size()];
            double previousCamera = -1.0;
            for (int key = 0; key < cameras.length; key++) {
                JsonObject frame = cameraKeys.get(key).getAsJsonObject();
                double time = frame.get("time").getAsDouble();
                double[] camera = new double[4];
                if (time <= previousCamera || time < 0.0 || time > 1.0) {
                    throw new IllegalArgumentException("Camera key time " + id);
                }
                previousCamera = time;
                for (int axis = 0; axis < 4; axis++) {
                    camera[axis] = frame.getAsJsonArray("value").get(axis).getAsDouble();
                    // Camera values must be finite and within ±8, the third value must lie in
                    // 0..1.25, and the first and last keys must be all zero.
                    if (!Double.isFinite(camera[axis]) || Math.abs(camera[axis]) > 8.0 || axis == 2 && (camera[axis] < 0.0 || camera[axis] > 1.25) || (key == 0 || key == cameras.length - 1) && camera[axis] != 0.0) {
                        throw new IllegalArgumentException("Camera range " + id);
                    }
                }
                cameras[key] = new CameraKey(time, camera);
            }
            // Checked after the loop, this also rejects an empty camera array, which the loop
            // would pass without error.
            if (cameras.length < 2 || cameras[0].time != 0.0 || cameras[cameras.length - 1].time != 1.0) {
                throw new IllegalArgumentException("Camera boundaries " + id);
            }
            JsonObject vfx = root.getAsJsonObject("vfx");
            int columns = vfx.get("columns").getAsInt();
            double turns = vfx.get("turns").getAsDouble();
            double radius = vfx.get("radius").getAsDouble();
            double height = vfx.get("height").getAsDouble();
            int accentEvery = vfx.get("accent_every").getAsInt();
            // Limits: 1..10 columns, turns within ±3, radius in (0, 1.3], height in (0, 1] and
            // accent_every in 2..8.
            if (columns < 1 || columns > 10 || !Double.isFinite(turns) || Math.abs(turns) > 3.0
                    || !Double.isFinite(radius) || radius <= 0.0 || radius > 1.3
                    || !Double.isFinite(height) || height <= 0.0 || height > 1.0
                    || accentEvery < 2 || accentEvery > 8) {
                throw new IllegalArgumentException("VFX range " + id);
            }
            // Material is optional, defaults to steam, and must be one of the five listed names.
            String material = vfx.has("material") ? vfx.get("material").getAsString() : "steam";
            if (!Set.of("steam", "bone", "ember", "cosmic", "sparks").contains(material)) {
                throw new IllegalArgumentException("Cinematic material " + id);
            }
            effects = new CinematicPresentation1976.Effects(columns, turns, radius, height, accentEvery, material);
            JsonObject timing = root.has("timing") ? root.getAsJsonObject("timing") : null;
            // Without a timing block the stages come from pose key times; keys at 0, 0.2, 0.45,
            // 0.8 and 1 give gather 0.2, reveal 0.45 and settle 0.8. With exactly four keys,
            // reveal and settle both read key 2, so the ordering check below rejects such an entry
            // unless timing is given.
            gather = timing == null ? poses[1].time : timing.get("gather").getAsDouble();
            reveal = timing == null ? poses[2].time : timing.get("reveal").getAsDouble();
            settle = timing == null ? poses[poses.length - 2].time : timing.get("settle").getAsDouble();
            // The stages must be strictly ordered inside the open interval: 0 < gather < reveal <
            // settle < 1.
            if (!Double.isFinite(gather) || !Double.isFinite(reveal) || !Double.isFinite(settle)
                    || gather <= 0.0 || gather >= reveal || reveal >= settle || settle >= 1.0) {
                throw new IllegalArgumentException("Cinematic stages " + id);
            }
            JsonObject motion = root.has("motion") ? root.getAsJsonObject("motion") : null;
            // Without a motion block there is no breathing, mass is 1 and stagger is zero; a
            // present block must supply breath in 0..1.5, mass in 0.4..1.8 and 14 delays each
            // within ±0.08.
            breathing = motion == null ? 0.0 : motion.get("breath").getAsDouble();
            mass = motion == null ? 1.0 : motion.get("mass").getAsDouble();
            if (!Double.isFinite(breathing) || breathing < 0.0 || breathing > 1.5
                    || !Double.isFinite(mass) || mass < 0.4 || mass > 1.8) {
                throw new IllegalArgumentException("Cinematic motion " + id);
            }
            if (motion != null) {
                JsonArray jitter = motion.getAsJsonArray("delays");
                if (jitter.size() != 14) {
                    throw new IllegalArgumentException("Cinematic stagger count " + id);
                }
                for (int role = 0; role < 14; role++) {
                    delays[role] = jitter.get(role).getAsDouble();
                    if (!Double.isFinite(delays[role]) || Math.abs(delays[role]) > 0.08) {
                        throw new IllegalArgumentException("Cinematic stagger range " + id);
                    }
                }
            }
            double[] times = new double[poses.length];
            double[] cameraTimes = new double[cameras.length];
            // Each pose key is flattened to 42 columns at role*3+axis, so role 2 axis 1 sits at
            // column 7; pose() later samples three columns per role from this layout.
            double[][] samples = new double[poses.length][42];
            double[][] cameraSamples = new double[cameras.length][4];
            for (int key = 0; key < poses.length; key++) {
                times[key] = poses[key].time;
                for (int role = 0; role < 14; role++) {
                    System.arraycopy(poses[key].value[role], 0, samples[key], role * 3, 3);
                }
            }
            for (int key = 0; key < cameras.length; key++) {
                cameraTimes[key] = cameras[key].time;
                System.arraycopy(cameras[key].value, 0, cameraSamples[key], 0, 4);
            }
            poseTrack = new CinematicCurve1976(times, samples);
            cameraTrack = new CinematicCurve1976(cameraTimes, cameraSamples);
        }

        public String id() {
            return id;
        }

        public String model() {
            return model;
        }

        public String description() {
            return description;
        }

        public int delay() {
            return delay;
        }

        public int duration() {
            return duration;
        }

        public double revealTime() {
            return reveal;
        }

        public String material() {
            return effects.material();
        }

        /**
         * The unique flag picks this entry's own colours; otherwise both colours come from the
         * neutral class profile, while duration is the entry's and 24 is fixed.
         */
        public CinematicProfiles331.Profile profile(boolean unique) {
            CinematicProfiles331.Profile neutralProfile = CinematicProfiles331.forClass(neutral);
            return new CinematicProfiles331.Profile(id, unique ? rgb : neutralProfile.rgb(), duration, 24, unique ? accent : neutralProfile.accent());
        }

        public double[][] pose(double t) {
            double[][] result = new double[14][3];
            // Outside the open interval the rest pose is returned, which matches the zero boundary
            // keys.
            if (!Double.isFinite(t) || t <= 0.0 || t >= 1.0) {
                return result;
            }
            for (int role = 0; role < 14; role++) {
                // Each role is sampled at its own staggered time, so roles with different delays
                // move slightly out of step.
                poseTrack.sample(CinematicPresentation1976.stagger(t, delays[role]), role * 3, result[role]);
            }
            // The breathing offset is added to the first value of role 0, subtracted at 0.38
            // strength from role 1 and added at 0.16 strength to role 13.
            double breath = CinematicPresentation1976.breath(t, reveal, settle, breathing);
            result[0][0] += breath;
            result[1][0] -= breath * 0.38;
            result[13][0] += breath * 0.16;
            return result;
        }

        public CinematicScene1973.Camera camera(double t, boolean cinematic, boolean reduced) {
            if (!Double.isFinite(t) || t <= 0.0 || t >= 1.0) {
                return new CinematicScene1973.Camera(0, 0, 0, 0);
            }
            double strength = cinematic ? 1.0 : 0.4;
            double[] value = new double[4];
            cameraTrack.sample(t, 0, value);
            // Recoil is added before scaling, so non-cinematic mode shrinks it to 0.4 like the
            // keyed offsets.
            value[1] += CinematicPresentation1976.recoil(t, reveal, mass, reduced);
            for (int axis = 0; axis < 4; axis++) {
                value[axis] *= strength;
            }
            return new CinematicScene1973.Camera(value[0], value[1], value[2], value[3]);
        }

        public double bars(double t) {
            // The edges come from the stages; with gather 0.2 and settle 0.8 they are 0, 0.17, 0.8
            // and 1.
            return CinematicScene1973.band(t, 0.0, gather * 0.85, settle, 1.0);
        }

        public double impact(double t) {
            // The edges bracket the reveal; for reveal 0.45 they are 0.37, 0.438, 0.462 and 0.64.
            return CinematicScene1973.band(t, reveal - 0.08, reveal - 0.012, reveal + 0.012, reveal + 0.19);
        }

        public int particles(int budget, double t) {
            if (budget <= 0 || !Double.isFinite(t) || t <= 0.0 || t >= 1.0) {
                return 0;
            }
            // At most 16 particles per call whatever the budget: budget 40 with envelope 0.5 gives
            // round(16 × 0.5) = 8, and budget 5 with envelope 0.5 gives round(2.5) = 3.
            int available = Math.min(16, budget);
            // The envelope is the larger of the impact weight and the bars weight multiplied by
            // 0.35 plus 0.4 times a band running from gather to the end.
            double envelope = Math.max(impact(t), bars(t) * (0.35
                    + 0.4 * CinematicScene1973.band(t, gather, reveal, settle, 1.0)));
            return Math.max(0, Math.min(available, (int) Math.round(available * envelope)));
        }

        public CinematicScene1973.Particle particle(double t, int index, int total, double side, double up) {
            return CinematicPresentation1976.particle(effects, t, gather, reveal, index, total, side, up);
        }

        public CinematicScene1973.Particle anticipationParticle(int index, int total, int seed, double t, double amount) {
            return CinematicPresentation1976.anticipation(effects, index, total, seed, t, amount);
        }
    }

    /**
     * The arrays are held as given; the constructor builds fresh arrays for each key.
     */
    private record PoseKey(double time, double[][] value) {
    }

    private record CameraKey(double time, double[] value) {
    }
}
