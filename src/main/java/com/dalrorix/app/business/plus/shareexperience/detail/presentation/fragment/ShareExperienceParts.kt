/*
 * Backs the form for sharing an experience of a point. ShareExperienceViewModel loads the point's
 * details when given its id, uploads each chosen picture and keeps the uploaded ones, holds the
 * rating, and posts the experience. Every call reports through one shared callback as a State of
 * Success or Error on LiveData. Observers here carry those states to the fragment's views: the
 * point's name, toasts for validation and for the result of a submit, and the picture list, which
 * ShareImageAdapter shows after an add button. Listeners feed the rating, text changes and submit
 * clicks back into the view model, and submit sends the id that setPoiId stored.
 */
package com.dalrorix.app.business.plus.shareexperience.detail.presentation.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalrorix.app.business.plus.poidetails.data.entity.PoiDetailsEntity
import com.dalrorix.app.business.plus.poidetails.presentation.CallFailure
import com.dalrorix.app.business.plus.poidetails.presentation.PlusPoiApi
import com.dalrorix.app.business.plus.poidetails.presentation.State
import com.dalrorix.app.business.plus.shareexperience.detail.data.entity.ShareExperienceEntity
import com.dalrorix.app.business.plus.shareexperience.detail.data.entity.UploadImageEntity
import com.dalrorix.app.business.plus.shareexperience.detail.domain.model.AddExperienceRequestModel
import com.dalrorix.app.business.plus.shareexperience.detail.domain.model.AddReviewPoiDetails
import com.dalrorix.app.business.plus.shareexperience.detail.domain.model.ShareExperienceGalley
import com.dalrorix.app.business.plus.shareexperience.detail.domain.model.ShareExperienceModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import ir.jalvetix.R
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

// The form to share an experience of a point (PoiShareExperienceDetailFragment): its calls, state, pictures and listeners.

/** Posting an experience, and a picture for it first. */
interface ShareExperienceApi {
    @POST("api/v1/plus/reviews")
    fun addExperience(@Body request: AddExperienceRequestModel): Call<ShareExperienceEntity>

    /**
     * The picture is sent as a raw JPEG body, and the reply's original field is taken as the
     * uploaded picture's address.
     */
    @POST("api/v1/plus/reviews/images")
    fun uploadImage(@Body image: RequestBody): Call<UploadImageEntity>
}

/**
 * The form's point, its rating and pictures, and the experience's posting; [validationLiveData]
 * names (as a string resource) what a submit lacks or a picture's failed upload.
 */
class ShareExperienceViewModel : ViewModel() {
    /**
     * The point's details, narrowed for the form. It is set to Loading before each details call.
     */
    val poiDetailLiveData: MutableLiveData<State<AddReviewPoiDetails>?>? = MutableLiveData()
    val submitLiveData: MutableLiveData<State<ShareExperienceModel>?>? = MutableLiveData()
    val imageLiveData: MutableLiveData<List<ShareExperienceGalley>>? = MutableLiveData()
    /**
     * The last rating from the bar. submit reads it, and no value counts as 0.
     */
    val ratingLiveData: MutableLiveData<Int>? = MutableLiveData()
    /**
     * A string resource id, which ValidationObserver shows as a toast.
     */
    val validationLiveData: MutableLiveData<Int?>? = MutableLiveData()
    /**
     * Empty until setPoiId is called; submit sends whatever it holds.
     */
    private var poiId = ""
    /**
     * Uploaded pictures in upload order. The first constructor argument is true only for the first
     * picture added, because images is still empty then.
     */
    private val images = mutableListOf<ShareExperienceGalley>()
    /**
     * A getter, so each use asks RetrofitClient for its instance rather than holding one.
     */
    private val retrofit get() = RetrofitClient.getInstance()

    fun setPoiId(id: String) {
        poiId = id
        poiDetailLiveData?.value = State.Loading
        // The details entity is cut down to the fields the form uses. The outcome, Success or
        // Error, lands in poiDetailLiveData.
        retrofit.create(PlusPoiApi::class.java).details(id).enqueue(callback<PoiDetailsEntity, AddReviewPoiDetails>({
            AddReviewPoiDetails(it.city, it.content, it.id, it.name, it.slug, it.gallery)
        }) { poiDetailLiveData?.value = it })
    }

    fun setRating(rating: Int) {
        ratingLiveData?.value = rating
    }

