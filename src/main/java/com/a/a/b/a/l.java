package com.a.a.b.a;

import com.a.a.r;
import com.a.a.s;
import com.a.a.v;
import com.a.a.w;

import java.io.IOException;

/**
 * Uses the supplied serializer and deserializer when they are present. A side that is null falls
 * back to the adapter returned by this.a for factory e and type d.
 */
public final class l<T> extends v<T> {
   private v<T> g;
   private final com.a.a.k<T> c;
   final com.a.a.f a;
   private final l<T>.a_2 f = new a_2();
   private final w e;
   private final com.a.a.c.a_2<T> d;
   private final s<T> b;


   public l(s<T> serializer, com.a.a.k<T> deserializer, com.a.a.f gson, com.a.a.c.a_2<T> typeToken, w factory) {
      this.b = serializer;
      this.c = deserializer;
      this.a = gson;
      this.d = typeToken;
      this.e = factory;
   }

   // Looks up the delegate adapter once and keeps it.
   private v<T> b() {
      v<T> delegate = this.g;
      if(delegate != null) {
         return delegate;
      } else {
         // The delegate is only needed when one side is null, so it is looked up on first use.
         delegate = this.a.a(this.e, this.d);
         this.g = delegate;
         return delegate;
      }
   }

   @Override
   public T b(com.a.a.d.a_2 in) {
      if(this.c == null) {
         return this.b().b(in);
      } else {
         com.a.a.l tree = com.a.a.b.j.a(in);
         // When tree.j() is true the deserializer is not called and null is returned.
         if(tree.j()) {
            return null;
         }

         return this.c.a(tree, this.d.b(), this.f);
      }
   }

   @Override
   public void a(com.a.a.d.c out, T value) throws IOException {
      if(this.b == null) {
         this.b().a(out, value);
      } else if(value == null) {
         out.f();
      } else {
         com.a.a.b.j.a(this.b.a(value, this.d.b(), this.f), out);
      }

   }

   // Context handed to the serializer and the deserializer.
   private final class a_2 implements com.a.a.j, r {
   }
}
