/*
 * Draws a wider layout for the balance config tabs and handles its left clicks. Below 420x345 it
 * hands both jobs to renderOriginal and clickOriginal in CalnoNorConfigTabs219. All screen state
 * lives in static fields of CalnoNorConfigTabs219, which this class reads and writes through
 * reflection. The BalanceModel212 held in the model field supplies subjects, cards, values and
 * pending changes. render and click compute positions with the same layout helpers and the same
 * literal offsets, so a changed offset must be changed in both or clicks will miss what is drawn.
 */
package calnonor.daotcompat;

import dannys.aotconfigs.client.ui.Ui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_332;

import calnonor.aot.client.settings.BalanceModel212;
import calnonor.aot.settings.BalanceSettings212;

/** Styled renderer and subject picker for Re-Legal's config tabs, reading the tab state of CalnoNorConfigTabs219 by reflection. */
public final class CalnoNorConfigStyled228 {
    private CalnoNorConfigStyled228() {
    }

    /**
     * TABS is indexed by the active field, clamped to 0..2 in render. TYPES labels the two
     * category buttons of tabs 0 and 1, while tab 2 draws one button with its own title.
     */
    private static final String[] TABS={"Tit\u00e3s Re-Legal","Fam\u00edlias","Skills Humanas"};
    private static final String[] TYPES={"Atributos","Habilidades"};
    /**
     * The BLUE pair marks active buttons and the selected card, and GREEN marks unselected values
     * and a nonzero pending-change count.
     */
    private static final int BG=0xFF141518,PANEL=0xFF202226,CARD=0xFF292B30,OUTLINE=0xFF3B3E46,BLUE=0xFF428BEB,BLUE_DARK=0xFF254F82,WHITE=0xFFECEEF2,MUTED=0xFF9A9DA8,GREEN=0xFF9CDCB2;

    /**
     * Resolved once when the class loads. A renamed or missing member in CalnoNorConfigTabs219
     * fails class initialization with ExceptionInInitializerError.
     */
    private static final Field F_MODEL,F_ACTIVE,F_CATEGORY,F_TYPING,F_EDIT,F_MESSAGE,F_LOADING;
    /**
     * M_ALLOWED resolves permitted(String,String). Its result counts as allowed only when it
     * equals Boolean.TRUE, so a null or non-Boolean result means not allowed.
     */
    private static final Method M_SWITCH,M_SETGROUP,M_REQUEST,M_SAVE,M_FINISH,M_ALLOWED;
    static {
        // setAccessible lets the lookups reach private members. Any lookup failure aborts
        // initialization of the whole class.
        try {
            Class<?> t=CalnoNorConfigTabs219.class;
            F_MODEL=field(t,"model");F_ACTIVE=field(t,"active");F_CATEGORY=field(t,"category");F_TYPING=field(t,"typing");F_EDIT=field(t,"edit");F_MESSAGE=field(t,"message");F_LOADING=field(t,"loading");
            M_SWITCH=method(t,"switchTab",Object.class,int.class);M_SETGROUP=method(t,"setGroup",int.class);M_REQUEST=method(t,"request");M_SAVE=method(t,"save");M_FINISH=method(t,"finishEdit");M_ALLOWED=method(t,"permitted",String.class,String.class);
        } catch (ReflectiveOperationException ex) { throw new ExceptionInInitializerError(ex);}    }

