/*
 * Holds the state of a media picker screen: device images and videos, recent captures and album
 * items go into four LiveData sources, and a mediator merges them into one list with no repeated
 * ids. prepare must run first, because it sets which media kinds are allowed and the label strings
 * that setSelectFilter compares against. The loading methods query the media store or the system
 * picker, drop or post-filter items, then publish on the main thread. After each load, the
 * selection is cut down to ids still present, the folder list is rebuilt and the current filter
 * key is applied again. toggleSelect changes the selection and can feed it back into the image and
 * video sources through the optional mergers.
 */
package com.beldalix.boost.multimedia.selector

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.beldalix.boost.multimedia.folderName
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.beldalix.boost.R
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.multimedia.EasyMediaStore
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaInfoFactory
import com.beldalix.boost.multimedia.MediaType
import com.beldalix.boost.multimedia.PermissionStatus
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaSelectorModel : BaseModel() {

    /**
     * Both start true and are overwritten by prepare; they decide which permissions count in
     * checkPermissionStatus and which kinds are queried, picked or kept as recent.
     */
    internal var imageAccess = true
    internal var videoAccess = true

    /**
     * When set, this runs on every image list and every video list just before it is published to
     * imagesSource or videosSource, both after a media store query and after a system pick.
     */
    internal var mediaFilter: ((List<MediaInfo>) -> List<MediaInfo>)? = null
    /**
     * Used only by toggleSelect, which passes it the current images and the new selection; its
     * result replaces imagesSource only when it differs.
     */
    internal var allMediasMerger: ((List<MediaInfo>, List<MediaInfo>) -> List<MediaInfo>)? = null
    /**
     * Used only by toggleSelect, the same way, but against videosSource.
     */
    internal var selectedMediasMerger: ((List<MediaInfo>, List<MediaInfo>) -> List<MediaInfo>)? = null

    internal val imagesSource = MutableLiveData<List<MediaInfo>>()   // 全部本地本机图片
    internal val videosSource = MutableLiveData<List<MediaInfo>>()   // 全部本机视频
    internal val recentSource = MutableLiveData<List<MediaInfo>>()
    internal val albumSource = MutableLiveData<List<MediaInfo>>()

    // 任一来源变化时合并全部媒体
    val allMedias = MediatorLiveData<List<MediaInfo>>(emptyList()).also { mediator ->
        mediator.addSource(imagesSource) {
            // All four handlers rebuild the same list in the order images, videos, recent, album;
            // distinctBy keeps the first item per id, so an id found in both images and recent
            // keeps its images version.
            mediator.value = (imagesSource.value.orEmpty() + videosSource.value.orEmpty() +
                    recentSource.value.orEmpty() + albumSource.value.orEmpty()).distinctBy { it.id }
        }
        mediator.addSource(videosSource) {
            mediator.value = (imagesSource.value.orEmpty() + videosSource.value.orEmpty() +
                    recentSource.value.orEmpty() + albumSource.value.orEmpty()).distinctBy { it.id }
        }
        mediator.addSource(recentSource) {
            mediator.value = (imagesSource.value.orEmpty() + videosSource.value.orEmpty() +
                    recentSource.value.orEmpty() + albumSource.value.orEmpty()).distinctBy { it.id }
        }
        mediator.addSource(albumSource) {
            mediator.value = (imagesSource.value.orEmpty() + videosSource.value.orEmpty() +
                    recentSource.value.orEmpty() + albumSource.value.orEmpty()).distinctBy { it.id }
        }
    }

    val selectedMediaTracker = MediatorLiveData<List<MediaInfo>>()

    /**
     * The default appends the media. toggleSelect calls it only when no selected item has that id,
     * so repeats do not come from that path.
     */
    internal var selectFilter: (List<MediaInfo>, MediaInfo) -> List<MediaInfo> =
        { selectMedias, media ->
            selectMedias + media
        }

    internal var unselectFilter: (List<MediaInfo>, MediaInfo) -> List<MediaInfo> =
        { selectMedias, media ->
            selectMedias.minus(media)
        }

    internal val idGenerator = MutableLiveData(-1L)

    // 正在过滤本机媒体系列资源
    val loading = MutableLiveData(false)

    // 筛选媒体中
    val filterLoading = MutableLiveData(false)

    // 已经选中媒体系列资源
    val selectedMedias = MutableLiveData<List<MediaInfo>>()

    // 本机媒体文件夹列表
    val filters = MutableLiveData<List<String>>()

    // 当前选中的媒体或者文件夹
    val selectFilterKey = MutableLiveData<String>()

    // 应用权限状态
    val permissionStatus = MutableLiveData(PermissionStatus.FullGranted)

    // 部分授权时显示"添加更多"入口
    val galleryPermissions = permissionStatus.map { it == PermissionStatus.PartGranted }

    /**
     * Assigned in prepare from string resources; setSelectFilter compares a filter key against
     * these labels before it falls back to folder names.
     */
    lateinit var allImagesStr: String

    lateinit var allVideosStr: String

    lateinit var allImagesAndVideosStr: String

    /**
     * Each kind starts Denied and is raised to FullGranted by the full permission for the API
     * level. From API 34 it can also be raised to PartGranted by the user-selected permission. The
     * two results are then combined according to the allowed kinds. Example on API 34 with only
     * user-selected access: images and videos are both PartGranted, and with both kinds allowed
     * the result is PartGranted. With only imageAccess, the image status is returned as is. With
     * neither kind allowed, Denied is returned.
     */
    fun checkPermissionStatus(act: AppCompatActivity): PermissionStatus {
        var imagesPermissionStatus = PermissionStatus.Denied
        var videosPermissionStatus = PermissionStatus.Denied
        when {
            // Below API 33 there are no separate image and video permissions, so one storage
            // permission grants both kinds at once.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // android 13
                if (ContextCompat.checkSelfPermission(
                        act,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) == 0
                ) imagesPermissionStatus = PermissionStatus.FullGranted
                if (ContextCompat.checkSelfPermission(
                        act,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) == 0
                ) videosPermissionStatus = PermissionStatus.FullGranted
            }

            else -> {
                if (ContextCompat.checkSelfPermission(
                        act,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == 0
                ) {
                    imagesPermissionStatus = PermissionStatus.FullGranted
                    videosPermissionStatus = PermissionStatus.FullGranted
                }
            }
        }
        when {
            // Only a kind that is not already fully granted is checked for partial access, so
            // FullGranted is never lowered to PartGranted.
            imagesPermissionStatus != PermissionStatus.FullGranted
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                if (ContextCompat.checkSelfPermission(
                        act,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    ) == 0
                ) imagesPermissionStatus = PermissionStatus.PartGranted
            }
        }
        when {
            videosPermissionStatus != PermissionStatus.FullGranted
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                if (ContextCompat.checkSelfPermission(
                        act,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    ) == 0
                ) videosPermissionStatus = PermissionStatus.PartGranted
            }
        }
        var status = PermissionStatus.Denied
        if (imageAccess && videoAccess) {
            // Any granted kind gives a non-Denied result. It is FullGranted only when both kinds
            // are fully granted; for example, full images with Denied videos gives PartGranted.
            if (imagesPermissionStatus != PermissionStatus.Denied || videosPermissionStatus != PermissionStatus.Denied) {
                status = when {
                // 两者中任一未完全授权则为部分授权
                (imagesPermissionStatus != PermissionStatus.FullGranted || videosPermissionStatus != PermissionStatus.FullGranted) -> PermissionStatus.PartGranted
                // 如果两者都是完全授权则授权状态为全部授权
                else -> PermissionStatus.FullGranted
            }
           } else return PermissionStatus.Denied    // 都未授权
        } else if (imageAccess) return imagesPermissionStatus
        else if (videoAccess) return videosPermissionStatus
        return status
    }

    fun getSelectLabel(act: AppCompatActivity) = when {
        imageAccess && videoAccess -> act.getString(R.string.btn_selectMedia)
        imageAccess -> act.getString(R.string.btn_selectPicMedia)
        videoAccess -> act.getString(R.string.btn_selectPicMedia)
        else -> ""
    }

    fun isSelected(media: MediaInfo): Boolean {
        // Matching is by id rather than equality, so a refreshed copy of a selected item still
        // counts as selected; a null selection counts as none.
        return selectedMedias.value?.any { it.id == media.id } ?: false
    }

    // 判断本机文件是否存在，无法判断时返回 null
    fun fileExists(info: MediaInfo): Boolean? {

        // Gives null both when path is null and when File.exists throws, so callers that test for
        // != false keep such items rather than drop them.
        val fi = kotlin.runCatching {
            info.path?.let { File(it).exists() }
        }
        return fi.getOrNull()
    }

    // 刷新过滤器
    internal suspend fun refreshFilters() {

        // 取得父文件夹名称集
        val filters = allMedias.value?.mapNotNull {
            it.folderName()
        }?.distinct()

        // The LiveData value is set on the main thread because the caller may be on a background
        // dispatcher.
        withContext(Dispatchers.Main) {
            this@MediaSelectorModel.filters.value = filters
        }
    }

    // 刷新本机媒体源
    suspend fun refreshSourceMedias(
        act: AppCompatActivity,
        maxCount: Int = Int.MAX_VALUE,
        onComplete: suspend (queryResult: Pair<List<MediaInfo>?, List<MediaInfo>?>) -> Unit = {},
    ) {

        // Both halves of the pair may be null; a null half leaves its source unchanged, whereas an
        // empty list replaces it.
        val queryResult =
            EasyMediaStore.queryMedias(act, imageAccess, videoAccess, maxCount)

        // The callback gets the raw query result, before missing files are removed and before
        // mediaFilter runs.
        onComplete(queryResult)

        // 更新本机图片列表
        queryResult.first?.run {

            // Only files confirmed missing are removed; items whose existence cannot be checked
            // are kept.
            var finalList = filter { fileExists(it) != false }
            if (mediaFilter != null) {
                finalList = mediaFilter?.invoke(finalList) ?: finalList
            }
            withContext(Dispatchers.Main) {
                imagesSource.value = finalList
            }
        }
        // 更新本机视频列表
        queryResult.second?.run {

            var finalList = filter { fileExists(it) != false }
            if (mediaFilter != null) {
                finalList = mediaFilter?.invoke(finalList) ?: finalList
            }
            withContext(Dispatchers.Main) {
                videosSource.value = finalList
            }
        }

        // 更新被选中的媒体集列表
        selectedMedias.value?.let { infos ->

            if (infos.isNotEmpty()) {
                // Each selected entry is replaced by the item with the same id from the merged
                // list, and entries that no longer exist are dropped. An empty selection is left
                // as it is.
                val resultSelectedMedias = infos.mapNotNull { selected -> // 在差异数据中刷新选择信息
                    allMedias.value?.find { it.id == selected.id }
                }

                withContext(Dispatchers.Main) {
                    selectedMedias.value = resultSelectedMedias
                }
            }
        }

        refreshFilters()

        // The current filter key is applied again, so the shown list is rebuilt from the new
        // sources.
        selectFilterKey.value?.let {
            setSelectFilter(it)
        }
    }

    // 请求设备本机媒体资源
    suspend fun requestSourceMedias(act: AppCompatActivity) {

        val selectionUris = SystemMediaPicker.pick(
            act,
            imageAccess,
            videoAccess,
            true
        )

        // A null result from the picker leaves the sources untouched, but the selection, the
        // folders and the filter are still refreshed below.
        selectionUris?.run {

            // Each URI is resolved in two stages. First comes a full media store lookup. If that
            // yields nothing or throws, a bare MediaInfo is built from the document id. A URI that
            // fails both stages is left out.
            val results = mapNotNull { uri ->                   // 将选取的 Uri 解析为媒体信息
                val info = runCatching {
                    // This has its own runCatching, so a URI that cannot hold a persistable grant
                    // is still resolved.
                    runCatching {
                        act.contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }

                    if (DocumentsContract.isDocumentUri(act, uri)) {
                        val docId = DocumentsContract.getDocumentId(uri)
                        // A document id such as "image:42" gives type "image" and id 42. The id is
                        // appended to the images content URI, and the image details are queried
                        // there. A missing part throws and is caught by the outer runCatching.
                        val split = docId.split(":").toTypedArray()
                        val type = split[0] // image or video
                        val id = split[1]

                        when (type) {
                            "image" -> {
                                val contentUri = ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    id.toLong()
                                )
                                EasyMediaStore.queryImageInfo(
                                    act,
                                    contentUri
                                )
                            }

                            "video" -> {
                                val contentUri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    id.toLong()
                                )
                                EasyMediaStore.queryVideoInfo(
                                    act,
                                    contentUri
                                )
                            }

                            else -> null
                        }
                    } else runCatching {
                        // URIs that are not documents are classified by the mime type from the
                        // content resolver; any other type resolves to null.
                        val mimeType = act.contentResolver.getType(uri)
                        if (mimeType?.contains("image") == true) {
                            EasyMediaStore.queryImageInfo(act, uri)
                        } else if (mimeType?.contains("video") == true) {
                            EasyMediaStore.queryVideoInfo(act, uri)
                        } else null
                    }.getOrNull()
                }.getOrNull()

                // This fallback runs only for document URIs. An unknown prefix is treated as
                // IMAGE, and every field except id, uri, type and mime type is left null.
                info ?: let {
                    if (DocumentsContract.isDocumentUri(act, uri)) {
                        kotlin.runCatching {
                            val docId = DocumentsContract.getDocumentId(uri)
                            val split = docId.split(":").toTypedArray()
                            val prefix = split[0]
                            val id = split[1]
                            val type = when (prefix) {
                                "image" -> MediaType.IMAGE
                                "video" -> MediaType.VIDEO
                                else -> MediaType.IMAGE
                            }

                            val mimeType = kotlin.runCatching {
                                act.contentResolver.getType(uri)
                            }.getOrNull()

                            MediaInfoFactory.createMediaInfo(
                                id.toLong(),
                                uri,
                                type,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                mimeType,
                                null,
                                null,
                                -1L
                            )
                        }.getOrNull()
                    } else {
                        null
                    }
                }
            }

            // 处理图片资源媒体
            results.filter {
                it.type == MediaType.IMAGE
            }.apply {

                var finalList = this
                if (mediaFilter != null) {
                    finalList = mediaFilter?.invoke(finalList) ?: finalList
                }
                withContext(Dispatchers.Main) {
                    imagesSource.value = finalList
                }
            }
            // 处理视频资源媒体
            results.filter {
                it.type == MediaType.VIDEO
            }.apply {

                var finalList = this
                if (mediaFilter != null) {
                    finalList = mediaFilter?.invoke(finalList) ?: finalList
                }
                withContext(Dispatchers.Main) {
                    videosSource.value = finalList
                }
            }
        }

        // 更新被选中的媒体集列表
        selectedMedias.value?.let { infos ->

            if (infos.isNotEmpty()) {
                // This cuts the selection down to ids still in allMedias, the same way as after
                // refreshSourceMedias.
                val resultSelectedMedias = infos.mapNotNull { selected -> // 在差异数据中刷新选择信息
                    allMedias.value?.find { it.id == selected.id }
                }

                withContext(Dispatchers.Main) {
                    selectedMedias.value = resultSelectedMedias
                }
            }
        }

        refreshFilters()

        selectFilterKey.value?.let {
            setSelectFilter(it)
        }
    }

    // 选择过滤器
    suspend fun setSelectFilter(filter: String) {

        // allImagesAndVideosStr, allImagesStr and allVideosStr must be assigned before this runs,
        // or reading them throws UninitializedPropertyAccessException. A key that matches none of
        // them is compared against the folder name of each item.
        val loadingValues = if (filter == allImagesAndVideosStr) {
            allMedias.value
        } else {
            when (filter) {
                allImagesStr -> allMedias.value?.filter { it.type == MediaType.IMAGE }

                allVideosStr -> allMedias.value?.filter { it.type == MediaType.VIDEO }

                else -> allMedias.value?.filter { it.folderName() == filter }
            }
        }?.sortedWith { _, _ ->
            0
        }

        // The chosen list and key are handed over on the main thread.
        withContext(Dispatchers.Main) {
            applySelectFilter(loadingValues, filter)
        }
    }

    // 切换选择状态
    fun toggleSelect(media: MediaInfo) {

        val selected = isSelected(media)
        selectedMedias.let { py ->
            py.value = when (selected) {
                // Selecting appends the media, starting from an empty list when nothing is
                // selected yet. Unselecting uses minus, which removes by equals, whereas
                // isSelected matches by id.
                false -> selectFilter(py.value.orEmpty(), media)
                else -> unselectFilter(py.value.orEmpty(), media)
            }

            // The !! reads assume both the source and the selection have values. The merged list
            // is assigned only when it differs from the current one, because each assignment makes
            // the mediator rebuild allMedias.
            allMediasMerger?.let { merger ->
                val merged = merger(
                    imagesSource.value!!,
                    py.value!!
                )
                if (merged != imagesSource.value) {
                    imagesSource.value = merged
                }
            }

            selectedMediasMerger?.let { merger ->
                val merged = merger(
                    videosSource.value!!,
                    py.value!!
                )
                if (merged != videosSource.value) {
                    videosSource.value = merged
                }
            }
        }

        isSelected(media)
    }

    // 准备：记下所需媒体种类和过滤器名称，订阅全部媒体后加载本机媒体
    fun prepare(act: AppCompatActivity, imageNeed: Boolean, videoNeed: Boolean) {
        // The access flags and labels are set first, before the UI task and the background loading
        // start, since both of those read them.
        imageAccess = imageNeed
        videoAccess = videoNeed
        allImagesStr = act.getString(R.string.selector_all_images)
        allVideosStr = act.getString(R.string.selector_all_videos)
        allImagesAndVideosStr = act.getString(R.string.selector_all_medias)
        runOnUI(PrepareTask(this, act))
        runInScope { prepareSources(act, imageNeed, videoNeed) }
    }

    // 重新加载全部本机媒体源，并刷新权限状态
    suspend fun refreshSources(act: AppCompatActivity) {
        refreshSourceMedias(act)
        // Permissions are updated only after the reload finishes, on the main thread.
        withContext(Dispatchers.Main) { updatePermission(act) }
    }

    // 最近：本次应用中拍摄或导入的媒体
    fun refreshRecentOnUi(act: AppCompatActivity) {
        // This sets LiveData directly, so it must be called on the main thread. It keeps only the
        // cached media of the allowed kinds.
        recentSource.value = EasyMedia.cachedMedia.filter { (it.type == MediaType.IMAGE && imageAccess) || (it.type == MediaType.VIDEO && videoAccess) }
    }

    fun addExtraSelectAbles(images: List<MediaInfo>, selected: Boolean = false) {
        runOnUI(AddExtraSelectablesTask(this, selected, images))
    }

    // 拍照所得：放到最近列表前面并选中
    suspend fun onTakePicture(media: MediaInfo) = withContext(Dispatchers.Main) { TakePictureTask(this@MediaSelectorModel, media)(this) }

    // 选中过滤器（文件夹或全部）
    suspend fun applyFilter(filterName: String) {
        // This just delegates; the key may be one of the three labels or a folder name.
        setSelectFilter(filterName)
    }
}
