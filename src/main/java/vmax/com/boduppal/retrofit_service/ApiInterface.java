/*
 * Declares two form-encoded POSTs relative to the base URL that RetrofitClient sets. Retrofit
 * builds the implementation, and each value is sent under the name in its @Field annotation.
 */
package vmax.com.boduppal.retrofit_service;

import municipal.app.main.models.LogoutResponse;
import municipal.app.main.models.RegisterResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The municipal API's calls.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("register")
    Call<RegisterResponse> registerUser(@Field("name") String name, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("logout")
    Call<LogoutResponse> getLogoutUser(@Field("ulb_id") String ulbId, @Field("user_id") String userId);
}
