package i.a0.a;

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

public final class b_2<T> implements Converter<T, RequestBody> {
    /**
     * Every body gets this UTF-8 media type, matching charset b used by the writer.
     */
    public static final MediaType a = MediaType.get("application/json; charset=UTF-8");
    public static final Charset b = Charset.forName("UTF-8");

    public final Gson c;
    public final TypeAdapter<T> d;

    public b_2(Gson serializer, TypeAdapter<T> adapter) {
        this.c = serializer;
        this.d = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), b);
        JsonWriter jsonWriter = new JsonWriter(writer);
        jsonWriter.setSerializeNulls(false);
        d.write(jsonWriter, value);
        // Close before taking buffer.readByteString(), so characters still held by the writer
        // chain reach the buffer.
        jsonWriter.close();
        MediaType mediaType = b_2.a;
        ByteString content = buffer.readByteString();
        return RequestBody.create(mediaType, content);
    }
}
