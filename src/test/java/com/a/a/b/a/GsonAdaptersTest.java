/*
 * sqlGson registers the two java.sql factories, and treeGson wraps Spot in a TreeTypeAdapter built
 * from the given serializer and deserializer. The tests round-trip values through these Gson
 * instances. They check that text which does not parse surfaces as JsonSyntaxException, that the
 * adapter's type reaches the callbacks, and that JSON null bypasses them. They also check that a
 * null side falls back to Gson's reflective adapter.
 */
package com.a.a.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;
import java.util.Locale;

public class GsonAdaptersTest {
    /**
     * Plain fields let Gson's reflective adapter read and write Spot when a TreeTypeAdapter side
     * is null.
     */
    static final class Spot {
        int x;
        String name;
    }

    private static Gson sqlGson() {
        // The locale is set before any adapter builds its formatter, so month names and the AM/PM
        // marker are English. The setting stays in force for the rest of the JVM.
        Locale.setDefault(Locale.US);
        return new GsonBuilder().registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY).registerTypeAdapterFactory(TimeTypeAdapter.FACTORY).create();
    }

    private static Gson treeGson(JsonSerializer<Spot> serializer, JsonDeserializer<Spot> deserializer) {
        return new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                // Passing this as the factory makes getDelegateAdapter skip it and return the next
                // adapter for Spot, which is Gson's reflective one.
                return type.getRawType() == Spot.class
                        ? (TypeAdapter<T>) new TreeTypeAdapter<>(serializer, deserializer, gson, (TypeToken<Spot>) type, this) : null;
            }
        }).create();
    }

    @Test
    public void sqlDateAndTimeTravelAsText() {
        Gson gson = sqlGson();
        Calendar day = Calendar.getInstance();
        // clear zeroes every field, so the millis fall at midnight, the same instant that parsing
        // the day text gives.
        day.clear();
        day.set(2024, Calendar.MARCH, 5);
        assertEquals("\"Mar 5, 2024\"", gson.toJson(new Date(day.getTimeInMillis())));
        assertEquals(new Date(day.getTimeInMillis()), gson.fromJson("\"Mar 5, 2024\"", Date.class));
        assertNull(gson.fromJson("null", Date.class));

        day.clear();
        // Only the time fields are set, so the calendar keeps its default date, which is also the
        // date that parsing time-only text gives. Hour 21 prints as "09" with "PM" under hh and a.
        day.set(Calendar.HOUR_OF_DAY, 21);
        day.set(Calendar.MINUTE, 5);
        day.set(Calendar.SECOND, 30);
        assertEquals("\"09:05:30 PM\"", gson.toJson(new Time(day.getTimeInMillis())));
        assertEquals(new Time(day.getTimeInMillis()), gson.fromJson("\"09:05:30 PM\"", Time.class));
    }

    @Test
    public void sqlDateAndTimeRefuseTextThatDoesNotParse() {
        Gson gson = sqlGson();
        // Neither text fits its pattern, so the ParseException comes back wrapped in
        // JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"5th of March\"", Date.class));
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"noon\"", Time.class));
    }

    @Test
    public void treeAdapterHandsItsTypeToSerializerAndDeserializerThroughTheContext() {
        Gson gson = treeGson(
                (spot, type, context) -> {
                    JsonObject out = new JsonObject();
                    // context.serialize goes through gson.toJsonTree, so 7 becomes the JSON number
                    // 7.
                    out.add("at", context.serialize(spot.x));
                    out.add("label", context.serialize(spot.name, String.class));
                    return out;
                },
                (json, type, context) -> {
                    // This fails unless TreeTypeAdapter passes its token's type, Spot.class, into
                    // deserialize.
                    if (type != Spot.class) throw new JsonParseException("type " + type);
                    Spot spot = new Spot();
                    spot.x = context.deserialize(json.getAsJsonObject().get("at"), int.class);
                    spot.name = context.deserialize(json.getAsJsonObject().get("label"), String.class);
                    return spot;
                });
        Spot spot = new Spot();
        spot.x = 7;
        spot.name = "gate";
        assertEquals("{\"at\":7,\"label\":\"gate\"}", gson.toJson(spot));
        Spot back = gson.fromJson("{\"at\":3,\"label\":\"pond\"}", Spot.class);
        assertEquals(3, back.x);
        assertEquals("pond", back.name);
        // JSON null returns null without calling the deserializer, and a null Spot writes null
        // without calling the serializer.
        assertNull(gson.fromJson("null", Spot.class));
        assertEquals("null", gson.toJson(null, Spot.class));
    }

    @Test
    public void treeAdapterFallsBackToGsonsOwnAdapterForAMissingSide() {
        // There is no deserializer, so reading goes to the reflective adapter, which fills x and
        // name by field name.
        Gson writesOnly = treeGson((spot, type, context) -> new JsonPrimitive(spot.name), null);
        Spot read = writesOnly.fromJson("{\"x\":4,\"name\":\"well\"}", Spot.class);
        assertEquals(4, read.x);
        // The serializer writes only the name, as a bare string.
        assertEquals("\"well\"", writesOnly.toJson(read));

        Gson readsOnly = treeGson(null, (json, type, context) -> {
            Spot spot = new Spot();
            spot.name = json.getAsString();
            return spot;
        });
        // There is no serializer, so writing goes through the reflective adapter with both fields.
        assertEquals("{\"x\":4,\"name\":\"well\"}", readsOnly.toJson(read));
        assertEquals("shed", readsOnly.fromJson("\"shed\"", Spot.class).name);
    }
}
