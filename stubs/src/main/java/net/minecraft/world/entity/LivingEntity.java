// Stand-in of the host (Minecraft): a living entity; in this stand-in only players eat, so Player holds the rest.
package net.minecraft.world.entity;

public abstract class LivingEntity {
}
