/*
 * Splits eating a food item into bites, keeping progress on the stack as units, where one unit is
 * one use tick and each bite is unitsPerBite units, along with a derived bites-left count.
 * onUseStart checks the item, records an EatingSession under the player's UUID in a client or
 * server map picked by the level flag, writes the unit tags and shortens the use to one bite.
 * onUseTick runs only for client-map sessions and counts units down on the stacks as ticks pass.
 * onUseFinish and onUseStop remove the session and, on the server, grant nutrition for the ticks
 * used and then write the lowered unit count or swap in a leftover. Tick, finish and stop do
 * nothing unless onUseStart stored a session first.
 */
package com.cz.bitecraft.events;

import com.cz.bitecraft.BiteCraft;
import com.cz.bitecraft.core.BiteApi;
import com.cz.bitecraft.core.BiteKeys;
import com.cz.bitecraft.core.BiteMath;
import com.cz.bitecraft.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The handlers are instance methods and the session maps are instance fields, so every event must
 * reach the same registered instance for a session to be found.
 */
public class BiteEventHandler {

  /**
   * Captured once at use start and read-only afterwards except lastUsedTicks; on the client,
   * foodBefore and satBefore stay 0 and the array, map and tag fields stay null.
   */
  private static class EatingSession {
        final InteractionHand hand;
        final Item item;
        final ResourceLocation itemId;
        final int maxBites;
        final int bitesLeftBefore;
        final int unitsPerBite;
        final int biteDuration;

        // Unit-based "chunk" model:
        // - unitsLeftBefore counts remaining use ticks across the whole item (unitsPerBite ticks per bite).
        // - When the units reach 0, the item is fully consumed.
        final int unitsLeftBefore;

        final int foodBefore;
        final float satBefore;
        /**
         * Per-bite food points from BiteMath.splitNutrition(nutrition, maxBites), indexed by
         * biteIndex(); null for client sessions.
         */
        final int[] nutritionParts;
        final Map<MobEffect, MobEffectInstance> effectSnapshot;
        final CompoundTag originalTag;

        // client: how many ticks have already been applied to the stack's units
        int lastUsedTicks = 0;

        EatingSession(InteractionHand hand, Item item, ResourceLocation itemId, int maxBites,
                      int bitesLeftBefore, int unitsPerBite, int biteDuration, int unitsLeftBefore,
                      int foodBefore, float satBefore, int[] nutritionParts,
                      Map<MobEffect, MobEffectInstance> effectSnapshot, CompoundTag originalTag) {
            this.hand = hand;
            this.item = item;
            this.itemId = itemId;
            this.maxBites = maxBites;
            this.bitesLeftBefore = bitesLeftBefore;
            this.unitsPerBite = unitsPerBite;
            this.biteDuration = biteDuration;
            this.unitsLeftBefore = unitsLeftBefore;
            this.foodBefore = foodBefore;
            this.satBefore = satBefore;
            this.nutritionParts = nutritionParts;
            this.effectSnapshot = effectSnapshot;
            this.originalTag = originalTag;
        }

        /**
         * Counts completed bites, clamped to 0..maxBites-1 so it is always a valid index into
         * nutritionParts; with maxBites 4, bitesLeftBefore 4 gives 0, 1 gives 3, 0 gives 4 clamped
         * to 3, and 6 gives -2 clamped to 0.
         */
        int biteIndex() {
            return Math.min(maxBites - 1, Math.max(0, maxBites - bitesLeftBefore));
        }
    }

  /**
   * One session per player UUID per side; a new start for the same player replaces the old entry.
   */
  private final Map<UUID, EatingSession> sessionsServer = new ConcurrentHashMap<>();
  private final Map<UUID, EatingSession> sessionsClient = new ConcurrentHashMap<>();

  private Map<UUID, EatingSession> sessionsFor(Player player) {
    return player.m_9236_().f_46443_ ? this.sessionsClient : this.sessionsServer;
  }

