// Stand-in for the Royal Attire (los_gear) mod's DannyHarnessGearRenderer: renders the harness gear (draws nothing here).
package cn.blockforge.royalattire.client.render;

public class DannyHarnessGearRenderer {
}
