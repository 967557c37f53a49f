// Stand-in for authlib's com.mojang.authlib (only the members this mod calls).
package com.mojang.authlib

import java.util.UUID

class GameProfile(val id: UUID, val name: String)
