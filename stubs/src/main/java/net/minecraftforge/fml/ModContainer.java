// Stand-in for Forge: a loaded mod.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo modInfo;

    /**
     * Forge's ModContainer is abstract and built from the mod's IModInfo. This stub makes one from
     * plain strings instead.
     */
    public ModContainer(String modId, String version) {
        this(modId, version, modId, "");
    }

    public ModContainer(String modId, String version, String displayName, String description) {
        this.modInfo = new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public Object getVersion() {
                return version;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }

            @Override
            public String getDescription() {
                return description;
            }
        };
    }

    public String getModId() {
        return modInfo.getModId();
    }

    public IModInfo getModInfo() {
        return modInfo;
    }
}
