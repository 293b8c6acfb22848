// Stand-in of Minecraft's VillagerModel: the baked part it is built on.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends EntityModel<T> {
    public final ModelPart root;

    public VillagerModel(ModelPart root) { this.root = root; }
}