    private static Field field(Class<?>t,String n)throws NoSuchFieldException{Field f=t.getDeclaredField(n);f.setAccessible(true);return f;}
    /**
     * getDeclaredMethod needs the exact parameter list, for example switchTab(Object,int), and
     * searches only the class itself, not superclasses.
     */
    private static Method method(Class<?>t,String n,Class<?>... p)throws NoSuchMethodException{Method m=t.getDeclaredMethod(n,p);m.setAccessible(true);return m;}
    /**
     * The receiver is null, so every target must be static. An exception thrown inside the target
     * arrives as InvocationTargetException and is rethrown as IllegalStateException with the
     * method name.
     */
    private static Object call(Method m,Object... a){try{return m.invoke(null,a);}catch(ReflectiveOperationException ex){throw new IllegalStateException("Re-Legal Configs: "+m.getName(),ex);}}
    private static int integer(Field f){try{return f.getInt(null);}catch(IllegalAccessException ex){throw new IllegalStateException(ex);}}
    private static boolean bool(Field f){try{return f.getBoolean(null);}catch(IllegalAccessException ex){throw new IllegalStateException(ex);}}
    /**
     * A null field value becomes the empty string, so callers can use isBlank without a null
     * check.
     */
    private static String string(Field f){try{Object o=f.get(null);return o==null?"":o.toString();}catch(IllegalAccessException ex){throw new IllegalStateException(ex);}}
    /**
     * This is null while nothing is loaded or after the reload button clears it, and render and
     * click both branch on that.
     */
    private static BalanceModel212 model(){try{return (BalanceModel212)F_MODEL.get(null);}catch(IllegalAccessException ex){throw new IllegalStateException(ex);}}
    private static void assign(Field f,Object v){try{f.set(null,v);}catch(IllegalAccessException ex){throw new IllegalStateException(ex);}}
    private static void assignBool(Field f,boolean v){try{f.setBoolean(null,v);}catch(IllegalAccessException ex){throw new IllegalStateException(ex);}}
    private static void assignInt(Field f,int v){try{f.setInt(null,v);}catch(IllegalAccessException ex){throw new IllegalStateException(ex);}}

    /**
     * Half-open test: x is inside and x+w is not. For example, x=10 and w=26 accept 10 up to just
     * below 36.
     */
    private static boolean inside(double mx,double my,int x,int y,int w,int h){return mx>=x&&mx<x+w&&my>=y&&my<y+h;}
    /**
     * Clamps value into [min,max]. If min exceeds max, the result is min.
     */
    private static int mix(int min,int max,int value){return Math.max(min,Math.min(max,value));}
    private static void panel(class_332 g,int x,int y,int w,int h,int fill,int outline){
        // Skips degenerate rectangles, such as a zero-width fill bar.
        if(w<=1||h<=1)return;
        Ui.panel(g,x,y,w,h,fill,outline);
    }
    private static void text(class_332 g,String text,int x,int y,int color){Ui.text(g,text,x,y,color);}
    private static void centered(class_332 g,String text,int centerX,int y,int color){Ui.textCentered(g,text,centerX,y,color);}
    /**
     * Width is floored at 15 so very narrow buttons still pass a usable width to Ui.fit.
     */
    private static String fit(String text,int width){return Ui.fit(text,Math.max(15,width));}

    private static void button(class_332 g,String label,int x,int y,int w,int h,boolean active){
        panel(g,x,y,w,h,active?BLUE_DARK:CARD,active?BLUE:OUTLINE);
        // The label y assumes text 9 pixels tall. For example, h=27 puts the text at y+9.
        centered(g,fit(label,w-10),x+w/2,y+(h-9)/2,active?WHITE:MUTED);
    }

    /**
     * Known keys get fixed labels and null gets a generic one. Other keys are split at
     * lower-to-upper case changes, so "maxRange" becomes "max Range" and then "Max Range".
     */
    private static String fieldName(String key){
        if(key==null)return"Configura\u00e7\u00e3o";
        return switch(key){
            case "health"->"Vida (HP)";
            case "stamina"->"Stamina";
            case "cooldown"->"Recarga da habilidade";
            case "staminaCost"->"Custo de stamina";
            case "baseDamage"->"Dano b\u00e1sico";
            case "napeHits"->"Acertos na nuca";
            case "armor"->"Armadura";
            case "movementSpeed"->"Velocidade";
            case "incomingDamageMultiplier"->"Dano recebido";
            case "outgoingDamageMultiplier"->"Dano causado";
            default->humanize(key.replaceAll("([a-z])([A-Z])","$1 $2"));
        };
    }

