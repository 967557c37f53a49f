package gg.fenredex.mod.client.statistics

import gg.fenredex.mod.client.entities.DataEntity

/**
 * One collected event; turned into its data entity when the statistics are sent.
 */
interface StatisticEvent<T : DataEntity> {
    /**
     * The shown implementations ignore the collector; their event ages are measured against the
     * clock at this call.
     */
    fun toDataEntity(collector: StatisticCollector): T
}
