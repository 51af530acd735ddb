/*
 * Declares one form-encoded POST to "Get_More_App" that sends package_name and turns the response
 * into a MoreAppModel.
 */
package tvc.videoconvertor.videoeditor.videocutter.Retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import tvc.videoconvertor.videoeditor.videocutter.Retrofit.Model.MoreAppModel;

public interface APIInterface {
    @FormUrlEncoded
    @POST("Get_More_App")
    Call<MoreAppModel> getMoreapp(@Field("package_name") String package_name);
}
