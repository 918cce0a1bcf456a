/*
 * Plugs Gson into Retrofit. For each declared body or response type it looks up a Gson TypeAdapter
 * and wraps it, with the shared Gson, in the matching converter. Retrofit asks these methods for a
 * converter per type, and every converter they return uses the one Gson given to the constructor.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends Converter.Factory {
    /**
     * The same instance is shared by every converter this factory makes.
     */
    public final Gson gson;

    public GsonConverterFactory(Gson serializer) {
        this.gson = serializer;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] otherAnnotations, Retrofit owner) {
        // Annotations and owner are ignored; only the declared type picks the adapter, for request
        // bodies here and for responses below.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit owner) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