  /**
   * A null hand yields the constant ItemStack.f_41583_ rather than asking the player.
   */
  private static ItemStack getHandStack(Player player, InteractionHand hand) {
    return hand == null ? ItemStack.f_41583_ : player.m_21120_(hand);
  }

  /**
   * Matches by item only, main hand first; when neither hand matches it still answers MAIN_HAND,
   * so callers must check what that hand really holds.
   */
  private static InteractionHand inferHand(Player player, ItemStack useStack) {
    ItemStack main = player.m_21205_();
    ItemStack off = player.m_21206_();
    if(!main.m_41619_() && main.m_41720_() == useStack.m_41720_()) return InteractionHand.MAIN_HAND;
    if(!off.m_41619_() && off.m_41720_() == useStack.m_41720_()) return InteractionHand.OFF_HAND;
    return InteractionHand.MAIN_HAND; // fallback
  }

  /**
   * Copies just the four bite keys present on from, overwriting the same keys on to and leaving
   * its other tags alone; does nothing when from has no tag.
   */
  private static void mirrorBiteNbt(ItemStack from, ItemStack to) {
    if(from.m_41783_() == null) return;
    CompoundTag tag = from.m_41783_();
    CompoundTag out = to.m_41784_();

    if(tag.m_128441_(BiteKeys.NBT_BITES_LEFT)) {
      out.m_128405_(BiteKeys.NBT_BITES_LEFT, tag.m_128451_(BiteKeys.NBT_BITES_LEFT));
    }
    if(tag.m_128441_(BiteKeys.NBT_UNITS_LEFT)) {
      out.m_128405_(BiteKeys.NBT_UNITS_LEFT, tag.m_128451_(BiteKeys.NBT_UNITS_LEFT));
    }
    if(tag.m_128441_(BiteKeys.NBT_UNITS_PER_BITE)) {
      out.m_128405_(BiteKeys.NBT_UNITS_PER_BITE, tag.m_128451_(BiteKeys.NBT_UNITS_PER_BITE));
    }
    if(tag.m_128441_(BiteKeys.NBT_NUTRITION_REMAINDER)) {
      out.m_128350_(BiteKeys.NBT_NUTRITION_REMAINDER, tag.m_128457_(BiteKeys.NBT_NUTRITION_REMAINDER));
    }
  }

  /**
   * Strips only the bite keys; if the tag's m_128456_ check passes afterwards, the tag is set to
   * null so the stack carries no leftover tag.
   */
  private static void clearBiteTags(ItemStack stack) {
    CompoundTag tag = stack.m_41783_();
    if(tag == null) return;

    tag.m_128473_(BiteKeys.NBT_BITES_LEFT);
    tag.m_128473_(BiteKeys.NBT_UNITS_LEFT);
    tag.m_128473_(BiteKeys.NBT_UNITS_PER_BITE);
    tag.m_128473_(BiteKeys.NBT_NUTRITION_REMAINDER);

    if(tag.m_128456_()) {
      stack.m_41751_(null);
    }
  }

  /**
   * A null stack or one failing the m_41619_ check is ignored; if the inventory insert returns
   * false, the stack goes to m_36176_ instead.
   */
  private static void giveBack(Player player, ItemStack stack) {
    if(stack == null || stack.m_41619_()) return;
    if(!player.m_150109_().m_36054_(stack)) {
      player.m_36176_(stack, false);
    }
  }

  // Ensure the hand holds a single-item stack; spill extras back to inventory.
  private static ItemStack ensureSingleInHand(Player player, InteractionHand hand) {
    // Stacks failing m_41619_ or of size 1 or less come back unchanged; with 5 held, the hand gets
    // a copy of 1 that keeps the bite tags and a copy of 4 with bite tags stripped goes back
    // through giveBack.
    ItemStack held = getHandStack(player, hand);
    if(held.m_41619_() || held.m_41613_() <= 1) return held;

    int total = held.m_41613_();
    ItemStack single = held.m_41777_();
    single.m_41764_(1);

    // Remainder should have no biting NBT (remove BiteCraft tags)
    ItemStack remainder = held.m_41777_();
    remainder.m_41764_(total - 1);
    clearBiteTags(remainder);

    player.m_21008_(hand, single);
    giveBack(player, remainder);
    return single;
  }

