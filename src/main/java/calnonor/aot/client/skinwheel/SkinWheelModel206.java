/*
 * Holds the list of skins shown on the wheel, split into pages of PAGE_SIZE, plus the selected,
 * hovered and base ids. It also turns screen size and mouse position into wheel layout and hover.
 * sync rebuilds the list and must run before the paging data means anything; ready stays false
 * until then. turn and hover only move the page and hover state within the list sync built.
 */
package calnonor.aot.client.skinwheel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import calnonor.aot.dragon.RedDragonSkinProgress;
import calnonor.aot.inheritance.InheritanceSkinFilter;
import calnonor.aot.variant.CalnoNorHeroCatalog;

/** Skin session model plus paged wheel geometry. */
public final class SkinWheelModel206 {
    public static final int PAGE_SIZE = 8;
    private List<String> entries = List.of();
    private String selected = "", hovered = "", standard = "";
    private int page; private boolean ready;

    /**
     * Null becomes "", and the bare "grisha" id is aliased to "attack_grisha".
     */
    public static String normalize(String skin) { if (skin == null) return ""; String s = skin.trim().toLowerCase(Locale.ROOT); return s.equals("grisha") ? "attack_grisha" : s; }
    /**
     * "attack_primordial" is matched before normalizing. Every id RedDragonSkinProgress accepts
     * collapses to "red_dragon", and anything unlisted falls back to the hero catalog.
     */
    public static String base(String skin) { if ("attack_primordial".equals(skin)) return "attack"; var s=normalize(skin); if (RedDragonSkinProgress.valid(s)) return "red_dragon"; return switch (s) { case "attack_grisha" -> "attack"; case "four_arms_ben10" -> "four_arms"; case "warhammer_spear" -> "warhammer"; default -> CalnoNorHeroCatalog.base(s); }; }

    public void sync(String ownedCsv, String selectedId) {
        var seen = new LinkedHashSet<String>();
        if (ownedCsv != null) for (String id : ownedCsv.split(",")) { String n=normalize(id); if(!n.isBlank()) seen.add(n); }
        var raw = new ArrayList<String>(); seen.forEach(id -> { if(InheritanceSkinFilter.cosmetic(id)) raw.add(id); });
        selected = normalize(selectedId); standard = normalize(base(selected));
        // The selected skin's base form is put first even if it is not among the owned cosmetics,
        // so it is always offered. For example, a selection of "attack_grisha" puts "attack" at
        // the front.
        var next = new ArrayList<String>(); if(!standard.isBlank()&&!raw.contains(standard)) next.add(standard); next.addAll(raw); var immutable=List.copyOf(next);
        boolean changed=!entries.equals(immutable); entries=immutable;
        // The first sync opens on the page holding the selection, e.g. index 10 gives page 1.
        // Later syncs keep the current page, pulled back if the list shrank.
        if(!ready){ int index=entries.indexOf(selected); page=index<0?0:index/PAGE_SIZE; } else page=Math.min(page,pages()-1);
        // Hover is cleared when the list changed or the hovered id is off the current page.
        if(changed || !pageEntries().contains(hovered)) hovered = "";
        ready=true;
    }
    /**
     * pages is a ceiling division with a floor of 1, e.g. 17 entries give 3 pages and an empty
     * list gives 1.
     */
    public boolean ready(){return ready;} public List<String> entries(){return entries;} public String selected(){return selected;} public String hovered(){return hovered;} public boolean standard(String id){return !standard.isBlank()&&standard.equals(id);} public int page(){return page;} public int pages(){return Math.max(1,(entries.size()+PAGE_SIZE-1)/PAGE_SIZE);}
    /**
     * Clamping from keeps subList in range even when page points past the end.
     */
    public List<String> pageEntries(){int from=Math.min(entries.size(),page*PAGE_SIZE); return entries.subList(from,Math.min(entries.size(),from+PAGE_SIZE));}
    /**
     * Paging wraps both ways, e.g. turning -1 from page 0 with 3 pages lands on page 2.
     */
    public void turn(int direction){page=Math.floorMod(page+direction,pages());hovered="";}

    /** Wheel radii and icon size scaled from the smaller screen dimension. */
    public static Geometry geometry(int width,int height){
        // For 1920x1080, s is 1080 and outer is capped at 158. inner is 67, from 158*.43, so
        // iconRadius is (67+158)/2+3 = 115 and iconSize is 46. inner always stays at least 16
        // below outer.
        int s=Math.min(width,height); int outer=Math.min(Math.max(98,Math.min(158,(int)(s*.31f))),Math.max(36,s/2-28)); int inner=Math.min(outer-16,Math.max(44,Math.min(68,(int)(outer*.43f)))); return new Geometry(width/2,height/2,outer,inner,(inner+outer)/2+3,outer>=135?46:outer>=112?40:34);
    }
    /**
     * Hits count only in the ring from 0.88*inner to outer+18. The angle is shifted by a quarter
     * turn so index 0 points straight up, and the +.5 centres each slice on its entry. With 8
     * entries, a mouse to the right gives floor(2.5) = 2.
     */
    public void hover(double mx,double my,double cx,double cy,int inner,int outer){var current=pageEntries();double dx=mx-cx,dy=my-cy,distance=Math.hypot(dx,dy);if(current.isEmpty()||distance<inner*.88||distance>outer+18){hovered="";return;}double step=Math.PI*2/current.size();double angle=Math.atan2(dy,dx)+Math.PI/2;int index=(int)Math.floor(angle/step+.5);hovered=current.get(Math.floorMod(index,current.size()));}
    public record Geometry(int cx,int cy,int outer,int inner,int iconRadius,int iconSize){}
}
