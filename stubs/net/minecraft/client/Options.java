// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping(69);
    public final KeyMapping keyDrop = new KeyMapping(81);
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);

    public OptionInstance<Boolean> operatorItemsTab() {
        return operatorItemsTab;
    }
}
