/*
 * Gson model of an item's metadata object, with title, creator and date kept as raw strings; the
 * date is not parsed.
 */
package anime.online.latest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("creator")
    @Expose
    private String creator;
    @SerializedName("date")
    @Expose
    private String date;

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public String getDate() {
        return date;
    }
}
