// Stand-in for the titan mod's BloodlineType: a player's bloodline.
package daot;

public enum BloodlineType {
    NONE, ACKERMAN
}
