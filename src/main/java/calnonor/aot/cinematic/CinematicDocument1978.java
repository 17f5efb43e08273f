/*
 * Keeps an editable set of per-titan cinematic scenes. It starts from a bundled JSON catalog that
 * is loaded once into the unmodifiable DEFAULTS map, and every new document deep-copies each
 * default scene. Each Scene holds scalar settings plus two keyframe Tracks: a 5-channel camera
 * track and a 42-channel pose track (14 roles × 3 axes). Both tracks are sampled by progress 0..1
 * through a lazily built CinematicCurve1976. Track edits return new Track objects, and
 * encode/decode round-trip the whole document through schema-1 JSON, validating every decoded
 * scene.
 */
package calnonor.aot.cinematic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public final class CinematicDocument1978 {
    /**
     * Pose tracks store ROLES × 3 = 42 channels per key, which is the 42 hard-coded in the catalog
     * loader and in Scene.validate.
     */
    public static final int ROLES = 14;
    /**
     * Upper limit on keys per track, enforced by both Track.insert and Track.validate.
     */
    public static final int MAX_KEYS = 16;
    public static final double FORMATION = .34D;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Built during class initialization, so a catalog failure surfaces as an
     * ExceptionInInitializerError the first time the class is used.
     */
    private static final Map<String, Scene> DEFAULTS = defaults();
    public final Map<String, Scene> scenes = new LinkedHashMap<>();
    /**
     * Both flags stay true when a decoded object omits their keys.
     */
    public boolean autoPerspective = true, hideHud = true;

    /**
     * Copies each default scene so that edits to this document never reach the shared DEFAULTS
     * objects.
     */
    public CinematicDocument1978(){DEFAULTS.forEach((id,scene)->scenes.put(id,scene.copy()));}
    public Scene scene(String id){return scenes.get(id);}
    /**
     * Gives a fresh copy of the catalog scene, or null for an unknown id, so a scene can be reset
     * without sharing state.
     */
    public static Scene original(String id){Scene s=DEFAULTS.get(id);return s==null?null:s.copy();}
    /**
     * Round-trips through JSON, which yields independent arrays and re-validates every scene.
     */
    public CinematicDocument1978 copy(){return decode(encode());}

    public JsonObject encode(){
        JsonObject o=new JsonObject();
        o.addProperty("schema",1);o.addProperty("auto_perspective",autoPerspective);o.addProperty("hide_hud",hideHud);
        JsonObject titans=new JsonObject();scenes.forEach((id,scene)->titans.add(id,scene.encode()));o.add("titans",titans);return o;
    }
    public String json(){return GSON.toJson(encode())+"\n";}
    public static CinematicDocument1978 decode(JsonObject o){
        // Only schema 1 is accepted; a null object, a missing key or any other number throws.
        if(o==null||!o.has("schema")||o.get("schema").getAsInt()!=1)throw new IllegalArgumentException("Cinematic editor schema");
        // The project starts with every default scene, so titans missing from the JSON keep their
        // catalog scenes.
        CinematicDocument1978 project=new CinematicDocument1978();
        if(o.has("auto_perspective"))project.autoPerspective=o.get("auto_perspective").getAsBoolean();
        if(o.has("hide_hud"))project.hideHud=o.get("hide_hud").getAsBoolean();
        // Ids that are not in the catalog are dropped without error, so a document never gains
        // unknown titans.
        if(o.has("titans"))for(Map.Entry<String,JsonElement> e:o.getAsJsonObject("titans").entrySet())if(DEFAULTS.containsKey(e.getKey()))
            project.scenes.put(e.getKey(),Scene.decode(e.getKey(),e.getValue().getAsJsonObject()));
        return project;
    }

    private static Map<String,Scene> defaults() {
        try (InputStream in = CinematicDocument1978.class.getResourceAsStream("/assets/re-legal-aot/cinematics/titans.json")) {
            if (in == null) throw new IOException("Missing titan storyboards");
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            LinkedHashMap<String,Scene> result = new LinkedHashMap<>();
            for(JsonElement element:root.getAsJsonArray("titans")){
                JsonObject source=element.getAsJsonObject();String id=source.get("id").getAsString();
                // The catalog duration is scaled by 1.65 and clamped to 30..180 ticks, so 60
                // becomes 99 and 120 (198) becomes 180.
                Scene scene=new Scene(id);scene.duration=bound(source.get("duration").getAsDouble()*1.65D,30D,180D);
                // The parity of the neutral string's hash picks a mirror sign of ±1. The ordinal
                // uses the current entry count to spread the 54 titans around the base angle, from
                // (0−27)×.45 = −12.15 to (53−27)×.45 = 11.7. Mass is 1 when there is no motion
                // block.
                scene.delay=source.get("delay_extra").getAsInt();double side=(source.get("neutral").getAsString().hashCode()&1)==0?1D:-1D,ordinal=(result.size()-27)*.45D,mass=source.has("motion")?source.getAsJsonObject("motion").get("mass").getAsDouble():1D;
                // Seven camera keys with five channels each. Only channel 0 is mirrored and
                // offset, so for side −1 and index 0 the first key's channel 0 is −(95−12.15) =
                // −82.85. All values fall inside the camera ranges that validate checks.
                scene.camera=new Track(new double[]{0D,.13D,.31D,.48D,.67D,.85D,1D},new double[][]{{side*(95D+ordinal),.68D,.26D,.30D,53},{side*(122D+ordinal),.88D,.42D,.46D,47},{side*(156D+ordinal),1.52D,.82D,.54D,64},{side*(184D+ordinal),1.20D,.71D,.67D,49},{side*(207D+ordinal),1.56D,.86D,.61D,56},{side*(222D+ordinal),1.70D,.94D,.58D,64},{side*(228D+ordinal),1.80D,.88D,.57D,70}});
                JsonArray rawFrames=source.getAsJsonArray("frames");double[] times=new double[rawFrames.size()];double[][] values=new double[rawFrames.size()][42];
                for(int i=0;i<times.length;i++){JsonObject frame=rawFrames.get(i).getAsJsonObject();times[i]=frame.get("time").getAsDouble();
                    // Each frame's 14 role triples are flattened to index role*3+axis, so role 2,
                    // axis 1 lands at index 7.
                    for(int role=0;role<ROLES;role++)for(int axis=0;axis<3;axis++)values[i][role*3+axis]=frame.getAsJsonArray("pose").get(role).getAsJsonArray().get(axis).getAsDouble();}
                // Shake is mass × .18 capped at .40, so mass 2 gives .36 and mass 3 gives .40.
                // validate runs here so that a malformed catalog entry fails the load.
                scene.pose=new Track(times,values);scene.shake=bound(mass*.18D,0D,.40D);scene.validate();result.put(id,scene);
            }
            // The catalog must hold exactly 54 titans, the count the ordinal centring on 27
            // assumes.
            if(result.size()!=54)throw new IOException("Incomplete titan catalog");
            return Collections.unmodifiableMap(result);
        } catch (Exception exception) {throw new IllegalStateException("Cannot load cinematic film tracks",exception);}
    }
    /**
     * Non-finite input is rejected because Math.min/max would carry NaN through the clamp.
     */
    public static double bound(double v,double min,double max){if(!Double.isFinite(v))throw new IllegalArgumentException("Non finite cinematic value");return Math.max(min,Math.min(max,v));}
    /**
     * Parses typed text with a comma accepted as the decimal mark ("1,5" → 1.5). Unlike bound, an
     * out-of-range value throws instead of being clamped, and unparsable text throws
     * NumberFormatException.
     */
    public static double number(String text,double min,double max){double v=Double.parseDouble(text.strip().replace(',','.'));if(!Double.isFinite(v)||v<min||v>max)throw new IllegalArgumentException("Cinematic field range");return v;}
    /**
     * Turns "armored_titan" into "Armored Titan"; empty pieces from doubled underscores are
     * skipped.
     */
    public static String name(String id){StringJoiner j=new StringJoiner(" ");for(String part:id.split("_"))if(!part.isEmpty())j.add(Character.toUpperCase(part.charAt(0))+part.substring(1));return j.toString();}

    public static final class Track{public final double[] times;public final double[][] values;private CinematicCurve1976 curve;
        /**
         * Deep-clones both arrays so that caller arrays are never aliased.
         */
        public Track(double[] times,double[][] values){this.times=times.clone();this.values=new double[values.length][];for(int i=0;i<values.length;i++)this.values[i]=values[i].clone();}
        /**
         * The curve is cached from the arrays on the first sample, so call invalidate after
         * changing times or values in place.
         */
        public Track copy(){return new Track(times,values);}public void invalidate(){curve=null;}
        public double[] sample(double t){
            // For 5-channel tracks, channel 0 is unwrapped. Each step's difference is folded into
            // −180..180, so keys 350 then −350 give d = −700 → 20, a working value of 370. A step
            // larger than 359.985 whose target key also exceeds 359.985 in magnitude, such as 0 →
            // 360, is kept as a deliberate full turn.
            if(curve==null){double[][] working=values;if(values[0].length==5){working=new double[values.length][];for(int i=0;i<values.length;i++)working[i]=values[i].clone();for(int i=1;i<working.length;i++){double d=values[i][0]-values[i-1][0];if(!(Math.abs(d)>359.985D&&Math.abs(values[i][0])>359.985D))d=Math.IEEEremainder(d,360D);working[i][0]=working[i-1][0]+d;}}curve=new CinematicCurve1976(times,working);}
            // t is clamped to 0..1, and an unwrapped angle beyond ±360 is folded back, so 370
            // becomes 10.
            double[] out=new double[values[0].length];curve.sample(Math.max(0,Math.min(1,t)),0,out);if(out.length==5&&Math.abs(out[0])>360D)out[0]=Math.IEEEremainder(out[0],360D);return out;
        }
        public Track insert(double time){
            // Key times are clamped to .015..985 so the endpoint keys at 0 and 1 are never
            // displaced. A new key must sit at least .015 from every existing key.
            if(times.length>=MAX_KEYS)throw new IllegalArgumentException("Too many cinematic keys");double t=bound(time,.015D,.985D);for(double old:times)if(Math.abs(old-t)<.015D)throw new IllegalArgumentException("Overlapping cinematic keys");
            // The overlap check above rules out equal times, so this finds the first key later
            // than t.
            int insert=0;while(insert<times.length&&times[insert]<t)insert++;double[] newTimes=new double[times.length+1];double[][] newValues=new double[newTimes.length][];
            // The new key takes its values from the current curve at t, so the motion passes
            // through the same point it did before the insert.
            for(int i=0;i<newTimes.length;i++)if(i==insert){newTimes[i]=t;newValues[i]=sample(t);}else{int source=i<insert?i:i-1;newTimes[i]=times[source];newValues[i]=values[source];}
            return new Track(newTimes,newValues);
        }
        public Track delete(int index){
            // Index 0 and the last index are the fixed endpoints, so a two-key track has no
            // deletable key.
            if(index<=0||index>=times.length-1||times.length<=2)throw new IllegalArgumentException("Keep endpoint keys");double[] newTimes=new double[times.length-1];double[][] newValues=new double[newTimes.length][];
            for(int i=0;i<newTimes.length;i++){int source=i<index?i:i+1;newTimes[i]=times[source];newValues[i]=values[source];}return new Track(newTimes,newValues);
        }
        public void validate(int channels,boolean pose){
            if(times.length<2||times.length>MAX_KEYS||values.length!=times.length||times[0]!=0||times[times.length-1]!=1)throw new IllegalArgumentException("Cinematic key endpoints");
            for(int i=0;i<times.length;i++){
                // The minimum gap of .0149 sits just under insert's .015, so keys inserted exactly
                // .015 apart still pass despite rounding.
                if(!Double.isFinite(times[i])||(i>0&&times[i]-times[i-1]<.0149D)||values[i].length!=channels)throw new IllegalArgumentException("Cinematic key order");
                // Camera channels have per-channel limits. Pose channels must lie within ±75 and
                // be exactly zero on the first and last keys, so a pose starts and ends at rest.
                for(int c=0;c<channels;c++){double v=values[i][c],min=pose?-75D:c==0?-360D:c==1?.25D:c==2?-.2D:c==3?0D:25D,max=pose?75D:c==0?360D:c==1?6D:c==2?2D:c==3?1.3D:100D;if(!Double.isFinite(v)||v<min||v>max||(pose&&(i==0||i==times.length-1)&&v!=0))throw new IllegalArgumentException("Cinematic key channel range");}
            }
        }
        private JsonObject encode(){JsonObject o=new JsonObject();o.add("times",GSON.toJsonTree(times));o.add("values",GSON.toJsonTree(values));return o;}
        private static Track decode(JsonObject o){return new Track(GSON.fromJson(o.get("times"),double[].class),GSON.fromJson(o.get("values"),double[][].class));}
    }

    public static final class Scene{
        /**
         * Duration and delay are in ticks, as their JSON keys duration_ticks and delay_ticks show.
         */
        public final String id;public boolean enabled=true;public double duration=90,delay=0,aspect=2.39D,shake=.18D,tint=.55D,poseStrength=1D,sound=.35D;public int particles=12;public Track camera,pose;
        /**
         * Scales duration by progress, clamps to 20..200 and rounds: duration 99 at .5 gives 49.5
         * → 50, while at .1 it gives 9.9 → 20.
         */
        public Scene(String id){this.id=id;}public Scene copy(){return decode(id,encode());}public int ticks(double progress){return (int)Math.round(CinematicDocument1978.bound(duration*progress,20,200));}
        public double weight(double progress){return CinematicScene1973.band(progress,0,.10D,.87D,1);}
        public double[] camera(double progress){return camera.sample(progress);}
        /**
         * At progress ≤ 0 or ≥ 1 this returns all zeros without sampling. Otherwise the flat
         * vector is split back into roles and axes and scaled by poseStrength.
         */
        public double[][] pose(double progress){double[][] pose=new double[ROLES][3];if(!(progress<=0)&&!(progress>=1)){double[] vector=this.pose.sample(progress);for(int role=0;role<ROLES;role++)for(int axis=0;axis<3;axis++)pose[role][axis]=vector[role*3+axis]*poseStrength;}return pose;}
        /**
         * Ids must be 1–60 characters of lowercase letters, digits or underscores. Every scalar
         * and both tracks must be in range, otherwise this throws.
         */
        public void validate(){if(!isValidId(id))throw new IllegalArgumentException("Unknown titan");range(duration,20,200);range(delay,0,80);range(aspect,1.5D,2.76D);range(shake,0,1);range(tint,0,1);range(poseStrength,0,1.3D);range(sound,0,1);if(particles<0||particles>16)throw new IllegalArgumentException("Cinematic particles");camera.validate(5,false);pose.validate(42,true);}
        private static boolean isValidId(String value){return value!=null&&value.matches("[a-z0-9_]{1,60}");}
        private static void range(double value,double min,double max){if(!Double.isFinite(value)||value<min||value>max)throw new IllegalArgumentException("Cinematic scene range");}
        private JsonObject encode(){JsonObject o=new JsonObject();o.addProperty("enabled",enabled);o.addProperty("duration_ticks",duration);o.addProperty("delay_ticks",delay);o.addProperty("aspect",aspect);o.addProperty("shake",shake);o.addProperty("tint",tint);o.addProperty("pose_strength",poseStrength);o.addProperty("sound",sound);o.addProperty("particles",particles);o.add("camera",camera.encode());o.add("pose",pose.encode());return o;}
        /**
         * Only sound is optional and defaults to .35; every other key must be present. The result
         * is validated, so out-of-range JSON throws.
         */
        private static Scene decode(String id,JsonObject o){Scene s=new Scene(id);s.enabled=o.get("enabled").getAsBoolean();s.duration=o.get("duration_ticks").getAsDouble();s.delay=o.get("delay_ticks").getAsDouble();s.aspect=o.get("aspect").getAsDouble();s.shake=o.get("shake").getAsDouble();s.tint=o.get("tint").getAsDouble();s.poseStrength=o.get("pose_strength").getAsDouble();s.sound=o.has("sound")?o.get("sound").getAsDouble():.35D;s.particles=o.get("particles").getAsInt();s.camera=Track.decode(o.getAsJsonObject("camera"));s.pose=Track.decode(o.getAsJsonObject("pose"));s.validate();return s;}
    }
}
