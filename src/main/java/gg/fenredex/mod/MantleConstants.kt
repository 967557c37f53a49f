/*
 * Builds the mod's constants and runtime flags from the main attributes of its own jar manifest,
 * with JVM system properties as optional overrides. The manifest is read lazily, but the private
 * flags below touch it while the object initialises, so it is read then. Each missing attribute,
 * or a missing manifest, falls back to a fixed default. System properties are read only when props
 * are enabled, which is always true in a development environment. modDirectory creates its folder
 * on demand.
 */
package gg.fenredex.mod

import gg.fenredex.mod.utils.isDevelopmentEnvironment
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo
import java.io.File
import java.util.jar.JarFile
import java.util.jar.Manifest

object MantleConstants {
    const val NAME = "Mantle"
    const val ID = "mantlegg"
    const val VERSION = "0.5.0"

    // Main attributes of this mod's jar manifest, or null when unavailable
    private val selfAttributes: Map<String, String>? by lazy {
        // Only a ModFileInfo gives a path that can be opened as a jar; any other owning file
        // leaves every attribute null.
        val owningFile = ModLoadingContext.get().activeContainer.modInfo.owningFile
        if (owningFile !is ModFileInfo) {
            null
        } else {
            val jarFile = JarFile(owningFile.file.filePath.toFile())
            // With no manifest, the jar is closed before the lazy block returns null.
            val manifest = jarFile.manifest ?: return@lazy null.also { jarFile.close() }
            jarFile.close()
            manifest.createMap()
        }
    }

    /**
     * The elvis binds tighter than ||, so a missing attribute enables props. Outside development,
     * an attribute of "false" disables them.
     */
    private val PROPS_ENABLED = isDevelopmentEnvironment() || selfAttributes?.get("Mantle-Props-Enabled")?.toBoolean() ?: true
    private val DEBUG_MODE = selfAttributes?.get("Mantle-Debug")?.toBoolean() ?: false
    private val DEV_MODE = selfAttributes?.get("Mantle-Dev")?.toBoolean() ?: false
    private val TESTER_MODE = selfAttributes?.get("Mantle-Tester")?.toBoolean() ?: false
    private val BASE_URL = selfAttributes?.get("Mantle-BaseUrl") ?: "https://api.modservice.example"

    @JvmStatic
    val baseUrl = if (PROPS_ENABLED) System.getProperty("mantle.baseurl", BASE_URL).removeSuffix("/") else BASE_URL

    @JvmStatic
    val debugMode get() = DEBUG_MODE || (if (PROPS_ENABLED) System.getProperty("mantle.debug")?.toBoolean() ?: false else false)
    @JvmStatic
    val devMode get() = DEV_MODE || (if (PROPS_ENABLED) System.getProperty("mantle.dev")?.toBoolean() ?: false else false)
    @JvmStatic
    val testerMode get() = TESTER_MODE || (if (PROPS_ENABLED) System.getProperty("mantle.tester")?.toBoolean() ?: false else false)

    @JvmStatic
    val modDirectory: File
        get() {
            val base = System.getProperty("user.dir")
            val directory = File(base, "mantlegg")
            // This throws when the path exists as a plain file or mkdirs fails. The folder is
            // relative to the working directory.
            if ((directory.exists() || directory.mkdirs()) && directory.isDirectory) return directory
            throw RuntimeException("Failed to create mod directory")
        }

    private fun Manifest.createMap(): Map<String, String> {
        // Attribute keys are Attributes.Name objects, so they are turned into strings.
        return mainAttributes.toMap().map { it.key.toString() to it.value.toString() }.toMap()
    }
}
