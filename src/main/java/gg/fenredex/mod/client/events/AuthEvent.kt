package gg.fenredex.mod.client.events

/**
 * Posted once the mod holds a JWT.
 */
class AuthEvent
