// Stand-in of the host (Minecraft): a player's abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative: builds and eats without using up items. */
    public boolean f_35937_;
}
