package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.ImageChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidKaleidoscopeTavernDrinkControllerTest {
    @TempDir
    static Path gameDir;

    // The optional mods' drinks, registered as those mods register them; each drink hands back a bowl.
    private static final Item TAVERN_WINE = drink("kaleidoscope_tavern", "wine");
    /**
     * This wine is registered under vinery, not kaleidoscope_tavern, so it tests a drink from
     * outside the tavern namespace.
     */
    private static final Item VINERY_WINE = drink("vinery", "red_wine");

    @Test
    void maidDrinksWhitelistedTavernDrinkOncePerInterval() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"), "kaleidoscope_tavern");
        EntityMaid maid = host.maid;
        // She gets two wines, so one drink can be told apart from a second.
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TAVERN_WINE, 2));

        host.tick(2);
        // 2 minus 1: exactly one wine was drunk in the first two ticks.
        assertEquals(1, maid.m_21205_().m_41613_());
        // The emptied bowl goes to backpack slot 0, because the remaining wine still fills her
        // main hand.
        assertTrue(maid.getMaidInv().getStackInSlot(0).m_150930_(Items.f_42399_));
        assertInstanceOf(ImageChatBubbleData.class, maid.getChatBubbleManager().getChatBubbleDataCollection().getLast());
        assertTrue(awarded(host, "favorability/jiuhu_not_jiuhu"));

        // The interval (6000 ticks) holds the second drink back.
        host.tick(100);
        // Still 1 after 100 more ticks, well inside the interval, so no second drink was taken.
        assertEquals(1, maid.m_21205_().m_41613_());
        host.stop();
    }

    @Test
    void finishingAnotherModsWineGivesDrinkFeedback() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"), "kaleidoscope_tavern");
        EntityMaid maid = host.maid;
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(VINERY_WINE));
        // She starts using the wine herself. The 40 ticks leave time for the use to finish, after
        // which her main hand holds the bowl.
        maid.m_6672_(InteractionHand.MAIN_HAND);
        host.tick(40);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42399_));
        assertInstanceOf(ImageChatBubbleData.class, maid.getChatBubbleManager().getChatBubbleDataCollection().getLast());
        assertTrue(awarded(host, "favorability/jiuhu_not_jiuhu"));
        // momo_tavern is not granted for this drink, while jiuhu_not_jiuhu is, so the two
        // advancements depend on different conditions.
        assertFalse(awarded(host, "favorability/momo_tavern"));
        host.stop();
    }

    @Test
    void theDrinkingBubbleImageShipsWithTheMod() throws Exception {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"), "kaleidoscope_tavern");
        host.maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TAVERN_WINE));
        host.tick(2);
        var bubble = host.maid.getChatBubbleManager().getChatBubbleDataCollection().getLast();
        // The private image field is read by reflection, so renaming that field in
        // ImageChatBubbleData breaks this test.
        Field image = ImageChatBubbleData.class.getDeclaredField("image");
        image.setAccessible(true);
        ResourceLocation id = (ResourceLocation) image.get(bubble);
        // The id maps to assets/<namespace>/<path> on the classpath. A null stream means the image
        // is not packaged, and the id is then shown as the failure message.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("assets/" + id.m_135827_() + "/" + id.m_135815_())) {
            assertNotNull(in, id::toString);
            // The stream must also decode as an image, not merely exist.
            assertNotNull(ImageIO.read(in));
        }
        host.stop();
    }

    private static Item drink(String namespace, String path) {
        // The item is created and registered while the class initialises, before any host boots,
        // so it is already in the registry when a test hands it to the maid.
        Item item = new BowlFoodItem(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.1F).m_38757_().m_38767_()));
        BuiltInRegistries.f_257033_.register(new ResourceLocation(namespace, path), item);
        return item;
    }

    private static boolean awarded(ExampleHost host, String path) {
        // The id is built under the maid_survival namespace, so callers pass only the path, for
        // example favorability/jiuhu_not_jiuhu.
        var advancement = host.server.m_129889_().m_136041_(new ResourceLocation("maid_survival", path));
        return host.owner.m_8960_().m_135996_(advancement).m_8193_();
    }
}
