/*
 * Runs a second, scrollable page in the rule book for editing local cinematic settings, drawn and
 * driven by the host screen through drawNavigation, renderSecond and the input methods. Each
 * screen gets its own State, holding an editable Values draft copied from
 * CinematicSettings331.load(), plus selection, scroll, drag and exit-confirmation flags. Input
 * edits only the draft and marks it dirty. Saving writes the draft to a properties file in the
 * Fabric config directory and then calls CinematicClient331.reloadSettings(). Leaving with unsaved
 * edits opens a confirm dialog that blocks other input until it is answered.
 */
package calnonor.aot.client.rules;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import calnonor.aot.cinematic.CinematicClient331;
import calnonor.aot.cinematic.CinematicSettings331;
import calnonor.aot.client.gui.CalnoNorBookUi;

public final class CinematicBookPage340 {
	private CinematicBookPage340() {}
	/**
	 * Row order matters: the index of each key is the index used by Values.value, Values.change
	 * and displayValue, and KEYS[i] also builds the label text keys.
	 */
	private static final String[] KEYS={"mode","duration","delay","camera","flash","reduce","particles","budget","variants"};
	/**
	 * With nine keys and eight visible rows, maxOffset is 1, and the thumb can travel 228-118=110
	 * pixels.
	 */
	private static final int VISIBLE=8, SCROLL_X=451, SCROLL_TOP=166, SCROLL_HEIGHT=228, THUMB_HEIGHT=118,
		CONFIRM_Y=348, CONFIRM_W=92, CONFIRM_SAVE_X=527, CONFIRM_DISCARD_X=631,CONFIRM_CANCEL_X=735;
	private static final int PAGE_X=260,PAGE_Y=442,PAGE_W=185,PAGE_H=29;
	private static final int BACK_X=140,BACK_Y=443,BACK_W=186,BACK_H=28,SAVE_X=520,DISCARD_X=675,ACTION_Y=412;
	private static final int RESET_X=275,RESET_Y=409,RESET_W=166,RESET_H=27;
	private static final int INK=-13950440,MUTED=-9148076,GREEN=-11309499;
	/**
	 * Weak keys let a screen's State be dropped once that screen is no longer referenced
	 * elsewhere.
	 */
	private static final Map<RuleBookScreen211,State> PAGES=new WeakHashMap<>();
	/**
	 * reset() rereads the stored settings, so Discard and reopening both throw away draft edits
	 * and clear every transient flag except open, selected and offset.
	 */
	static final class State { boolean open,dirty,dragging,confirmExit;int selected,offset,dragStartOffset;double dragStartMouseY;String status="";Values draft=new Values(CinematicSettings331.load()); void reset(){draft=new Values(CinematicSettings331.load());dirty=false;confirmExit=false;dragging=false;status="";}}
	public static final class Values { public CinematicSettings331.Mode mode,camera;public CinematicSettings331.Particles particles;public double duration,flash;public int delay,budget;public boolean reduce,variants;
		public Values(CinematicSettings331 s){mode=s.mode;camera=s.cameraMode;particles=s.particles;duration=s.durationMultiplier;flash=s.flashStrength;delay=s.poseDelayTicks;budget=s.particleBudget;reduce=s.reduceFlashes;variants=s.variantEffects;}
		public static Values defaults(){return new Values(new CinematicSettings331(CinematicSettings331.Mode.FULL,1.0,.45,true,55,CinematicSettings331.Mode.FULL,CinematicSettings331.Particles.MEDIUM,12,true));}
		public boolean sameAs(Values o){return mode==o.mode&&camera==o.camera&&particles==o.particles&&Double.compare(duration,o.duration)==0&&Double.compare(flash,o.flash)==0&&delay==o.delay&&budget==o.budget&&reduce==o.reduce&&variants==o.variants;}
		public String value(int i){return switch(i){case 0->mode.name();case 1->String.format(Locale.ROOT,"%.2fx",duration);case 2->Integer.toString(delay);case 3->camera.name();case 4->Integer.toString((int)Math.round(flash*100))+"%";case 5->reduce?"ON":"OFF";case 6->particles.name();case 7->Integer.toString(budget);case 8->variants?"ON":"OFF";default->"";};}
		/**
		 * floorMod wraps in both directions, so stepping back from ordinal 0 lands on the last
		 * constant.
		 */
		private static <E extends Enum<E>> E cycle(E c,E[]v,int d){return v[Math.floorMod(c.ordinal()+d,v.length)];}
		/**
		 * Duration and flash step by 0.05 and are snapped to that grid by rounding x*20, then
		 * clamped. For example, flash 0.45 plus one step gives 0.5*20=10, so 0.5. Delay is clamped
		 * to 15..120 and budget to 0..16. The two boolean rows flip for any nonzero d.
		 */
		public void change(int i,int d){if(d==0)return;switch(i){case 0->mode=cycle(mode,CinematicSettings331.Mode.values(),d);case 1->duration=Math.max(.5,Math.min(2,Math.round((duration+d*.05)*20)/20.0));case 2->delay=Math.max(15,Math.min(120,delay+d));case 3->camera=cycle(camera,CinematicSettings331.Mode.values(),d);case 4->flash=Math.max(0,Math.min(1,Math.round((flash+d*.05)*20)/20.0));case 5->reduce=!reduce;case 6->particles=cycle(particles,CinematicSettings331.Particles.values(),d);case 7->budget=Math.max(0,Math.min(16,budget+d));case 8->variants=!variants;default->{}}}
		/**
		 * Existing file entries are loaded first, so keys this page does not manage survive the
		 * rewrite.
		 */
		public boolean save(Path p){Properties props=new Properties();Path tmp=null;try{if(Files.isRegularFile(p))try(InputStream in=Files.newInputStream(p)){props.load(in);}
			props.setProperty("mode",mode.name());props.setProperty("duration_multiplier",Double.toString(duration));props.setProperty("pose_delay_ticks",Integer.toString(delay));props.setProperty("camera_mode",camera.name());props.setProperty("flash_strength",Double.toString(flash));props.setProperty("reduce_flashes",Boolean.toString(reduce));props.setProperty("particle_level",particles.name());props.setProperty("particle_budget",Integer.toString(budget));props.setProperty("variant_effects",Boolean.toString(variants));
			// write to a temp file first, then move it over the target
			Files.createDirectories(p.getParent());tmp=Files.createTempFile(p.getParent(),"calnonor-cinematic-",".tmp");try(OutputStream out=Files.newOutputStream(tmp)){props.store(out,"Re:Legal AOT Cinematic Transformations - local settings");}
			// The temp file sits in the target directory so the move can be atomic. If the atomic
			// move is rejected, a plain replacing move is tried instead. In the finally block the
			// temp file is deleted only if it is still there, which means a move failed.
			try{Files.move(tmp,p,StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE);}catch(AtomicMoveNotSupportedException e){Files.move(tmp,p,StandardCopyOption.REPLACE_EXISTING);}return true;
		}catch(IOException|SecurityException e){System.err.println("[Re:Legal] Could not save cinematic settings: "+e);return false;}finally{if(tmp!=null)try{Files.deleteIfExists(tmp);}catch(IOException ignored){}}}
	}
	/**
	 * A State is created lazily, so its draft reflects the settings file as it was at the first
	 * call for that screen.
	 */
	private static State state(RuleBookScreen211 s){return PAGES.computeIfAbsent(s,k->new State());}
	private static String t(String k){return class_2561.method_43471("ui.calnonor.cinematic."+k).getString();}
	/**
	 * Mouse positions are mapped into page coordinates with the panel origin (l, t) before any hit
	 * test, so every literal coordinate in this class is in that page space.
	 */
	private static String book(String k){return t("book."+k);} private static double vx(double x,int l,int t){return RuleBookStyle211.vx(x,l,t);} private static double vy(double y,int l,int t){return RuleBookStyle211.vy(y,l,t);} private static boolean over(int x,int y,int w,int h,double mx,double my){return RuleBookStyle211.inside(x,y,w,h,mx,my);} private static void label(class_332 g,class_327 f,String v,int x,int y,float s,int w,int c,boolean centered){RuleBookStyle211.text(g,f,v,x,y,s,w,c,centered);} private static void button(class_332 g,class_327 f,int x,int y,int w,int h,String v,boolean o,int a){RuleBookStyle211.button(g,f,x,y,w,h,v,true,o,a);}
	private static int maxOffset(){return Math.max(0,KEYS.length-VISIBLE);} private static int thumbTravel(){return SCROLL_HEIGHT-THUMB_HEIGHT;} private static int clampOffset(int o){return Math.max(0,Math.min(maxOffset(),o));}
	/**
	 * Example: at offset 1, the thumb top is 166 + round(1*110/1) = 276, the bottom of the track.
	 */
	private static int thumbTop(State s){return SCROLL_TOP+(maxOffset()==0?0:(int)Math.round((double)s.offset*thumbTravel()/maxOffset()));}
	/**
	 * The selection is pulled into the visible window. Scrolling to offset 1 with row 0 selected
	 * moves the selection to row 1.
	 */
	private static void scrollTo(State s,int o){ s.offset=clampOffset(o); if(s.selected<s.offset)s.selected=s.offset; if(s.selected>=s.offset+VISIBLE)s.selected=s.offset+VISIBLE-1; }
	/**
	 * A clean draft closes immediately, while a dirty one only raises the confirm dialog.
	 */
	private static void requestExit(State s){ s.dragging=false; if(s.dirty){ s.confirmExit=true; s.status=""; } else { s.open=false; s.confirmExit=false; } }
	private static void drawConfirm(State s,class_332 g,class_327 f,double mx,double my){ CalnoNorBookUi.renderPaperPanel(g,506,170,333,224,true); CalnoNorBookUi.renderInkFrame(g,506,170,333,224,GREEN,false); label(g,f,book("confirm_title"),670,198,1.14f,295,INK,true); RuleBookStyle211.wrapped(g,f,book("confirm_message"),524,230,298,10,MUTED); button(g,f,CONFIRM_SAVE_X,CONFIRM_Y,CONFIRM_W,31,book("confirm_save"),over(CONFIRM_SAVE_X,CONFIRM_Y,CONFIRM_W,31,mx,my),GREEN); button(g,f,CONFIRM_DISCARD_X,CONFIRM_Y,CONFIRM_W,31,book("confirm_discard"),over(CONFIRM_DISCARD_X,CONFIRM_Y,CONFIRM_W,31,mx,my),-6794427); button(g,f,CONFIRM_CANCEL_X,CONFIRM_Y,CONFIRM_W,31,book("confirm_continue"),over(CONFIRM_CANCEL_X,CONFIRM_Y,CONFIRM_W,31,mx,my),GREEN); if(s.status.equals("save_failed")) label(g,f,book("save_failed"),670,390,.80f,285,-6794427,true); }
	/**
	 * Unlike scrollTo, this moves the window to follow the selection. Selecting index 8 at offset
	 * 0 sets the offset to 8-8+1=1.
	 */
	private static void ensureVisible(State s){ if(s.selected<s.offset) s.offset=s.selected; else if(s.selected>=s.offset+VISIBLE) s.offset=s.selected-VISIBLE+1; s.offset=clampOffset(s.offset); }
	/**
	 * Enum rows and the two boolean rows are shown through book text keys built from the
	 * lower-cased name or the ON/OFF value. Numeric rows are shown as Values.value formats them.
	 */
	private static String displayValue(Values v,int i){ if(i==0)return book("mode."+v.mode.name().toLowerCase(Locale.ROOT));if(i==3)return book("mode."+v.camera.name().toLowerCase(Locale.ROOT));if(i==6)return book("particles."+v.particles.name().toLowerCase(Locale.ROOT));return (i==5||i==8)?book("boolean."+(v.value(i).equals("ON")?"on":"off")):v.value(i); }

