// Stand-in for Minecraft 1.17.1's com.mojang.math (only the members this mod calls).
package com.mojang.math

import kotlin.math.cos
import kotlin.math.sin

class Vector3f(private val x: Float, private val y: Float, private val z: Float) {
    fun x() = x
    fun y() = y
    fun z() = z
    fun m_122239_() = x
    fun m_122260_() = y
    fun m_122269_() = z

    companion object {
        @JvmField val XP = Vector3f(1f, 0f, 0f)
        @JvmField val YP = Vector3f(0f, 1f, 0f)
        @JvmField val ZP = Vector3f(0f, 0f, 1f)
        @JvmField val f_122225_ = YP
    }
}

class Quaternion(private val i: Float, private val j: Float, private val k: Float, private val r: Float) {
    /** A turn of [angle] about [axis]. */
    constructor(axis: Vector3f, angle: Float, degrees: Boolean) : this(axis, if (degrees) Math.toRadians(angle.toDouble()).toFloat() else angle)
    private constructor(axis: Vector3f, a: Float) : this(axis.x() * sin(a / 2), axis.y() * sin(a / 2), axis.z() * sin(a / 2), cos(a / 2))

    fun i() = i
    fun j() = j
    fun k() = k
    fun r() = r
}

/** Row-major 4x4 matrix. */
class Matrix4f(@JvmField val m: FloatArray = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f)) {
    /**
     * The no-argument constructor here gives the identity, while Minecraft's gives all zeros; this
     * constructor overwrites every entry either way.
     */
    constructor(q: Quaternion) : this() {
        val (i, j, k, r) = listOf(q.i(), q.j(), q.k(), q.r())
        floatArrayOf(
            1 - 2 * (j * j + k * k), 2 * (i * j - k * r), 2 * (i * k + j * r), 0f,
            2 * (i * j + k * r), 1 - 2 * (i * i + k * k), 2 * (j * k - i * r), 0f,
            2 * (i * k - j * r), 2 * (j * k + i * r), 1 - 2 * (i * i + j * j), 0f,
            0f, 0f, 0f, 1f
        ).copyInto(m)
    }

    fun copy() = Matrix4f(m.copyOf())

    /** this = this * other */
    fun multiply(other: Matrix4f) {
        FloatArray(16) { n -> (0..3).fold(0f) { s, c -> s + m[n / 4 * 4 + c] * other.m[c * 4 + n % 4] } }.copyInto(m)
    }

    companion object {
        @JvmStatic fun createTranslateMatrix(x: Float, y: Float, z: Float) = Matrix4f().apply { m[3] = x; m[7] = y; m[11] = z }
        @JvmStatic fun createScaleMatrix(x: Float, y: Float, z: Float) = Matrix4f().apply { m[0] = x; m[5] = y; m[10] = z }
    }
}
