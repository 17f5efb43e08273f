/*
 * Chooses themed models and textures for ODM gear at render time. Flat, LosKay and inventory model
 * ids are registered with the model loader, then fetched from the baked model manager, with the
 * caller's model as fallback. Textures follow the theme on a stack, on a thread-local item
 * context, or on an entity's items.
 */
package calnonor.aot.client.odm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_811;

import calnonor.aot.loskay1979.LosKayEquipment1979;
import calnonor.aot.odm.LosKayOdmSkins;
import calnonor.aot.odm.OdmSkinCatalog;
import calnonor.aot.odm.OdmSkinEquipment;

/**
 * Holds the stack being rendered on this thread; it starts as the empty stack.
 */
@Environment(EnvType.CLIENT) public final class OdmSkinRendering{private static final ThreadLocal<class_1799>ITEM_CONTEXT=ThreadLocal.withInitial(()->class_1799.field_8037);
private static final Map<String,Map<String,class_2960>>MODEL_IDS=new HashMap<>();static{for(OdmSkinCatalog.Theme theme:OdmSkinCatalog.THEMES){Map<String,class_2960>ids=new HashMap<>();for(String item:OdmSkinCatalog.FLAT_ITEM_IDS)ids.put(item,class_2960.method_60655("re-legal-aot","item/odm_skins/"+theme.id()+"/"+item));MODEL_IDS.put(theme.id(),Map.copyOf(ids));}}
private OdmSkinRendering(){}
/**
 * LosKay models are added only when los_gear is loaded; an id left unregistered never bakes, so
 * baked returns the fallback for it.
 */
public static void registerModels(){ModelLoadingPlugin.register(c->{boolean lg=FabricLoader.getInstance().isModLoaded("los_gear");List<class_2960>ids=new ArrayList<>();for(OdmSkinCatalog.Theme theme:OdmSkinCatalog.THEMES){for(String item:OdmSkinCatalog.FLAT_ITEM_IDS)ids.add(modelId(theme.id(),item));if(lg){for(String item:LosKayOdmSkins.ITEM_IDS)ids.add(LosKayOdmSkins.modelId(theme.id(),item));ids.add(LosKayOdmSkins.modelId(theme.id(),"thunder_spear_bag_full"));}}ids.addAll(OdmInventorySkins.registeredModels(lg));c.addModels(ids);});}
public static class_2960 modelId(String theme,String item){Map<String,class_2960>m=MODEL_IDS.get(theme);return m==null||!m.containsKey(item)?class_2960.method_60655("re-legal-aot","item/odm_skins/"+theme+"/"+item):m.get(item);}
/**
 * A null result and the manager's missing-model placeholder both count as absent.
 */
private static class_1087 baked(class_2960 id,class_1087 fallback){class_1092 models=class_310.method_1551().method_1554();class_1087 model=((FabricBakedModelManager)models).getModel(id);return model==null||model==models.method_4744()?fallback:model;}
/**
 * A stack without a theme keeps the fallback. A LosKay thunder_spear_bag holding at least one
 * spear switches to thunder_spear_bag_full; a dannys-aot item qualifies only if it is listed as a
 * flat item.
 */
public static class_1087 flatModel(class_1799 stack,class_1087 fallback){if(stack==null||stack.method_7960())return fallback;String theme=OdmSkinEquipment.theme(stack);if(theme.isEmpty())return fallback;class_2960 id=class_7923.field_41178.method_10221(stack.method_7909());if(LosKayOdmSkins.supports(id)){String item=id.method_12832();if(item.equals("thunder_spear_bag")&&LosKayEquipment1979.spears(stack)>0)item+="_full";return baked(LosKayOdmSkins.modelId(theme,item),fallback);}return id.method_12836().equals("dannys-aot")&&OdmSkinCatalog.FLAT_ITEM_IDS.contains(id.method_12832())?baked(modelId(theme,id.method_12832()),fallback):fallback;}
/**
 * The full bag swap happens only after an inventory model was selected, so a bag with no cached
 * model still falls back.
 */
public static class_1087 inventoryModel(class_1799 stack,class_811 context,class_1087 fallback){if(stack==null||stack.method_7960()||context!=class_811.field_4317)return fallback;class_2960 id=class_7923.field_41178.method_10221(stack.method_7909());class_2960 model=OdmInventorySkins.selectedModelId(OdmSkinEquipment.theme(stack),id,context);if(model!=null&&LosKayEquipment1979.is(stack,"los_gear:thunder_spear_bag")&&LosKayEquipment1979.spears(stack)>0)model=OdmInventorySkins.modelId(OdmSkinEquipment.theme(stack),class_2960.method_60654("los_gear:thunder_spear_bag_full"));return model==null?fallback:baked(model,fallback);}
/**
 * An empty or null stack defers to the thread's item context, so callers without a stack still
 * pick up the pushed item's theme.
 */
public static class_2960 texture(class_1799 stack,class_2960 fallback){if(stack==null||stack.method_7960())stack=itemContext();return OdmSkinCatalog.resolveTexture(OdmSkinEquipment.theme(stack),fallback);}
public static class_1799 itemContext(){return ITEM_CONTEXT.get();}
/**
 * Returns the previous context, which the caller must pass to restoreItemContext afterwards; null
 * is stored as the empty stack.
 */
public static class_1799 pushItemContext(class_1799 stack){class_1799 old=ITEM_CONTEXT.get();ITEM_CONTEXT.set(stack==null?class_1799.field_8037:stack);return old;}
/**
 * Null or empty removes the value, so the next read yields the initial empty stack again.
 */
public static void restoreItemContext(class_1799 old){if(old==null||old.method_7960())ITEM_CONTEXT.remove();else ITEM_CONTEXT.set(old);}
/**
 * Checks two held stacks, the active LosKay gear and then two equipment slots, in that order; the
 * first stack with a theme decides the texture.
 */
public static class_2960 ownerTexture(class_1297 entity,class_2960 fallback){if(!(entity instanceof class_1309 living))return fallback;for(class_1799 stack:new class_1799[]{living.method_6047(),living.method_6079(),LosKayEquipment1979.active(living),living.method_6118(class_1304.field_6174),living.method_6118(class_1304.field_6166)}){String theme=OdmSkinEquipment.theme(stack);if(!theme.isEmpty())return OdmSkinCatalog.resolveTexture(theme,fallback);}return fallback;}}
