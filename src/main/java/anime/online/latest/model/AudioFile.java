/*
 * Gson model of one entry in an item's file list, holding its name, title, format, original and
 * length as plain strings.
 */
package anime.online.latest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AudioFile  {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("format")
    @Expose
    private String format;
    @SerializedName("original")
    @Expose
    private String original;
    @SerializedName("length")
    @Expose
    private String length;

    public String getName() {
        return name;
    }

    public String getOriginal() {
        return original;
    }

    public String getLength() {
        return length;
    }

    public String getTitle() {
        return title;
    }

    public String getFormat() {
        return format;
    }
}
