/*
 * Turns the "otp-uri" string from the starting intent into a QR bitmap for qrImage, while start,
 * continue and back go to listeners and a back callback. qrCode has ZXing encode the text into a
 * size by size bit matrix, then paints set cells black and the rest white into one pixel array
 * that becomes an ARGB_8888 bitmap.
 */
package com.gallalor.portal.mfa

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.fragment.callbacks.BackPressedCallback
import app.ui2.BaseActivity
import com.gallalor.portal.R
import com.gallalor.portal.databinding.ActivityMfaQrBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import mfa.listeners.MfaQrClickListener

/** Shows the authenticator link ("otp-uri") as a QR code to scan with another device; continue leads to the verification. */
class MySmarTestMfaQrActivity : BaseActivity() {

    lateinit var binding: ActivityMfaQrBinding

    override fun getLayoutId(): Int = R.layout.activity_mfa_qr

    override fun getTitleResId(): Int = R.string.mfa_qr_title

    override fun bindViews(view: View) {
        binding = ActivityMfaQrBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStartButton(R.drawable.ic_img_arrow_back)
        startButton.setOnClickListener(MfaQrClickListener(this, 0))
        binding.continueButton.setOnClickListener(MfaQrClickListener(this, 1))
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 5))
        // Without the extra no QR is drawn; 512 gives a 512 by 512 pixel image.
        intent.getStringExtra("otp-uri")?.let { binding.qrImage.setImageBitmap(qrCode(it, 512)) }
    }

    private fun qrCode(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // Cells are read row by row: index it maps to x = it % size and y = it / size, so with
        // size 512 index 1000 is x 488, y 1.
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
