/*
 * Builds a multipart request for a new post and sends it through mRepository, which also receives
 * publishLiveData for the result. publish adds parts in a fixed order: the session token from
 * MyApp, optional title and content, the tag id, media chosen by postType, optional location
 * fields, then comma-joined goods ids. Text fields are form parts with a null filename. File parts
 * carry the file's name and a MIME type from guessMimeType.
 */
package app.sytadex.shop.vm

import android.os.Build
import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.bean.SearchPoiBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

import com.luck.picture.lib.entity.LocalMedia

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File
import java.net.URLConnection

class PublishViewModel : BaseViewModel<ApiRepository>() {
    val publishLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    fun publish(
        title: String?,
        content: String?,
        postTag: PostTag,
        postType: String,
        picList: ArrayList<LocalMedia>?,
        videoFile: LocalMedia?,
        videoCoverFile: File?,
        tip: SearchPoiBean?,
        goodsList: List<GoodsListBean>
    ) {

        // Parts are collected in order, and the whole list is handed over once, in the final
        // repository call.
        val list = mutableListOf<MultipartBody.Part>()
        list.add(
            MultipartBody.Part.createFormData(
                "session_token",
                null,
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), MyApp.mToken)
            )
        )

        // A null title or content is left out of the request rather than sent as an empty field.
        title?.let {
            list.add(
                MultipartBody.Part.createFormData(
                    "title",
                    null,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), it)
                )
            )
        }
        content?.let {
            list.add(
                MultipartBody.Part.createFormData(
                    "content",
                    null,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), content)
                )
            )
        }
        list.add(
            MultipartBody.Part.createFormData(
                "post_tag_id",
                null,
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), postTag.id)
            )
        )
        // Only "top_video" and "top_pic" add media, mapped to the post_type values "video" and
        // "image". Any other postType sends neither a post_type part nor any files.
        if (postType == "top_video") {
            list.add(
                MultipartBody.Part.createFormData(
                    "post_type",
                    null,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "video")
                )
            )
            // SDK_INT above 28 means API 29 (Android 10) or later. On those versions the entry's
            // androidQToPath is read instead of path.
            val path = if (Build.VERSION.SDK_INT > 28) {
                videoFile?.androidQToPath
            } else {
                videoFile?.path
            }
            // A video post needs a video entry with a resolved path here and a non-null
            // videoCoverFile below. Otherwise !! throws NullPointerException before the repository
            // is called.
            val file = File(path!!)
            list.add(
                MultipartBody.Part.createFormData(
                    "video",
                    file.name,
                    RequestBody.create(guessMimeType(file.path).toMediaTypeOrNull(), file)
                )
            )
            list.add(
                MultipartBody.Part.createFormData(
                    "video_cover",
                    videoCoverFile!!.name,
                    RequestBody.create(guessMimeType(videoCoverFile.path).toMediaTypeOrNull(), videoCoverFile)
                )
            )
        } else if (postType == "top_pic") {
            list.add(
                MultipartBody.Part.createFormData(
                    "post_type",
                    null,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "image")
                )
            )
            // Each picture is read from its compressPath, and all of them share the field name
            // "images[]", so three pictures make three parts. A null picList sends an image post
            // with no image parts.
            picList?.forEach {
                val file = File(it.compressPath)
                list.add(
                    MultipartBody.Part.createFormData(
                        "images[]",
                        file.name,
                        RequestBody.create(guessMimeType(file.path).toMediaTypeOrNull(), file)
                    )
                )
            }
        }
        // Location name, lat and lon are sent together or not at all, with the coordinates as
        // their toString text.
        tip?.let {
            list.add(
                MultipartBody.Part.createFormData(
                    "location_name",
                    null,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), it.name)
                )
            )
            list.add(
                MultipartBody.Part.createFormData(
                    "lat",
                    null,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), it.lat.toString())
                )
            )
            list.add(
                MultipartBody.Part.createFormData(
                    "lon",
                    null,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), it.lon.toString())
                )
            )
        }
        // Goods ids are joined with commas, so ids 5 and 9 become "5,9". An empty list leaves the
        // field out.
        if (goodsList.isNotEmpty()) {
            list.add(
                MultipartBody.Part.createFormData(
                    "goods_ids",
                    null,
                    RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(),
                        goodsList.map { it.id }.joinToString(",")
                    )
                )
            )
        }
        mRepository.publish(list, publishLiveData)
    }

    /**
     * Looks up the type from the path's file extension through the JDK FileNameMap, for example
     * "a.png" gives "image/png". When the extension is unknown, the lookup returns null and the
     * result falls back to "application/octet-stream".
     */
    private fun guessMimeType(path: String): String {
        val map = URLConnection.getFileNameMap()
        var contentTypeFor = map.getContentTypeFor(path)
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream"
        }
        return contentTypeFor
    }
}
