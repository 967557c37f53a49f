/*
 * Gives tester-only output plus logging helpers that always log but echo the message only in
 * tester mode. Each printIfTester variant goes through logAndPrint with its own level. print
 * writes to standard output and, while the game is active, to the chat.
 */
package gg.fenredex.mod.utils

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.utils.MinecraftUtils
import org.apache.logging.log4j.Level
import org.apache.logging.log4j.Logger

/**
 * Extra output for testers, on only in tester mode ([MantleConstants.testerMode]).
 */
object TesterEnvironment {
    fun runIfTester(block: () -> Unit) {
        if (MantleConstants.testerMode) block()
    }

    /**
     * print itself is not gated, so this prints whether or not tester mode is on. Only runIfTester
     * and the logging helpers check the mode.
     */
    fun initialize() = print("Tester mode is on (Mantle ${MantleConstants.VERSION}, backend ${MantleConstants.baseUrl})")

    /**
     * Prints to the console, and to the chat once the game has loaded.
     */
    fun print(msg: String) {
        println("[Mantle Tester] $msg")
        if (MinecraftUtils.isGameActive()) MinecraftUtils.sendClientMessage("[Mantle Tester] $msg")
    }

    fun printIfTesterAndInfo(logger: Logger, msg: String) = logAndPrint(logger, Level.INFO, msg, null)

    fun printIfTesterAndWarn(logger: Logger, msg: String, throwable: Throwable? = null) = logAndPrint(logger, Level.WARN, msg, throwable)

    fun printIfTesterAndError(logger: Logger, msg: String, throwable: Throwable) = logAndPrint(logger, Level.ERROR, msg, throwable)

    private fun logAndPrint(logger: Logger, level: Level, msg: String, throwable: Throwable?) {
        // Logged at the given level whether or not tester mode is on.
        logger.log(level, msg, throwable)
        // With a throwable the line becomes the message, a colon and the throwable's toString,
        // e.g. "Failed: java.io.IOException: x".
        runIfTester { print(throwable?.let { "$msg: $it" } ?: msg) }
    }
}
