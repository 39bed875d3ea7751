/*
 * Runs a QR scanning screen that decodes codes from live camera frames or from one picked album
 * image, maps each code's centre onto the ScanAnimView overlay and passes the chosen text to
 * ScanModel. onCreate requests the camera permission, falling back to a settings dialog, and then
 * startScanner builds a CameraController with a QRCodeAnalyzer. Decoded frames arrive in
 * onScanResult, are converted by toScanPoint and judged by dispatchPoints, which either keeps
 * analysis running or stops and releases the camera. The album path (prepare → scanFromFile) hides
 * the preview, decodes the bitmap in repeated passes, and restarts the camera when nothing is
 * found. pointCounts is shared by both paths for multi-point confirmation, and cleanupActions
 * holds bitmap recycling that onDestroy runs.
 */
package com.beldalix.fleamarket.common.scan

import analyzer.DecodeResult
import analyzer.FrameAnalyzer
import analyzer.MultiCodeReader
import analyzer.QRCodeAnalyzer
import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.camera.view.PreviewView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.camera.CameraController
import camera.CameraResultListener
import app.camera.FrameData
import com.alibaba.fastjson.JSON
import com.google.zxing.NotFoundException
import com.google.zxing.Result
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.checkPermissions
import com.beldalix.core.util.openAppSettings
import com.beldalix.core.util.EasyPermission
import com.beldalix.fleamarket.R
import decodeconfig.DecodeConfig
import decodeconfig.DecodeMode
import decoding.decodeBitmapCodes
import kotlinx.coroutines.launch
import reader.SingleCodeReader
import kotlin.math.abs
import kotlin.math.max

/**
 * Registered as the controller's cameraSession in startScanner, which is how frame results reach
 * onScanResult.
 */
class QRCodeScanActivity : BaseActivity(), CameraResultListener {

    /**
     * Stays null until startScanner runs after the permission is granted, so every null-safe call
     * on it before then does nothing.
     */
    private var scanner: CameraController? = null

    /** 是否使用多点识别（识别所有二维码，而不仅仅是一个） */
    internal var multiPointMode = false

    /** ViewModel, 管理扫描相关的业务逻辑 */
    private lateinit var viewModel: ScanModel

    // ✅ Cache frequently used views with lazy property —— 懒加载视图
    private val scanAnimView: ScanAnimView by lazy { findViewById(R.id.scan_view) }
    private val floatingContainer: FrameLayout by lazy { findViewById(R.id.floating_container) }
    private val albumButton: View by lazy { findViewById(R.id.btn_album) }
    private val filePreview: IGFImage by lazy { findViewById(R.id.selected_file) }
    private val backButton: View by lazy { findViewById(R.id.btn_back_scan) }
    private val previewView: PreviewView by lazy { findViewById(R.id.scan_preview) }

    /**
     * Accumulated weight per combination of code contents, used only in multi-point mode; it is
     * cleared only when an album scan fails, so camera frames and album passes add to the same
     * counts.
     */
    private val pointCounts = mutableMapOf<String, Int>()
    /**
     * scanFromFile adds one new lambda on each call; each is a distinct instance, so the set keeps
     * them all until onDestroy runs them.
     */
    private val cleanupActions = mutableSetOf<() -> Unit>()

