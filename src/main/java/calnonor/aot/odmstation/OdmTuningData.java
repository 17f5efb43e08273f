/*
 * Stores the tuning state of equipment as string tags in the item's component data, under keys
 * made from a fixed prefix and the group name. Blade data lives on the blade stack itself, while
 * gas and cable data live on the stack returned by targetGear. Writes to that stack go to a copy,
 * which is then put back through replaceTarget. Reads fall back to the catalog's NONE when the
 * group is unsupported or the stored id is unknown.
 */
package calnonor.aot.odmstation;

import daot.BladeItem;

import net.minecraft.class_1799;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import calnonor.aot.loskay1979.LosKayEquipment1979;

public final class OdmTuningData{
  private static final String PREFIX="calnonor_odm_station_v1_";
  private OdmTuningData(){}
  public static class_1799 targetGear(class_1799 s){return LosKayEquipment1979.target(s);}
  public static boolean supports(class_1799 s,String g){if(s==null||s.method_7960())return false;return switch(g){
    case"blade"->s.method_7909()instanceof BladeItem;case"gas","cable"->targetGear(s)!=null;default->false;};}
  /**
   * A missing tag reads as an empty id, and find is expected to return null for it, which then
   * maps to NONE.
   */
  public static OdmUpgradeCatalog.Upgrade upgrade(class_1799 s,String g){if(!supports(s,g))return OdmUpgradeCatalog.NONE;class_1799 t=g.equals("blade")?s:targetGear(s);
    String id=t.method_57825(class_9334.field_49628,class_9279.field_49302).method_57461().method_10558(PREFIX+g);
    OdmUpgradeCatalog.Upgrade u=OdmUpgradeCatalog.find(g,id);return u==null?OdmUpgradeCatalog.NONE:u;}
  // Charges a scaled material cost, carrying the fractional remainder on the gear between calls
  public static int fractionalCost(class_1799 s,String g,int base,double multiplier){
    // A multiplier of exactly 1 returns the base without touching the stored remainder.
    if(multiplier==1||s==null||!supports(s,g))return base;
    class_1799 t=g.equals("blade")?s:targetGear(s);if(t==null)return base;
    class_9279 data=t.method_57825(class_9334.field_49628,class_9279.field_49302);String key=PREFIX+g+"_fraction";
    int fraction=data.method_57461().method_10550(key);
    OdmUpgradeCatalog.FractionalCost charge=OdmUpgradeCatalog.fractional(base,multiplier,fraction);
    // Only gear reached through targetGear is copied before writing; a blade is updated in place.
    boolean target=t!=s;if(target)t=t.method_7972();
    class_9279.method_57452(class_9334.field_49628,t,tag->tag.method_10569(key,charge.remainder()));
    if(target)LosKayEquipment1979.replaceTarget(s,t);
    return charge.amount();
  }
  /**
   * Setting any option, including "none", clears the stored fractional remainder, and "none"
   * removes the id tag rather than storing it.
   */
  public static void set(class_1799 s,String g,String id){if(OdmUpgradeCatalog.find(g,id)==null||!supports(s,g))throw new IllegalArgumentException("Invalid ODM option");
    boolean target=!g.equals("blade")&&targetGear(s)!=s;class_1799 t=target?targetGear(s).method_7972():s;
    class_9279.method_57452(class_9334.field_49628,t,tag->{
      tag.method_10551(PREFIX+g+"_fraction");
      if("none".equals(id))tag.method_10551(PREFIX+g);else tag.method_10582(PREFIX+g,id);
    });
    if(target)LosKayEquipment1979.replaceTarget(s,t);}
}
