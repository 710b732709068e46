// Stand-in for Forge: something that can hold capabilities (entities, item stacks).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilityProvider {
    // The attached instance of this capability, or an empty optional.
    <T> LazyOptional<T> getCapability(Capability<T> cap);
}
