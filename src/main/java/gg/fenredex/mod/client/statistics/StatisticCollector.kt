/*
 * Turns gameplay events from the mod's event bus into timestamped statistic records, grouped by
 * StatisticType in the events map. initialize subscribes one listener per event kind, and each
 * listener appends a record to its type's list. Block and item events are recorded only when
 * BlockId or ItemId returns a present Optional. initializeWorld empties the map and resolves a
 * server label, peek hands out a copy of the map, and reset empties it. initialize must run before
 * anything is recorded.
 */
package gg.fenredex.mod.client.statistics

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.entities.EnchantmentDataEntity
import gg.fenredex.mod.client.entities.PlayerDataEntity
import gg.fenredex.mod.client.events.BlockBrokenEvent
import gg.fenredex.mod.client.events.BlockPlacedEvent
import gg.fenredex.mod.client.events.EntityKillEvent
import gg.fenredex.mod.client.events.ItemDropEvent
import gg.fenredex.mod.client.events.ItemPickupEvent
import gg.fenredex.mod.client.statistics.impl.BlockMinedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.BlockPlacedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemDropStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemPickupStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvEKillStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvPKillStatisticEvent
import gg.fenredex.mod.id.BlockId
import gg.fenredex.mod.id.ItemId
import gg.fenredex.mod.utils.enchantmentsWithLevels
import gg.fenredex.mod.utils.stackAmount
import net.minecraft.client.Minecraft
import net.minecraft.world.entity.player.Player

class StatisticCollector {

    /**
     * Appending with + builds a new list and stores it back, so a list already returned through
     * peek is not changed by later events. A key exists only once an event of that type has been
     * recorded.
     */
    val events: MutableMap<StatisticType, List<StatisticEvent<*>>> = mutableMapOf()

    /**
     * Name of the active server, its address, or "Singleplayer".
     */
    var currentServerName: String = ""
        /**
         * Holds an empty string until initializeWorld first runs.
         */
        private set

    /**
     * Each listener stamps its record with System.currentTimeMillis() at the moment the listener
     * runs.
     */
    fun initialize() {
        Mantle.eventBus.on<BlockBrokenEvent> { event ->
            val block = event.state.m_60734_()
            // If getTypeFor returns an empty Optional, the broken block is not recorded.
            BlockId.getTypeFor(block, event.meta).ifPresent { id ->
                events[StatisticType.MINE] = (events[StatisticType.MINE] ?: emptyList()) +
                    BlockMinedStatisticEvent(id, System.currentTimeMillis())
            }
        }

        Mantle.eventBus.on<BlockPlacedEvent> { event ->
            BlockId.getTypeFor(event.block, event.meta).ifPresent { id ->
                events[StatisticType.BUILD] = (events[StatisticType.BUILD] ?: emptyList()) +
                    BlockPlacedStatisticEvent(id, System.currentTimeMillis())
            }
        }

        // The amount comes from event.amount, while the drop listener below takes it from the
        // dropped stack's stackAmount. The third value is m_41776_ minus m_41773_ of the stack;
        // for example, 250 and 10 give 240.
        Mantle.eventBus.on<ItemPickupEvent> { event ->
            ItemId.getTypeFor(event.stack).ifPresent { id ->
                events[StatisticType.PICKUP] = (events[StatisticType.PICKUP] ?: emptyList()) +
                    ItemPickupStatisticEvent(
                        event.amount, id,
                        event.stack.m_41776_() - event.stack.m_41773_(),
                        event.stack.enchantmentsWithLevels
                            .map { (enchantment, level) ->
                                EnchantmentDataEntity.fromEnchantment(enchantment, level)
                            },
                        System.currentTimeMillis()
                    )
            }
        }

        // Builds the same record shape as the pickup listener, but every value is read from
        // droppedStack.
        Mantle.eventBus.on<ItemDropEvent> { event ->
            ItemId.getTypeFor(event.droppedStack).ifPresent { id ->
                events[StatisticType.DROP] = (events[StatisticType.DROP] ?: emptyList()) +
                    ItemDropStatisticEvent(
                        event.droppedStack.stackAmount, id,
                        event.droppedStack.m_41776_() - event.droppedStack.m_41773_(),
                        event.droppedStack.enchantmentsWithLevels
                            .map { (enchantment, level) ->
                                EnchantmentDataEntity.fromEnchantment(enchantment, level)
                            },
                        System.currentTimeMillis()
                    )
            }
        }

        Mantle.eventBus.on<EntityKillEvent> { event ->
            val player = Minecraft.m_91087_().f_91074_!!
            // The weapon is read from the player when the event is handled, not when the attack
            // happened.
            val weapon = player.m_21205_()
            // Player victims are stored as a PlayerDataEntity snapshot under PVP_KILL, and any
            // other entity is stored as itself under PVE_KILL.
            if (event.entity is Player) {
                events[StatisticType.PVP_KILL] = (events[StatisticType.PVP_KILL] ?: emptyList()) +
                    PvPKillStatisticEvent(
                        PlayerDataEntity.fromPlayerEntity(event.entity), weapon,
                        System.currentTimeMillis()
                    )
            } else {
                events[StatisticType.PVE_KILL] = (events[StatisticType.PVE_KILL] ?: emptyList()) +
                    PvEKillStatisticEvent(event.entity, weapon, System.currentTimeMillis())
            }
        }
    }

    /**
     * Clears the collected statistics and resolves the current server name.
     */
    fun initializeWorld() {
        // Clearing first keeps records from a previous world out of the new one.
        events.clear()
        currentServerName = resolveServerName()
    }

    /**
     * Returns a copy of the collected statistics without clearing them.
     */
    fun peek(): Map<StatisticType, List<StatisticEvent<*>>> = events.toMap()

    /**
     * Drops everything collected so far.
     */
    fun reset() = events.clear()

    private fun resolveServerName(): String {
        val client = Minecraft.m_91087_()
        val entry = client.m_91089_()
        // Gives "Singleplayer" when m_91090_ is true or there is no entry. An entry named
        // "Minecraft Server" or "Singleplayer" falls back to f_105363_. Any other name, such as
        // "Lobby", is returned as it stands.
        return if (client.m_91090_() || entry == null) {
            "Singleplayer"
        } else if (entry.f_105362_ == "Minecraft Server" || entry.f_105362_ == "Singleplayer") {
            entry.f_105363_
        } else {
            entry.f_105362_
        }
    }
}
