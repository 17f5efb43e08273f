/*
 * Shared drawing and hit-test helpers for the rule book screens, laid out on the fixed 960x540
 * canvas. begin dims the screen, pushes a scale-and-centre transform and draws the book and mark,
 * and end pops it, so every begin needs a matching end. Mouse positions must pass through vx and
 * vy before they are tested with inside, because layouts are in canvas units rather than screen
 * pixels.
 */
package calnonor.aot.client.rules;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

import calnonor.aot.client.gui.CalnoNorBookUi;

@Environment(EnvType.CLIENT)
public final class RuleBookStyle211 {
    public static final int ACCENT = 0xFF536847, DANGER = 0xFF913F35;
    private static final class_2960 MARK = class_2960.method_60655("re-legal-aot","textures/gui/titan_skills/survey_corps_mark.png");
    private RuleBookStyle211() {}
    public static String tr(String k,Object...a){return class_2561.method_43469("ui.calnonor.gamerules."+k,a).getString();}
    public static String label(String r){return class_2561.method_43471("gamerule."+r).getString();}
    // Layout is drawn on a virtual 960x540 canvas, scaled to fit and centred on screen
    public static float scale(int w,int h){return Math.max(.01F,Math.min(w/960F,h/540F));}
    /**
     * Undoes begin's transform by subtracting the side margin and then dividing by the scale. At
     * 1000x540 the margin is (1000-960)/2 = 20, so screen x 500 becomes canvas x 480.
     */
    public static double vx(double x,int w,int h){float s=scale(w,h);return(x-(w-960F*s)/2F)/s;}
    public static double vy(double y,int w,int h){float s=scale(w,h);return(y-(h-540F*s)/2F)/s;}
    /**
     * The test is half-open, so a point on the right or bottom edge is outside.
     */
    public static boolean inside(int x,int y,int w,int h,double px,double py){return px>=x&&px<x+w&&py>=y&&py<y+h;}
    /**
     * The pushed transform stays active until end, so the book, the mark and everything drawn
     * before end use canvas coordinates.
     */
    public static void begin(class_332 g,int w,int h){g.method_25294(0,0,w,h,0x85000000);float s=scale(w,h);g.method_51448().method_22903();g.method_51448().method_46416((w-960F*s)/2F,(h-540F*s)/2F,0);g.method_51448().method_22905(s,s,1);CalnoNorBookUi.renderOpenBook(g,105,72,750,400);g.method_25293(MARK,118,82,26,35,0,0,236,320,236,320);}
    public static void end(class_332 g){g.method_51448().method_22909();}
    /**
     * The scale is lowered until the string fits max. For example, 200-unit text at 1.55 with max
     * 285 is drawn at 285/200 = 1.425. When centered, x is the midpoint of the scaled width. A
     * zero-width string keeps s. The method pushes and pops its own transform, so it nests inside
     * begin.
     */
    public static void text(class_332 g,class_327 font,String t,int x,int y,float s,int max,int c,boolean centered){int w=font.method_1727(t);if(w>0)s=Math.min(s,max/(float)w);g.method_51448().method_22903();g.method_51448().method_46416(centered?x-w*s/2F:x,y,0);g.method_51448().method_22905(s,s,1);g.method_51433(font,t,0,0,c,false);g.method_51448().method_22909();}
    /**
     * The split falls after any whitespace and before each newline. A newline always ends the
     * current line, even an empty one, so blank lines are kept. A word that would overflow starts
     * a new line, and a word wider than max is broken between code points, which keeps surrogate
     * pairs whole. Every line is stripped.
     */
    public static List<String> lines(class_327 font,String text,int max){List<String>out=new ArrayList<>();StringBuilder b=new StringBuilder();for(String part:text.split("(?<=\\s)|(?=\\n)")){if(part.contains("\n")){out.add(b.toString().strip());b.setLength(0);part=part.replace("\n","");}if(font.method_1727(b+part)>max&&!b.isEmpty()){out.add(b.toString().strip());b.setLength(0);}for(int cp:part.codePoints().toArray()){String ch=new String(Character.toChars(cp));if(font.method_1727(b+ch)>max&&!b.isEmpty()){out.add(b.toString().strip());b.setLength(0);}b.append(ch);}}if(!b.isEmpty())out.add(b.toString().strip());return out;}
    /**
     * At most limit lines are drawn, 12 units apart, and each line still goes through text's
     * shrink-to-fit.
     */
    public static void wrapped(class_332 g,class_327 font,String text,int x,int y,int max,int limit,int c){List<String>v=lines(font,text,max);for(int i=0;i<Math.min(limit,v.size());i++)text(g,font,v.get(i),x,y+i*12,1,max,c,false);}
    /**
     * A disabled button uses a fixed brown for both frame and label and never shows hover.
     */
    public static void button(class_332 g,class_327 font,int x,int y,int w,int h,String label,boolean enabled,boolean hover,int c){CalnoNorBookUi.renderPaperPanel(g,x,y,w,h,enabled&&hover);CalnoNorBookUi.renderInkFrame(g,x,y,w,h,enabled?c:0xFF826E52,enabled&&hover);text(g,font,label,x+w/2,y+(h-9)/2,1,w-12,enabled?c:0xFF826E52,true);}
}
