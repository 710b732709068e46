// Stand-in for Forge: the tool actions the mod checks.
package net.minecraftforge.common;

public class ToolActions {
    public static final ToolAction SHEARS_HARVEST = ToolAction.get("shears_harvest");
}
