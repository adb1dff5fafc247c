/*
 * Mutable progress of one download: byte counts and target file path.
 */
package app.download

class DownloadProgress {
    var totalBytes: Long = 0

    var downloadedBytes: Long = 0

    var filePath: String = ""
}
