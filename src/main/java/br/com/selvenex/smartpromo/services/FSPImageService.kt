package br.com.selvenex.smartpromo.services

import android.content.Context
import android.graphics.drawable.Drawable
import br.com.selvenex.smartpromo.util.FSPAsync
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads remote images through Glide, so later loads of the same URLs come from its cache.
 * Handlers run on the main thread.
 */
internal class FSPImageService {

    /**
     * The handler runs once, after every URL has loaded or failed; at once for an empty list.
     */
    fun preCacheImages(urls: List<String>, context: Context, handler: () -> Unit) {
        FSPAsync.runInMain {
            if (urls.isEmpty()) {
                handler()
                return@runInMain
            }
            var pending = urls.size
            urls.forEach { url ->
                getImage(url, context) {
                    pending -= 1
                    if (pending == 0) {
                        handler()
                    }
                }
            }
        }
    }

    /**
     * A failed load gives null.
     */
    fun getImage(url: String, context: Context, handler: (Drawable?) -> Unit) {
        FSPAsync.runInMain {
            Glide.with(context.applicationContext).load(url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) = Unit

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        handler(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        handler(null)
                    }
                })
        }
    }
}
