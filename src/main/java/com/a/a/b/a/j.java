package com.a.a.b.a;

import com.a.a.t;
import com.a.a.v;
import com.a.a.w;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Converts java.sql.Date to and from text in the "MMM d, yyyy" pattern. Month names follow the
 * default locale, so text written under one locale may not parse under another.
 */
public final class j extends v {
   public static final w a = new w() {
      @Override
      public <T> v<T> a(com.a.a.f gson, com.a.a.c.a_2<T> typeToken) {
         // Matches only java.sql.Date itself, not subclasses; any other type gets null.
         return typeToken.a() == Date.class?(v<T>)new j():null;
      }
   };
   /**
    * SimpleDateFormat keeps mutable state, so both methods that use it are synchronized.
    */
   private final DateFormat b = new SimpleDateFormat("MMM d, yyyy");


   public synchronized Date a(com.a.a.d.a_2 in) {
      Date result;
      if(in.f() == com.a.a.d.b_2.NULL) {
         in.j();
         result = null;
      } else {
         try {
            long time = this.b.parse(in.h()).getTime();
            result = new Date(time);
         } catch (ParseException e) {
            // A parse failure is rethrown wrapped in t.
            throw new t(e);
         }
      }

      return result;
   }

   public synchronized void a(com.a.a.d.c out, Date date) throws IOException {
      String dateString;
      if(date == null) {
         dateString = null;
      } else {
         dateString = this.b.format(date);
      }

      out.b(dateString);
   }

   @Override
   public Object b(com.a.a.d.a_2 in) {
      return this.a(in);
   }

   @Override
   public void a(com.a.a.d.c out, Object value) throws IOException {
      this.a(out, (Date)value);
   }
}
