/*
 * Copies bundled Android assets into a filesystem directory and empties directories. copyAssets
 * lists one asset folder and hands each entry to copyAsset. An entry named online_model is
 * flattened, so its children go directly into the target. copyAsset recurses into subfolders,
 * recreating them on disk, and streams each file through writeStream, which skips outputs that
 * already exist. isAssetDirectory treats any path with a non-empty listing as a folder.
 */
package com.tt.beauty.assets;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    /**
     * 删除目录下的全部内容
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] listFiles = file.listFiles();
        for (File child : listFiles) {
            if (child.isDirectory()) {
                deleteRecursively(child);
                // The subdirectory is emptied first, because File.delete cannot remove a non-empty
                // directory.
                child.delete();
            } else {
                if (child.exists()) {
                    child.delete();
                }
            }
        }
        return true;
    }

    // 将一个asset 目录下的内容完整拷贝至某一路径下
    // @param assetDir assets下的一个文件或目录
    // @param targetDir 要拷贝到的地址
    public static void copyAssets(AssetManager assetManager, String assetSrcDir, String assetDir, String targetDir) throws IOException {
        String srcPath = new File(assetSrcDir, assetDir).getPath();
        String[] list = assetManager.list(srcPath);

        if (list != null) {
            for (String file : list) {
                // Example: asset src/online_model/a.bin is copied to targetDir/a.bin, while
                // src/b.bin is copied to targetDir/b.bin.
                if (file.equals("online_model")) {
                    // online_model 目录下的内容直接拷贝到目标目录
                    String src = new File(srcPath, file).getPath();
                    String[] filterFileList = assetManager.list(src);
                    for (String filterFile : filterFileList) {
                        copyAsset(assetManager, src, filterFile, targetDir);
                    }
                } else {
                    copyAsset(assetManager, srcPath, file, targetDir);
                }
            }
        }
    }

    public static void copyAsset(AssetManager assetManager, String assetSrcDir, String assetDir, String targetDir) throws IOException {
        String path = new File(assetSrcDir, assetDir).toString();
        // An empty asset folder has no listing entries, so it takes the file branch.
        if (isAssetDirectory(assetManager, path)) {
            File dir = new File(targetDir + File.separator + assetDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new IllegalStateException("mkdir failed");
                }
            }

            String[] assets = assetManager.list(path);
            if (assets != null) {
                for (String res : assets) {
                    // assetSrcDir stays fixed while assetDir grows. The disk layout therefore
                    // mirrors the assets, e.g. folder x with child y is copied to targetDir/x/y.
                    copyAsset(assetManager, assetSrcDir, assetDir + "/" + res, targetDir);
                }
            }
        } else {
            InputStream is = assetManager.open(path);
            try {
                File f = new File(targetDir, assetDir);
                writeStream(is, f);
            } finally {
                // The asset stream is closed even if writing fails.
                is.close();
            }
        }
    }

    public static void writeStream(InputStream in, File outFile) throws IOException {
        // An existing output file is kept as is, even if its contents differ from the asset.
        if (outFile.exists()) {
            return;
        }

        File outFileDir = outFile.getParentFile();
        if (outFileDir != null && !outFileDir.exists()) {
            outFileDir.mkdirs();
        }

        FileOutputStream out = new FileOutputStream(outFile);
        try {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; a 0-byte read does not end the loop.
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.flush();
            try {
                // Forces the written bytes to storage before closing. A failed sync is ignored.
                out.getFD().sync();
            } catch (IOException e) {
            }
            out.close();
        }
    }

    public static boolean isAssetDirectory(AssetManager assetManager, String path) {
        try {
            String[] assets = assetManager.list(path);
            if (assets != null) {
                return assets.length > 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
}