  /**
   * Runs on both sides; each check below returns early and leaves vanilla eating untouched, so
   * only stacks that pass every check get bite tags and a session.
   */
  @SubscribeEvent
  public void onUseStart(LivingEntityUseItemEvent.Start event) {
    LivingEntity entity = event.getEntity();
    if(!(entity instanceof Player player)) return;

    ItemStack useStack = event.getItem();
    if(useStack.m_41619_() || !useStack.m_41614_()) return;

    InteractionHand hand = player.m_7655_();
    if(hand == null) hand = inferHand(player, useStack);

    ItemStack handStack = getHandStack(player, hand);
    // If the resolved hand no longer holds a stack passing the checks, the event's own stack is
    // used instead.
    if(handStack.m_41619_() || !handStack.m_41614_()) handStack = useStack;

    ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(handStack.m_41720_());
    if(itemId == null) return;
    if(BiteApi.isBlacklisted(itemId)) return;

    FoodProperties fp = handStack.getFoodProperties(player);
    if(fp == null) return;
    if(player.m_150110_().f_35937_) return;
    // Bails out for the instabuild ability flag and when m_36391_ rejects fp's flag, so no bite
    // tags are written in either case.
    if(!player.m_36391_(fp.m_38747_())) return;

    // Only the server splits the stack; the client keeps working on whatever stack the hand shows.
    if(!player.m_9236_().f_46443_) {
      handStack = ensureSingleInHand(player, hand);
    }

    // Units are derived from the vanilla duration: with duration 32 and 4 bites left on an
    // untagged stack, unitsLeft is 128 and bitesLeft is recomputed as ceil(128/32) = 4.
    int maxBites = BiteApi.getMaxBites(itemId);
    int unitsPerBite = Math.max(1, event.getDuration());
    int bitesLeft = BiteApi.getBitesLeft(handStack, maxBites);
    int unitsLeft = initAndGetUnitsLeft(handStack, bitesLeft, unitsPerBite);
    bitesLeft = computeBitesLeftFromUnits(unitsLeft, unitsPerBite, maxBites);

    // Units still owed on the current partial bite; with unitsLeft 100 and unitsPerBite 32,
    // bitesLeft is 4 and this is 100 - 3*32 = 4, so the use lasts 4 ticks, while a fresh 128 gives
    // a full 32.
    int currentBiteRemaining = Math.max(1, unitsLeft - (Math.max(1, bitesLeft) - 1) * unitsPerBite);
    int biteDuration = Math.min(unitsPerBite, currentBiteRemaining);

    // Tags are rewritten on every start so rescaled or clamped values replace older ones.
    handStack.m_41784_().m_128405_(BiteKeys.NBT_BITES_LEFT, bitesLeft);
    handStack.m_41784_().m_128405_(BiteKeys.NBT_UNITS_PER_BITE, unitsPerBite);
    handStack.m_41784_().m_128405_(BiteKeys.NBT_UNITS_LEFT, unitsLeft);

    // The event's stack may be a separate object from the hand stack, so the same bite keys are
    // copied onto it when the item matches.
    if(!useStack.m_41619_() && useStack.m_41720_() == handStack.m_41720_()) {
      mirrorBiteNbt(handStack, useStack);
    }

    // Cuts the use to one bite so that Finish fires when this bite ends rather than after the
    // whole item.
    event.setDuration(biteDuration);

    int foodBefore = 0;
    float satBefore = 0f;
    int[] parts = null;
    Map<MobEffect, MobEffectInstance> effects = null;
    CompoundTag originalTag = null;

    // Server-only snapshot of food, saturation and effects; onUseFinish restores them, and the
    // client session keeps the defaults above.
    if(!player.m_9236_().f_46443_) {
      FoodData fd = player.m_36324_();
      foodBefore = fd.m_38702_();
      satBefore = fd.m_38722_();
      parts = BiteMath.splitNutrition(fp.m_38744_(), maxBites);
      effects = new HashMap<>();
      for(MobEffectInstance inst : player.m_21220_()) {
        effects.put(inst.m_19544_(), new MobEffectInstance(inst));
      }
      // Taken after the bite tags above were written, so a restored tag already holds this start's
      // unit values.
      originalTag = handStack.m_41783_() == null ? null : handStack.m_41783_().m_6426_();
    }

    EatingSession session = new EatingSession(
            hand,
            handStack.m_41720_(),
            itemId,
            maxBites,
            bitesLeft,
            unitsPerBite,
            biteDuration,
            unitsLeft,
            foodBefore,
            satBefore,
            parts,
            effects,
            originalTag
    );

    // Overwrites any earlier session for this player on this side.
    sessionsFor(player).put(player.m_20148_(), session);
  }

