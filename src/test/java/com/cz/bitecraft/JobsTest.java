/*
 * Drives each job of the mod through the game's own calls after one boot: item registration, the
 * config file, bites on the server, the client's tick count, the tooltip and the slot drawing. The
 * tests share global state: the config file read by BiteRulesLoader, the registries and the
 * client's texture map. A test changes the config only through loadConfig, and
 * restoreDefaultConfig removes the file after each test so the next starts from the defaults.
 * Eating goes through Player, whose startUsingItem and tickUsingItem post the use events the mod
 * answers; Game.use takes a tick count, EAT_DURATION for a whole bite and 16 for half of one.
 */
package com.cz.bitecraft;

import static org.junit.jupiter.api.Assertions.*;

import com.cz.bitecraft.config.BiteRules;
import com.cz.bitecraft.config.BiteRulesLoader;
import com.cz.bitecraft.core.BiteApi;
import com.cz.bitecraft.core.BiteKeys;
import com.cz.bitecraft.registry.ModItems;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** Each job of the mod, loaded on the stand-in as the start loads it, once for the run. */
class JobsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() {
        // Runs once, so registrations and cached textures persist from test to test; only the
        // config is reset between tests.
        Game.boot(gameDir);
    }

    private static Path configFile() {
        // The file the start writes with the defaults; the first test reads it back.
        return FMLPaths.CONFIGDIR.get().resolve("bitecraft_food_bites.json");
    }

    private static void loadConfig(String json) throws IOException {
        // The whole file is replaced, and init has to follow the write for get to see the new
        // rules.
        Files.writeString(configFile(), json);
        BiteRulesLoader.init();
    }

    @AfterEach
    void restoreDefaultConfig() throws IOException {
        // With the file gone, init falls back to the defaults and writes them again, which the
        // first test's file check relies on whatever order the tests run in.
        Files.deleteIfExists(configFile());
        BiteRulesLoader.init();
    }

    /** A player with food level 10 and the stack in the main hand. */
    private static Player player(boolean clientSide, Item item, int count) {
        Player player = new Player(new Level(clientSide), UUID.randomUUID());
        // Food 10 leaves room below the cap of 20, so each gain shows in full and eating stays
        // allowed.
        player.m_36324_().m_38705_(10);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        return player;
    }

    private static int tag(Player player, String key) {
        // An int entry of the main-hand stack's tag: 0 when the key is missing, a
        // NullPointerException when the stack has no tag at all.
        return player.m_21205_().m_41783_().m_128451_(key);
    }

    private static int food(Player player) {
        return player.m_36324_().m_38702_();
    }

    @Test
    void startWritesTheDefaultConfigRegistersTheAppleCoreAndAnswersTheGameBus() throws IOException {
        // Compared as text, so the file must be exactly Gson's pretty-printed form of the
        // defaults.
        assertEquals(new GsonBuilder().setPrettyPrinting().create().toJson(BiteRules.defaultRules()), Files.readString(configFile()));
        // An unknown id would give air, so sameness proves the register was filled under
        // bitecraft:apple_core.
        assertSame(ModItems.APPLE_CORE.get(), BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("bitecraft", "apple_core")));

        Player player = player(false, Game.APPLE, 1);
        player.startUsingItem(InteractionHand.MAIN_HAND);
        // Merely starting to use a plain apple makes the mod tag it with its full 4 bites.
        assertEquals(4, tag(player, BiteKeys.NBT_BITES_LEFT));
    }

    @Test
    void aConfigFileInPlaceIsUsedAndAnEmptyOrBrokenOneFallsBackToTheDefaults() throws IOException {
        String custom = "{\"overrides\": {\"minecraft:apple\": 2}, \"blacklist\": [\"minecraft:cookie\"],"
                + " \"leftovers\": {\"minecraft:cookie\": \"minecraft:apple\"}}";
        loadConfig(custom);
        assertEquals(2, BiteRulesLoader.get().getMaxBites("minecraft:apple"));
        assertTrue(BiteRulesLoader.get().isBlacklisted("minecraft:cookie"));
        assertEquals("minecraft:apple", BiteRulesLoader.get().getLeftover("minecraft:cookie"));

        // Each broken input follows a custom load, so getting 4 bites and the apple core back
        // shows a fallback to the defaults, not custom rules kept; the input is the failure
        // message.
        for (String broken : List.of("", "{ not json")) {
            loadConfig(custom);
            loadConfig(broken);
            assertEquals(4, BiteRulesLoader.get().getMaxBites("minecraft:apple"), broken);
            assertEquals("bitecraft:apple_core", BiteRulesLoader.get().getLeftover("minecraft:apple"), broken);
        }
    }

    @Test
    void aServerBiteEatsOneBiteOfOneItemAndUndoesEffectsUntilTheLastBite() {
        Player player = player(false, Game.APPLE, 3);
        MobEffect effect = new MobEffect();
        player.startUsingItem(InteractionHand.MAIN_HAND);
        player.m_7292_(new MobEffectInstance(effect));
        // 32 ticks end exactly one bite on the server; a whole apple's 4 food points give 1 a
        // bite, so 10 becomes 11.
        for (int tick = 0; tick < Player.EAT_DURATION; tick++) player.tickUsingItem();

        // The bitten apple is split off: one tagged apple stays in hand with 3 of 4 bites and 96
        // units, 128 less the 32 ticks eaten.
        assertEquals(1, player.m_21205_().m_41613_());
        assertEquals(3, tag(player, BiteKeys.NBT_BITES_LEFT));
        assertEquals(96, tag(player, BiteKeys.NBT_UNITS_LEFT));
        // The other two go untagged into the first inventory slot.
        ItemStack rest = player.m_150109_().items[0];
        assertEquals(2, rest.m_41613_());
        assertNull(rest.m_41783_());
        assertEquals(11, food(player));
        // The effect added mid-bite is gone, since a bite that is not the last undoes effects.
        assertTrue(player.m_21220_().isEmpty());

        Game.use(player, Player.EAT_DURATION);
        Game.use(player, Player.EAT_DURATION);
        // The fourth and last bite: food reaches 10 + 4 = 14 and the effect added during it stays.
        player.startUsingItem(InteractionHand.MAIN_HAND);
        player.m_7292_(new MobEffectInstance(effect));
        for (int tick = 0; tick < Player.EAT_DURATION; tick++) player.tickUsingItem();
        assertEquals(14, food(player));
        assertEquals(1, player.m_21220_().size());

        Player full = player(false, Game.APPLE, 3);
        // Every slot holds a full cookie stack (one shared instance, only checked for emptiness),
        // so the two unbitten apples cannot be stored and are dropped.
        Arrays.fill(full.m_150109_().items, new ItemStack(Game.COOKIE, 64));
        Game.use(full, Player.EAT_DURATION);
        assertEquals(2, full.dropped.get(0).m_41613_());
    }

    @Test
    void aReleasedBiteGrantsTheFractionEatenCarriedAsARemainder() {
        Player player = player(false, Game.APPLE, 1);
        // 16 of a bite's 32 ticks, then let go: half of the bite's 1 point is 0.5, carried on the
        // stack instead of raising food, and units fall to 128 - 16 = 112.
        Game.use(player, 16);
        assertEquals(10, food(player));
        assertEquals(0.5F, player.m_21205_().m_41783_().m_128457_(BiteKeys.NBT_NUTRITION_REMAINDER));
        assertEquals(112, tag(player, BiteKeys.NBT_UNITS_LEFT));

        // The rest of the bite takes its other 16 ticks; the two halves add up to a point.
        Game.use(player, Player.EAT_DURATION);
        assertEquals(11, food(player));
        // The carried remainder is used up, and units land on 96 as after an unbroken first bite.
        assertEquals(0F, player.m_21205_().m_41783_().m_128457_(BiteKeys.NBT_NUTRITION_REMAINDER));
        assertEquals(96, tag(player, BiteKeys.NBT_UNITS_LEFT));
    }

    private static ItemStack eatWhole(Item item, int bites) {
        // A single item, eaten a full bite at a time; returns whatever the hand holds after the
        // last one.
        Player player = player(false, item, 1);
        for (int bite = 0; bite < bites; bite++) Game.use(player, Player.EAT_DURATION);
        return player.m_21205_();
    }

    @Test
    void theLastBiteLeavesTheItemsLeftover() throws IOException {
        assertSame(ModItems.APPLE_CORE.get(), eatWhole(Game.APPLE, 4).m_41720_());
        // A cookie's 2 bites leave nothing by default.
        assertTrue(eatWhole(Game.COOKIE, 2).m_41619_());

        loadConfig("{\"overrides\": {\"minecraft:cookie\": 2}, \"leftovers\": {\"minecraft:cookie\": \"minecraft:apple\"}}");
        // A leftover named in the config takes the cookie's place after its last bite.
        assertSame(Game.APPLE, eatWhole(Game.COOKIE, 2).m_41720_());
    }

    @Test
    void blacklistedFoodAndCreativePlayersAreLeftToTheGamesOwnEating() throws IOException {
        loadConfig("{\"blacklist\": [\"minecraft:cookie\"]}");
        Player player = player(false, Game.COOKIE, 2);
        // Blacklisted food is eaten whole by the game: the cookie's 2 points land at once, one
        // cookie is used and no tag is written.
        Game.use(player, Player.EAT_DURATION);
        assertEquals(12, food(player));
        assertEquals(1, player.m_21205_().m_41613_());
        assertNull(player.m_21205_().m_41783_());

        Player creative = player(false, Game.APPLE, 1);
        creative.m_150110_().f_35937_ = true;
        // Creative: the game eats the whole apple, 4 points at once, and keeps the item since
        // creative players use nothing up.
        Game.use(creative, Player.EAT_DURATION);
        assertEquals(14, food(creative));
        assertEquals(1, creative.m_21205_().m_41613_());
        assertNull(creative.m_21205_().m_41783_());
    }

    @Test
    void clientTicksCountTheUnitsOfTheStackInUseDown() {
        Player player = player(true, Game.APPLE, 3);
        player.startUsingItem(InteractionHand.MAIN_HAND);
        for (int tick = 0; tick < 10; tick++) player.tickUsingItem();
        // 128 units less 10 ticks gives 118; nothing is split or eaten on the client.
        assertEquals(118, tag(player, BiteKeys.NBT_UNITS_LEFT));
        assertEquals(3, player.m_21205_().m_41613_());
    }

    @Test
    void theTooltipShowsTheBitesLeftOfAPartlyEatenStackOnly() {
        ItemStack stack = new ItemStack(Game.APPLE);
        // An untagged stack is not partly eaten, so no line is added.
        assertEquals(List.of(), Game.tooltip(stack));
        BiteApi.setBitesLeft(stack, 3);
        assertEquals(List.of("Bites left: 3/4"), Game.tooltip(stack));
    }

    @Test
    void aPartlyEatenStacksSlotGetsTheMaskTheEdgeAndABarFollowingTheBitesLeft() {
        ItemStack stack = new ItemStack(Game.APPLE);
        assertEquals(List.of(), Game.drawSlot(stack));
        BiteApi.setBitesLeft(stack, 2);
        // 2 of 4 bites left means 2 eaten, the 2of4 in the ids; the bar is a black track from x 2
        // to 15, 13 wide, with white up to x 9, about half for half the bites left.
        String edge = "blit bitecraft:dynedge/minecraft/apple_2of4 at 0,0 size 16x16";
        assertEquals(List.of("blit bitecraft:dynmask/minecraft/apple_2of4 at 0,0 size 16x16", edge, edge, edge,
                "fill 2,13 to 15,15 #FF000000", "fill 2,13 to 9,15 #FFFFFFFF"), Game.drawSlot(stack));

        // The mask keeps the item where it is opaque and cuts the bite from the top right corner.
        DynamicTexture mask = Minecraft.m_91087_().m_91097_().textures.get(new ResourceLocation("bitecraft", "dynmask/minecraft/apple_2of4"));
        // Alpha is the top byte in RGBA and ABGR alike: 0 at the top right where the bite is cut,
        // opaque white at the bottom left.
        assertEquals(0, mask.getPixels().getPixelRGBA(15, 0) >>> 24);
        assertEquals(0xFFFFFFFF, mask.getPixels().getPixelRGBA(0, 15));
    }

    @Test
    void aReloadClosesTheCachedTexturesAndTheNextDrawBuildsThemAgain() {
        ItemStack stack = new ItemStack(Game.APPLE);
        // 3 left is 1 eaten, hence the apple_1of4 id below.
        BiteApi.setBitesLeft(stack, 3);
        Game.drawSlot(stack);
        Map<ResourceLocation, DynamicTexture> textures = Minecraft.m_91087_().m_91097_().textures;
        ResourceLocation maskId = new ResourceLocation("bitecraft", "dynmask/minecraft/apple_1of4");
        DynamicTexture before = textures.get(maskId);

        // The reload closes the cached texture, nulling its image, and the next draw registers a
        // new one under the same id.
        Game.reloadResources();
        assertNull(before.getPixels());
        Game.drawSlot(stack);
        assertNotSame(before, textures.get(maskId));
        assertNotNull(textures.get(maskId).getPixels());
    }

    @Test
    void biteApiStoresAtLeastOneBiteLeftAndReadsTheThresholdFromTheConfig() throws IOException {
        ItemStack stack = new ItemStack(Game.APPLE);
        // With no tag the max passed in is the answer, so the stack is not partly eaten.
        assertEquals(4, BiteApi.getBitesLeft(stack, 4));
        assertFalse(BiteApi.isPartiallyEaten(stack, 4));
        // 0 is stored as 1, and 1 of 4 counts as partly eaten.
        BiteApi.setBitesLeft(stack, 0);
        assertEquals(1, BiteApi.getBitesLeft(stack, 4));
        assertTrue(BiteApi.isPartiallyEaten(stack, 4));

        // 0.55 is the default; a config setting only interrupt_threshold changes it.
        assertEquals(0.55F, BiteApi.getInterruptThreshold());
        loadConfig("{\"interrupt_threshold\": 0.8}");
        assertEquals(0.8F, BiteApi.getInterruptThreshold());
    }
}
