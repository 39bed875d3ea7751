/*
 * Builds and feeds OSS uploads through three server requests: one exchanges a folder, endpoint and
 * biz code for temporary STS credentials and turns them into an OSSClient, one asks which object
 * keys and storage to use for a list of files, and one reports uploaded file metadata back. Every
 * request returns null when the network result is not Success. The two metadata calls read the
 * "data" object with fastjson, and any exception while parsing is logged under "OSS" and also ends
 * in null.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.AppLogger

object EasyOSS {

    /**
     * Runs once, when the object is first used, so SDK logging is on before any client is built.
     */
    init {
        OSSLog.enableLog()
    }

    /**
     * Recurses through compressed variants at any depth, so each nested entry shares the same
     * storage instance; a null compressed list ends that branch.
     */
    private fun applyMetaInfo(fileMetaInfo: OssFileMetaInfo, ossMetaInfo: OssMataInfo) {
        fileMetaInfo.ossMetaInfo = ossMetaInfo
        fileMetaInfo.compressed?.forEach { applyMetaInfo(it, ossMetaInfo) }
    }
    // 生成OSS客户端
    suspend fun genClient(
        context: Context,
        bizCode: String,
        folderName: String,
        endpoint: String,
        aliyunOSS: String
    ): OSSClient? {
        // The block object builds the request and is invoked on the request builder that
        // mtopRequest passes as receiver.
        val rsp = context.moduleCenter().net().mtopRequest {
            GenClientAccessKeyBlock(folderName, endpoint, aliyunOSS, bizCode)(this)
        }
        var rspAccessKeyId: String? = null
        var rspAccessKeyIdSecret: String? = null
        var rspSecurityToken: String? = null
        // A missing data or credential object leaves all three values null, which the check below
        // treats like a failed request.
        if (rsp.result == MtopResult.Success) {
            val credential = rsp.jsonData?.getJSONObject("data")
                ?.getJSONObject("credential")
            rspAccessKeyId = credential?.getString("accessKeyId")
            rspAccessKeyIdSecret = credential?.getString("accessKeySecret")
            rspSecurityToken = credential?.getString("securityToken")
        }
        // All three parts are needed, so a null or empty key, secret or token returns null instead
        // of a client with partial credentials.
        if (rspAccessKeyId.isNullOrEmpty() || rspAccessKeyIdSecret.isNullOrEmpty() || rspSecurityToken.isNullOrEmpty()) {
            return null
        }
        val credentialProvider = OSSStsTokenCredentialProvider(
            rspAccessKeyId, rspAccessKeyIdSecret, rspSecurityToken
        )
        val conf = ClientConfiguration()
        // The application context is passed so the client does not keep a reference to an Activity
        // given as context.
        return OSSClient(context.applicationContext, endpoint, credentialProvider, conf)
    }
    // 获取信息
    suspend fun getOssMetaInfo(
        context: Context,
        bizCode: String,
        files: List<OssFileMetaInfo>
    ): List<OssFileMetaInfo>? {
        val rsp = context.moduleCenter().net().mtopRequest {
            GetOssMetaInfoResultBlock(files, bizCode)(this)
        }
        if (rsp.result != MtopResult.Success) {
            return null
        }
        val data: JSONObject? = rsp.jsonData?.getJSONObject("data")
        return try {
            // 解析objectKeys
            val listStr: String? = data?.getJSONArray("objectKeys")?.toJSONString()
            // If objectKeys parses to null, the !! below throws and the catch returns null; with
            // an empty list the forEach never runs, so storage is not needed.
            val objectKeys: List<OssFileMetaInfo>? = JSON.parseArray(listStr, OssFileMetaInfo::class.java)
            // 解析storage
            val storageStr: String? = data?.getJSONObject("storage")?.toJSONString()
            val storageData: OssMataInfo? = JSON.parseObject(storageStr, OssMataInfo::class.java)
            // 填充数据
            objectKeys!!.forEach { applyMetaInfo(it, storageData!!) }
            objectKeys
        } catch (t: Throwable) {
            AppLogger.exception("OSS", t)
            null
        }
    }
    // 向服务器提交文件元信息
    suspend fun commitOssMetaInfo(
        context: Context,
        bizCode: String,
        storageDto: OssMataInfo,
        objectKeys: List<OssFileMetaInfo>
    ): List<OssFileMetaInfo>? {
        val rsp = context.moduleCenter().net().mtopRequest {
            CommitOssMetaInfoResultBlock(objectKeys, storageDto, bizCode)(this)
        }
        if (rsp.result != MtopResult.Success) {
            return null
        }
        val data: JSONObject? = rsp.jsonData?.getJSONObject("data")
        // 解析结果(已确认和失败)
        try {
            // Only confirmed entries reach the caller; the failed array is just written to the
            // log, even when it is null.
            val listStr: String? = data?.getJSONArray("confirmed")?.toJSONString()
            val objectKeys: List<OssFileMetaInfo>? = JSON.parseArray(listStr, OssFileMetaInfo::class.java)
            val failed: JSONArray? = data?.getJSONArray("failed")
            AppLogger.log("OSS", false, CommitOssMetaInfoFailedMessage(failed))
            return objectKeys
        } catch (t: Throwable) {
            AppLogger.exception("OSS", t)
            return null
        }
    }

}
