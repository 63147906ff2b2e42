/*
 * Gson model of one search hit with identifier, title and download count; PrefsManager also stores
 * lists of these as JSON.
 */
package anime.online.latest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchResult {

    @SerializedName("identifier")
    @Expose
    private String identifier;

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Boxed, so a hit without a downloads key gives null.
     */
    @SerializedName("downloads")
    @Expose
    private Integer downloads;


    public Integer getDownloads() {
        return downloads;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }
}
