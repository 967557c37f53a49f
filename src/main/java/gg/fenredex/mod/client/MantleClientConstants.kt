package gg.fenredex.mod.client

object MantleClientConstants {
    // The desktop app listens on this machine only.
    const val localServerUri = "ws://localhost:{port}"
    /**
     * The port for the {port} slot in localServerUri.
     */
    const val localServerPort = 48261
}