    /**
     * After a successful upload with a non-null address, the picture joins the list and a copy of
     * the list is published. A failed upload, or a success with no address, posts the image-failed
     * message instead.
     */
    fun loadImageFile(file: File) {
        retrofit.create(ShareExperienceApi::class.java).uploadImage(file.asRequestBody("image/jpeg".toMediaType()))
            .enqueue(callback<UploadImageEntity, String>({ it.original }) { state ->
                val url = (state as? State.Success)?.data
                if (url != null) {
                    images.add(ShareExperienceGalley(images.isEmpty(), url, true))
                    imageLiveData?.value = images.toList()
                } else if (state !is State.Loading) {
                    validationLiveData?.value = R.string.share_experience_image_failed
                }
            })
    }

    /** Posts the experience when it has a rating of 1 to 5 and its text; else names what it lacks. */
    fun submit(title: String, content: String) {
        // If no rating was ever set, the value is null and counts as 0, which fails the check
        // below.
        val rating = ratingLiveData?.value ?: 0
        if (rating !in 1..5 || content.isBlank()) {
            // The rating is checked first. A rating of 0 with empty text shows only no_rating,
            // while a rating of 3 with blank text shows no_comment.
            validationLiveData?.value = if (rating !in 1..5) R.string.share_experience_no_rating else R.string.share_experience_no_comment
            return
        }
        submitLiveData?.value = State.Loading
        // The text and title are trimmed, and the pictures are copied with toList, so uploads
        // finishing later do not change this request.
        val request = AddExperienceRequestModel(content.trim(), images.toList(), poiId, PUBLISHED, title.trim(), rating)
        retrofit.create(ShareExperienceApi::class.java).addExperience(request).enqueue(
            callback<ShareExperienceEntity, ShareExperienceModel>({ ShareExperienceModel(it.status, it.created, it.id) }) {
                submitLiveData?.value = it
            })
    }

    /**
     * Shared by all three calls to turn a reply into a State. A successful reply with a body
     * becomes Success wrapping toModel's result; anything else becomes Error with a message.
     */
    private fun <E, T> callback(toModel: (E) -> T?, done: (State<T>) -> Unit) = object : Callback<E> {
        override fun onResponse(call: Call<E>, response: Response<E>) {
            val body = response.body()
            done(if (response.isSuccessful && body != null) State.Success(toModel(body)) else {
                // The message comes from the error body's JSON at error.message, so
                // {"error":{"message":"Too long"}} gives "Too long". An unreadable body, a missing
                // field, or a successful reply with a null body falls back to the HTTP status
                // message.
                val message = response.errorBody()?.string()?.let {
                    runCatching { JSONObject(it).getJSONObject("error").getString("message") }.getOrNull()
                } ?: response.message()
                State.Error(CallFailure(message), message)
            })
        }

        // The call failed before a reply could be used, so the throwable and its message are
        // passed on.
        override fun onFailure(call: Call<E>, t: Throwable) = done(State.Error(t, t.message))
    }

    private companion object {
        /**
         * The status sent with every experience.
         */
        const val PUBLISHED = "published"
    }
}

/** The point's id, as the list or the point's page hands it on. */
data class ShareExperienceArgs(val poiId: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ShareExperienceArgs(bundle.getString("poiId"))
    }
}

object ImageFileUtils {
    /** A copy of the picture at [uri] in the app's cache, to upload. */
    @JvmStatic
    fun convertUriToFile(context: Context?, uri: Uri): File {
        // The context must be non-null, and a uri that cannot be opened throws. Each call makes a
        // new temporary file in cacheDir, and use closes both streams.
        val file = File.createTempFile("share_experience", ".jpg", context!!.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}

/**
 * Rows of the picture list: either the add button or one uploaded picture.
 */
sealed class ShareImageListItem
class ShareImageAddItem : ShareImageListItem()
data class ShareImageItem(val image: ShareExperienceGalley) : ShareImageListItem()

/** The form's pictures: the add button first, then each picture uploaded. */
class ShareImageAdapter : RecyclerView.Adapter<ShareImageAdapter.Holder>() {
    /**
     * Set by the fragment. Without a listener, taps on the add button do nothing.
     */
    var listener: ShareImageCallback? = null
    private var items = listOf<ShareImageListItem>()

    /**
     * Replaces the whole list and redraws it; ImagesObserver passes the add item first.
     */
    fun submitShareImageList(vararg list: ShareImageListItem) {
        items = list.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is ShareImageAddItem -> {
                holder.image.setImageResource(R.drawable.ic_plus_picture)
                holder.image.contentDescription = holder.image.context.getString(R.string.share_experience_add_picture)
                holder.image.setOnClickListener { listener?.onAddImage() }
            }
            is ShareImageItem -> {
                // A recycled holder may have shown the add button, so its description and click
                // listener are cleared before the picture loads.
                holder.image.contentDescription = null
                holder.image.setOnClickListener(null)
                Glide.with(holder.image).load(item.image.large_url).into(holder.image)
            }
        }
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
}

/** The add button: the gallery once reading pictures is allowed, else the permission asked. */
class ShareImageCallback(private val fragment: PoiShareExperienceDetailFragment) {
    fun onAddImage() {
        val read = Manifest.permission.READ_EXTERNAL_STORAGE
        // When reading storage is granted, the gallery opens. Otherwise the camera and read
        // permissions are both requested under the fragment's GALLERY_PERMISSION_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), read) == PackageManager.PERMISSION_GRANTED) {
            fragment.openGallery()
        } else {
            fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA, read), fragment.GALLERY_PERMISSION_REQUEST_CODE)
        }
    }
}

