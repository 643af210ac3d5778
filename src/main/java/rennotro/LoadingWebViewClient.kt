/*
 * A WebViewClient that shows a loading animation while a page loads. On start it makes the web
 * view INVISIBLE, so it keeps its layout space, and shows the image and starts its animatable
 * drawable. On finish it swaps the two back. With a null image view, the web view's visibility is
 * never changed. Every SSL error outside one narrow case goes to the default WebViewClient
 * handling.
 */
package rennotro

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import de.gallalor.shared.views.IDKLottieAnimationView

class LoadingWebViewClient(
    imageView: IDKLottieAnimationView?,
) : WebViewClient() {
    @JvmField
    val imageView: ImageView? = imageView

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        imageView?.apply {
            view?.visibility = View.VISIBLE
            visibility = View.GONE
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        imageView?.apply {
            view?.visibility = View.INVISIBLE
            visibility = View.VISIBLE
            (drawable as Animatable).start()
        }
    }

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
        // Both conditions must hold: an API level below O, and an issuer organisation name exactly
        // equal to that string. Anything else goes to super.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && e?.certificate?.issuedBy?.oName == "Let's Encrypt") {
            // Older Android lacks this issuer's root, so only an untrusted chain is let through; an
            // expired, not yet valid or other host's certificate is refused.
            if (e.primaryError == SslError.SSL_UNTRUSTED && (SslError.SSL_NOTYETVALID..SslError.SSL_IDMISMATCH).none { e.hasError(it) }) {
                handler?.proceed()
            } else {
                handler?.cancel()
            }
        } else {
            super.onReceivedSslError(view, handler, e)
        }
    }
}
