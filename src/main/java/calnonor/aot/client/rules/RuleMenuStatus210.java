/*
 * Shows the waiting and error states of the game-rule menu on the book canvas, with retry and
 * cancel buttons. A non-negative request belongs to the key-driven flow: retry opens a fresh
 * request, and close returns to the parent held by ConfigNavigation1980. A negative request
 * belongs to BalanceClient212, which handles retry and close and also gets two top-right
 * navigation buttons. While loading or saving, the screen counts ticks and replaces itself on
 * timeout, and RuleMenuClient210.receive checks it before accepting any reply.
 */
package calnonor.aot.client.rules;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.cinematic.CinematicF9Client1978;
import calnonor.aot.client.gui.CalnoNorBookUi;
import calnonor.aot.client.settings.BalanceClient212;
import calnonor.aot.config1980.ConfigNavigation1980;
import calnonor.aot.config1982.ConfigTheme1982;

@Environment(EnvType.CLIENT)
public final class RuleMenuStatus210 extends class_437 implements RuleMenuClient210.Scoped {
    private final long request; private final int status; private int age;
    public RuleMenuStatus210(long request,int status){super(class_2561.method_43471("editGamerule.title"));this.request=request;this.status=status;}
    @Override public long request(){return request;} public boolean waiting(){return status==RuleMenuClient210.LOADING||status==RuleMenuClient210.SAVING;}
    /**
     * Each status maps to a translation key, and any code without a case, LOADING included, falls
     * back to loading.
     */
    public String messageKey(){return"ui.calnonor.gamerules."+switch(status){case 2->"denied";case 3->"conflict";case 4->"invalid";case 5->"expired";case 6->"unavailable";case RuleMenuClient210.SAVING->"saving";case RuleMenuClient210.TIMEOUT->"timeout";default->"loading";};}
    @Override
    protected void method_25426(){
        // The navigation buttons appear only for negative requests that are not saving. They are
        // placed in screen pixels from the real width, not in canvas units, and super draws them
        // after the canvas transform is popped.
        if(request<0&&status!=RuleMenuClient210.SAVING){
            // The return target is read before the current screen is closed and is handed on as
            // the parent of the next screen.
            method_37063(new ConfigTheme1982.Button(field_22793,class_2561.method_43471("ui.calnonor.config1982.cinematics"),field_22789-110,6,102,20,()->{var parent=BalanceClient212.RETURN_TO_DAOT;BalanceClient212.close(field_22787);CinematicF9Client1978.open(parent);}));
            method_37063(new ConfigTheme1982.Button(field_22793,class_2561.method_43471("ui.calnonor.config1982.gamerules"),field_22789-218,6,102,20,()->{var parent=BalanceClient212.RETURN_TO_DAOT;BalanceClient212.close(field_22787);ConfigNavigation1980.rules(parent);}));
        }
    }
    @Override public boolean method_25421(){return false;}
    /**
     * After 200 ticks (ten seconds at the normal 20 ticks per second), a timeout screen with the
     * same request replaces this one. TIMEOUT does not wait, so the countdown does not repeat, and
     * receive ignores any late reply.
     */
    @Override public void method_25393(){ if(waiting()&&++age>=200)field_22787.method_1507(new RuleMenuStatus210(request,RuleMenuClient210.TIMEOUT)); }
    @Override public void method_25420(class_332 graphics,int mouseX,int mouseY,float delta){}
    /**
     * Mouse positions are mapped to canvas units so that hover matches the layout. With recovery
     * (not waiting and not denied), retry sits at 520 and cancel moves to 675; otherwise cancel
     * sits alone at 595. Denied (code 2) text is drawn in DANGER.
     */
    @Override
    public void method_25394(class_332 g,int mouseX,int mouseY,float delta){RuleBookStyle211.begin(g,field_22789,field_22790);RuleBookStyle211.text(g,field_22793,RuleBookStyle211.tr("title"),290,96,1.55F,285,0xFF282118,true);CalnoNorBookUi.renderSeal(g,290,240,RuleBookStyle211.ACCENT);RuleBookStyle211.text(g,field_22793,RuleBookStyle211.tr("subtitle"),290,295,1F,280,0xFF564835,true);RuleBookStyle211.wrapped(g,field_22793,class_2561.method_43471(messageKey()).getString(),520,181,300,12,status==2?RuleBookStyle211.DANGER:0xFF564835);boolean recovery=!waiting()&&status!=2;double x=RuleBookStyle211.vx(mouseX,field_22789,field_22790),y=RuleBookStyle211.vy(mouseY,field_22789,field_22790);if(recovery)RuleBookStyle211.button(g,field_22793,520,412,145,27,RuleBookStyle211.tr("retry"),true,RuleBookStyle211.inside(520,412,145,27,x,y),RuleBookStyle211.ACCENT);RuleBookStyle211.button(g,field_22793,recovery?675:595,412,145,27,RuleBookStyle211.tr("cancel"),true,RuleBookStyle211.inside(recovery?675:595,412,145,27,x,y),RuleBookStyle211.DANGER);RuleBookStyle211.end(g);super.method_25394(g,mouseX,mouseY,delta);}
    /**
     * Widgets get the click first, and after that only the left button counts. These hit boxes
     * must stay in step with the positions used in method_25394.
     */
    @Override public boolean method_25402(double x,double y,int button){if(super.method_25402(x,y,button))return true;if(button!=0)return false;double vx=RuleBookStyle211.vx(x,field_22789,field_22790),vy=RuleBookStyle211.vy(y,field_22789,field_22790);boolean recovery=!waiting()&&status!=2;if(recovery&&RuleBookStyle211.inside(520,412,145,27,vx,vy)){if(request<0)BalanceClient212.reload(field_22787);else RuleMenuClient210.open(field_22787);return true;}if(RuleBookStyle211.inside(recovery?675:595,412,145,27,vx,vy)){method_25419();return true;}return false;}
    /**
     * The menu key closes this screen as well as opening it.
     */
    @Override public boolean method_25404(int key,int scan,int mods){if(RuleMenuClient210.matches(key,scan)){method_25419();return true;}return super.method_25404(key,scan,mods);}
    /**
     * Closing acts only while this is the shown screen, so a delayed close cannot replace a screen
     * that was opened after it.
     */
    @Override public void method_25419(){if(field_22787!=null&&field_22787.field_1755==this){if(request<0)BalanceClient212.close(field_22787);else field_22787.method_1507(ConfigNavigation1980.takeRulesParent());}}
}
