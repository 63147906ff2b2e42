/*
 * Gson model of an item-details reply, holding the creation value, metadata, directory, file list
 * and server list, each filled from the JSON key named on its field.
 */
package anime.online.latest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemDetails {

    @SerializedName("created")
    @Expose
    private Integer created;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    /**
     * Filled from the JSON key d1 and read through getSource.
     */
    @SerializedName("d1")
    @Expose
    private String source;
    @SerializedName("dir")
    @Expose
    private String dir;
    /**
     * Stays null when the reply has no files key, so callers must check getFiles before iterating.
     */
    @SerializedName("files")
    @Expose
    private List<AudioFile> files = null;
    @SerializedName("workable_servers")
    @Expose
    private List<String> workableServers = null;


    public Integer getCreated() {
        return created;
    }

    public String getSource() {
        return source;
    }

    public String getDir() {
        return dir;
    }



    public List<AudioFile> getFiles() {
        return files;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
