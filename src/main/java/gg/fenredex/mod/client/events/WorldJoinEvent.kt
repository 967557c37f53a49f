package gg.fenredex.mod.client.events

/**
 * Posted when a level is loaded.
 */
class WorldJoinEvent
