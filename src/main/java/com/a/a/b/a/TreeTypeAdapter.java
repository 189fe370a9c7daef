/*
 * Adapts a JsonSerializer and a JsonDeserializer, which work on whole JsonElement trees, to Gson's
 * streaming TypeAdapter. read parses the complete JSON value into a tree before calling the
 * deserializer, and write has the serializer build a tree that is then streamed out. A side with
 * no callback uses another adapter that Gson finds for the same type, looked up on first need and
 * then cached. The context given to the callbacks sends nested conversions back through the same
 * Gson instance.
 */
package com.a.a.b.a;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;

/**
 * Uses the supplied serializer and deserializer when they are present. A side that is null falls
 * back to the adapter returned by this.gson for factory and typeToken.
 */
public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
   /**
    * Null until delegate() first runs, so no fallback adapter is looked up while both callbacks
    * are present.
    */
   private TypeAdapter<T> delegate;
   private final com.google.gson.JsonDeserializer<T> deserializer;
   final com.google.gson.Gson gson;
   private final GsonContextImpl context = new GsonContextImpl();
   private final TypeAdapterFactory factory;
   private final com.google.gson.reflect.TypeToken<T> typeToken;
   private final JsonSerializer<T> serializer;


   public TreeTypeAdapter(JsonSerializer<T> serializer, com.google.gson.JsonDeserializer<T> deserializer, com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken, TypeAdapterFactory factory) {
      this.serializer = serializer;
      this.deserializer = deserializer;
      this.gson = gson;
      this.typeToken = typeToken;
      this.factory = factory;
   }

   // Looks up the delegate adapter once and keeps it.
   private TypeAdapter<T> delegate() {
      TypeAdapter<T> delegate = this.delegate;
      if(delegate != null) {
         return delegate;
      } else {
         // getDelegateAdapter skips the given factory, so Gson returns the adapter it would choose
         // without it rather than this adapter again.
         delegate = this.gson.getDelegateAdapter(this.factory, this.typeToken);
         this.delegate = delegate;
         return delegate;
      }
   }

   @Override
   public T read(com.google.gson.stream.JsonReader in) throws IOException {
      if(this.deserializer == null) {
         return this.delegate().read(in);
      } else {
         com.google.gson.JsonElement tree = com.google.gson.internal.Streams.parse(in);
         // When tree.isJsonNull() is true the deserializer is not called and null is returned.
         if(tree.isJsonNull()) {
            return null;
         }

         // getType() gives the full generic type, for example List<String> rather than List.
         return this.deserializer.deserialize(tree, this.typeToken.getType(), this.context);
      }
   }

   @Override
   public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
      if(this.serializer == null) {
         this.delegate().write(out, value);
      } else if(value == null) {
         out.nullValue();
      } else {
         com.google.gson.internal.Streams.write(this.serializer.serialize(value, this.typeToken.getType(), this.context), out);
      }

   }

   // Context handed to the serializer and the deserializer.
   private final class GsonContextImpl implements com.google.gson.JsonDeserializationContext, JsonSerializationContext {
      @Override
      public com.google.gson.JsonElement serialize(Object src) {
         return gson.toJsonTree(src);
      }

      @Override
      public com.google.gson.JsonElement serialize(Object src, java.lang.reflect.Type typeOfSrc) {
         return gson.toJsonTree(src, typeOfSrc);
      }

      @Override
      public <R> R deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type typeOfT) {
         return gson.fromJson(json, typeOfT);
      }
   }
}
