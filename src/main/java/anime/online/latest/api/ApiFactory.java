/*
 * Builds the search and item-details service on the shared Retrofit client, with Config.scheme as
 * the base URL.
 */
package anime.online.latest.api;

import anime.online.latest.helper.Config;

public class ApiFactory {

    public static ArchiveService getArchiveService()
    {

        return RetrofitClient.getClient(Config.scheme).create(ArchiveService.class);

    }


}
