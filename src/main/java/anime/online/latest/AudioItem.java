/*
 * Holds one download record, and its setters only assign, so any field may be null. The tests fill
 * it in a way its names do not suggest: title carries the download count shown in a row's txt_dur,
 * duration the item's archive directory, description its identifier, image the saved file's URI,
 * and url the file host. id has a setter but no getter.
 */
package anime.online.latest;

/**
 * One download record. DatabaseHelper stores each property in its own column, and the download
 * screens fill it in.
 */
public class AudioItem {

    int id;
    String name;
    String title;
    String url;
    String description;
    String duration;
    String image;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
