/*
 * Applies growth progress to a lance model's bone tree for a single draw and undoes it in close().
 * The constructor walks every bone depth-first and records its scale, Y position and hidden flag
 * before changing them. The instance must be closed before the baked model is drawn again, which
 * drawMesh ensures with try-with-resources.
 */
package calnonor.aot.lance321.client;

import java.util.ArrayList;
import java.util.List;

import calnonor.aot.lance321.LanceSequence1967;
import calnonor.aot.lance321.LanceTuning327;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/** Temporarily scales, lifts and hides the lance bones by growth progress; close() restores them. */
public final class LanceGrowth1967 implements AutoCloseable {
    private record Snapshot(GeoBone bone, float x, float y, float z, float posY, boolean hidden) {}
    private final List<Snapshot> snapshots = new ArrayList<>();

    public LanceGrowth1967(BakedGeoModel model, float rawTick) {
        for (GeoBone bone : model.topLevelBones()) apply(bone, rawTick);
    }

    private void apply(GeoBone bone, float rawTick) {
        snapshots.add(new Snapshot(bone, bone.getScaleX(), bone.getScaleY(), bone.getScaleZ(), bone.getPosY(), bone.isHidden()));
        float progress = LanceSequence1967.partProgress(bone.getName(), rawTick, LanceTuning327.growTicks());
        // Width grows with the square root of progress, so at progress 0.25 a bone is half as wide
        // but only a quarter as tall.
        float horizontal = (float) Math.sqrt(progress);
        bone.updateScale(bone.getScaleX() * horizontal, bone.getScaleY() * progress, bone.getScaleZ() * horizontal);
        bone.setPosY(bone.getPosY() + LanceSequence1967.gripTranslation(progress));
        // A bone that is already hidden stays hidden, and progress near zero hides it as well.
        bone.setHidden(bone.isHidden() || progress <= 0.0001F);
        for (GeoBone child : bone.getChildBones()) apply(child, rawTick);
    }

    @Override
    public void close() {
        for (Snapshot snapshot : snapshots) {
            snapshot.bone.updateScale(snapshot.x, snapshot.y, snapshot.z);
            snapshot.bone.setPosY(snapshot.posY);
            snapshot.bone.setHidden(snapshot.hidden);
        }
    }
}
