/*
 * Maps image URLs to app-specific defaults and loads avatars, party backgrounds and covers through
 * ImageLoader2, using one shared instance. Each load method first passes its URL through the
 * matching OrDefault function. It then hands the result to the loader with local drawable
 * resources.
 */
package com.lorbevia.mangostar.util

import android.content.Context
import android.widget.ImageView
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.loader.image.ImageLoader2

class ImageLoadHelper private constructor() {

    /**
     * Null, or any URL that contains one of the two stock avatar addresses as a substring, becomes
     * the fallback avatar. Other URLs pass through unchanged. For example, a stock address with a
     * query string appended is still replaced.
     */
    fun avatarUrlOrDefault(url: String?): String {
        @Suppress("IfThenToElvis")
        return if (url == null) {
            "http://cdn.example/u/avatar_ms.png"
        } else {
            if (url.contains("http://cdn.example/u/avatar_male.png") ||
                    url.contains("http://cdn.example/u/avatar_female.png")) {
                "http://cdn.example/u/avatar_ms.png"
            } else {
                url
            }
        }
    }

    /**
     * Follows the same rule with one stock background: null, or a URL that contains it, gives the
     * fallback background.
     */
    fun partyBgUrlOrDefault(bgUrl: String?): String {
        @Suppress("IfThenToElvis")
        return if (bgUrl == null) {
            "https://cdn.example/cms/bg_party_star.png"
        } else {
            if (bgUrl.contains("https://cdn.example/cms/live_party_bg.png")) {
                "https://cdn.example/cms/bg_party_star.png"
            } else {
                bgUrl
            }
        }
    }

    /**
     * Null, or a URL that contains the stock cover, is swapped for the fallback cover. An empty
     * string passes through unchanged, because only null is checked.
     */
    fun coverUrlOrDefault(url: String?): String {
        @Suppress("IfThenToElvis")
        return if (url == null) {
            "http://cdn.example/u/default_cover_ms.png"
        } else {
            if (url.contains("http://cdn.example/u/default_cover.png")) {
                "http://cdn.example/u/default_cover_ms.png"
            } else {
                url
            }
        }
    }

    fun loadAvatar(context: Context, url: String?, view: ImageView?) {
        ImageLoader2.loadAvatarImage(context,
                avatarUrlOrDefault(url),
                R.drawable.icon_default_avatar_male_bg,
                R.drawable.icon_default_avatar,
                view)
    }

    fun loadPartyBg(context: Context, url: String?, view: ImageView?) {
        ImageLoader2.loadImage(context,
                partyBgUrlOrDefault(url),
                R.drawable.icon_live_party_bg,
                R.drawable.icon_live_party_bg,
                view)
    }

    fun loadCover(context: Context, url: String?, view: ImageView?) {
        // Uses the same mapping but goes through the rounded loader, passing 8 and the default
        // cover drawable in both resource slots.
        ImageLoader2.loadRoundedImage(context,
                coverUrlOrDefault(url),
                8,
                R.drawable.icon_default_cover,
                R.drawable.icon_default_cover,
                view)
    }

    companion object {
        private val DEFAULT_HELPER = ImageLoadHelper()

        fun getInstance(): ImageLoadHelper {
            return DEFAULT_HELPER
        }
    }
}