    /**
     * Receives the codes decoded from an analysed camera frame.
     */
    override fun onScanResult(result: FrameData) {
        val rawImg = result.image
        // 根据帧旋转角度矫正尺寸
        val rotation = rawImg.rotation % 180
        // When rotation % 180 is nonzero, width and height are swapped, so they are taken in the
        // rotated orientation.
        val frameWidth = if (rotation == 0) rawImg.width else rawImg.height
        // Example: a raw 640x480 image with rotation 90 gives a 480x640 frame, matching what the
        // preview shows.
        val frameHeight = if (rotation == 0) rawImg.height else rawImg.width
        // The cast requires the analyzer to put a DecodeResult in frameBuffer; any other type
        // throws here.
        val qrSaver = result.frameBuffer as DecodeResult
        val qrResults: ArrayList<Result?> = qrSaver.result

        // ✅ Filter out null points
        val points = ArrayList<ScanResult>()
        for (i in qrResults) {
            // Each entry is asserted non-null; toScanPoint returns null for a code with no corner
            // points or blank text, and only those are dropped.
            val scanPoint = toScanPoint(i!!, frameWidth, frameHeight, scanAnimView.width, scanAnimView.height)
            if (scanPoint != null) points.add(scanPoint)
        }

        if (points.isNotEmpty()) {
            // Logged only when at least one point survived, with contents joined by " | ".
            DebugLogger.log("QRCodeScan", false) {
                var joined = ""
                for (point in points) {
                    joined = "$joined${point.content} | "
                }
                "onScanResultCallback: ${JSON.toJSONString(joined) ?: ""}"
            }
        }

        // ✅ 得到确定结果后停止分析并释放相机，否则继续分析
        if (dispatchPoints(points)) {
            // A final result ends camera scanning; only the album path's failure branch in prepare
            // calls startCamera again.
            scanner?.analysisEnabled = false
            scanAnimView.stopScan()
            scanner?.releaseCamera()
        } else {
            // Re-enabled so the next frame is analysed when this one gave no final result.
            scanner?.analysisEnabled = true
        }
    }

