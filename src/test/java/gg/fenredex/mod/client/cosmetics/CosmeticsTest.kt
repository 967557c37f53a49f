/*
 * Checks how the mod fetches users from the backend and turns their cosmetics into cape textures
 * and drawn model quads. The companion stores small PNGs whose only set pixel is the bottom-right
 * one, plus a one-element model. It adds four users: the own player with the red cape, alex with
 * blue, noor with none, and hatter with a model in the head slot. It then starts the game, records
 * the uuid from each UserUpdateEvent in updated, and waits until the own user is cached. The tests
 * share that cache, the texture manager and the recorded updates.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.authlib.GameProfile
import com.mojang.blaze3d.vertex.*
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.TestGame
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.user.UserCacheManager
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO
import net.minecraft.client.Minecraft
import net.minecraft.client.player.RemotePlayer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.entity.player.PlayerRenderer
import net.minecraft.client.renderer.texture.DynamicTexture
import net.minecraft.resources.ResourceLocation
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*
import standin.StandIns

class CosmeticsTest {
    companion object {
        val self = TestGame.uuid
        val alex = UUID(0, 1)
        val noor = UUID(0, 2)
        val hatter = UUID(0, 3)
        val updated = mutableListOf<UUID>()
        val textures = Minecraft.getInstance().textureManager
        val redCape = ResourceLocation("mantle", "capes/red")

        /**
         * All pixels are 0 except (w - 1, h - 1), which gets argb, so checking that corner shows
         * whether the source pixels were kept.
         */
        fun png(w: Int, h: Int, argb: Int = 0) = ByteArrayOutputStream().also {
            ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB).apply { setRGB(w - 1, h - 1, argb) }, "png", it)
        }.toByteArray()

        fun capeOf(id: UUID) = CapeManager.getRenderedCapeFor(GameProfile(id, "p"))

        @JvmStatic @BeforeAll
        fun start() {
            TestGame.start()
            Mantle.eventBus.on<UserUpdateEvent> { updated += uuid }
            with(StandIns.backend) {
                fun user(id: UUID, cosmetic: String = "") = """{"uuid":"$id","cosmetics":[$cosmetic]}"""
                fun cape(id: String) = """{"slot":"cape","cosmetic":{"type":"cape","id":"$id","name":"$id","textureUrl":"$url/files/$id.png"}}"""
                // 22 by 17 with an opaque red corner pixel, smaller than the 64 by 32 it is padded
                // to.
                files["red.png"] = png(22, 17, 0xFFFF0000.toInt())
                files["blue.png"] = png(1, 1)
                files["hat.png"] = png(16, 48)
                files["hat.json"] = """{"elements":[{"from":[0,0,0],"to":[16,4,16],"faces":{"up":{"texture":"#0"}}}]}""".toByteArray()
                users[self] = user(self, cape("red"))
                users[alex] = user(alex, cape("blue"))
                users[noor] = user(noor)
                users[hatter] = user(hatter, """{"slot":"head","cosmetic":{"type":"model","id":"m1","name":"Hat","textureUrl":"$url/files/hat.png",
                    "modelUrl":"$url/files/hat.json","attachment":"HEAD","offset":{"x":0,"y":0,"z":0}}}""")
            }
            TestGame.until("own user fetched") { UserCacheManager.hasCacheFor(self) }
        }
    }

    @Test
    fun capesAreFetchedOncePaddedAndRegisteredPerPlayer() {
        TestGame.until("own cape") { capeOf(self) == redCape }
        val image = (textures.getTexture(redCape) as DynamicTexture).pixels!!
        // The red corner written as ARGB 0xFFFF0000 reads back as 0xFF0000FF from getPixelRGBA.
        // Pixel (22, 16), one column past the source image, is padding and reads 0.
        assertEquals(listOf(64, 32, 0xFF0000FF.toInt(), 0), listOf(image.width, image.height, image.getPixelRGBA(21, 16), image.getPixelRGBA(22, 16)))

        // A cape is registered for noor before her record, which has no cape, is fetched;
        // capeOf(noor) must be null afterwards.
        CapeManager.registerCape(noor, "stale", DynamicTexture(null))
        listOf(self, alex, noor).forEach(UserCacheManager::attemptCacheFor)
        TestGame.until("others' capes") { capeOf(alex) != null && noor in updated }
        assertEquals(ResourceLocation("mantle", "capes/blue"), capeOf(alex))
        assertNull(capeOf(noor))
        // The own user was already cached, so asking for it again sends no second update.
        assertEquals(1, updated.count { it == self })
    }

    @Test
    fun aServerErrorCachesNoUserAndTheFetchIsTriedAgain() {
        val mia = UUID(0, 4)
        with(StandIns.backend) {
            users[mia] = """{"uuid":"$mia","cosmetics":[]}"""
            failingUsers += mia
        }
        // Calls attemptCacheFor on every check, since a failed fetch leaves nothing cached.
        TestGame.until("fetched after the failure") { UserCacheManager.attemptCacheFor(mia); UserCacheManager.hasCacheFor(mia) }
        assertEquals(mia, UserCacheManager.getCachedUser(mia)!!.uuid)
    }

    @Test
    fun modelCosmeticIsBakedOverItsAnimatedTextureAndDrawnOnItsPart() {
        // The head part of m_7200_() is moved to x = 32, which is the two blocks the pose check
        // below relies on.
        val renderer = PlayerRenderer(EntityRendererProvider.Context(), false).apply { m_7200_().head.x = 32f }
        val drawn = mutableListOf<Triple<ResourceLocation, PoseStack.Pose, Any?>>()
        // Records each quad's render-type texture, the pose it was drawn with, and its sprite.
        val buffers = MultiBufferSource { type -> VertexConsumer { pose, quad, _, _, _, _, _ -> drawn += Triple(type.texture, pose, quad.sprite) } }
        val player = RemotePlayer(null, GameProfile(hatter, "Hatter"))
        fun draw() = CosmeticLayer(renderer).m_6494_(PoseStack(), buffers, 0, player, 0f, 0f, 0f, 0f, 0f, 0f)

        draw()
        // Hatter is not cached yet, so nothing is drawn; nothing else in this test asks for
        // hatter's record before the wait below.
        assertTrue(drawn.isEmpty())
        TestGame.until("uncached player fetched") { UserCacheManager.hasCacheFor(hatter) }
        TestGame.until("hat drawn") { draw(); drawn.isNotEmpty() }
        val (texture, pose, sprite) = drawn[0]
        sprite as CosmeticModelSprite
        assertEquals(ResourceLocation("mantle", "cosmetics/model-m1"), texture)
        // hat.png is 16 by 48, and the expected 3 is its height over its width.
        assertEquals(3, sprite.m_174745_().count())
        textures.tick()
        assertEquals(16, sprite.texture.rawImage!!.lastUpload!![4])
        // The head is 2 blocks along x; the hat sits above it, flipped into model space
        assertArrayEquals(floatArrayOf(2.5f, 0.25f, -0.5f), pose.pose().m.let { floatArrayOf(it[3], it[7], it[11]) }, 1e-5f)

        player.isInvisible = true
        draw()
        // The loop stopped at the first draw that produced quads, which left one entry. Drawing an
        // invisible player adds none, so the size stays 1.
        assertEquals(1, drawn.size)

        // The layer leaves the stack as it found it, so what the game draws next follows the game's pose
        player.isInvisible = false
        val game = PoseStack()
        // render gets a UMatrixStack wrapping game and is then translated by 1 on x. m[3] equal to
        // 1 shows the layer left no push behind.
        UMatrixStack(game).run { CosmeticLayer(renderer).render(buffers, 0, this, player, 0f, 0f, 0f, 0f, 0f, 0f); translate(1f, 0f, 0f) }
        assertEquals(1f, game.last().pose().m[3])
    }
}
