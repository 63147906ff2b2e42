/*
 * Declares two GET calls that take their full URL per call through @Url; Gson turns each reply
 * into an ApiResponse or an ItemDetails.
 */
package anime.online.latest.api;

import anime.online.latest.model.ApiResponse;
import anime.online.latest.model.ItemDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ArchiveService {


    @GET
    Call<ApiResponse> search(@Url String query);

    @GET
    Call<ItemDetails> getItemDetails(@Url String query);
}
