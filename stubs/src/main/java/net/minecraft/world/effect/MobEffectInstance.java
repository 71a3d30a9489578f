// Stand-in of the host (Minecraft): a status effect on an entity.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect) { this.effect = effect; }

    public MobEffectInstance(MobEffectInstance other) { this(other.effect); }

    public MobEffect m_19544_() { return effect; }
}
