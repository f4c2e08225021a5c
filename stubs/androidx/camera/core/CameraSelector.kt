// Stand-in for androidx.camera.core (CameraX; the era version is not served by any registry): only the members
// this app calls, written from its callers. The lens-facing constants name which camera to bind.
package androidx.camera.core

class CameraSelector private constructor() {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}
