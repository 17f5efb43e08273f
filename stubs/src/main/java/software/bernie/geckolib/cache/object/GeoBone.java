// Stand-in for GeckoLib's GeoBone: a named model bone with parent, children, cubes, pivot, rotation, position, scale, visibility and tracked matrices.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import software.bernie.geckolib.animation.state.BoneSnapshot;

public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private final Boolean mirror;
    private final Double inflate;
    private final Boolean dontRender;
    private final Boolean reset;
    private BoneSnapshot initialSnapshot;
    private boolean hidden;
    private boolean childrenHidden;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private float posX, posY, posZ;
    private float pivotX, pivotY, pivotZ;
    private float rotX, rotY, rotZ;
    private boolean trackingMatrices;
    private final Matrix4f modelSpaceMatrix = new Matrix4f();
    private final Matrix4f localSpaceMatrix = new Matrix4f();
    private final Matrix4f worldSpaceMatrix = new Matrix4f();

    public GeoBone(GeoBone parent, String name, Boolean mirror, Double inflate, Boolean dontRender, Boolean reset) {
        this.parent = parent;
        this.name = name;
        this.mirror = mirror;
        this.inflate = inflate;
        this.dontRender = dontRender;
        this.reset = reset;
        this.hidden = dontRender != null && dontRender;
    }

    public String getName() { return name; }
    public GeoBone getParent() { return parent; }
    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }
    public Boolean getMirror() { return mirror; }
    public Double getInflate() { return inflate; }
    public Boolean shouldNeverRender() { return dontRender; }
    public Boolean getReset() { return reset; }

    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    /**
     * In GeckoLib, setting or updating rotation, position or scale also marks the bone as changed;
     * here these methods only store the value.
     */
    public void setRotX(float v) { rotX = v; }
    public void setRotY(float v) { rotY = v; }
    public void setRotZ(float v) { rotZ = v; }
    public void updateRotation(float x, float y, float z) { rotX = x; rotY = y; rotZ = z; }

    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }
    public void setPosX(float v) { posX = v; }
    public void setPosY(float v) { posY = v; }
    public void setPosZ(float v) { posZ = v; }
    public void updatePosition(float x, float y, float z) { posX = x; posY = y; posZ = z; }

    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }
    public void setScaleX(float v) { scaleX = v; }
    public void setScaleY(float v) { scaleY = v; }
    public void setScaleZ(float v) { scaleZ = v; }
    public void updateScale(float x, float y, float z) { scaleX = x; scaleY = y; scaleZ = z; }

    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public void setPivotX(float v) { pivotX = v; }
    public void setPivotY(float v) { pivotY = v; }
    public void setPivotZ(float v) { pivotZ = v; }
    public void updatePivot(float x, float y, float z) { pivotX = x; pivotY = y; pivotZ = z; }

    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; setChildrenHidden(hidden); }
    public boolean isHidingChildren() { return childrenHidden; }
    public void setChildrenHidden(boolean hideChildren) { this.childrenHidden = hideChildren; }

    /** Records the current values as the bone's rest pose. */
    public void saveInitialSnapshot() { if (initialSnapshot == null) initialSnapshot = new BoneSnapshot(this); }
    public BoneSnapshot getInitialSnapshot() { return initialSnapshot; }

    public boolean isTrackingMatrices() { return trackingMatrices; }
    public void setTrackingMatrices(boolean track) { trackingMatrices = track; }
    public Matrix4f getModelSpaceMatrix() { return modelSpaceMatrix; }
    public void setModelSpaceMatrix(Matrix4f m) { modelSpaceMatrix.set(m); }
    public Matrix4f getLocalSpaceMatrix() { return localSpaceMatrix; }
    public void setLocalSpaceMatrix(Matrix4f m) { localSpaceMatrix.set(m); }
    public Matrix4f getWorldSpaceMatrix() { return worldSpaceMatrix; }
    public void setWorldSpaceMatrix(Matrix4f m) { worldSpaceMatrix.set(m); }

    @Override public String toString() { return "GeoBone[" + name + "]"; }
}