    /**
     * Only ids with the founding_warhammer. prefix and a listed suffix get text. The empty result
     * tells render to leave out the skill section.
     */
    private static String skillDescription(String id){
        if(id==null||!id.startsWith("founding_warhammer."))return"";
        return switch(id.substring("founding_warhammer.".length())){
            case "native_1"->"Golpe pesado com o martelo na dire\u00e7\u00e3o da frente.";
            case "native_2"->"Pisa no ch\u00e3o e repele advers\u00e1rios ao redor.";
            case "native_3"->"Ataque girat\u00f3rio que consome stamina continuamente.";
            case "native_4"->"Invoca dez espinhos grandes ao redor do Fundador.";
            case "native_5"->"Espinhos persistentes que atingem inimigos pr\u00f3ximos.";
            case "native_8"->"Espinho gigante que atinge os advers\u00e1rios \u00e0 frente.";
            case "native_9"->"Invoca o martelo ou restaura a arma principal.";
            default->"";
        };
    }

    /**
     * Underscores and dots become spaces, runs of spaces split words, and only the first letter of
     * each word is upper-cased. For example, "armored_titan.roar" becomes "Armored Titan Roar".
     * Empty parts from a leading separator are skipped.
     */
    private static String humanize(String text){
        if(text==null||text.isEmpty())return"-";
        String[] parts=text.replace('_',' ').replace('.',' ').split(" +");
        StringBuilder out=new StringBuilder();
        for(String part:parts){
            if(part.isEmpty())continue;
            if(out.length()>0)out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }

    private static String warhammerName(String skill){
        return switch(skill){
            case "native_9"->"Invocar Martelo";
            case "native_1"->"Golpe de Martelo";
            case "native_8"->"Espinho Gigante";
            case "native_4"->"Espinhos Perfurantes";
            case "native_5"->"Campo de Espinhos";
            case "native_2"->"Pisada S\u00edsmica";
            case "native_3"->"Giro Devastador";
            default->null;
        };
    }

    /**
     * Only the titan_skills group gets special names. The id is split at its last dot, so
     * "founding_warhammer.native_6" has no fixed name and becomes "Habilidade 6". Every other id
     * is humanized.
     */
    private static String subjectName(String group,String id){
        if(id==null)return"-";
        if("titan_skills".equals(group)){
            int dot=id.lastIndexOf('.');
            String category=dot<0?"":id.substring(0,dot);
            String keyValue=dot<0?id:id.substring(dot+1);
            if("founding_warhammer".equals(category)||id.contains("founding_warhammer")){
                String known=warhammerName(keyValue);
                if(known!=null)return known;
                if(keyValue.startsWith("native_"))return"Habilidade "+keyValue.substring("native_".length());
            }
        }
        return humanize(id);
    }

    private static boolean allowed(String group,String subject){return Boolean.TRUE.equals(call(M_ALLOWED,group,subject));}

    private static List<String> subjects(BalanceModel212 m){return m.subjects();}

    /**
     * Centers a window of visible chips on the selected index, then pulls it back so it never runs
     * past the end. For example, with 10 subjects, visible 4 and index 8, start = min(6,6) = 6 and
     * the window is [6,10). With fewer subjects than visible, the window is the whole list.
     */
    private static int[] subjectWindow(BalanceModel212 model,int visible){
        List<String> subjects=subjects(model);
        int start=Math.min(Math.max(0,model.subjectIndex()-visible/2),Math.max(0,subjects.size()-visible));
        int end=Math.min(subjects.size(),start+visible);
        return new int[]{start,end};
    }

    /**
     * Calls permitted once per subject in the current group.
     */
    private static int subjectCount(BalanceModel212 m){
        int count=0;
        for(String id:subjects(m))if(allowed(m.group(),id))count++;
        return count;
    }

    /**
     * Walks from the current index in the given direction with wraparound and picks the first
     * allowed subject. For example, with 5 subjects, index 0 and direction -1, step 1 tests index
     * 4. The last step returns to the current index, and if nothing is allowed the selection stays
     * put.
     */
    private static void choose(int direction){
        BalanceModel212 m=model();
        if(m==null)return;
        List<String> list=subjects(m);
        if(list.isEmpty())return;
        for(int step=1;step<=list.size();step++){
            int next=Math.floorMod(m.subjectIndex()+direction*step,list.size());
            if(allowed(m.group(),list.get(next))){m.subject(next);return;}
        }
    }

    private static int areaLeft(int x){return x+14;}
    /**
     * The detail column exists only from width 850 and is w/4 clamped to 185..230. For example,
     * w=1000 gives 230, so areaWidth is 1000-28-230-14 = 728. That is at least 700, which means 3
     * columns of (728-20)/3 = 236 pixels each.
     */
    private static int detailWidth(int w){return w>=850?Math.min(230,Math.max(185,w/4)):0;}
    private static int areaWidth(int w){return w-28-detailWidth(w)-(detailWidth(w)>0?14:0);}
    private static int columns(int w){return areaWidth(w)>=700?3:areaWidth(w)>=440?2:1;}
    private static int gap(){return 10;}
    private static int cardWidth(int w){return(areaWidth(w)-(columns(w)-1)*gap())/columns(w);}
    private static int cardX(int x,int w,int i){return areaLeft(x)+i%columns(w)*(cardWidth(w)+gap());}
    private static boolean compact(int h){return h<530;}
    // compact layout shrinks cards so five of them fit below the header
    private static int cardHeight(int w,int h){if(!compact(h))return 82;int rowsUsed=(5+columns(w)-1)/columns(w);int available=h-203-(rowsUsed-1)*6;return Math.max(30,Math.min(78,available/rowsUsed));}
    /**
     * Rows step by card height plus 6 in compact mode and by a fixed 94 otherwise, which is the
     * 82-pixel card plus a 12-pixel gap.
     */
    private static int cardY(int y,int w,int h,int i){return y+(compact(h)?153:196)+i/columns(w)*(compact(h)?cardHeight(w,h)+6:94);}

    /**
     * A 2-pixel-tall strip filled and outlined in the same color.
     */
    private static void line(class_332 g,int x,int y,int w,int color){panel(g,x,y,w,2,color,color);}

    /**
     * Returns true when this layout drew the area. Returns false without drawing when isActive
     * reports the tab inactive.
     */
    public static boolean render(Object ignored,class_332 g,int mouseX,int mouseY,int x,int y,int w,int h){
        if(w<420||h<345)return CalnoNorConfigTabs219.renderOriginal(ignored,g,mouseX,mouseY,x,y,w,h);
        if(!CalnoNorConfigTabs219.isActive(ignored))return false;
        int active=integer(F_ACTIVE);
        int category=integer(F_CATEGORY);
        boolean compact=compact(h);
        // click repeats typeTop, typeHeight, selectorY and selectorHeight with the same values.
        int typeTop=compact?48:64,typeHeight=compact?23:27,label=compact?79:107,selectorY=compact?103:129,selectorHeight=compact?23:25,divider=compact?130:164,headerTop=compact?137:174;
        panel(g,x,y,w,h,BG,OUTLINE);
        text(g,TABS[Math.max(0,Math.min(2,active))],x+17,y+(compact?7:13),WHITE);
        text(g,"CONFIGURA\u00c7\u00d5ES DO RE-LEGAL  \u2022  Danny's AOT Configs",x+17,y+(compact?24:33),MUTED);
        line(g,x+12,y+(compact?42:54),w-24,OUTLINE);
        int types=active==2?1:2;
        for(int i=0;i<types;i++){
            String title=active==2?"Habilidades humanas":TYPES[i];
            button(g,title,x+16+i*144,y+typeTop,134,typeHeight,category==i);
        }

        BalanceModel212 m=model();
        // The reload button here matches click's no-model hit box. click tests only a null model,
        // not the loading flag.
        if(bool(F_LOADING)||m==null){
            text(g,bool(F_LOADING)?"Carregando configura\u00e7\u00f5es do servidor...":string(F_MESSAGE),x+20,y+(compact?83:123),MUTED);
            button(g,"Recarregar",x+20,y+(compact?111:153),142,27,false);
            return true;
        }

        text(g,active==0?"TIT\u00c3S":active==1?"FAM\u00cdLIAS":"HUMANOS",x+17,y+label,BLUE);
        if(!compact)text(g,"Selecione a habilidade ou tit\u00e3 para editar os valores",x+92,y+107,MUTED);

        int areaX=areaLeft(x),areaW=areaWidth(w),detailW=detailWidth(w),detailX=x+w-detailW-13;
        // The chip carousel sits 32 pixels inside each arrow edge, giving a width of areaW-64,
        // which click uses directly.
        int rightCarousel=areaX+areaW-32,leftCarousel=areaX+32;
        button(g,"<",areaX,y+selectorY,26,selectorHeight,false);
        button(g,">",areaX+areaW-26,y+selectorY,26,selectorHeight,false);

        // For example, areaW=728 shows 4 chips of (728-64)/4 = 166 pixels, each drawn 5 pixels
        // narrower to leave gaps.
        int chipVisible=areaW>=750?5:areaW>=510?4:areaW>=350?3:2,chipW=(rightCarousel-leftCarousel)/Math.max(1,chipVisible);
        int[] chipRange=subjectWindow(m,chipVisible);
        for(int i=chipRange[0];i<chipRange[1];i++){
            String id=subjects(m).get(i);
            boolean allowed=allowed(m.group(),id);
            // Disallowed subjects show a dash and are never highlighted, even when selected.
            String shown=allowed?subjectName(m.group(),id):"\u2014";
            int chipX=leftCarousel+(i-chipRange[0])*chipW;
            button(g,shown,chipX,y+selectorY,chipW-5,selectorHeight,allowed&&i==m.subjectIndex());
        }

        line(g,areaX,y+divider,areaW,OUTLINE);
        // The subject header leaves room at the right for the option count.
        text(g,fit(subjectName(m.group(),m.subject()).toUpperCase(Locale.ROOT),areaW-155),areaX+1,y+headerTop,WHITE);
        text(g,"OP\u00c7\u00d5ES "+m.parameters().size(),areaX+Math.max(140,areaW-103),y+headerTop,MUTED);

        List<BalanceSettings212.Definition> visible=m.visible();
        int cw=cardWidth(w),ch=cardHeight(w,h);
        for(int i=0;i<visible.size();i++){
            BalanceSettings212.Definition def=visible.get(i);
            int cx=cardX(x,w,i),cy=cardY(y,w,h,i);
            boolean selected=m.selected()!=null&&m.selected().id().equals(def.id());
            panel(g,cx,cy,cw,ch,CARD,selected?BLUE:OUTLINE);
            text(g,fit(fieldName(def.label()),cw-20),cx+10,cy+(compact?3:8),WHITE);
            // While typing on the selected card, this shows the edit buffer with an underscore
            // cursor. Otherwise it shows the model value. A non-blank unit is appended either way.
            text(g,fit((bool(F_TYPING)&&selected?string(F_EDIT)+"_":m.value(def))+(def.unit().isBlank()?"":" "+def.unit()),cw-20),cx+10,cy+(compact?19:30),selected?WHITE:GREEN);
            text(g,fit("padr\u00e3o "+def.initial(),cw/2),cx+cw/2,cy+(compact?19:30),MUTED);
            int barY=cy+(compact?ch-9:64),barW=cw-24,barX=cx+12;
            line(g,barX,barY,barW,OUTLINE);
            // A comma is accepted as the decimal mark, and an unparsable value falls back to min.
            // The span floor avoids dividing by zero when max equals min. For example, min 0, max
            // 100, value 25 and barW 200 give a fill of 50. The knob is clamped to barW-5 and
            // shifted 2 pixels left.
            double value=asNumber(m.value(def),def.min()),span=Math.max(0.001,def.max()-def.min());
            int fill=mix(0,barW,(int)Math.round((value-def.min())/span*barW));
            if(fill>0)line(g,barX,barY,fill,BLUE);
            int knob=barX+mix(0,Math.max(0,barW-5),fill)-2;
            panel(g,knob,barY-3,6,7,WHITE,BLUE);
        }

        // Drawn only when detailWidth is nonzero, that is, from width 850.
        if(detailW>0){
            int dy=y+104,dh=h-177;
            panel(g,detailX,dy,detailW,dh,PANEL,OUTLINE);
            text(g,"DETALHES",detailX+13,dy+13,BLUE);
            BalanceSettings212.Definition selected=m.selected();
            if(selected!=null){
                text(g,fit(fieldName(selected.label()),detailW-25),detailX+13,dy+35,WHITE);
                line(g,detailX+13,dy+57,detailW-26,OUTLINE);
                text(g,"Atual: "+m.value(selected),detailX+13,dy+71,WHITE);
                text(g,"Padr\u00e3o: "+selected.initial(),detailX+13,dy+90,MUTED);
                text(g,"M\u00ednimo: "+tidy(selected.min()),detailX+13,dy+109,MUTED);
                text(g,"M\u00e1ximo: "+tidy(selected.max()),detailX+13,dy+128,MUTED);
                text(g,"Intervalo: "+tidy(selected.step()),detailX+13,dy+147,MUTED);
                line(g,detailX+13,dy+169,detailW-26,OUTLINE);
                text(g,"Arraste o controle para",detailX+13,dy+184,MUTED);
                text(g,"ajustar ou clique no",detailX+13,dy+200,MUTED);
                text(g,"valor e digite.",detailX+13,dy+216,MUTED);
                String description=skillDescription(selected.subject());
                if(!description.isBlank()){
                    line(g,detailX+13,dy+244,detailW-26,OUTLINE);
                    text(g,"HABILIDADE",detailX+13,dy+260,BLUE);
                    Ui.paragraph(g,description,detailX+13,dy+279,detailW-26,13,MUTED);
                }
            } else text(g,"Nenhuma op\u00e7\u00e3o selecionada",detailX+13,dy+35,MUTED);
        }

        // The footer offset is shared with click's footer hit boxes.
        int footer=y+h-(compact?47:63);
        line(g,x+12,footer,w-24,OUTLINE);
        text(g,m.changes().isEmpty()?"Tudo salvo":m.changes().size()+" altera\u00e7\u00e3o(\u00f5es) pendente(s)",x+16,footer+(compact?8:11),m.changes().isEmpty()?MUTED:GREEN);
        // parameterPage is zero-based, so it is shown plus one.
        text(g,"P\u00e1gina "+(m.parameterPage()+1)+"/"+m.parameterPages(),x+16,footer+(compact?26:31),MUTED);
        button(g,"<",x+143,footer+(compact?16:24),24,25,false);button(g,">",x+171,footer+(compact?16:24),24,25,false);
        button(g,"Salvar",x+w-174,footer+(compact?6:11),72,27,true);
        button(g,"Recarregar",x+w-97,footer+(compact?6:11),83,27,false);
        String status=string(F_MESSAGE);
        // Status text appears only in the non-compact layout.
        if(!status.isBlank()&&!compact)text(g,fit(status,w-265),x+204,footer+31,MUTED);
        return true;
    }

    /**
     * BigDecimal removes binary noise and trailing zeros. For example, 2.50 becomes "2.5" and 10.0
     * becomes "10" rather than "1E+1".
     */
    private static String tidy(double value){return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();}

    private static double asNumber(String value,double fallback){
        // A null or malformed value, including the NullPointerException from replace, falls back
        // to the caller's default.
        try{return Double.parseDouble(value.replace(',', '.'));}catch(Exception ex){return fallback;}
    }

    /**
     * NaN and infinities are dropped. The value is clamped, snapped to the step grid counted from
     * min, then clamped again because snapping can overshoot. For example, min 0, max 10, step 6
     * and value 10 snap to 12, which becomes 10.
     */
    private static void commit(BalanceModel212 model,BalanceSettings212.Definition def,double value){
        if(!Double.isFinite(value))return;
        double clamped=Math.min(def.max(),Math.max(def.min(),value));
        double step=def.step();
        if(step>0){
            double snapped=def.min()+Math.rint((clamped-def.min())/step)*step;
            clamped=Math.min(def.max(),Math.max(def.min(),snapped));
        }
        model.edit(tidy(clamped));
    }

    /**
     * Returns true to consume every left click inside the area, even one that hits nothing.
     * Returns false for other buttons or for clicks outside.
     */
    public static boolean click(Object ignored,double mx,double my,int button,int x,int y,int w,int h){
        if(w<420||h<345)return CalnoNorConfigTabs219.clickOriginal(ignored,mx,my,button,x,y,w,h);
        if(button!=0)return false;
        // This fixed screen rectangle ignores x and y and always goes to clickOriginal.
        if(inside(mx,my,8,320,24,88))return CalnoNorConfigTabs219.clickOriginal(ignored,mx,my,button,x,y,w,h);
        if(!CalnoNorConfigTabs219.isActive(ignored))return false;
        if(!inside(mx,my,x,y,w,h))return false;
        // Any click first ends typing via finishEdit, so typed text is handled before the click
        // acts.
        if(bool(F_TYPING))call(M_FINISH);
        boolean compact=compact(h);
        int typeTop=compact?48:64,typeHeight=compact?23:27,selectorY=compact?103:129,selectorHeight=compact?23:25;

        BalanceModel212 m=model();
        if(m==null){
            if(inside(mx,my,x+20,y+(compact?111:153),142,27))call(M_REQUEST);
            return true;
        }

        int active=integer(F_ACTIVE);
        int typeCount=active==2?1:2;
        for(int i=0;i<typeCount;i++){
            if(inside(mx,my,x+16+i*144,y+typeTop,134,typeHeight)){
                assignInt(F_CATEGORY,i);
                // The group index follows the tab: tab 0 maps to 0 or 1, tab 1 to 2 or 3, and tab
                // 2 to 4. The status message is also cleared.
                call(M_SETGROUP,active==0?i:active==1?i+2:4);assign(F_MESSAGE,"");return true;
            }
        }

        int areaX=areaLeft(x),areaW=areaWidth(w);
        if(inside(mx,my,areaX,y+selectorY,26,selectorHeight)){choose(-1);return true;}
        if(inside(mx,my,areaX+areaW-26,y+selectorY,26,selectorHeight)){choose(1);return true;}
        // areaW-64 equals render's rightCarousel minus leftCarousel, so chip hit boxes line up
        // with the drawn chips.
        int chipVisible=areaW>=750?5:areaW>=510?4:areaW>=350?3:2,chipW=(areaW-64)/Math.max(1,chipVisible);
        int[] chipRange=subjectWindow(m,chipVisible);
        for(int i=chipRange[0];i<chipRange[1];i++){
            // A disallowed chip consumes the click without changing the selection.
            if(inside(mx,my,areaX+32+(i-chipRange[0])*chipW,y+selectorY,chipW-5,selectorHeight)){String id=subjects(m).get(i);if(allowed(m.group(),id))m.subject(i);return true;}
        }

        for(int i=0;i<m.visible().size();i++){
            int cx=cardX(x,w,i),cy=cardY(y,w,h,i),cw=cardWidth(w),ch=cardHeight(w,h);
            if(inside(mx,my,cx,cy,cw,ch)){
                m.select(i);
                BalanceSettings212.Definition selected=m.selected();
                if(selected==null)return true;
                // The lowest band is the slider. The click's x within the bar is turned into a
                // ratio from 0 to 1 and mapped onto min..max. For example, min 0, max 100, cw 236
                // and a click 106 pixels into the bar gives 50. The middle band starts typing from
                // the current value, and the top band only selects.
                if(my>=cy+(compact?ch-17:55)){
                    double ratio=Math.max(0,Math.min(1,(mx-(cx+12))/(double)(cw-24)));commit(m,selected,selected.min()+ratio*(selected.max()-selected.min()));
                } else if(my>=cy+(compact?14:24)){assignBool(F_TYPING,true);assign(F_EDIT,m.value(selected));}
                return true;
            }
        }

        int footer=y+h-(compact?47:63);
        if(inside(mx,my,x+143,footer+(compact?16:24),24,25)){m.page(-1);return true;}
        if(inside(mx,my,x+171,footer+(compact?16:24),24,25)){m.page(1);return true;}
        if(inside(mx,my,x+w-174,footer+(compact?6:11),72,27)){call(M_SAVE);return true;}
        // The model is cleared before requesting, so render shows the loading or message view
        // until the field is set again.
        if(inside(mx,my,x+w-97,footer+(compact?6:11),83,27)){assign(F_MODEL,null);call(M_REQUEST);return true;}
        return true;
    }
}
