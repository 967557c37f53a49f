// Stand-in for Mixin's IMixinInfo (only the members this mod calls).
package org.spongepowered.asm.mixin.extensibility;

public interface IMixinInfo {
}
