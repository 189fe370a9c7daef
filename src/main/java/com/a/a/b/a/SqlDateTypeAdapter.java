/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern, and JSON
 * null maps to Java null in both directions. Gson gets the adapter through FACTORY. read and write
 * share one SimpleDateFormat, so both are synchronized because that formatter is not thread-safe.
 */
package com.a.a.b.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
   public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
      @Override
      public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
         // Matches only when the raw type is exactly java.sql.Date. Other types, subclasses
         // included, get null so Gson moves on to its next factory, and each match builds a new
         // adapter with its own formatter.
         return typeToken.getRawType() == Date.class?(TypeAdapter<T>)new SqlDateTypeAdapter():null;
      }
   };
   private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");


   @Override
   public synchronized Date read(com.google.gson.stream.JsonReader in) throws IOException {
      Date result;
      if(in.peek() == com.google.gson.stream.JsonToken.NULL) {
         in.nextNull();
         result = null;
      } else {
         try {
            long time = this.format.parse(in.nextString()).getTime();
            result = new Date(time);
         } catch (ParseException e) {
            // A parse failure is rethrown wrapped in JsonSyntaxException.
            throw new JsonSyntaxException(e);
         }
      }

      return result;
   }

   @Override
   public synchronized void write(com.google.gson.stream.JsonWriter out, Date date) throws IOException {
      String dateString;
      if(date == null) {
         dateString = null;
      } else {
         dateString = this.format.format(date);
      }

      out.value(dateString);
   }
}
