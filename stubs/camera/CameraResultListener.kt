// Stand-in for the QR scan library's camera callback (camera.CameraResultListener; the library isn't in
// the tree): the camera controller hands each decoded frame to it.
package camera

import app.camera.FrameData

interface CameraResultListener {
    fun onScanResult(result: FrameData)
}
