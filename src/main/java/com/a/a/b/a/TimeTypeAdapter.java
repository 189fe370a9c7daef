/*
 * Converts java.sql.Time values to and from JSON strings in the 12-hour "hh:mm:ss a" pattern, and
 * JSON null maps to Java null in both directions. read and write share one SimpleDateFormat, which
 * is not thread-safe, so both are synchronized.
 */
package com.a.a.b.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeTypeAdapter extends TypeAdapter<Time> {
   public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
      @Override
      public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
         // Matches only when the raw type is exactly java.sql.Time. Any other type gets null, so
         // Gson tries its next factory, and each match creates a new adapter with its own
         // formatter.
         return typeToken.getRawType() == Time.class?(TypeAdapter<T>)new TimeTypeAdapter():null;
      }
   };
   private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");


   @Override
   public synchronized Time read(com.google.gson.stream.JsonReader in) throws IOException {
      Time result;
      if(in.peek() == com.google.gson.stream.JsonToken.NULL) {
         in.nextNull();
         result = null;
      } else {
         try {
            Date date = this.format.parse(in.nextString());
            // Only the time-of-day fields are parsed, so the date part keeps the formatter's
            // default. For example, "03:07:09 PM" becomes 15:07:09 because hh together with the PM
            // marker yields the 24-hour value.
            result = new Time(date.getTime());
         } catch (ParseException e) {
            // A parse failure is rethrown wrapped in JsonSyntaxException.
            throw new JsonSyntaxException(e);
         }
      }

      return result;
   }

   @Override
   public synchronized void write(com.google.gson.stream.JsonWriter out, Time time) throws IOException {
      String timeString;
      if(time == null) {
         timeString = null;
      } else {
         timeString = this.format.format(time);
      }

      out.value(timeString);
   }
}
