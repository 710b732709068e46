// Stand-in for SlashBlade: the blade item; each stack carries a blade state capability.
package mods.flammpfeil.slashblade.item;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class ItemSlashBlade extends SwordItem {
    public static final Capability<ISlashBladeState> BLADESTATE = new Capability<>("slashblade:bladestate");
    // the mod's blade, registered as slashblade:slashblade when the mod is in use
    public static final Item SLASHBLADE = Registration.blade();

    public ItemSlashBlade(Properties properties) {
        super(Tiers.IRON, 4, -2.4F, properties);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        // The nbt argument is ignored, and the target id starts at -1 on every call, unlike
        // SlashBlade, whose blade state is read from and saved with the stack.
        ISlashBladeState state = new ISlashBladeState() {
            private int targetEntityId = -1;

            @Override
            public int getTargetEntityId() {
                return targetEntityId;
            }

            @Override
            public void setTargetEntityId(int id) {
                targetEntityId = id;
            }
        };
        return new ICapabilityProvider() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> LazyOptional<T> getCapability(Capability<T> cap) {
                return cap == BLADESTATE ? LazyOptional.of(() -> (T) state) : LazyOptional.empty();
            }
        };
    }

    private static final class Registration {
        static Item blade() {
            Item item = new ItemSlashBlade(new Item.Properties());
            BuiltInRegistries.f_257033_.register(new ResourceLocation("slashblade", "slashblade"), item);
            return item;
        }
    }
}
