/*
 * Builds a fresh Retrofit client on every call, using MyApplication.ServerUrl as base URL and Gson
 * for bodies, and overwrites the static field.
 */
package tvc.videoconvertor.videoeditor.videocutter.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tvc.videoconvertor.videoeditor.videocutter.MyApplication;

public class APIClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        retrofit = new Retrofit.Builder().baseUrl(MyApplication.ServerUrl).addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit;
    }
}
