/*
 * A plain holder for one video's title, URLs, byte size and timestamp in seconds; the first
 * constructor, used for parsed downloads, leaves size and timestamp at 0.
 */
package app.video.model;

public class VideoItem {
    public String title;
    public String videoUrl;
    public String thumbnailUrl;
    public int size;
    public long timestamp;

    public VideoItem(String title, String videoUrl, int width, int height, int duration, String thumbnailUrl) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public VideoItem(int id, String title, String thumbnailUrl, int width, int size, long timestamp) {
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.size = size;
        this.timestamp = timestamp;
    }
}
