/*
 * Subclass of the webview library's SandboxedProcessService that adds no members, annotated @Api.
 */
package com.beldalix.boost.web

import com.uc.webview.base.annotations.Api
import com.uc.webview.export.multiprocess.SandboxedProcessService

 @Api
 class NormalRenderProcessService0 : SandboxedProcessService()