	/**
	 * The Next button is hidden while the cinematic page is open, because that page takes over
	 * drawing.
	 */
	public static void drawNavigation(RuleBookScreen211 parent,class_332 g,class_327 f,double mx,double my,int lp,int tp){if(state(parent).open)return;double vx=vx(mx,lp,tp),vy=vy(my,lp,tp);button(g,f,PAGE_X,PAGE_Y,PAGE_W,PAGE_H,book("next"),over(PAGE_X,PAGE_Y,PAGE_W,PAGE_H,vx,vy),GREEN);}
	/**
	 * Returns false when closed so the host draws its normal page. All drawing sits between begin
	 * and end, which take the same panel origin used for mouse mapping.
	 */
	public static boolean renderSecond(RuleBookScreen211 parent,class_332 g,class_327 f,int mx,int my,int lp,int tp){State s=state(parent); if(!s.open)return false; double vx=vx(mx,lp,tp),vy=vy(my,lp,tp); RuleBookStyle211.begin(g,lp,tp); label(g,f,t("tab"),290,96,1.42f,320,INK,true); label(g,f,book("local"),670,99,.85f,284,MUTED,true); g.method_25294(140,129,440,130,1718837841); g.method_25294(520,129,820,130,1718837841); label(g,f,book("list"),140,143,.90f,300,MUTED,false);
		// The loop stops at the end of KEYS, so at most eight rows are drawn, each 29 pixels apart
		// starting at y=166.
		for(int row=0,idx;row<VISIBLE&&(idx=row+s.offset)<KEYS.length;row++){int y=166+row*29;boolean sel=idx==s.selected,hov=over(140,y,300,25,vx,vy);CalnoNorBookUi.renderPaperPanel(g,140,y,300,25,sel||hov);if(sel)CalnoNorBookUi.renderInkFrame(g,140,y,300,25,-11179191,true);label(g,f,t(KEYS[idx]),150,y+8,.91f,235,INK,false);label(g,f,displayValue(s.draft,idx),403,y+8,.84f,60,sel?GREEN:INK,true);}
		g.method_25294(SCROLL_X,SCROLL_TOP,SCROLL_X+10,SCROLL_TOP+SCROLL_HEIGHT,1615542566); int ty=thumbTop(s); g.method_25294(SCROLL_X+1,ty,SCROLL_X+9,ty+THUMB_HEIGHT,-8754358); g.method_25294(SCROLL_X+2,ty+1,SCROLL_X+8,ty+THUMB_HEIGHT-1,-5662095);
		label(g,f,book("page2"),140,414,.85f,150,MUTED,false); button(g,f,RESET_X,RESET_Y,RESET_W,RESET_H,book("restore_defaults"),over(RESET_X,RESET_Y,RESET_W,RESET_H,vx,vy),GREEN); button(g,f,BACK_X,BACK_Y,BACK_W,BACK_H,book("back"),over(BACK_X,BACK_Y,BACK_W,BACK_H,vx,vy),GREEN); label(g,f,s.dirty?book("pending"):book("saved"),435,448,.83f,105,s.dirty?-6205133:GREEN,true);
		label(g,f,t(KEYS[s.selected]),670,149,1.15f,295,INK,true); RuleBookStyle211.wrapped(g,f,t(KEYS[s.selected]+".desc"),520,181,300,10,MUTED); label(g,f,book("server_note"),670,270,.82f,300,MUTED,true);
		// Rows 5 and 8 are toggles and get one wide button. The other rows get minus and plus
		// buttons around the framed value.
		boolean simple=s.selected==5||s.selected==8; if(simple)button(g,f,520,315,300,34,displayValue(s.draft,s.selected),over(520,315,300,34,vx,vy),GREEN); else { button(g,f,520,315,42,34,"-",over(520,315,42,34,vx,vy),GREEN); button(g,f,778,315,42,34,"+",over(778,315,42,34,vx,vy),GREEN); CalnoNorBookUi.renderInkFrame(g,574,315,192,34,GREEN,false); label(g,f,displayValue(s.draft,s.selected),670,326,1.20f,170,INK,true); }
		// The confirm dialog is drawn last so it covers the page beneath it.
		label(g,f,book("hint"),670,370,.83f,300,MUTED,true); button(g,f,520,ACTION_Y,145,27,book("save"),over(520,ACTION_Y,145,27,vx,vy),GREEN); button(g,f,675,ACTION_Y,145,27,book("discard"),over(675,ACTION_Y,145,27,vx,vy),-6794427); button(g,f,822,90,20,18,"X",over(822,90,20,18,vx,vy),INK); if(!s.status.isEmpty()) label(g,f,book(s.status),670,452,.78f,295,s.status.equals("save_failed")?-6794427:GREEN,true); if(s.confirmExit)drawConfirm(s,g,f,vx,vy); RuleBookStyle211.end(g); return true;
	}

