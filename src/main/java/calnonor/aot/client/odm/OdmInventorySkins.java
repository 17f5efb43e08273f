/*
 * Maps each skin theme and supported item to an inventory model id under re-legal-aot, precomputed
 * for the thunder spear, each LosKay gear item and the full spear bag. modelId builds uncached ids
 * on demand, selectedModelId returns only cached ids for one display context, and registeredModels
 * lists the ids to load.
 */
package calnonor.aot.client.odm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_811;

import calnonor.aot.odm.LosKayOdmSkins;
import calnonor.aot.odm.OdmSkinCatalog;

@Environment(EnvType.CLIENT) public final class OdmInventorySkins{private static final class_2960 SINGLE_SPEAR=class_2960.method_60655("dannys-aot","thunder_spear");
/**
 * The per-theme maps and the outer map are immutable copies, so the table cannot change after
 * class initialisation.
 */
private static final Map<String,Map<class_2960,class_2960>>MODEL_IDS;static{Map<String,Map<class_2960,class_2960>>t=new HashMap<>();for(OdmSkinCatalog.Theme theme:OdmSkinCatalog.THEMES){Map<class_2960,class_2960>ids=new HashMap<>();ids.put(SINGLE_SPEAR,createModelId(theme.id(),SINGLE_SPEAR));for(String item:LosKayOdmSkins.ITEM_IDS){class_2960 id=class_2960.method_60655("los_gear",item);ids.put(id,createModelId(theme.id(),id));}ids.put(class_2960.method_60654("los_gear:thunder_spear_bag_full"),createModelId(theme.id(),class_2960.method_60654("los_gear:thunder_spear_bag_full")));t.put(theme.id(),Map.copyOf(ids));}MODEL_IDS=Map.copyOf(t);}
private OdmInventorySkins(){}
public static boolean supports(class_2960 id){return LosKayOdmSkins.supports(id)||SINGLE_SPEAR.equals(id);}
public static class_2960 modelId(String theme,class_2960 id){Map<class_2960,class_2960>m=theme==null?null:MODEL_IDS.get(theme);class_2960 r=m==null||id==null?null:m.get(id);return r==null?createModelId(theme,id):r;}
/**
 * For theme t and item dannys-aot:thunder_spear the result is
 * re-legal-aot:item/odm_skins/inventory/t/dannys-aot/thunder_spear.
 */
private static class_2960 createModelId(String theme,class_2960 id){return class_2960.method_60655("re-legal-aot","item/odm_skins/inventory/"+theme+"/"+id.method_12836()+"/"+id.method_12832());}
/**
 * Returns null for any other display context or any uncached theme or item, which leaves callers
 * on their default model.
 */
public static class_2960 selectedModelId(String theme,class_2960 id,class_811 context){if(context!=class_811.field_4317||theme==null||id==null)return null;Map<class_2960,class_2960>m=MODEL_IDS.get(theme);return m==null?null:m.get(id);}
/**
 * Per theme the spear model comes first, followed by the LosKay items when lg is set; full bag
 * models are appended in a second pass over the themes. 105 and 15 are only initial capacities.
 */
public static List<class_2960> registeredModels(boolean lg){List<class_2960>r=new ArrayList<>(lg?105:15);for(OdmSkinCatalog.Theme theme:OdmSkinCatalog.THEMES){r.add(modelId(theme.id(),SINGLE_SPEAR));if(!lg)continue;for(String i:LosKayOdmSkins.ITEM_IDS)r.add(modelId(theme.id(),class_2960.method_60655("los_gear",i)));}if(lg)for(OdmSkinCatalog.Theme theme:OdmSkinCatalog.THEMES)r.add(modelId(theme.id(),class_2960.method_60654("los_gear:thunder_spear_bag_full")));return r;}}
