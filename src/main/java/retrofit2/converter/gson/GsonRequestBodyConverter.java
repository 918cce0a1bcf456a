/*
 * Serialises a value to JSON through the given TypeAdapter into an in-memory okio buffer, then
 * wraps the finished bytes as a request body. Each call uses a fresh writer chain whose settings
 * are made here. The gson field is kept, but only the adapter writes the value.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.ByteString;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Every body gets this UTF-8 media type, matching the UTF_8 charset used by the writer.
     */
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson serializer, TypeAdapter<T> adapter) {
        this.gson = serializer;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes characters as UTF-8 bytes directly into the buffer's stream.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = new JsonWriter(writer);
        // Null fields are left out instead of written as null; for example, a value with name null
        // and id 3 becomes {"id":3}.
        jsonWriter.setSerializeNulls(false);
        adapter.write(jsonWriter, value);
        // Close before taking buffer.readByteString(), so characters still held by the writer
        // chain reach the buffer.
        jsonWriter.close();
        ByteString content = buffer.readByteString();
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
