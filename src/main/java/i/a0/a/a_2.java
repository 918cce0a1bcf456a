package i.a0.a;

import d.b.d.i_2;
import d.b.d.x;

import g.j0;
import g.l0;

import i.h_2;
import i.v;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class a_2 extends h_2.a_2 {
    public final i_2 a;

    public a_2(i_2 serializer) {
        this.a = serializer;
    }

    @Override
    public h_2<?, j0> a(Type type, Annotation[] annotations, Annotation[] otherAnnotations, v owner) {
        // Annotations and owner are ignored; only the declared type picks the adapter, for request
        // bodies here and for responses below.
        x<Object> adapter = a.b(new d.b.d.b0.a_2<>(type));
        return new b_2<>(a, adapter);
    }

    @Override
    public h_2<l0, ?> b(Type type, Annotation[] annotations, v owner) {
        x<Object> adapter = a.b(new d.b.d.b0.a_2<>(type));
        return new c_2<>(a, adapter);
    }
}
