// Stand-in for Forge: a loaded mod's metadata (id, version, name and description).
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();

    // The version; callers use its toString().
    Object getVersion();

    String getDisplayName();

    String getDescription();
}
