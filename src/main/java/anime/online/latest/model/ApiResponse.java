/*
 * Gson target for a search reply, whose response object carries the result list; getResponse is
 * null when the reply lacks that key.
 */
package anime.online.latest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("response")
    @Expose
    private SearchResults response;

    public SearchResults getResponse() {
        return response;
    }
}
