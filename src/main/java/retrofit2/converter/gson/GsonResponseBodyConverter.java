/*
 * Parses a response body into a value through the given TypeAdapter, streaming one JSON document.
 * The body is always closed here, so the caller must not read it afterwards. Parse errors and
 * trailing data reach the caller as an IOException or a Gson runtime exception.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;
import java.io.Reader;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson serializer, TypeAdapter<T> adapter) {
        this.gson = serializer;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        // The body's reader decodes with the charset parameter of its content type (UTF-8 when
        // absent or unknown) and is cached on the body.
        Reader reader = body.charStream();
        JsonReader jsonReader = new JsonReader(reader);
        // In strict mode, non-standard JSON such as unquoted names or single-quoted strings fails
        // to parse.
        jsonReader.setLenient(false);
        T result;
        try {
            result = adapter.read(jsonReader);
            // Content left after the first value is rejected, not ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether parsing succeeds or throws.
            body.close();
        }
        return result;
    }
}
