// Stand-in for GeckoLib's GeoEntity: a GeoAnimatable entity.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