  /**
   * Client-side prediction only: it moves the unit bar locally while the server changes tags only
   * at finish or stop.
   */
  @SubscribeEvent
  public void onUseTick(LivingEntityUseItemEvent.Tick event) {
    LivingEntity entity = event.getEntity();
    if(!(entity instanceof Player player)) return;
    if(!player.m_9236_().f_46443_) return;

    EatingSession s = this.sessionsClient.get(player.m_20148_());
    if(s == null) return;

    ItemStack using = event.getItem();
    if(using.m_41619_() || using.m_41720_() != s.item) return;

    // Vanilla duration counts down. Convert to "ticks used" for the current bite chunk.
    int usedTicks = Math.max(0, s.biteDuration - event.getDuration());
    // With biteDuration 32 and a remaining duration of 30, usedTicks is 2; if 0 had been applied,
    // delta 2 units are removed, and a repeated tick with the same remaining count gives delta 0
    // and returns.
    int delta = usedTicks - s.lastUsedTicks;
    if(delta <= 0) return;

    s.lastUsedTicks = usedTicks;

    // 1 unit = 1 tick (predict unit bar locally)
    applyUnitsDelta(using, -delta, s.unitsPerBite, s.maxBites);

    // Keep the stack in the eating hand in sync too (if it's the same item)
    ItemStack handStack = getHandStack(player, s.hand);
    // The reference check skips the hand stack when it is the same object as the using stack,
    // which would otherwise lose the delta twice.
    if(!handStack.m_41619_() && handStack.m_41720_() == s.item && handStack != using) {
      applyUnitsDelta(handStack, -delta, s.unitsPerBite, s.maxBites);
      mirrorBiteNbt(handStack, using);
    }
  }

