package com.lorbevia.mangostar.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * file:// URIs for local files handed to in-process image pipelines (Fresco), which read them
 * directly; no other app is given the URI.
 */
public class FileUriUtil {

    public static Uri fromFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
