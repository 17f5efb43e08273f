/*
 * Blocks damage from sources that SpectatorCombat rejects. The damage method method_5643 is
 * wrapped on the base living-entity class and on many titan, titan-part, dragon, carrier and NPC
 * classes. The wrapper asks SpectatorCombat.blocked about the source before anything else. A
 * blocked source returns false and the original body is skipped. Otherwise the original runs with
 * the same source and amount, and its result is returned. A wrapper on class_1309 only wraps
 * class_1309's own body, so a subclass override runs before it and might never reach it. That is
 * why overriding classes are listed separately.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.ArmoredTitanEntity;
import daot.ArmoredTitanEyeEntity;
import daot.ArmoredTitanGrabEntity;
import daot.ArmoredTitanLegEntity;
import daot.ArmoredTitanNapeEntity;
import daot.AttackTitanEntity;
import daot.AttackTitanEyeEntity;
import daot.AttackTitanGrabEntity;
import daot.AttackTitanNapeEntity;
import daot.BeastTitanEntity;
import daot.BeastTitanEyeEntity;
import daot.BeastTitanGrabEntity;
import daot.BeastTitanNapeEntity;
import daot.ColossalTitanEntity;
import daot.ColossalTitanEyeEntity;
import daot.ColossalTitanHandEntity;
import daot.ColossalTitanNapeEntity;
import daot.ConnieFatherEntity;
import daot.ConnieFatherEyeEntity;
import daot.ConnieFatherNapeEntity;
import daot.CrawlerTitanEntity;
import daot.CrawlerTitanEyeEntity;
import daot.CrawlerTitanNapeEntity;
import daot.FemaleTitanEntity;
import daot.FemaleTitanEyeEntity;
import daot.FemaleTitanGrabEntity;
import daot.FemaleTitanNapeEntity;
import daot.FritzTitanEntity;
import daot.FritzTitanEyeEntity;
import daot.FritzTitanNapeEntity;
import daot.OgreTitanEntity;
import daot.OgreTitanEyeEntity;
import daot.OgreTitanNapeEntity;
import daot.SadTitanEntity;
import daot.SadTitanEyeEntity;
import daot.SadTitanNapeEntity;
import daot.SmallTitan2Entity;
import daot.SmallTitan2EyeEntity;
import daot.SmallTitan2NapeEntity;
import daot.SmallTitanEntity;
import daot.SmallTitanEyeEntity;
import daot.SmallTitanNapeEntity;
import daot.TitanDummyEntity;
import daot.TitanDummyEyeEntity;
import daot.TitanDummyNapeEntity;
import daot.TitanEntity;
import daot.TitanEyeEntity;
import daot.TitanNapeEntity;
import daot.WarhammerTitanEntity;
import daot.WarhammerTitanEyeEntity;
import daot.WarhammerTitanNapeEntity;
import daot.YellowTitanEntity;
import daot.YellowTitanEyeEntity;
import daot.YellowTitanNapeEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.LeviQuestNpcEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.RaidNpcEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.RescueSurvivorEntity;
import calnonor.aot.ScoutCityNpcEntity;
import calnonor.aot.ScoutEscortNpcEntity;
import calnonor.aot.combat.SpectatorCombat;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.structures.RedDragonCarrierEntity;
import calnonor.aot.structures.TowerDragonEntity;

// Drops damage whose source SpectatorCombat blocks, on living entities and on
// every listed entity class that declares its own damage method.
@Mixin(value = {
  class_1309.class,
  AttackTitanEntity.class, OgreTitanEntity.class, AttackTitanEyeEntity.class, AttackTitanGrabEntity.class, AttackTitanNapeEntity.class, OgreTitanEyeEntity.class, OgreTitanNapeEntity.class,
  WarhammerTitanEntity.class, WarhammerTitanEyeEntity.class, WarhammerTitanNapeEntity.class,
  BeastTitanEntity.class, BeastTitanEyeEntity.class, BeastTitanGrabEntity.class, BeastTitanNapeEntity.class,
  TitanEntity.class, FemaleTitanEntity.class, CrawlerTitanEntity.class, YellowTitanEntity.class, SmallTitanEntity.class, SmallTitan2Entity.class, TitanDummyEntity.class, SadTitanEntity.class, ColossalTitanEntity.class, ArmoredTitanEntity.class,
  TitanEyeEntity.class, FemaleTitanEyeEntity.class, CrawlerTitanEyeEntity.class, YellowTitanEyeEntity.class, SmallTitanEyeEntity.class, SmallTitan2EyeEntity.class, TitanDummyEyeEntity.class, SadTitanEyeEntity.class, ColossalTitanEyeEntity.class, ArmoredTitanEyeEntity.class,
  TitanNapeEntity.class, FemaleTitanNapeEntity.class, CrawlerTitanNapeEntity.class, YellowTitanNapeEntity.class, SmallTitanNapeEntity.class, SmallTitan2NapeEntity.class, TitanDummyNapeEntity.class, SadTitanNapeEntity.class, ColossalTitanNapeEntity.class, ArmoredTitanNapeEntity.class,
  ColossalTitanHandEntity.class, ArmoredTitanGrabEntity.class, ArmoredTitanLegEntity.class, FemaleTitanGrabEntity.class, BeastTitanGrabEntity.class,
  FritzTitanEntity.class, FritzTitanEyeEntity.class, FritzTitanNapeEntity.class, ConnieFatherEntity.class, ConnieFatherEyeEntity.class, ConnieFatherNapeEntity.class,
  OsseousTitanEntity.class, CalnoNorFoundingTitanEntity.class, RedDragonEntity.class, RedDragonCarrierEntity.class,
  TowerDragonEntity.class,
  LeviQuestNpcEntity.class, ScoutCityNpcEntity.class, RaidNpcEntity.class, ScoutEscortNpcEntity.class, RescueSurvivorEntity.class,
}, remap = false, priority = 3000) public abstract class SpectatorDamageMixin {
  // An instance wrapper, so original.call runs the method on the entity that was hit. Only the
  // source and amount are passed on; a blocked hit never reaches them.
  @WrapMethod(method = "method_5643")
  private boolean calnonor$noSpectatorDamage(class_1282 source, float amount, Operation<Boolean> original) {
    // If blocked(source) is true, !true short-circuits the &&: the result is false and the
    // original is never called, so none of its effects happen for that hit. If blocked is false,
    // the expression equals whatever the original returns, so unblocked damage behaves exactly as
    // before.
    return !SpectatorCombat.blocked(source) && original.call(source, amount);
  }
}
