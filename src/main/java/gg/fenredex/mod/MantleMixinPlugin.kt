/*
 * Mixin config plugin that, when the config loads, hands a fixed list of bundled root certificate
 * files to SslLoader and then calls finish. It lists the mixin classes in code rather than in the
 * config file and applies each of them unconditionally. The refmap and apply hooks do nothing.
 */
package gg.fenredex.mod

import gg.fenredex.mod.ssl.SslLoader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin
import org.spongepowered.asm.mixin.extensibility.IMixinInfo

class MantleMixinPlugin : IMixinConfigPlugin {
    override fun onLoad(mixinPackage: String) {
        // Each path joins this asset directory with the name of a DER-encoded certificate file.
        val dir = "/assets/mantle/ssl"
        SslLoader.load("$dir/amazon-root-ca-1.der")
        SslLoader.load("$dir/baltimore-cybertrust-root.der")
        SslLoader.load("$dir/d-trust-root-class-3-ca-2-2009.der")
        SslLoader.load("$dir/digicert-global-root-ca.der")
        SslLoader.load("$dir/digicert-global-root-g2.der")
        SslLoader.load("$dir/gts-root-r1.der")
        SslLoader.load("$dir/isrgrootx1.der")
        SslLoader.load("$dir/lets-encrypt-r3.der")
        SslLoader.load("$dir/microsoft-ecc-root-ca-2017.der")
        SslLoader.load("$dir/microsoft-rsa-root-ca-2017.der")
        // finish is called once, after every load call.
        SslLoader.finish()
    }

    override fun acceptTargets(
        myTargets: Set<String?>,
        otherTargets: Set<String?>
    ) {}

    override fun getMixins(): List<String?> {
        // Mixin resolves these names relative to the mixin package passed to onLoad.
        val mixins = ArrayList<String?>()
        mixins.add("client.events.Mixin_ItemDropEvent")
        mixins.add("client.events.Mixin_EnderDragonEntityKillEvent")
        mixins.add("client.events.Mixin_KeyBindingItemDropEvent")
        mixins.add("client.events.Mixin_KeyboardInputEvent")
        mixins.add("client.events.Mixin_MouseInputEvent")
        mixins.add("client.features.Mixin_GetEntityHealth")
        mixins.add("client.features.Mixin_GetImagePointer")
        mixins.add("client.features.Mixin_GetEntityArmor")
        return mixins
    }

    override fun shouldApplyMixin(
        targetClassName: String,
        mixinClassName: String
    ): Boolean {
        // No target or mixin is filtered out.
        return true
    }

    override fun getRefMapperConfig(): Nothing? {
        // Returning null leaves Mixin on the config's default refmap.
        return null
    }

    /**
     * The target ClassNode is left untouched before and after each mixin is applied.
     */
    override fun preApply(
        targetClassName: String,
        targetClass: ClassNode,
        mixinClassName: String,
        mixinInfo: IMixinInfo
    ) {}

    override fun postApply(
        targetClassName: String,
        targetClass: ClassNode,
        mixinClassName: String,
        mixinInfo: IMixinInfo
    ) {}
}
