package com.a.a.b.a;

import com.a.a.t;
import com.a.a.v;
import com.a.a.w;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts java.sql.Time to and from text in the 12-hour "hh:mm:ss a" pattern. The AM/PM marker
 * follows the default locale.
 */
public final class k extends v {
   public static final w a = new w() {
      @Override
      public <T> v<T> a(com.a.a.f gson, com.a.a.c.a_2<T> typeToken) {
         return typeToken.a() == Time.class?(v<T>)new k():null;
      }
   };
   /**
    * SimpleDateFormat keeps mutable state, so both methods that use it are synchronized.
    */
   private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");


   public synchronized Time a(com.a.a.d.a_2 in) {
      Time result;
      if(in.f() == com.a.a.d.b_2.NULL) {
         in.j();
         result = null;
      } else {
         try {
            // Only the time of day comes from the text; the date part is the formatter's default.
            Date date = this.b.parse(in.h());
            result = new Time(date.getTime());
         } catch (ParseException e) {
            // A parse failure is rethrown wrapped in t.
            throw new t(e);
         }
      }

      return result;
   }

   public synchronized void a(com.a.a.d.c out, Time time) throws IOException {
      String timeString;
      if(time == null) {
         timeString = null;
      } else {
         timeString = this.b.format(time);
      }

      out.b(timeString);
   }

   @Override
   public Object b(com.a.a.d.a_2 in) {
      return this.a(in);
   }

   @Override
   public void a(com.a.a.d.c out, Object value) throws IOException {
      this.a(out, (Time)value);
   }
}
