/*
 * Gson model of the search response body; docs holds the hits and is null if the key is absent.
 */
package anime.online.latest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResults {

    @SerializedName("docs")
    @Expose
    private List<SearchResult> docs;

    public List<SearchResult> getDocs() {
        return docs;
    }
}