	/**
	 * Non-left buttons do nothing but are still consumed while the page is open.
	 */
	public static boolean click(RuleBookScreen211 parent,double mx,double my,int b,int lp,int tp){if(b!=0)return state(parent).open;double vx=vx(mx,lp,tp),vy=vy(my,lp,tp);State s=state(parent);
		// Opening always starts from a fresh draft read from disk.
		if(!s.open){if(over(PAGE_X,PAGE_Y,PAGE_W,PAGE_H,vx,vy)){s.reset();s.open=true;ensureVisible(s);return true;}return false;}
		// While confirming, every click is consumed. Save closes the page only if the write
		// succeeds, and otherwise leaves save_failed shown in the dialog.
		if(s.confirmExit){if(over(CONFIRM_SAVE_X,CONFIRM_Y,CONFIRM_W,31,vx,vy)){if(save(s)){s.confirmExit=false;s.open=false;}return true;}if(over(CONFIRM_DISCARD_X,CONFIRM_Y,CONFIRM_W,31,vx,vy)){s.reset();s.open=false;return true;}if(over(CONFIRM_CANCEL_X,CONFIRM_Y,CONFIRM_W,31,vx,vy)){s.confirmExit=false;s.status="";return true;}return true;}
		if(over(BACK_X,BACK_Y,BACK_W,BACK_H,vx,vy)){requestExit(s);return true;}
		if(over(822,90,20,18,vx,vy)){requestExit(s);return true;}
		// The page is marked dirty only if the defaults differ from the draft, and an earlier
		// dirty flag is never cleared here.
		if(over(RESET_X,RESET_Y,RESET_W,RESET_H,vx,vy)){Values def=Values.defaults();boolean c=!s.draft.sameAs(def);s.draft=def;if(c)s.dirty=true;s.status=c?"defaults_ready":"";return true;}
		if(over(520,ACTION_Y,145,27,vx,vy)){save(s);return true;}if(over(675,ACTION_Y,145,27,vx,vy)){s.reset();return true;}
		// A click above or below the thumb steps one row, and any click in the track also starts a
		// drag anchored at the current offset.
		if(over(SCROLL_X,SCROLL_TOP,10,SCROLL_HEIGHT,vx,vy)){int ty=thumbTop(s);if(vy<ty)scrollTo(s,s.offset-1); else if(vy>=ty+THUMB_HEIGHT)scrollTo(s,s.offset+1);s.dragging=true;s.dragStartMouseY=vy;s.dragStartOffset=s.offset;return true;}
		// The min guard keeps a click on a row past the list end from selecting beyond the last
		// key.
		for(int row=0;row<VISIBLE;row++)if(over(140,166+row*29,300,25,vx,vy)){s.selected=Math.min(KEYS.length-1,s.offset+row);return true;}
		// The hit box covers the whole control strip. Toggles react anywhere in it, but for other
		// rows only the minus or plus region changes the value, and the gap between them is
		// ignored.
		if(over(520,315,300,34,vx,vy)){int d=over(520,315,42,34,vx,vy)?-1:1; if(s.selected==5||s.selected==8||d==-1||over(778,315,42,34,vx,vy))change(s,d);return true;}
		return true;}
	private static void change(State s,int d){s.draft.change(s.selected,d);s.dirty=true;s.status="";}
	/**
	 * Settings are reloaded only after a successful write, and dirty is cleared only then.
	 */
	private static boolean save(State s){if(s.draft.save(FabricLoader.getInstance().getConfigDir().resolve("calnonor-cinematics.properties"))){CinematicClient331.reloadSettings();s.dirty=false;s.status="saved_now";return true;}s.status="save_failed";return false;}
	/**
	 * Any negative amount scrolls down one row and any positive amount scrolls up one row,
	 * whatever its size.
	 */
	public static boolean scroll(RuleBookScreen211 parent,double mx,double my,double a,int lp,int tp){State s=state(parent);if(!s.open)return false;if(s.confirmExit)return true;if(Double.isFinite(a)&&a!=0)scrollTo(s,s.offset+(a<0?1:-1));return true;}
	/**
	 * Drag distance scales by maxOffset/thumbTravel. For example, 55 pixels gives round(55*1/110)
	 * = round(0.5) = 1 row.
	 */
	public static boolean drag(RuleBookScreen211 parent,double mx,double my,int b,int lp,int tp){State s=state(parent);if(!s.open)return false;if(s.confirmExit)return true;if(s.dragging&&b==0&&maxOffset()>0){double dy=vy(my,lp,tp)-s.dragStartMouseY;scrollTo(s,s.dragStartOffset+(int)Math.round(dy*maxOffset()/thumbTravel()));}return true;}
	public static boolean release(RuleBookScreen211 parent,int b){State s=state(parent);if(!s.open)return false;if(b==0)s.dragging=false;return true;}
	/**
	 * While the confirm dialog is shown only key 256 is handled, and it dismisses the dialog.
	 * Otherwise, 265 selects the previous row and 258 or 264 the next one, both wrapping. 263
	 * steps the value down, and 262, 32, 257 and 335 step it up.
	 */
	public static boolean key(RuleBookScreen211 parent,int k){State s=state(parent);if(!s.open)return false;if(s.confirmExit&&k!=256)return true;switch(k){case 256->{if(s.confirmExit){s.confirmExit=false;s.status="";}else requestExit(s);}case 265->{s.selected=Math.floorMod(s.selected-1,KEYS.length);ensureVisible(s);}case 258,264->{s.selected=(s.selected+1)%KEYS.length;ensureVisible(s);}case 263->change(s,-1);case 262,32,257,335->change(s,1);default->{}}return true;}
	/**
	 * Typed characters are swallowed whenever the page is open.
	 */
	public static boolean charTyped(RuleBookScreen211 parent){return state(parent).open;}
}
