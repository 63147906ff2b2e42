/*
 * Lazily builds one Retrofit instance and returns it on every later call. The instance has a Gson
 * converter and an OkHttp client that logs all traffic.
 */
package anime.online.latest.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {


    /**
     * Stays null until the first getClient call; after that every caller shares this instance.
     */
    private static Retrofit retrofitInstance = null;

    private static OkHttpClient buildHttpClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and full bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    public static Retrofit getClient(String url)
    {

        // The url argument counts only on the first call; later calls get the instance built with
        // the first base URL, whatever they pass.
        if(retrofitInstance==null)
        {

            retrofitInstance = new Retrofit.Builder()
                                    .baseUrl(url)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .client(buildHttpClient())
                                    .build();
        }

        return retrofitInstance;

    }


}
