// Stand-in for SlashBlade: the state a blade stack carries (here only the locked target).
package mods.flammpfeil.slashblade.capability.slashblade;

public interface ISlashBladeState {
    // entity id of the locked target
    int getTargetEntityId();

    void setTargetEntityId(int id);
}
