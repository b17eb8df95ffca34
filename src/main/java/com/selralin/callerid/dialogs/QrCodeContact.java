/*
 * Shows a full-screen dialog with a contact's name, number and a QR code encoding both as a MECARD
 * string. The constructor builds the MECARD text, and generateQrCode turns it into a BitMatrix
 * through ZXing's QRCodeWriter and then into an ARGB bitmap, with dark modules in the purple_500
 * color and light ones white.
 */
package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selralin.mobilenumberlocatorandtracker.R;

public class QrCodeContact extends Dialog {

    @BindView(R.id.qrimage)
    public ImageView qrimage;
    @BindView(R.id.name)
    public TextView nametv;
    @BindView(R.id.phone)
    public TextView phonetv;
    @BindView(R.id.close_btn)
    public TextView close_btn;

    public QrCodeContact(Context context,String name,String number) {
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.card_shape);
        setContentView(R.layout.qrcode_contact);
        ButterKnife.bind(this,getWindow().getDecorView());
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        nametv.setText(name);
        phonetv.setText(number);

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // A WriterException is only logged, so the dialog still opens with the name and number but
        // no generated code.
        try {
            // For name Ann and number 555 the content is MECARD:N:Ann;ADR:;TEL:555;EMAIL:;; with
            // empty address and email fields.
            Bitmap bitmap = generateQrCode("MECARD:N:"+name+";ADR:;TEL:"+number+";EMAIL:;;");
            qrimage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null instead of throwing when ZXing rejects the input with IllegalArgumentException;
     * a WriterException still propagates to the caller.
     */
    public  Bitmap generateQrCode(String content) throws WriterException {
        BitMatrix result;
        try {
            result = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, 250, 250, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Width and height come from the matrix, not the requested 250, and pixels are stored
            // row by row: with w = 250 the module at x = 3, y = 2 lands at index 2*250+3 = 503,
            // matching the stride w given to setPixels.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? getContext().getResources().getColor(R.color.purple_500):Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
