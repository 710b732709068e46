// Stand-in for Forge: the game's folders, set by the loader before mods are built.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of("run").toAbsolutePath();
    private static Path configDir = gameDir.resolve("config");

    // Sets the game folder; the config folder is its "config" child.
    public static void loadAbsolutePaths(Path root) {
        loadAbsolutePaths(root, root.resolve("config"));
    }

    // Sets the game folder and the config folder the host was given.
    public static void loadAbsolutePaths(Path root, Path config) {
        gameDir = root.toAbsolutePath();
        configDir = config.toAbsolutePath();
    }

    public Path get() {
        return this == GAMEDIR ? gameDir : configDir;
    }
}
