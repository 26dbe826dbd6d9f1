package app.api2

import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Uploads a file to the server folder its type names, with the same multipart form the police
 * photo upload sends (field "uploaded_file"). The server answers "1" when the file is stored; it
 * then serves it from that folder (business_card/<name>, orange_market/images/<name>).
 */
object FileUploader {
    enum class UploadType(val folder: String) {
        ORANGE_MARKET("orange_market/images"),
        BUSINESS_CARD("business_card")
    }

    @JvmStatic
    fun uploadFile(type: UploadType, file: File?, dstFileName: String): Boolean {
        if (file == null || !file.exists()) return false
        val boundary = "******"
        var connection: HttpURLConnection? = null
        try {
            connection = URL("http://api.example/membership/upload/" + type.folder).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.doOutput = true
            connection.useCaches = false
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")
            DataOutputStream(connection.outputStream).use { out ->
                out.writeBytes("--$boundary\r\n")
                out.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"$dstFileName\"\r\n\r\n")
                FileInputStream(file).use { it.copyTo(out) }
                out.writeBytes("\r\n--$boundary--\r\n")
            }
            val result = connection.inputStream.bufferedReader().use { it.readLine() }
            return result == "1"
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            connection?.disconnect()
        }
    }
}
