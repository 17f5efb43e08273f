// Stand-in for the ZekeScream mod's FoundingTitanEntity: the Founding Titan body that a founder player rides.
package com.zekescream;

import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;

public class FoundingTitanEntity extends class_1314 {
    private UUID founder;

    public FoundingTitanEntity(class_1299<? extends FoundingTitanEntity> type, class_1937 world) { super(type, world); }

    public UUID founder() { return founder; }

    public void setFounder(UUID founder) { this.founder = founder; }
}