  /**
   * Fires after a full bite; the client just drops its session while the server settles nutrition
   * and the resulting stack.
   */
  @SubscribeEvent
  public void onUseFinish(LivingEntityUseItemEvent.Finish event) {
    LivingEntity entity = event.getEntity();
    if(!(entity instanceof Player player)) return;

    if(player.m_9236_().f_46443_) {
      this.sessionsClient.remove(player.m_20148_());
      return;
    }

    EatingSession s = this.sessionsServer.remove(player.m_20148_());
    if(s == null) return;

    boolean instabuild = player.m_150110_().f_35937_;

    // Everything beyond the single eaten item is handed back without biting NBT.
    ItemStack remainder = ItemStack.f_41583_;
    ItemStack usedStack = event.getItem();
    // A used stack of 3 outside instabuild yields a remainder of 2 with bite tags stripped,
    // returned to the player after the result is set.
    if(!instabuild && usedStack != null && usedStack.m_41613_() > 1) {
      remainder = usedStack.m_41777_();
      remainder.m_41764_(usedStack.m_41613_() - 1);
      clearBiteTags(remainder);
    }

    // This duration corresponds to the CURRENT bite chunk.
    int usedTicks = s.biteDuration;
    // With unitsLeftBefore 128 and biteDuration 32, 96 units remain and the item is kept; with 4
    // and 4, 0 remain and the item counts as fully eaten.
    int newUnitsLeft = Math.max(0, s.unitsLeftBefore - usedTicks);
    boolean fullyConsumed = newUnitsLeft <= 0;

    // Food properties come from a fresh stack of the session's item because the event's stack may
    // already have been changed.
    FoodProperties fp = new ItemStack(s.item).getFoodProperties(player);
    if(fp == null) return;

    // Nutrition applies once per bite chunk. We apply for the bite we just crossed (bite index = completed bites).
    int biteIdx = s.biteIndex();
    int foodPart = (s.nutritionParts == null) ? 0 : s.nutritionParts[biteIdx];

    FoodData fd = player.m_36324_();
    // Food and saturation are overwritten with the start values, so this use keeps only the
    // nutrition that applyNutritionForProgress grants next.
    fd.m_38705_(s.foodBefore);
    fd.m_38717_(s.satBefore);

    // usedTicks equals biteDuration, so a short partial bite gives a fraction: foodPart 2, 4 ticks
    // of 32 gives 0.25, carried on the event stack as remainder.
    applyNutritionForProgress(player, fp, event.getItem(), foodPart, usedTicks, s.unitsPerBite);

    // Effects are rolled back to the start snapshot only for unfinished items; the final bite
    // keeps whatever the eating applied.
    if(!fullyConsumed && s.effectSnapshot != null) {
      restoreEffects(player, s.effectSnapshot);
    }

    if(!fullyConsumed) {
      // A fresh single item with the start tag and the new nutrition remainder replaces the vanilla
      // result; unitsLeft and bitesLeft are written at least 1 so a non-finished item never reads
      // as empty.
      ItemStack result = new ItemStack(s.item, 1);
      // Restores the start tag, then copies in the nutrition remainder just written to the event
      // stack at the line after.
      if(s.originalTag != null) result.m_41751_(s.originalTag.m_6426_());
      mirrorBiteNbt(event.getItem(), result);

      // 96 units at 32 per bite gives 3 bites left.
      int newBitesLeft = computeBitesLeftFromUnits(newUnitsLeft, s.unitsPerBite, s.maxBites);

      // Persist BOTH units (for predictability) and bites (for display/tooltip).
      result.m_41784_().m_128405_(BiteKeys.NBT_UNITS_LEFT, Math.max(1, newUnitsLeft));
      result.m_41784_().m_128405_(BiteKeys.NBT_UNITS_PER_BITE, s.unitsPerBite);
      result.m_41784_().m_128405_(BiteKeys.NBT_BITES_LEFT, Math.max(1, newBitesLeft));

      event.setResultStack(result);
      if(!instabuild) giveBack(player, remainder);
      return;
    }

    // Fully eaten: the apple_core id yields the mod's item, other ids are looked up in the item
    // registry and skipped when the lookup returns null or Items.f_41852_, and with no leftover id
    // the event's result stack stays unchanged.
    String leftoverId = BiteApi.getLeftover(s.itemId);
    if(leftoverId != null) {
      ResourceLocation lid = ResourceLocation.m_135820_(leftoverId);
      if(lid != null) {
        if(lid.m_135827_().equals(BiteCraft.MODID) && lid.m_135815_().equals("apple_core")) {
          event.setResultStack(new ItemStack(ModItems.APPLE_CORE.get()));
        } else {
          Item leftoverItem = BuiltInRegistries.f_257033_.m_7745_(lid);
          if(leftoverItem != null && leftoverItem != Items.f_41852_) {
            event.setResultStack(new ItemStack(leftoverItem));
          }
        }
      }
    }

    if(!instabuild) giveBack(player, remainder);
  }

