@file:JvmName("ViewExtensionsKt")

package com.lorbevia.mangostar

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.text.TextUtilsCompat
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGADrawable
import com.lorbevia.mangostar.data.model.Gender
import com.lorbevia.mangostar.data.model.Live
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.LanguageUtil
import java.net.URL

/**
 * Does nothing when the view is null.
 */
fun View.OnClickListener.setClickListenerIfPresent(view: View?) {
    view?.setOnClickListener(this)
}

/**
 * Null entries are skipped, so optional views can be passed directly.
 */
fun View.OnClickListener.setClickListenerAll(vararg views: View?) {
    views.forEach {
        it?.setOnClickListener(this)
    }
}

/**
 * The number is cut to an Int before conversion, so 1.9 is treated as 1.
 */
fun Number.toPixels() : Int{
    return DensityUtils.dpToPx(toInt())
}

/**
 * dp to px, like toPixels(): 48.wdp is 48dp in pixels.
 */
val Number.wdp: Int
    get() = toPixels()

/**
 * The listener for every view; null entries are skipped, as in setClickListenerAll.
 */
fun setClickListener(listener: View.OnClickListener, vararg views: View?) {
    listener.setClickListenerAll(*views)
}

/**
 * Matches the enum constant name exactly and is case-sensitive. Null or unknown values give 0.
 */
fun getGenderIconRes(gender: String?) : Int{
    return when(gender){
        Gender.male.name -> R.mipmap.icon_male
        Gender.female.name -> R.mipmap.icon_female
        else -> 0 // 0 means no res
    }
}

/**
 * is Right to Left layout
 */
fun isRtlLayout() : Boolean{
    // Uses the app's chosen locale, not the system locale, so an in-app language switch changes
    // the result.
    val locale = LanguageUtil.getAppLocale(MangoStarApplication.getInstance())
    return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
}

fun ImageView.loadImage(context: Context, any: Any?){
    ImageLoader2.loadImage(context, any, this)
}

fun ImageView.loadImageResized(context: Context, any: Any?, width: Int, height: Int){
    ImageLoader2.loadResized(context, any, width, height, this)
}

fun ImageView.loadImageFitted(context: Context, any: Any?, width: Int, height: Int){
    ImageLoader2.loadFitted(context, any, width, height, this)
}

fun ImageView.loadImageDefault(context: Context, any: Any?){
    // The same drawable is passed for both drawable arguments.
    ImageLoader2.loadImage(context, any, R.drawable.default_placeholder, R.drawable.default_placeholder, this)
}

fun SVGAImageView?.loadSvga(file: String?){
    if(file.isNullOrEmpty())return
    this ?: return
    // With the same file already tagged, this returns early if l() is true, or calls v() and
    // returns if the drawable is a p. In every other case the file is loaded again.
    if(this.loadingTag == file){ // same file in tag
        if(this.isAnimating())return
        if(this.drawable is SVGADrawable){
            this.startAnimation()
            return
        }
    }
    // Anything starting with "http", including https, is treated as a URL. Everything else is
    // treated as an asset path. URL() throws on a malformed address.
    if(file.startsWith("http")){
        ImageLoader2.loadSvgaUrl(URL(file), this, null)
    }else{
        ImageLoader2.loadSvgaAsset(file, this, null)
    }
}

/**
 * Plays the party or the living animation, depending on the live's type.
 */
fun SVGAImageView?.loadLiveSvga(live: Live){
    this.loadSvga(if(live.isParty) "svga/party.svga" else "svga/living.svga")
}

fun SVGAImageView?.releaseSvga(){
    this ?: return
    if(this.isAnimating())
        this.stopAnimation(true)
    if(this.drawable != null)
        this.clear()
    // Clearing the tag makes the next loadSvga of the same file skip the early-return branch.
    this.setLoadingTag(null)
}

/**
 * Stops the animation and clears its frame; the loaded file and its tag stay, so a later loadSvga
 * of the same file plays it again without reloading. Does nothing for a null view.
 */
fun stopSvga(view: SVGAImageView?) {
    view ?: return
    if (view.isAnimating())
        view.stopAnimation(true)
}

/**
 * With a null handler the runnable is dropped and never runs. Off the main thread it goes to this
 * handler's own looper.
 */
fun Handler?.postOnMainThread(rb: Runnable) {
    this ?: return
    if (Looper.getMainLooper().thread == Thread.currentThread()) {
        rb.run()
    } else {
        post(rb)
    }
}
