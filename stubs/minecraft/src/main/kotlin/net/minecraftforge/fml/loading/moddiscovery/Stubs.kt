// Stand-in for Forge 1.17.1's net.minecraftforge.fml.loading.moddiscovery (only the members this mod calls).
package net.minecraftforge.fml.loading.moddiscovery

import java.nio.file.Path
import net.minecraftforge.forgespi.language.IModFileInfo
import net.minecraftforge.forgespi.language.IModInfo

class ModFile(val filePath: Path)

class ModFileInfo(val file: ModFile) : IModFileInfo

class ModInfo(override val owningFile: IModFileInfo, override val modId: String, override val version: String) : IModInfo
