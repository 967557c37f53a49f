// Stand-in for Minecraft 1.17.1's TextureAtlasSprite (only the members this mod calls); Java so a subclass's
// super call can name Info and pass nulls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.stream.IntStream;
import net.minecraft.client.resources.metadata.animation.AnimationMetadataSection;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite implements AutoCloseable {
    private final TextureAtlas atlas;

    protected TextureAtlasSprite(TextureAtlas atlas, Info info, int mipLevel, int storageX, int storageY, int x, int y, NativeImage image) {
        this.atlas = atlas;
    }

    public TextureAtlas m_118414_() { return atlas; }

    public void m_118416_() {}

    /**
     * Always one frame in this stub; Minecraft counts the frames of the sprite's animation.
     */
    public int getFrameCount() { return 1; }

    public IntStream m_174745_() { return IntStream.range(0, getFrameCount()); }

    public Tickable m_174746_() { return null; }

    public void close() {}

    public static final class Info {
        public Info(ResourceLocation name, int width, int height, AnimationMetadataSection metadata) {}
    }
}
