/*
 * Multiplies the matrix stack by a quaternion rotation and returns that same stack for chaining.
 */
package gg.fenredex.mod.client.utils

import com.mojang.math.Quaternion

import gg.essential.universal.UMatrixStack

fun UMatrixStack.quatMul(quaternion: Quaternion): UMatrixStack {
    multiply(quaternion)
    return this
}
