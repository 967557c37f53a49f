/*
 * Mined-block event; BlockStatisticEvent builds its data entity unchanged.
 */
package gg.fenredex.mod.client.statistics.impl

class BlockMinedStatisticEvent(id: String, time: Long) : BlockStatisticEvent(id, time)
