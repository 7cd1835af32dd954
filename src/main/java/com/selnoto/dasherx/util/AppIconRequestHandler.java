/*
 * Picasso asks canHandleRequest for each URI. load turns the named package's application icon into
 * a bitmap by drawing it onto a canvas of the icon's own size.
 */
package com.selnoto.dasherx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Lets Picasso load an installed app's icon from "appicon:package.name".
 */
public class AppIconRequestHandler extends RequestHandler {
    public static final String SCHEME = "appicon";
    private Context context;

    public AppIconRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        try {
            Drawable icon = context.getPackageManager()
                    .getApplicationIcon(request.uri.getSchemeSpecificPart());
            // Drawables without an intrinsic size report -1, so each side is kept to at least 1
            // pixel for createBitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                    Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return new Result(bitmap, Picasso.LoadedFrom.DISK);
        } catch (Exception e) {
            // Any failure, such as an unknown package, is rethrown as IOException, so Picasso
            // treats it as a failed load.
            throw new IOException(e);
        }
    }
}
