/*
 * Sets up the mod client. initialize is meant to run once at startup: it starts key bindings, dev
 * setup, ID tables and event propagation, begins authentication, initializes the notification and
 * GUI handlers, and loads the font. It then registers three listeners on the shared eventBus.
 * Connection, session, cosmetic, user-cache and statistics services are started from the AuthEvent
 * listener rather than directly. A keyboard listener builds a Markdown debug report and copies it
 * to the clipboard.
 */
package gg.fenredex.mod.client

import gg.essential.universal.UDesktop
import gg.essential.universal.UKeyboard
import gg.essential.universal.UMinecraft
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.dev.MantleDev
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.events.ClientTickEvent
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.impl.EventPropagator
import gg.fenredex.mod.client.gui.CustomFontProvider
import gg.fenredex.mod.client.gui.MainMenuPopupHandler
import gg.fenredex.mod.client.gui.StateIndicatorsHandler
import gg.fenredex.mod.client.keybindings.KeyBindManager
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.statistics.StatisticsManager
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.GameModeEntity
import gg.fenredex.mod.client.utils.MinecraftUtils
import gg.fenredex.mod.id.BlockId
import gg.fenredex.mod.id.ItemId
import gg.fenredex.mod.utils.TesterEnvironment
import net.minecraft.client.gui.screens.PauseScreen
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object Mantle {
    @JvmStatic
    val logger: Logger = LogManager.getLogger()
    @JvmStatic
    val eventBus: gg.fenredex.mod.lib.enhancedeventbus.EventBus = gg.fenredex.mod.lib.enhancedeventbus.bus {
        invoker = gg.fenredex.mod.lib.enhancedeventbus.invokers.LMFInvoker()
        threadSafety = true
    }

    /**
     * Assigned only inside initialize, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var bahnschriftFontProvider: CustomFontProvider
        private set

    fun initialize() {
        logger.info("Initializing Mantle...")
        // TesterEnvironment.initialize runs only when runIfTester lets it through.
        TesterEnvironment.runIfTester(TesterEnvironment::initialize)

        KeyBindManager.initialize()
        MantleDev.maybeSetupDev()

        BlockId.initialize()
        ItemId.initialize()
        EventPropagator.initialize()

        // managers
        AuthenticationManager.beginAuthentication()
        NotificationManager.initialize()
        MainMenuPopupHandler.initialize()
        StateIndicatorsHandler.initialize()

        // fonts
        bahnschriftFontProvider = CustomFontProvider("/assets/mantle/fonts/BAHNSCHRIFT 1.TTF")
        // Called immediately after construction, before any listener below can fire.
        bahnschriftFontProvider.preInitialize()

        // register event listeners
        eventBus.on<AuthEvent> {
            // These calls run on every AuthEvent, so a second authentication repeats each
            // initialize call.
            LocalConnectionManager.initialize()
            ServerSessionManager.initialize()
            CosmeticRegistry.initialize()
            UserCacheManager.initialize()
            StatisticsManager.initialize()
        }

        eventBus.on<ClientTickEvent> {
            // Checked on every tick, so cosmetic self-caching keeps being attempted while
            // authenticated and is skipped before authentication.
            if (AuthenticationManager.isAuthenticated) {
                CosmeticRegistry.attemptCacheSelf()
            }
        }

        // Reacts only to a key release while a screen is open and the client's f_91080_ screen is
        // a PauseScreen, so presses and other screens are ignored.
        eventBus.on<KeyboardInputEvent> { event ->
            if (event.action == KeyboardAction.RELEASE && MinecraftUtils.isInScreen() && MinecraftUtils.getInstance().f_91080_ is PauseScreen) {
                // The report is copied only for Ctrl+Shift+M; other keys on the pause screen do
                // nothing.
                if (event.code == UKeyboard.KEY_M && event.modifiers.ctrl && event.modifiers.shift) {
                    // debug info
                    val debugInfo = buildString {
                        // Formats flags as inline-code YES/NO so they read uniformly in the
                        // Markdown report.
                        fun Boolean.toText() = if (this) "`YES`" else "`NO`"

                        appendLine("## Account")
                        appendLine("**Username:** ${UMinecraft.getMinecraft().m_91094_().m_92546_()}")
                        appendLine("**UUID:** ${UMinecraft.getMinecraft().m_91094_().m_92548_().id}")
                        appendLine("**Mod Authenticated:** ${AuthenticationManager.isAuthenticated.toText()}")
                        appendLine("**App Connected:** ${LocalConnectionManager.isConnected.toText()}")
                        appendLine("## Instance")
                        appendLine("**Version:** ${MinecraftUtils.getGameVersion()}")
                        appendLine("**Server IP:** ${StatisticsManager.collector.currentServerName}")
                        appendLine("**Mod Version:** ${MantleConstants.VERSION}")
                        appendLine("## Session")
                        appendLine("**Gamemode:** ${MinecraftUtils.getGameMode().humanReadableName}")
                        // Players that are not GameModeEntity count as non-creative, so the line
                        // reads YES only if at least one other player reports creative.
                        appendLine("**Is with Creative Players:** ${MinecraftUtils.getOtherPlayers().any { (it as? GameModeEntity)?.`mantle$isCreative`() ?: false }.toText()}")
                    }

                    // The clipboard is written before the notification is pushed, so the message
                    // appears only once the copy call has returned.
                    UDesktop.setClipboardString(debugInfo)
                    NotificationManager.push(
                        Notification(
                            "Debug Info Copied",
                            "Copied debug info to your clipboard!",
                            10_000
                        )
                    )
                }
            }
        }
    }
}
