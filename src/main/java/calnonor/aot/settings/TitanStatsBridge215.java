/*
 * Rebuilds a titan's stat record from balance settings under titan_stat/<id>/<field>, where each
 * field defaults to the matching value of the passed record.
 */
package calnonor.aot.settings;

import calnonor.aot.balance.AdditionalBalance204;

public final class TitanStatsBridge215 {
  private TitanStatsBridge215(){}
  private static double value(String id,String field,double fallback){return BalanceSettings212.number("titan_stat/"+id+"/"+field,fallback);}

  public static AdditionalBalance204.Stats apply(String selected,AdditionalBalance204.Stats fallback){
    if(fallback==null)return null;String id=AdditionalBalance204.normalize(selected);
    // The health definition gates the whole override: without that key the fallback record is
    // returned unchanged, even if other fields are defined.
    if(!BalanceSettings212.definitions().containsKey("titan_stat/"+id+"/health"))return fallback;
    // napeHits is read as a double and rounded, so a setting of 2.5 becomes 3.
    return new AdditionalBalance204.Stats(value(id,"health",fallback.health()),value(id,"stamina",fallback.stamina()),value(id,"baseDamage",fallback.baseDamage()),(int)Math.round(value(id,"napeHits",fallback.napeHits())),value(id,"armor",fallback.armor()),value(id,"movementSpeed",fallback.movementSpeed()),value(id,"outgoingDamageMultiplier",fallback.outgoingDamageMultiplier()),value(id,"incomingDamageMultiplier",fallback.incomingDamageMultiplier()));
  }
}
