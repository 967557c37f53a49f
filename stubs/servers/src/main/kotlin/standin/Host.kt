// Stand-in for the part of Forge and Kotlin for Forge that loads this mod and runs the game loop.
package standin

import com.google.gson.JsonParser
import java.net.URI
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Paths
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraftforge.client.event.GuiScreenEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.event.world.WorldEvent
import net.minecraftforge.fml.ModContainer
import net.minecraftforge.fml.ModList
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent
import net.minecraftforge.fml.loading.moddiscovery.ModFile
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo
import net.minecraftforge.forgespi.language.IModFileInfo
import net.minecraftforge.fml.loading.moddiscovery.ModInfo
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

object Host {
    private val loader = Host::class.java.classLoader
    private val bus get() = MinecraftForge.EVENT_BUS
    private val mc get() = Minecraft.getInstance()

    fun load() {
        val url = loader.getResource("mantle.mixins.json") ?: error("no mantle.mixins.json")
        val config = url.openStream().reader().use { JsonParser.parseReader(it).asJsonObject }
        val pkg = config["package"].asString
        val plugin = Class.forName(config["plugin"].asString, true, loader).getConstructor().newInstance() as IMixinConfigPlugin
        plugin.onLoad(pkg)
        val names = listOf("mixins", "client").flatMap { config.getAsJsonArray(it)?.map { e -> e.asString }.orEmpty() } + plugin.mixins
        // Mixin classes are only checked to exist here and are never applied to their targets,
        // unlike Forge's loader.
        val missing = names.filter { runCatching { Class.forName("$pkg.$it", false, loader) }.isFailure }
        check(missing.isEmpty()) { "Mixins that are not classes: $missing" }

        // The jar or classes directory that holds the config is the mod file.
        val file = if (url.protocol == "jar") Paths.get(URI(url.path.substringBefore("!/"))) else Paths.get(url.toURI()).parent
        // Only a jar is a ModFileInfo; an exploded classes directory has no manifest to read.
        val owningFile = if (Files.isDirectory(file)) object : IModFileInfo {} else ModFileInfo(ModFile(file))
        val container = ModContainer(ModInfo(owningFile, "mantlegg", "0.5.0"))
        ModLoadingContext.get().activeContainer = container
        ModList.get().add(container)
        val root = if (Files.isDirectory(file)) file else FileSystems.newFileSystem(file).getPath("/")
        val modClass = Files.walk(root).use { paths ->
            paths.map { root.relativize(it).toString() }.filter { it.endsWith(".class") && !it.startsWith("META-INF") }.toList()
        }.firstNotNullOf { name ->
            runCatching { Class.forName(name.removeSuffix(".class").replace('/', '.'), false, loader) }.getOrNull()
                ?.takeIf { it.getAnnotation(Mod::class.java)?.value == "mantlegg" }
        }
        // A Kotlin object: reading INSTANCE runs its init.
        modClass.getField("INSTANCE").get(null)
        KotlinModLoadingContext.get().kEventBus.post(FMLClientSetupEvent())
    }

    /** One client tick: the queued tasks, then the tick's start and end. */
    fun tick() {
        mc.runTasks()
        for (phase in TickEvent.Phase.values()) bus.post(TickEvent.ClientTickEvent(phase))
    }

    /** One rendered frame. */
    fun frame() {
        for (phase in TickEvent.Phase.values()) bus.post(TickEvent.RenderTickEvent(phase, 0f))
    }

    fun openScreen(screen: Screen) {
        mc.screen = screen
        bus.post(GuiScreenEvent.InitGuiEvent.Post(screen))
    }

    fun joinWorld(level: ClientLevel) {
        mc.level = level
        bus.post(WorldEvent.Load(level))
    }

    fun leaveWorld() {
        bus.post(WorldEvent.Unload(mc.level!!))
        mc.level = null
    }

    /** Ticks and renders every ~20 ms until [condition] holds or [timeoutMs] passes; answers whether it held. */
    fun runUntil(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            tick()
            frame()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }
}