    /**
     * 过滤识别到的点位并显示, 绑定点击
     * return true 表示已得到确定的结果
     */
    private fun dispatchPoints(points: List<ScanResult>): Boolean {
        // Returns true only when points were shown on the overlay, which callers treat as a final
        // result even before the user taps one.
        return if (multiPointMode) {
            if (points.isEmpty()) return false
            // ✅ 使用 Map 统计点位组合的频次
            // 对内容进行排序后拼接，作为同一组合的 key
            val collectKey = points.map { it.content }.sorted().joinToString("")
            // Example weights: one code adds 1 per frame, so it needs five frames; two codes add 3
            // each, reaching 6 on the second frame; three codes add 5 and pass on the first frame.
            val increaseCount = points.size * 2 - 1
            pointCounts[collectKey] = pointCounts[collectKey]?.plus(increaseCount)
                ?: increaseCount
            // 该组合累计达到 5 以上才进行解析确认
            val freqCount = pointCounts[collectKey] ?: 0
            // Below the threshold the points are not shown and scanning continues.
            if (freqCount < 5) return false

            // 显示扫描结果，让用户选择
            scanAnimView.showPoints(points) { pointList ->
                if (pointList.size == 1) {
                    // In multi-point mode a lone code is handled after a 250 ms delay posted on
                    // the decor view; in single-point mode it is handled at once.
                    window.decorView.postDelayed({
                        handleScanResult(pointList[0].point.content)
                    }, 250)
                } else {
                    pointList.forEach { pointView ->
                        val qrString = pointView.point.content
                        // With several codes nothing is handled automatically; the user picks one
                        // by tapping its marker.
                        pointView.setOnClickListener { handleScanResult(qrString) }
                    }
                }
            }
            true
        } else {
            // 不需要过滤直接显示结果，让用户选择
            if (points.isEmpty()) return false
            // Single-point mode needs no confirmation: any non-empty list is shown and counts as
            // final.
            scanAnimView.showPoints(points) { pointList ->
                if (pointList.size == 1) {
                    handleScanResult(pointList[0].point.content)
                } else {
                    pointList.forEach { pointView ->
                        val qrString = pointView.point.content
                        pointView.setOnClickListener { handleScanResult(qrString) }
                    }
                }
            }
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws behind the system bars, so the inset listener below has to push the floating
        // controls clear of them.
        enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(0, 0))
        supportActionBar?.hide()
        setContentView(R.layout.activity_qr_scan_view)
        // ✅ 初始化 ViewModel
        viewModel = ViewModelProvider(this)[ScanModel::class]
        // ✅ 初始化数据状态
        viewModel.prepare(this)
        // ✅ 根据系统栏 insets 调整浮层位置
        ViewCompat.setOnApplyWindowInsetsListener(floatingContainer) { anyView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            anyView.updateLayoutParams<FrameLayout.LayoutParams> {
                // Example: a 48 px navigation bar inset gives the floating container a 48 px
                // bottom margin.
                this.bottomMargin = systemBars.bottom
            }

            // Consuming the insets keeps them from being applied again to views under the
            // container.
            WindowInsetsCompat.CONSUMED
        }

        // ✅ Launch permission flow in a structured coroutine
        lifecycleScope.launch {
            // Granted permission starts the scanner directly; anything else shows a non-cancelable
            // dialog whose only choices are leaving or opening settings.
            EasyPermission.requestPermissions(this@QRCodeScanActivity, arrayOf(Manifest.permission.CAMERA)).let { result ->
                if (result?.success == true) {
                    // 相机权限通过
                    startScanner()
                } else {
                    // 权限不足, 需要引导权限
                    lifecycleScope.launch {
                        // 1. 显示对话框，引导权限和跳转系统设置
                        EasyDialog.showAlert(activity = this@QRCodeScanActivity,
                            cancelable = false,
                            title = this@QRCodeScanActivity.getString(R.string.camera_permission_denied),
                            message = this@QRCodeScanActivity.getString(R.string.guide_to_settings_tips),
                            rightText = this@QRCodeScanActivity.getString(R.string.leave),
                            rightAction = {
                                finish()
                            },
                            leftText = this@QRCodeScanActivity.getString(R.string.open_settings),
                            leftAction = {
                                // 2. 跳转系统设置引导权限
                                openAppSettings {
                                    // 3. 重新检查权限，通过则初始化相机，否则退出
                                    lifecycleScope.launch {
                                        // Re-checked after returning from system settings: granted
                                        // starts the scanner, otherwise the screen closes.
                                        checkPermissions(this@QRCodeScanActivity,
                                            arrayOf(Manifest.permission.CAMERA)) {
                                            if (success) {
                                                startScanner()
                                            } else {
                                                finish()
                                            }
                                        }
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }
    }

    /** 开启扫码器 */
    private fun startScanner() {
        // The back button, camera and album button are wired only here, so none of them works
        // until camera permission is granted.
        backButton.setOnClickListener { finish() }
        scanner = CameraController(this, previewView)
        // Later assignments override earlier ones; the effective config is CUSTOM mode, analysis
        // on, auto zoom on, area ratio 0.8 and multiDecode equal to multiPointMode.
        val baseParams = DecodeConfig()
        baseParams.decodeMode = DecodeMode.DEFAULT
        baseParams.analyzeEnabled = true
        baseParams.autoZoom = false
        baseParams.areaRatio = 0.8f
        baseParams.multiDecode = false
        baseParams.decodeMode = DecodeMode.CUSTOM
        baseParams.autoZoom = true
        baseParams.multiDecode = multiPointMode  // zxing 多点识别
        val cacheParams: FrameAnalyzer = QRCodeAnalyzer()
        cacheParams.config = baseParams
        cacheParams.decodeMode = baseParams.decodeMode
        cacheParams.analyzeEnabled = baseParams.analyzeEnabled
        cacheParams.areaRatio = baseParams.areaRatio
        // The reader follows multiDecode: MultiCodeReader when multiPointMode is on,
        // SingleCodeReader otherwise.
        cacheParams.reader = if (baseParams.multiDecode) MultiCodeReader() else SingleCodeReader()
        // Analyzer and listener are attached and the controller activated before startCamera, so
        // the first analysed frame already has a destination.
        scanner?.frameCache = cacheParams
        scanner?.cameraSession = this
        scanner?.active = true
        scanner?.startCamera()
        scanAnimView.startScan()
        albumButton.setOnClickListener {
            prepare()
        }
    }

    /** 从图片识别，未识别到结果时恢复相机扫码 */
    private fun prepare() {
        // Runs in lifecycleScope so the suspending picker and decode end with the activity.
        lifecycleScope.launch {
            // False covers a cancelled pick, an error and an image with no code; in all three the
            // counts are reset and the camera view is restored, while a success leaves the file
            // preview up.
            if (!scanFromFile()) {
                // ✅ 重置统计状态
                pointCounts.clear()
                viewModel.runOnUI {
                    // ✅ 显示相机区域, 包括分析视图, 并重新开启相机
                    filePreview.visibility = View.GONE
                    floatingContainer.visibility = View.VISIBLE
                    scanAnimView.startScan()
                    scanner?.startCamera()
                }
            }
        }
    }

    /** 处理扫码结果 */
    private fun handleScanResult(value: String) {
        viewModel.runInScope { viewModel.processResult(this@QRCodeScanActivity, value) }
    }

    /** 从相册选择图片识别二维码，返回是否识别到结果 */
    private suspend fun scanFromFile(): Boolean {
        // Declared outside try so the finally block can hide progress and register recycling on
        // every path.
        var bitmap: Bitmap? = null
        var hideProgress: (() -> Unit)? = null
        return try {
            val file = EasyMedia.select(this,
                imageNeed = true,
                videoNeed = false,
                maxSelectCount = 1,
                fullImageNeed = true,
                captureNeed = false,
            )

            // A null selection means the picker was cancelled, which returns false without showing
            // progress.
            if (file != null) {
                // 显示进度
                hideProgress = viewModel.showProgress(this)
                val mediaInfo = file[0]
                bitmap = contentResolver.openInputStream(mediaInfo.uri!!).use { input ->
                    BitmapFactory.decodeStream(input)
                }
                if (bitmap != null) {
                    if (appEnv(this).isDebuggable) {
                        viewModel.toast(this, "bitmap load success")
                    }
                }
                // 显示文件预览
                viewModel.runOnUI {
                    // ✅ 隐藏相机区域, 包括分析视图
                    floatingContainer.visibility = View.GONE
                    filePreview.visibility = View.VISIBLE
                    // The preview replaces the camera area, so the mapped points below are drawn
                    // over the picked image.
                    filePreview.setImageBitmap(bitmap)
                }
                var scanPoints: List<ScanResult>? = null
                // 多次重试识别，直到得到确定的结果
                val imageRetry = 20
                // The loop stops early once dispatchPoints reports a final result; in single-point
                // mode that is the first pass with any code, and in multi-point mode one code
                // needs five passes of weight 1.
                for (i in 0 until imageRetry) {
                    try {
                        // toScanPoint gets the bitmap size for both frame and view, so scale is 1
                        // and offsets are 0, giving bitmap pixels; mapPointToView then fits them
                        // into the overlay.
                        scanPoints = decodeBitmapCodes(multiPointMode, bitmap)?.let { points ->
                            points.mapNotNull { point ->
                                toScanPoint(point!!, bitmap!!.width, bitmap!!.height, bitmap!!.width,
                                    bitmap!!.height)
                            }.map { point ->
                                mapPointToView(point, bitmap!!, scanAnimView)
                            }
                        }
                    } catch (e: NotFoundException) {
                        // No codes detected
                    }
                    if (scanPoints?.let { dispatchPoints(it) } == true) break
                }
                // Detection only means the last pass found points, whether or not dispatchPoints
                // accepted them.
                val isDetected = scanPoints?.isNotEmpty() == true
                if (!isDetected) {
                    viewModel.toast(this, getString(R.string.scan_file_null_tips))
                }
                isDetected
            } else {
                false
            }
        } catch (ignore: Throwable) {
            // Any failure here, including a failed image load, shows the error toast and returns
            // false, so prepare restores the camera.
            viewModel.toast(this, getString(R.string.scan_select_file_err))
            false
        } finally {
            // Progress is hidden on every path; the recycling lambda is registered even when no
            // bitmap was loaded, where it does nothing.
            hideProgress?.invoke()
            // ✅ 页面销毁时回收图片
            cleanupActions.add { runCatching { bitmap?.recycle() } }
        }
    }

    /**
     * Stops analysis first, then releases sensor, rotation helper, executor and camera, and
     * recycles album bitmaps before the base class is destroyed.
     */
    override fun onDestroy() {
        // ✅ Ensure camera and background tasks are stopped
        scanner?.let { controller ->
            controller.analysisEnabled = false
            controller.sensorHelper?.let { helper ->
                val sensorManager = helper.sensorManager
                if (sensorManager != null && helper.sensor != null) {
                    sensorManager.unregisterListener(helper)
                }
            }
            controller.rotationHelper?.close()
            controller.executor?.shutdown()
            controller.releaseCamera()
        }
        cleanupActions.forEach { performCleanup ->
            performCleanup()
        }
        super.onDestroy()
    }

    companion object {

        // 扫码点位定位处理: 将识别点的中心换算到预览视图上
        private fun toScanPoint(
            point: Result,
            frameWidth: Int,
            frameHeight: Int,
            viewWidth: Int,
            viewHeight: Int
        ): ScanResult? {
            val resultPoints = point.resultPoints
            val pointCount = resultPoints.size
            val pointContent = point.text

            var countX = 0f
            var countY = 0f
            // Codes with no corner points or blank text give null and are dropped by both callers.
            if (pointCount > 0 && pointContent != null && !pointContent.isBlank()) {
                for (resultPoint in resultPoints) {
                    countX += resultPoint.x
                    countY += resultPoint.y
                }
                // 扫描到的 X,Y 坐标是以 frameWidth/frameHeight 为基准的，因此对应显示需要缩放到 view 上
                val pc = countX / pointCount.toFloat()
                // The centre is the mean of all result points; each mean is truncated to an
                // integer below before scaling.
                val pr = countY / pointCount.toFloat()
                val vw = viewWidth.toFloat()
                val vh = viewHeight.toFloat()
                val fw = frameWidth.toFloat()
                val fh = frameHeight.toFloat()
                val pt = Point()
                // 保持宽高比的缩放比例
                val scale = max(vw * 1f / fw, vh * 1f / fh)
                val offX = (abs(fw * scale - vw)) / 2
                val offY = (abs(fh * scale - vh)) / 2
                pt.x = ((pc.toInt() * scale) - offX).toInt()
                // Example: a 480x640 frame in a 1080x1920 view gives scale max(2.25, 3) = 3, offX
                // = (1440 - 1080) / 2 = 180, offY = 0, so the centre (240, 320) maps to (540,
                // 960).
                pt.y = ((pr.toInt() * scale) - offY).toInt()

                return ScanResult(pt.x, pt.y, pointContent)
            }
            return null
        }

        /**
         * 将扫码坐标点映射到 ImageView 上
         */
        private fun mapPointToView(
            point: ScanResult, bitmap: Bitmap, scanAnimView: ScanAnimView
        ): ScanResult {
            val vw = scanAnimView.width
            val vh = scanAnimView.height
            val bw = bitmap.width
            val bh = bitmap.height
            // The smaller ratio fits the whole bitmap inside the view, leaving equal margins on
            // one axis.
            val scale = minOf(vw / bw.toFloat(), vh / bh.toFloat())
            val offsetX = (vw - bw * scale) / 2
            val offsetY = (vh - bh * scale) / 2
            val x = point.posX * scale + offsetX
            // Example: a 1000x500 bitmap in a 1080x1920 view gives scale 1.08, offsetX 0, offsetY
            // (1920 - 540) / 2 = 690, so point (500, 250) maps to (540, 960).
            val y = point.posY * scale + offsetY
            return ScanResult(
                x.toInt(), y.toInt(), point.content
            )
        }
    }
}