/** [space] between the items of the list, along its direction. */
fun RecyclerView.addSpaceItemDecoration(space: Int, isHorizontal: Boolean) = addItemDecoration(object : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The first item gets no offset, so space falls only between items. With three items and a
        // space of 8, the second and third items each get 8 before them, on the left or the top
        // depending on direction.
        if (parent.getChildAdapterPosition(view) == 0) return
        if (isHorizontal) outRect.left = space else outRect.top = space
    }
})

/** Whether the experience has its text, re-checked as the title or the text changes. */
class CommentTextWatcher(private val fragment: PoiShareExperienceDetailFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        // This reads commentEditText whichever field changed, so one watcher can serve both the
        // title and the text.
        fragment.isCommentFilled = fragment.binding.commentEditText.text.isNotBlank()
        fragment.updateSubmitButton()
    }
}

class RatingChangeListener(private val fragment: PoiShareExperienceDetailFragment) : RatingBar.OnRatingBarChangeListener {
    /**
     * The bar's float rating is truncated, so 3.5 becomes 3.
     */
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) = fragment.viewModel.setRating(rating.toInt())
}

class RatingObserver(private val fragment: PoiShareExperienceDetailFragment) : Observer<Int> {
    override fun onChanged(value: Int) {
        // Uses the same 1 to 5 range that submit checks.
        fragment.isRatingSelected = value in 1..5
        fragment.updateSubmitButton()
    }
}

/** The title cut to its [type]'s length, then the experience posted. */
class SubmitClickListener(private val type: Int, private val fragment: PoiShareExperienceDetailFragment) : View.OnClickListener {
    /**
     * submit checks the rating and the text again itself.
     */
    override fun onClick(v: View) = fragment.viewModel.submit(
        PoiShareExperienceDetailFragment.truncateText(type, fragment.binding.commentTitleEditText.text.toString()),
        fragment.binding.commentEditText.text.toString()
    )
}

/** The point the experience is of, under the toolbar. */
class ShareExperienceObserver(private val fragment: PoiShareExperienceDetailFragment) : State.ObserverState<AddReviewPoiDetails>() {
    override fun loading() = Unit

    override fun success(data: AddReviewPoiDetails?) {
        // For example, name "Tower" with city "Tehran" shows "Tower، Tehran"; null data leaves the
        // text empty.
        fragment.binding.poiName.text = listOfNotNull(data?.name, data?.city?.name).joinToString("، ")
    }

    override fun error(throwable: Throwable, message: String?) {
        fragment.binding.poiName.text = message ?: fragment.getString(R.string.server_error_title)
    }
}

/** A posted experience closes the form; a refused one says why and the form stays. */
class ShareSubmitObserver(private val fragment: PoiShareExperienceDetailFragment) : State.ObserverState<ShareExperienceModel>() {
    override fun loading() {
        // The button stays disabled until an error re-enables it through updateSubmitButton, while
        // a success leaves the screen.
        fragment.binding.submit.isEnabled = false
    }

    override fun success(data: ShareExperienceModel?) {
        Toast.makeText(fragment.requireContext(), R.string.share_experience_done, Toast.LENGTH_SHORT).show()
        fragment.findNavController().navigateUp()
    }

    override fun error(throwable: Throwable, message: String?) {
        Toast.makeText(fragment.requireContext(), message ?: fragment.getString(R.string.server_error_title), Toast.LENGTH_SHORT).show()
        fragment.updateSubmitButton()
    }
}

class ImagesObserver(private val fragment: PoiShareExperienceDetailFragment) : Observer<List<ShareExperienceGalley>> {
    override fun onChanged(value: List<ShareExperienceGalley>) =
        fragment.adapter.submitShareImageList(ShareImageAddItem(), *value.map(::ShareImageItem).toTypedArray())
}

class ValidationObserver(private val fragment: PoiShareExperienceDetailFragment) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        // A null value shows nothing.
        value?.let { Toast.makeText(fragment.requireContext(), it, Toast.LENGTH_SHORT).show() }
    }
}

class ToolbarNavigationListener(private val fragment: PoiShareExperienceDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}
