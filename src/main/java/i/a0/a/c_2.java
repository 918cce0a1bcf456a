package i.a0.a;

import d.b.d.i_2;
import d.b.d.o;
import d.b.d.x;

import f.p.e_2;

import g.c0;
import g.l0;

import i.h_2;

import java.io.Reader;
import java.nio.charset.Charset;

public final class c_2<T> implements h_2 {

    public final i_2 a;
    public final x<T> b;

    public c_2(i_2 serializer, x<T> adapter) {
        this.a = serializer;
        this.b = adapter;
    }

    @Override
    public Object a(Object value) {
        l0 body = (l0) value;
        // A reader already cached on the body is reused; otherwise one is built once and stored
        // back in d_4.
        Reader reader = body.d_4;
        if (reader == null) {
            h.h_2 source = body.e();
            c0 contentType = body.d();

            Charset charset;

            if (contentType != null) {
                charset = f.p.a_2.a;
                String[] parts = contentType.f_4;
                Object emptyRange = f.n.c_2.g;
                // Parameters alternate name and value, so the scan starts at 0 and steps by 2. For
                // example, length 4 visits indices 0 and 2. An empty array skips the loop and
                // leaves charsetName null.
                f.n.a_2 progression = f.n.d_2.b(new f.n.c_2(0, parts.length - 1), 2);
                int index = progression.c;
                int last = progression.d_4;
                int step = progression.e;
                String charsetName;
                // look up the "charset" parameter among the name/value pairs
                search: {
                    if (step >= 0 ? index <= last : index >= last) {
                        while (true) {
                            if (e_2.d(contentType.f_4[index], "charset", true)) {
                                charsetName = contentType.f_4[index + 1];
                                break search;
                            }
                            if (index == last) {
                                break;
                            }
                            index += step;
                        }
                    }
                    charsetName = null;
                }
                if (charsetName != null) {
                    // Charset.forName throws IllegalArgumentException subclasses for unknown or
                    // malformed names, so such a name keeps the f.p.a_2.a fallback.
                    try {
                        charset = Charset.forName(charsetName);
                    } catch (IllegalArgumentException ignored) {}
                }
                if (charset == null) {
                    charset = f.p.a_2.a;
                }
            } else {
                charset = f.p.a_2.a;
            }

            reader = new l0.a_2(source, charset);

            body.d_4 = reader;
        }
        d.b.d.c0.a_2 jsonReader = new d.b.d.c0.a_2(reader);
        jsonReader.e = false;
        Object result;
        try {
            result = b.a(jsonReader);
            // Content left after the first value is rejected, not ignored.
            if (jsonReader.V() != d.b.d.c0.b_2.END_DOCUMENT) {
                throw new o("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether parsing succeeds or throws.
            body.close();
        }
        return result;
    }
}