  /**
   * Handles an interrupted bite on the server: it grants nutrition in proportion to the ticks used
   * and lowers the unit count on the held item.
   */
  @SubscribeEvent
  public void onUseStop(LivingEntityUseItemEvent.Stop event) {
    LivingEntity entity = event.getEntity();
    if(!(entity instanceof Player player)) return;

    if(player.m_9236_().f_46443_) {
      this.sessionsClient.remove(player.m_20148_());
      return;
    }

    EatingSession s = this.sessionsServer.remove(player.m_20148_());
    if(s == null) return;

    int remaining = event.getDuration();
    int usedTicks = Math.max(0, s.biteDuration - remaining);
    // A stop before any tick elapsed leaves food and stack unchanged; the session is already
    // removed either way.
    if(usedTicks <= 0) return;

    // Enforce the single-item invariant on stop, too
    ensureSingleInHand(player, s.hand);
    // The hand is read again after ensureSingleInHand, which may have replaced the stack.
    ItemStack held = getHandStack(player, s.hand);

    if(held.m_41619_() || held.m_41720_() != s.item) return;

    FoodProperties fp = held.getFoodProperties(player);
    if(fp == null) return;

    int biteIdx = s.biteIndex();
    int foodPart = (s.nutritionParts == null) ? 0 : s.nutritionParts[biteIdx];
    // Unlike finish, food is not reset first, so this grant adds to the current level; foodPart 2
    // with 16 of 32 ticks adds 1.0 plus any carried remainder.
    applyNutritionForProgress(player, fp, held, foodPart, usedTicks, s.unitsPerBite);

    // With unitsLeftBefore 100 and 10 ticks used, 90 units remain, giving ceil(90/32) = 3 bites.
    int newUnitsLeft = Math.max(0, s.unitsLeftBefore - usedTicks);

    // Only the apple_core leftover is put into the hand here; for any other leftover id, or none,
    // the hand is set to ItemStack.f_41583_.
    if(newUnitsLeft <= 0) {
      // Treat as fully consumed (leftover behaviour)
      String leftoverId = BiteApi.getLeftover(s.itemId);
      if(leftoverId != null) {
        ResourceLocation lid = ResourceLocation.m_135820_(leftoverId);
        if(lid != null && lid.m_135827_().equals(BiteCraft.MODID) && lid.m_135815_().equals("apple_core")) {
          player.m_21008_(s.hand, new ItemStack(ModItems.APPLE_CORE.get()));
          return;
        }
      }

      player.m_21008_(s.hand, ItemStack.f_41583_);
      return;
    } else {
      int newBitesLeft = computeBitesLeftFromUnits(newUnitsLeft, s.unitsPerBite, s.maxBites);
      held.m_41784_().m_128405_(BiteKeys.NBT_UNITS_LEFT, newUnitsLeft);
      held.m_41784_().m_128405_(BiteKeys.NBT_UNITS_PER_BITE, s.unitsPerBite);
      held.m_41784_().m_128405_(BiteKeys.NBT_BITES_LEFT, Math.max(1, newBitesLeft));
    }

    player.m_21008_(s.hand, held);
  }


  // ----------------------------
  // Unit-bar helpers
  // ----------------------------

  private static int initAndGetUnitsLeft(ItemStack stack, int bitesLeft, int unitsPerBite) {
    // If unitsLeft already exists, prefer it (but still clamp + re-scale if unitsPerBite changed)
    if(stack.m_41783_() != null
            && stack.m_41783_().m_128441_(BiteKeys.NBT_UNITS_LEFT)
            && stack.m_41783_().m_128441_(BiteKeys.NBT_UNITS_PER_BITE)) {

      int storedPerBite = Math.max(1, stack.m_41783_().m_128451_(BiteKeys.NBT_UNITS_PER_BITE));
      int storedLeft = Math.max(0, stack.m_41783_().m_128451_(BiteKeys.NBT_UNITS_LEFT));

      // If unitsPerBite changed, rescale proportionally.
      if(storedPerBite != unitsPerBite) {
        // Keeps the same fraction of a bite: 20 units stored at 32 per bite become round(20 *
        // 40/32) = 25 at 40 per bite.
        long rescaled = Math.round(storedLeft * ((double) unitsPerBite / storedPerBite));
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, rescaled));
      }

