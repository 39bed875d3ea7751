// Stand-in for the QR scan library's decode settings (decodeconfig.*; the library isn't in the tree):
// what the scan screen sets before it hands the settings to the frame analyzer.
package decodeconfig

enum class DecodeMode { DEFAULT, CUSTOM }

class DecodeConfig {
    var decodeMode: DecodeMode = DecodeMode.DEFAULT
    var analyzeEnabled: Boolean = true
    var autoZoom: Boolean = false
    var areaRatio: Float = 1f
    var multiDecode: Boolean = false
}
