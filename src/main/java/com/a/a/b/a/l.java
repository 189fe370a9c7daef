package com.a.a.b.a;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;

/**
 * Uses the supplied serializer and deserializer when they are present. A side that is null falls
 * back to the adapter returned by this.a for factory e and type d.
 */
public final class l<T> extends TypeAdapter<T> {
   private TypeAdapter<T> g;
   private final com.google.gson.JsonDeserializer<T> c;
   final com.google.gson.Gson a;
   private final l<T>.a_2 f = new a_2();
   private final TypeAdapterFactory e;
   private final com.google.gson.reflect.TypeToken<T> d;
   private final JsonSerializer<T> b;


   public l(JsonSerializer<T> serializer, com.google.gson.JsonDeserializer<T> deserializer, com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken, TypeAdapterFactory factory) {
      this.b = serializer;
      this.c = deserializer;
      this.a = gson;
      this.d = typeToken;
      this.e = factory;
   }

   // Looks up the delegate adapter once and keeps it.
   private TypeAdapter<T> b() {
      TypeAdapter<T> delegate = this.g;
      if(delegate != null) {
         return delegate;
      } else {
         // The delegate is only needed when one side is null, so it is looked up on first use.
         delegate = this.a.getDelegateAdapter(this.e, this.d);
         this.g = delegate;
         return delegate;
      }
   }

   @Override
   public T read(com.google.gson.stream.JsonReader in) throws IOException {
      if(this.c == null) {
         return this.b().read(in);
      } else {
         com.google.gson.JsonElement tree = com.google.gson.internal.Streams.parse(in);
         // When tree.isJsonNull() is true the deserializer is not called and null is returned.
         if(tree.isJsonNull()) {
            return null;
         }

         return this.c.deserialize(tree, this.d.getType(), this.f);
      }
   }

   @Override
   public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
      if(this.b == null) {
         this.b().write(out, value);
      } else if(value == null) {
         out.nullValue();
      } else {
         com.google.gson.internal.Streams.write(this.b.serialize(value, this.d.getType(), this.f), out);
      }

   }

   // Context handed to the serializer and the deserializer.
   private final class a_2 implements com.google.gson.JsonDeserializationContext, JsonSerializationContext {
      @Override
      public com.google.gson.JsonElement serialize(Object src) {
         return l.this.a.toJsonTree(src);
      }

      @Override
      public com.google.gson.JsonElement serialize(Object src, java.lang.reflect.Type typeOfSrc) {
         return l.this.a.toJsonTree(src, typeOfSrc);
      }

      @Override
      public <R> R deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type typeOfT) {
         return l.this.a.fromJson(json, typeOfT);
      }
   }
}
