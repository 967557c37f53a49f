package gg.fenredex.mod.client.events

/**
 * Posted when a level is unloaded.
 */
class WorldLeaveEvent
