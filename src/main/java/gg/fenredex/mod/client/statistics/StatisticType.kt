/*
 * Lists the statistic kinds, each with a JSON key: the given one, else the lowercased name (MINE
 * gives "mine").
 */
package gg.fenredex.mod.client.statistics

enum class StatisticType(jsonKey: String? = null) {
    MINE,
    BUILD,

    PICKUP,

    DROP,

    PVE_KILL("pveKill"),

    PVP_KILL("pvpKill"),

    ENCHANT,

    SHOOT;

    val jsonKey = jsonKey ?: name.lowercase()
}
