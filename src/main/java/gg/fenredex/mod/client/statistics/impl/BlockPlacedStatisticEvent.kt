/*
 * Placed-block event; BlockStatisticEvent builds its data entity unchanged.
 */
package gg.fenredex.mod.client.statistics.impl

class BlockPlacedStatisticEvent(id: String, time: Long) : BlockStatisticEvent(id, time)
