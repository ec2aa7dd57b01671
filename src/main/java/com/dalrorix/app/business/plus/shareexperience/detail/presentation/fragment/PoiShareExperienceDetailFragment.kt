/*
 * Hosts a screen where the user rates a place, writes a title and comment, and attaches photos
 * before submitting. The place id from the navigation args is passed to the view model, and the
 * view model's live data then drives the screen through observer classes that each receive this
 * fragment. Photos come from the camera or the gallery: an intent is launched with a request code,
 * and the returned content URI is turned into a file and handed to loadImageFile. The rating and
 * comment flags are shared mutable state that updateSubmitButton reads to enable submit and set
 * its tint.
 */
package com.dalrorix.app.business.plus.shareexperience.detail.presentation.fragment

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ir.jalvetix.R
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.app.databinding.ShareExperienceDetailBinding
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem

class PoiShareExperienceDetailFragment() : Fragment(R.layout.fragment_poi_share_experience_detail) {
    // inject
    val viewModel: ShareExperienceViewModel by viewModel()

    // args
    private val args: ShareExperienceArgs by navArgs()

    // View variables
    lateinit var binding: ShareExperienceDetailBinding
    /**
     * Built lazily on first use in onViewCreated, and its callback keeps a reference to this
     * fragment.
     */
    val adapter: ShareImageAdapter by lazy {
        ShareImageAdapter().apply {
            listener = ShareImageCallback(this@PoiShareExperienceDetailFragment)
        }
    }

    /**
     * Both flags start false, so submit stays disabled until each is set and updateSubmitButton
     * runs.
     */
    var isRatingSelected = false
    var isCommentFilled = false
    var poiId: String? = null

    /**
     * The codes are distinct so that the result callbacks below can tell the camera, gallery and
     * permission flows apart.
     */
    val GALLERY_REQUEST_CODE = 200
    val CAMERA_REQUEST_CODE = 300
    val CAMERA_PERMISSION_REQUEST_CODE = 400
    val GALLERY_PERMISSION_REQUEST_CODE = 401
    /**
     * Keeps the URI between launching an intent and getting its result. openCamera sets it before
     * the camera starts, because the camera branch reads this field rather than the returned
     * intent. The gallery branch overwrites it with the picked URI.
     */
    private lateinit var imageUri: Uri

    companion object {
        const val DEFAULT_INT = 0
        /**
         * Cuts the text to a length chosen by type, adding "..." only when the text is longer.
         * Type 2 keeps 60 characters and type 1 keeps 42. A null text or any other type gives an
         * empty string. For example, type 1 with a 50-character text returns its first 42
         * characters plus "...", 45 characters in all.
         */
        fun truncateText(type: Int, text: String?): String {
            return when (type) {
                2 -> if (text == null) "" else if (text.length > 60) text.substring(
                    0,
                    60
                ) + "..." else text

                1 -> if (text == null) "" else if (text.length > 42) text.substring(
                    0,
                    42
                ) + "..." else text

                else -> ""
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_poi_share_experience_detail, container, false)
        binding = ShareExperienceDetailBinding.bind(rootView)
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK, such as a cancelled pick, fall through and load nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            if (data != null) {
                imageUri = data.data!!
                val file: File = ImageFileUtils.convertUriToFile(context, imageUri)
                viewModel.loadImageFile(file)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            // The returned intent is not used here, because the image is written to the imageUri
            // that openCamera passed as EXTRA_OUTPUT.
            val file: File = ImageFileUtils.convertUriToFile(context, imageUri)
            viewModel.loadImageFile(file)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no poi id in the args, the view model gets none and poiId stays null.
        args.poiId?.let {
            viewModel.setPoiId(it)
            poiId = it
        }
        binding.toolbar.bindContent(
            title = getString(R.string.share_experience),
            startArea = StartAreaItem(
                R.drawable.ic_arrow_right_filled,
                ToolbarNavigationListener(this)
            ),
            backgroundColor = R.color.white
        )
        // Both text fields use the same watcher type, so an edit in either one can refresh the
        // comment state.
        binding.commentTitleEditText.addTextChangedListener(CommentTextWatcher(this))
        binding.commentEditText.addTextChangedListener(CommentTextWatcher(this))
        binding.ratingBar.onRatingBarChangeListener = RatingChangeListener(this)
        binding.submit.setOnClickListener(SubmitClickListener(2,this))
        binding.shareImageRecyclerView.apply {
            // With reverseLayout true, items are laid out from the end of the horizontal axis
            // rather than the start.
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                true
            )
            adapter = this@PoiShareExperienceDetailFragment.adapter

            addSpaceItemDecoration(
                resources.getDimensionPixelSize(
                    R.dimen.spacing_s
                ),
                isHorizontal = true
            )
        }
        // Seeds the list with the add-image item before any images arrive.
        adapter.submitShareImageList(ShareImageAddItem())
        // Each observer is tied to the fragment's lifecycle. A null live data is skipped, so that
        // stream is never observed.
        viewModel.poiDetailLiveData?.observe(this,
            ShareExperienceObserver(this)
        )
        viewModel.submitLiveData?.observe(this, ShareSubmitObserver(this))
        viewModel.imageLiveData?.observe(this, ImagesObserver(this))
        viewModel.ratingLiveData?.observe(this, RatingObserver(this))
        viewModel.validationLiveData?.observe(this, ValidationObserver(this))
    }

    // Submit is only enabled once both a rating and a comment are given
    fun updateSubmitButton() {
        // For example, a rating with an empty comment leaves the button disabled with the
        // secondary_200 tint.
        val tintColor = if (isRatingSelected && isCommentFilled) R.color.secondary_400 else R.color.secondary_200
        binding.submit.isEnabled = isRatingSelected && isCommentFilled
        ViewCompat.setBackgroundTintList(binding.submit, ContextCompat.getColorStateList(requireContext(), tintColor))
    }

    fun openCamera() {
        // Inserting the MediaStore row yields a content URI in advance, which the camera app then
        // writes the captured image into.
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "New Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
        imageUri = requireActivity().contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )!!
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE)
    }

    fun openGallery() {
        val galleryIntent = Intent(Intent.ACTION_PICK)
        galleryIntent.type = "image/*"
        val packageManager = activity?.packageManager
        // The resolveActivity check stops the launch when no app can pick images. In that case
        // nothing happens.
        if (packageManager != null && galleryIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A granted result opens the matching flow directly, and anything else shows a short
        // access-denied toast.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(requireContext(), getString(R.string.access_denied), Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == GALLERY_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openGallery()
            } else {
                Toast.makeText(requireContext(), getString(R.string.access_denied), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onPause() {
        // Switches the activity window back to pan mode when leaving, since the mode is set on the
        // activity's shared window.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onPause()
    }

    override fun onResume() {
        // Set again on every resume because onPause changes the window's input mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onResume()
    }
}
