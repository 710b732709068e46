// Stand-in for Forge: marks a record a mod hands to the loader through registerExtensionPoint.
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}
