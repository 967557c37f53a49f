package gg.fenredex.mod.client.auth

/**
 * The backend's answer to a verify: the mod's JWT and the signed-in user.
 */
data class AuthenticationResponse(val token: String, val user: AuthenticatedUser)

/**
 * Nullable, so a missing value must be told apart from false.
 */
data class AuthenticatedUser(val onboardingComplete: Boolean?)

data class ClientTokenResponse(val token: String)

/**
 * A signed profile property from the session server, e.g. the textures.
 */
data class TextureProperty(val name: String, val value: String, val signature: String)

/**
 * The id stays a string as the session server sends it, not a UUID.
 */
data class SessionServerProfile(val id: String, val name: String, val properties: List<TextureProperty>)
