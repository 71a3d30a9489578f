// Stand-in of the host (Minecraft): a player, with the game's use cycle for eating the item in a hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;

public class Player extends LivingEntity {
    /** Ticks it takes to eat a food. */
    public static final int EAT_DURATION = 32;

    private final Level level;
    private final UUID uuid;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public final List<ItemStack> dropped = new ArrayList<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private InteractionHand usedHand;
    private ItemStack useItem;
    private int useRemaining;

    public Player(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level m_9236_() { return level; }

    public UUID m_20148_() { return uuid; }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public ItemStack m_21205_() { return mainHand; }

    public ItemStack m_21206_() { return offHand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    /** The hand last used, null before any use. */
    public InteractionHand m_7655_() { return usedHand; }

    public Inventory m_150109_() { return inventory; }

    public void m_36176_(ItemStack stack, boolean includeThrowerName) { dropped.add(stack); }

    public Abilities m_150110_() { return abilities; }

    /**
     * Minecraft also lets invulnerable players eat; this stub ignores that.
     */
    public boolean m_36391_(boolean canAlwaysEat) { return canAlwaysEat || foodData.m_38702_() < 20; }

    public FoodData m_36324_() { return foodData; }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public void m_21195_(MobEffect effect) { effects.remove(effect); }

    public void m_7292_(MobEffectInstance effect) { effects.put(effect.m_19544_(), effect); }

    /** Starts eating the food in the hand, for as long as the Start event's handlers leave its duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41614_()) return;
        usedHand = hand;
        useItem = stack;
        useRemaining = MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack, EAT_DURATION)).getDuration();
    }

    /** One tick of use; at zero ticks remaining the food is eaten. */
    public void tickUsingItem() {
        if (useItem == null) return;
        // The hand's stack may have been replaced since the start; the same item stays in use.
        ItemStack held = m_21120_(usedHand);
        // In Minecraft, another item in the hand stops the use; here the old stack keeps going.
        if (held.m_41720_() == useItem.m_41720_()) useItem = held;
        useRemaining = MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, useItem, useRemaining - 1)).getDuration();
        // Completes on both sides here; Minecraft completes only on the server.
        if (useRemaining > 0) return;

        ItemStack before = useItem.m_41777_();
        FoodProperties food = useItem.getFoodProperties(this);
        foodData.m_38707_(food.m_38744_(), food.m_38745_());
        if (!abilities.f_35937_) useItem.m_41764_(useItem.m_41613_() - 1);
        ItemStack result = MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, before, useItem)).getResultStack();
        useItem = null;
        m_21008_(usedHand, result);
    }

    /** Lets go of the item before it is eaten. */
    public void releaseUsingItem() {
        if (useItem == null) return;
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useRemaining));
        useItem = null;
    }
}
