package i.a0.a;

import d.b.d.c0.c_2;
import d.b.d.i_2;
import d.b.d.x;

import g.c0;
import g.h0;

import h.e_2;
import h.f_2;

import i.h_2;

import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class b_2<T> implements h_2 {
    /**
     * Every body gets this UTF-8 media type, matching charset b used by the writer.
     */
    public static final c0 a = c0.a("application/json; charset=UTF-8");
    public static final Charset b = Charset.forName("UTF-8");

    public final i_2 c;
    public final x<T> d;

    public b_2(i_2 serializer, x<T> adapter) {
        this.c = serializer;
        this.d = adapter;
    }

    @Override
    public Object a(Object value) {
        e_2 buffer = new e_2();
        OutputStreamWriter writer = new OutputStreamWriter(new f_2(buffer), b);
        c_2 jsonWriter = new c_2(writer);
        jsonWriter.l = false;
        d.b(jsonWriter, (T) value);
        // Close before taking buffer.N(), so characters still held by the writer chain reach the
        // buffer.
        jsonWriter.close();
        c0 mediaType = b_2.a;
        h.i_2 content = buffer.N();
        return new h0(content, mediaType);
    }
}