      return storedLeft;
    }

    // Otherwise compute from bitesLeft
    return Math.max(0, bitesLeft * unitsPerBite);
  }

  /**
   * Rounds up so a partly eaten bite still counts: 100 units at 32 gives ceil(3.125) = 4, 1 unit
   * gives 1, 0 gives 0, and 500 with maxBites 4 is capped at 4.
   */
  private static int computeBitesLeftFromUnits(int unitsLeft, int unitsPerBite, int maxBites) {
    if(unitsLeft <= 0) return 0;
    int bites = (int) Math.ceil(unitsLeft / (double) Math.max(1, unitsPerBite));
    return Math.min(maxBites, Math.max(1, bites));
  }

  /**
   * Units are floored at 0; when they reach 0 the bites tag is left at its previous value instead
   * of being written as 0.
   */
  private static void applyUnitsDelta(ItemStack stack, int deltaUnits, int unitsPerBite, int maxBites) {
    int unitsLeft = initAndGetUnitsLeft(stack, BiteApi.getBitesLeft(stack, maxBites), unitsPerBite);
    unitsLeft = Math.max(0, unitsLeft + deltaUnits);

    stack.m_41784_().m_128405_(BiteKeys.NBT_UNITS_LEFT, unitsLeft);
    stack.m_41784_().m_128405_(BiteKeys.NBT_UNITS_PER_BITE, unitsPerBite);

    int bitesLeft = computeBitesLeftFromUnits(unitsLeft, unitsPerBite, maxBites);
    if(bitesLeft > 0) {
      stack.m_41784_().m_128405_(BiteKeys.NBT_BITES_LEFT, bitesLeft);
    }
  }

  private static void applyNutritionForProgress(Player player, FoodProperties fp, ItemStack stack,
                                                int biteFoodPart, int usedTicks, int unitsPerBite) {
    if(biteFoodPart <= 0 || usedTicks <= 0) return;

    // The fraction is capped at 1, so running past unitsPerBite never grants more than the bite's
    // share.
    float frac = Math.min(1.0F, (float) usedTicks / Math.max(1, unitsPerBite));
    float raw = biteFoodPart * frac;

    float rem = 0.0F;
    if(stack.m_41783_() != null && stack.m_41783_().m_128441_(BiteKeys.NBT_NUTRITION_REMAINDER)) {
      rem = stack.m_41783_().m_128457_(BiteKeys.NBT_NUTRITION_REMAINDER);
    }

    // Whole points are granted now; the fractional part is carried on the stack.
    float total = raw + rem;
    // The tiny epsilon stops float error such as 0.9999999 from dropping a whole point; foodPart 3
    // at 16 of 32 ticks with 0.7 carried gives total 2.2, grant 2 and a stored remainder of 0.2.
    int grant = (int) Math.floor(total + 0.000001F);
    float newRem = total - grant;

    stack.m_41784_().m_128350_(BiteKeys.NBT_NUTRITION_REMAINDER, newRem);

    if(grant > 0) {
      FoodData fd = player.m_36324_();
      // Only whole points reach the food data, passed together with fp's m_38745_ value.
      fd.m_38707_(grant, fp.m_38745_());
    }
  }

  /**
   * Removes every active effect, iterating over a copy so removals cannot disturb the loop, then
   * adds fresh instances built from each snapshot entry.
   */
  private static void restoreEffects(Player player, Map<MobEffect, MobEffectInstance> snapshot) {
    for(MobEffectInstance inst : new ArrayList<>(player.m_21220_())) {
      player.m_21195_(inst.m_19544_());
    }
    for(MobEffectInstance inst : snapshot.values()) {
      player.m_7292_(new MobEffectInstance(inst));
    }
  }
}
