package utilities;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit description of the PDF upload: the file as the part "pdf" and a name part.
 */
public interface PDFInterface {

    @Multipart
    @POST("uploadPdf.json")
    Call<String> uploadImage(@Part MultipartBody.Part file, @Part("name") RequestBody name);
}
