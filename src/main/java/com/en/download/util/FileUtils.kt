/*
 * Local-file helpers for downloads: MD5 of files and strings, names and paths derived from a URL,
 * a check for an extracted folder, and zip extraction. buildFileName either hashes the URL or
 * takes its last path segment through getUrlFileName, optionally adding a temp_ prefix. unzip
 * returns false instead of throwing on most failures.
 */
package com.en.download.util

import android.text.TextUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigInteger
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

object FileUtils {

    /**
     * Returns null for a missing path, a directory, or any read or digest error; the file is
     * hashed in 1 KB chunks and the stream is closed in finally.
     */
    fun fileMd5(file: File): String? {
        if (!file.exists() || !file.isFile) {
            return null
        }
        var fileInputStream: FileInputStream? = null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            fileInputStream = FileInputStream(file)
            val buffer = ByteArray(1024)
            var len = fileInputStream.read(buffer)
            while (len != -1) {
                digest.update(buffer, 0, len)
                len = fileInputStream.read(buffer)
            }
            // BigInteger drops leading zeros, so the hex is padded back to 32 chars, like
            // md5().
            BigInteger(1, digest.digest()).toString(16).padStart(32, '0')
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            fileInputStream?.close()
        }
    }

    fun getFileName(url: String, isTemp: Boolean): String {
        return buildFileName(url, isTemp, false)
    }

    fun buildFileName(url: String, isTemp: Boolean, isEffective: Boolean): String {
        return if (isEffective) {
            val md5 = md5(url)
            if (isTemp) {
                "temp_$md5"
            } else md5
        } else {
            getUrlFileName(url, isTemp, true)
        }
    }

    fun getFilePath(url: String, absPath: String, isTemp: Boolean): String {
        return absPath + File.separator + getFileName(url, isTemp)
    }

    /**
     * The URL is percent-decoded before parsing, and an unparsable URL or any exception yields an
     * empty name.
     */
    fun getUrlFileName(url: String, isTemp: Boolean, isContainSuffix: Boolean): String {
        var name = try {
            URLDecoder.decode(url, "utf8").toHttpUrlOrNull()
                ?.pathSegments
                ?.let {
                    it[it.size - 1]
                } ?: ""
        } catch (e:Exception) {
            ""
        }
        if(isTemp) {
            name = "temp_$name"
        }
        if (!isContainSuffix) {
            // Cuts at the last '.', so b.tar.gz becomes b.tar; a name with no '.' makes
            // lastIndexOf return -1, and substring then throws.
            name = name.substring(0, name.lastIndexOf('.'))
        }
        return name
    }

    fun isFileExists(fileUri: String?): Boolean {
        if (TextUtils.isEmpty(fileUri)) {
            return false
        }
        // Only the file name part before its first '.' is checked, e.g. dir/pkg.zip checks dir/pkg.
        val source = File(fileUri!!)
        val unZipDir = File(source.parentFile, source.name.split(".").toTypedArray()[0]).path
        val file = File(unZipDir)
        return file.exists() && file.length() != 0L
    }

    /**
     * Returns an empty string only when MD5 is unavailable; otherwise it returns 32 lowercase hex
     * characters.
     */
    fun md5(string: String): String {
        var hash: ByteArray
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.toByteArray(charset("UTF-8")))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
        val hex = StringBuffer()
        for (b in hash) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, printed as ff; single
            // digits get a leading zero.
            var str = Integer.toHexString(0xFF and b.toInt())
            if (str.length < 2) {
                str = "0$str"
            }
            hex.append(str)
        }
        return hex.toString()
    }

    /**
     * 解压缩功能.
     * 将zipFile文件解压到folderPath目录下.
     * @throws Exception
     */
    fun unzip(zipFilePath: String?, folderPath: String?, isDeleteZip: Boolean):Boolean {
        // Returns false for empty arguments or a missing zip; any later exception also returns
        // false and leaves the zip in place.
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(folderPath)) return false

        val zipFile = File(zipFilePath!!)
        if (!zipFile.exists()) return false
        val zis = ZipInputStream(FileInputStream(zipFile))
        return try {
            var entry: ZipEntry?
            while (zis.nextEntry.also { entry = it } != null) {
                val entryName = entry!!.name
                if (entryName.contains("__MACOSX") || entryName.endsWith(".DS_Store") || entryName.startsWith(
                        "../"
                    )
                ) continue

                // Avoids a doubled separator: with /d/out or /d/out/, entry a/b.txt lands at
                // /d/out/a/b.txt.
                val targetFile = if (folderPath!!.endsWith("/")) {
                    File("$folderPath$entryName")
                } else {
                    File("$folderPath${File.separator}$entryName")
                }

                // 跳过会解压到目标目录之外的条目
                if (!targetFile.canonicalPath.startsWith(File(folderPath).canonicalPath + File.separator)) continue

                if (entry!!.isDirectory) {
                    targetFile.mkdirs()
                    continue
                }

                targetFile.parentFile?.let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }

                // The stream only lists the entries; each file's bytes are read by reopening the
                // archive as a ZipFile and looking up the entry there.
                ZipFile(zipFilePath).use { zip ->
                    zip.getInputStream(entry).use { bis ->
                        FileOutputStream(targetFile).use { fos ->
                            bis.copyTo(fos)
                        }
                    }
                }
            }
            // The zip is deleted only after every entry has been handled without an exception.
            if(isDeleteZip) {
                zipFile.delete()
            }
            true
        } catch (e: Exception) {
            false
        } finally {
            zis.close()
        }
    }
}
