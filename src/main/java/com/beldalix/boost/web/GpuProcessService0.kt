package com.beldalix.boost.web

import com.uc.webview.base.annotations.Api
import com.uc.webview.export.multiprocess.SandboxedProcessService

/**
 * UC WebView 多进程服务类 0 —— GPU 进程
 *
 * 作用：作为 [SandboxedProcessService] 的子类，供 UC WebView 的 GPU 进程使用。
 */
@Api
class GpuProcessService0 : SandboxedProcessService()
