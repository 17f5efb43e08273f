/*
 * A client-side book screen for tuning four equipment groups: blade, gas, cable and spear. It
 * reads the upgrade installed on the item found for the selected group and keeps the player's
 * chosen focus option and percentage in a per-group draft. It previews the before and after
 * effects and the material costs, then sends the choice to the server as an "odmstation" command.
 * Rendering and most input handlers call hydrate first, so the draft is bound to the current item
 * before it is read or changed. Mouse positions are mapped into the fixed layout coordinates used
 * for drawing, so the press handler's hit boxes repeat the rectangles drawn in render.
 */
package calnonor.aot.odmstation;

import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import calnonor.aot.client.gui.CalnoNorBookUi;
import calnonor.aot.client.rules.RuleBookStyle211;

public final class OdmStationScreen extends class_437 {
    private static final String P="message.re-legal-aot.odm_station.";
    /**
     * The order matters: the index into this array is what "selected", the tab buttons and the 1-4
     * keys all refer to, and each name builds translation keys and the command text.
     */
    private static final String[] GROUPS={"blade","gas","cable","spear"};
    /**
     * Holds a focus index and a value per group index; it is only ever addressed with "selected".
     */
    private final OdmStationDraft1975 draft=new OdmStationDraft1975();
    /**
     * dragging is set by a press on the slider bar and cleared on release; lastClick holds the
     * System.nanoTime of the last command sent, with 0 meaning none yet.
     */
    private boolean dragging; private int selected; private long lastClick;
    public OdmStationScreen(){super(class_2561.method_43471("block.re-legal-aot.odm_modification_station"));}
    @Override public boolean method_25421(){return false;} @Override public void method_25420(class_332 g,int x,int y,float d){}
    private static String tr(String k,Object... a){return class_2561.method_43469(P+k,a).getString();}
    /**
     * Turns a multiplier into a signed percent change: 1.15 gives "+15%" and 0.9 gives "-10%".
     */
    private static String pct(double m){return String.format(Locale.ROOT,"%+.0f%%",(m-1)*100);}
    private static String label(String group,String focus){return tr("focus."+group+"."+focus);}
    private static class_1799 item(String group){return OdmStationEquipment1968.select(class_310.method_1551().field_1724,group);}
    /**
     * The spear group takes its options from the tuning modes, and every other group from the
     * catalog's focus list for that group.
     */
    private static String[] options(String g){return g.equals("spear")?ThunderSpearTuning.MODES:OdmUpgradeCatalog.focuses(g);}
    private void text(class_332 g,String s,int x,int y,float scale,int w,int c){RuleBookStyle211.text(g,field_22793,s,x,y,scale,w,c,false);}
    private void button(class_332 g,String s,int x,int y,int w,int h,boolean selected,boolean enabled,double mx,double my){
        RuleBookStyle211.button(g,field_22793,x,y,w,h,s,enabled,enabled&&RuleBookStyle211.inside(x,y,w,h,mx,my),selected?0x4F622B:0x72502F);
        // A selected button gets a thin underline just above its bottom edge, in addition to its
        // different fill colour.
        if(selected)g.method_25294(x+5,y+h-3,x+w-5,y+h-1,0xFF657D38);
    }
    private static String upgradeName(String group,OdmUpgradeCatalog.Upgrade up){
        if(up.id().equals("none"))return tr("no_upgrades");
        // An upgrade with no focus is shown by its own translated id; otherwise it is shown as the
        // focus label plus its intensity, such as the label followed by "40%".
        String focus=OdmCost1968.focus(up); return focus.isEmpty()?tr("upgrade."+up.id()):label(group,focus)+" "+OdmCost1968.intensity(up)+"%";
    }
    private static String effects(String group,OdmUpgradeCatalog.Upgrade up){
        // Only blade, gas and cable have stat lines, each built from two multipliers; any other
        // group, including spear, yields an empty string.
        return switch(group){case "blade"->tr("stat.damage")+" "+pct(up.damage())+"   |   "+tr("stat.wear")+" "+pct(up.wear());case "gas"->tr("stat.gas")+" "+pct(up.gas())+"   |   "+tr("stat.pull")+" "+pct(up.pull());case "cable"->tr("stat.range")+" "+pct(up.range())+"   |   "+tr("stat.pull")+" "+pct(up.pull());default->"";};
    }
    private static String spearEffects(ThunderSpearTuning.Setup s){
        // The main benefit is shown as a positive percent, so 0.25 gives "+25%".
        if(s==null)return tr("no_upgrades"); ThunderSpearTuning.Benefit b=ThunderSpearTuning.benefit(s.profile(),s.percent()); String m=String.format(Locale.ROOT,"+%.0f%%",b.main()*100.0);
        // The delayed profile shows its extra ticks as seconds with two decimals (30 ticks gives
        // "1.50"); the other profiles show their penalty as a rounded percent instead.
        return s.profile().equals("delayed")?tr("spear_effect.delayed",m,String.format(Locale.ROOT,"%.2f",b.extraTicks()/20.0)):tr("spear_effect."+s.profile(),m,Math.round(b.penalty()*100.0)+"%");
    }
    // Binds the draft for the selected group to the currently held equipment and its installed upgrade
    private void hydrate(){
        // With no item, the draft is bound with a null fingerprint, focus 0 and value 25.
        String group=GROUPS[selected]; class_310 mc=class_310.method_1551(); class_1799 stack=item(group); if(stack==null){draft.bind(selected,null,0,25);return;}
        String focus="",id="none";int pct=25;
        // For a spear the id is built as "profile:percent", so a change of percent alone also
        // changes the fingerprint.
        if(group.equals("spear")){ThunderSpearTuning.Setup s=ThunderSpearTuning.read(stack);if(s!=null){focus=s.profile();pct=s.percent();id=focus+":"+pct;}}
        else{OdmUpgradeCatalog.Upgrade up=OdmTuningData.upgrade(stack,group);id=up.id();if(!id.equals("none")){focus=OdmCost1968.focus(up);pct=OdmCost1968.intensity(up);}}
        // If the installed focus is not among the options, index 0 is kept; if it appears more
        // than once, the last match wins.
        int f=0;String[] opts=options(group);for(int i=0;i<opts.length;i++)if(opts[i].equals(focus))f=i;
        String src=OdmStationEquipment1968.source(mc.field_1724,stack);
        // The slot number is included only for the "main" source, and -1 is used otherwise. For
        // example, slot 3 with nothing installed gives "main:3:<item id>:none".
        String fp=src+":"+(src.equals("main")?mc.field_1724.method_31548().field_7545:-1)+":"+class_7923.field_41178.method_10221(stack.method_7909())+":"+id;
        draft.bind(selected,fp,f,pct);
    }
    private OdmUpgradeCatalog.MaterialCost[] costs(){
        String group=GROUPS[selected]; class_1799 stack=item(group); String focus=options(group)[draft.focus(selected)];
        // The cost is computed against what is already installed, reading the spear setup or the
        // catalog upgrade; with no item it compares against nothing installed.
        return group.equals("spear")?ThunderSpearTuning.upgradeCost(focus,draft.value(selected),stack==null?null:ThunderSpearTuning.read(stack)):OdmCost1968.upgradeCost(group,focus,draft.value(selected),stack==null?OdmUpgradeCatalog.NONE:OdmTuningData.upgrade(stack,group));
    }
    private boolean unchanged(){
        String g=GROUPS[selected];class_1799 s=item(g);if(s==null)return false;String f=options(g)[draft.focus(selected)];
        if(g.equals("spear")){ThunderSpearTuning.Setup x=ThunderSpearTuning.read(s);return x!=null&&x.profile().equals(f)&&x.percent()==draft.value(selected);}
        // For non-spear groups the comparison is between upgrade ids, so two settings that tune to
        // the same catalog entry count as unchanged.
        return OdmTuningData.upgrade(s,g).id().equals(OdmUpgradeCatalog.tune(g,f,draft.value(selected)).id());}
    /**
     * Something counts as modified whenever any upgrade is installed, and that alone enables the
     * reset button.
     */
    private boolean modified(){String g=GROUPS[selected];class_1799 s=item(g);return s!=null&&(g.equals("spear")?ThunderSpearTuning.read(s)!=null:!OdmTuningData.upgrade(s,g).id().equals("none"));}
    /**
     * Applying needs an item, a draft that differs from what is installed, and materials that
     * cover costs().
     */
    private boolean canApply(){return item(GROUPS[selected])!=null&&!unchanged()&&OdmMaterials1968.has(class_310.method_1551().field_1724,costs());}
    private void installed(class_332 g){
        CalnoNorBookUi.renderPaperPanel(g,146,146,674,75,true);
        for(int i=0;i<GROUPS.length;i++){
            int x=156+i*166;String group=GROUPS[i];text(g,tr(group),x,153,.85F,153,0x665336);
            class_1799 stack=item(group);if(stack==null){text(g,tr("no_equipment"),x,176,.73F,153,0x996647);continue;}
            String line,detail;
            if(group.equals("spear")){ThunderSpearTuning.Setup s=ThunderSpearTuning.read(stack);line=s==null?tr("no_upgrades"):label(group,s.profile())+" "+s.percent()+"%";detail=tr("spear_on_odm");}
            else{OdmUpgradeCatalog.Upgrade u=OdmTuningData.upgrade(stack,group);line=upgradeName(group,u);detail=effects(group,u);}
            text(g,line,x,174,.8F,153,0x384F31);text(g,detail,x,190,.7F,153,0x735F45);
        }
        // Both multipliers are read from the gas-group item, which therefore carries the cable
        // data as well. For example, 1.1 times 1.2 gives 1.32, shown as "+32%".
        class_1799 gas=item("gas");if(gas!=null){double pull=OdmTuningData.upgrade(gas,"gas").pull()*OdmTuningData.upgrade(gas,"cable").pull();text(g,tr("total_pull")+" "+pct(pull),156,209,.72F,650,0x586348);}
    }
    /**
     * The draft is re-bound on every frame before anything is drawn, and u and v are the mouse
     * position in layout coordinates.
     */
    @Override public void method_25394(class_332 g,int mx,int my,float d){hydrate();double u=RuleBookStyle211.vx(mx,field_22789,field_22790),v=RuleBookStyle211.vy(my,field_22789,field_22790);class_2561 hint=null;class_1799 hover=null;
        RuleBookStyle211.begin(g,field_22789,field_22790);CalnoNorBookUi.renderOpenBook(g,85,28,790,488);
        text(g,class_2561.method_43471("block.re-legal-aot.odm_modification_station").getString(),148,60,1,670,0x382C20);text(g,tr("custom_intro"),148,84,.87F,670,0x6A5947);
        for(int i=0;i<GROUPS.length;i++)button(g,tr(GROUPS[i]),146+i*168,110,158,30,i==selected,true,u,v);
        installed(g);String group=GROUPS[selected];class_1799 stack=item(group);CalnoNorBookUi.renderPaperPanel(g,146,225,674,30,true);
        // When no item is found, the blade group shows its own requirement message and every other
        // group shows the spear requirement message.
        if(stack==null){text(g,tr(group.equals("blade")?"blade_required":"spear_odm_required"),157,235,.86F,650,0x9A4E3E);}else{g.method_51427(stack,155,232);String src=OdmStationEquipment1968.source(class_310.method_1551().field_1724,stack);text(g,stack.method_7964().getString()+"  ·  "+tr("source."+src),179,235,.9F,625,0x3F5231);if(RuleBookStyle211.inside(146,225,674,30,u,v))hover=stack;}
        // Options are laid out two per row, 337 apart, on rows 36 high; hovering one sets the
        // tooltip to its description.
        String[] opts=options(group);for(int i=0;i<opts.length;i++){int x=148+(i%2)*337,y=265+(i/2)*36;button(g,label(group,opts[i]),x,y,322,30,draft.focus(selected)==i,true,u,v);if(RuleBookStyle211.inside(x,y,322,30,u,v))hint=class_2561.method_43471(P+"description."+group+"."+opts[i]);}
        // The spear group has no inline description line.
        String focus=opts[draft.focus(selected)];if(!group.equals("spear"))text(g,tr("description."+group+"."+focus),157,311,.8F,650,0x735F45);
        CalnoNorBookUi.renderPaperPanel(g,146,338,674,55,true);text(g,tr("request")+" "+draft.value(selected)+"%",158,344,.9F,650,0x4F402B);
        if(RuleBookStyle211.inside(146,338,674,55,u,v))hint=class_2561.method_43471(P+"controls");
        // These four x positions and steps must match those in the press handler, which hit-tests
        // the same rectangles.
        int[] bx={170,267,563,660},db={-20,-5,5,20};for(int i=0;i<bx.length;i++)button(g,(db[i]>0?"+":"")+db[i],bx[i],359,85,25,false,true,u,v);text(g,draft.value(selected)+"%",416,366,1,110,0x425535);
        // Slider bar: 20 segments of 5% each
        for(int i=0;i<20;i++)g.method_25294(170+i*30,387,197+i*30,391,i*5<draft.value(selected)?0xFF71814B:0xFFB6AA89);
        CalnoNorBookUi.renderPaperPanel(g,146,398,674,39,true);String before,after;if(group.equals("spear")){before=spearEffects(stack==null?null:ThunderSpearTuning.read(stack));after=spearEffects(new ThunderSpearTuning.Setup(focus,draft.value(selected)));}else{OdmUpgradeCatalog.Upgrade cur=stack==null?OdmUpgradeCatalog.NONE:OdmTuningData.upgrade(stack,group);before=effects(group,cur);after=effects(group,OdmUpgradeCatalog.tune(group,focus,draft.value(selected)));}
        text(g,tr("before")+" "+before,158,404,.85F,650,0x78654D);text(g,tr("preview")+" "+after,158,422,.85F,650,0x425B36);
        text(g,tr("materials_inventory"),148,442,.76F,650,0x6B5840);OdmUpgradeCatalog.MaterialCost[] materials=costs();if(materials.length==0)text(g,tr("free"),155,458,.88F,650,0x425B36);
        // Each cost takes a 134-wide column; the count turns red only when the player's count is
        // below the cost and the method_7337 check on the player does not hold.
        for(int i=0;i<materials.length;i++){OdmUpgradeCatalog.MaterialCost m=materials[i];int x=150+i*134;class_1799 icon=OdmMaterials1968.icon(m.item());g.method_51427(icon,x,453);int have=OdmMaterials1968.count(class_310.method_1551().field_1724,m.item());boolean ok=class_310.method_1551().field_1724!=null&&class_310.method_1551().field_1724.method_7337()||have>=m.count();text(g,have+" / "+m.count(),x+21,458,.85F,108,ok?0x425B36:0xA04435);if(RuleBookStyle211.inside(x,451,130,20,u,v))hint=icon.method_7964();}
        // The status message is chosen in priority order: no equipment, unchanged, then ready or
        // free when applying is possible, and otherwise missing materials.
        boolean apply=canApply();text(g,tr(stack==null?"no_equipment":unchanged()?"same_preview":apply?(materials.length==0?"free_change":"ready_apply"):"missing_preview"),148,474,.7F,670,apply?0x52673E:0x9A6047);
        // A hovered hint wins over the item tooltip, and the item tooltip is shown only when no
        // hint was set.
        button(g,tr("apply_custom"),145,485,386,24,false,apply,u,v);button(g,tr("reset_button"),547,485,269,24,false,modified(),u,v);RuleBookStyle211.end(g);if(hint!=null)g.method_51438(field_22793,hint,mx,my);else if(hover!=null)g.method_51446(field_22793,hover,mx,my);}
    // Sends the station command to the server, ignoring repeated clicks within 300 ms
    private void send(boolean reset){long now=System.nanoTime();if(lastClick!=0&&now-lastClick<300_000_000L)return;class_310 mc=class_310.method_1551();if(mc.method_1562()==null)return;lastClick=now;String group=GROUPS[selected];mc.method_1562().method_45730("odmstation "+group+" "+(reset?"reset":options(group)[draft.focus(selected)]+" "+draft.value(selected)));}
    /**
     * Only button 0 is handled here. Group tabs are tested first and re-hydrate after switching,
     * so the draft binds to the new group's item. Apply and reset consume the click even when they
     * are disabled.
     */
    @Override public boolean method_25402(double mx,double my,int b){if(b!=0)return super.method_25402(mx,my,b);hydrate();dragging=false;double u=RuleBookStyle211.vx(mx,field_22789,field_22790),v=RuleBookStyle211.vy(my,field_22789,field_22790);for(int i=0;i<GROUPS.length;i++)if(RuleBookStyle211.inside(146+i*168,110,158,30,u,v)){selected=i;hydrate();return true;}String[] opts=options(GROUPS[selected]);for(int i=0;i<opts.length;i++)if(RuleBookStyle211.inside(148+(i%2)*337,265+(i/2)*36,322,30,u,v)){draft.focus(selected,i);return true;}int[] bx={170,267,563,660},db={-20,-5,5,20};for(int i=0;i<bx.length;i++)if(RuleBookStyle211.inside(bx[i],359,85,25,u,v)){draft.adjust(selected,db[i]);return true;}if(RuleBookStyle211.inside(166,384,606,12,u,v)){dragging=true;draft.value(selected,OdmStationDraft1975.slider(u));return true;}if(RuleBookStyle211.inside(145,485,386,24,u,v)){if(canApply())send(false);return true;}if(RuleBookStyle211.inside(547,485,269,24,u,v)){if(modified())send(true);return true;}return super.method_25402(mx,my,b);}
    /**
     * Scrolling changes the value only over the request panel, by +5 for a positive vertical
     * scroll and -5 for a negative one.
     */
    @Override public boolean method_25401(double mx,double my,double sx,double sy){if(RuleBookStyle211.inside(146,338,674,55,RuleBookStyle211.vx(mx,field_22789,field_22790),RuleBookStyle211.vy(my,field_22789,field_22790))&&sy!=0){hydrate();draft.adjust(selected,sy>0?5:-5);return true;}return super.method_25401(mx,my,sx,sy);}
    /**
     * Dragging continues only after a press that started on the slider bar, and it takes the value
     * from the horizontal position alone.
     */
    @Override public boolean method_25403(double mx,double my,int b,double dx,double dy){if(dragging&&b==0){hydrate();draft.value(selected,OdmStationDraft1975.slider(RuleBookStyle211.vx(mx,field_22789,field_22790)));return true;}return super.method_25403(mx,my,b,dx,dy);}
    @Override public boolean method_25406(double mx,double my,int b){if(dragging&&b==0){dragging=false;return true;}return super.method_25406(mx,my,b);}
    @Override public boolean method_25404(int key,int scan,int mods){
        // Keys 1-4 select a group, Tab cycles (Shift reverses)
        hydrate();if(key>=49&&key<=52){selected=key-49;dragging=false;hydrate();return true;}
        // floorMod wraps both ways, so Shift+Tab from group 0 selects group 3.
        if(key==258){selected=Math.floorMod(selected+((mods&1)!=0?-1:1),GROUPS.length);dragging=false;hydrate();return true;}
        // Left/Right adjust the value, Home/End jump to the limits, Up/Down change focus, Enter applies
        if(key==263||key==262){draft.adjust(selected,(key==263?-1:1)*((mods&1)!=0?20:5));return true;}
        // Home sets the value to 5 and End sets it to 100.
        if(key==268||key==269){draft.value(selected,key==268?5:100);return true;}
        if(key==265||key==264){draft.focus(selected,Math.floorMod(draft.focus(selected)+(key==265?-1:1),options(GROUPS[selected]).length));return true;}
        // Enter is consumed even when applying is not possible.
        if(key==257||key==335){if(canApply())send(false);return true;}
        return super.method_25404(key,scan,mods);
    }
}
