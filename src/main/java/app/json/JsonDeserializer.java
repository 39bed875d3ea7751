/*
 * Keeps an ordered chain of deserialization handlers and converts a value to a requested type by
 * asking each handler in turn. The static block fixes the order: basic types, enums, dates, maps,
 * sets, collections, arrays, and finally the plain-object handler.
 */
package app.json;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.util.AppInstallChecker;

public abstract class JsonDeserializer {
   public static final ArrayList deserializers = new ArrayList();

   static {
      DeserializeHandler handler = (DeserializeHandler)(new TypeHandler(6));
      deserializers.add(handler);
      handler = (DeserializeHandler)(new TypeHandler(3));
      deserializers.add(handler);
      handler = (DeserializeHandler)(new TypeHandler(2));
      deserializers.add(handler);
      handler = (DeserializeHandler)(new TypeHandler(5));
      deserializers.add(handler);
      handler = new SetHandler();
      deserializers.add(handler);
      handler = (DeserializeHandler)(new TypeHandler(1));
      deserializers.add(handler);
      handler = (DeserializeHandler)(new TypeHandler(0));
      deserializers.add(handler);
      handler = (DeserializeHandler)(new TypeHandler(4));
      deserializers.add(handler);
   }

   /**
    * The first handler that accepts the raw class from AppInstallChecker.getRawClass and also
    * gives a non-null result wins. A null result falls through to the next handler, and null is
    * returned when no handler produces a value.
    */
   public static final Object deserialize(Type type, Object value) {
      for (DeserializeHandler handler : (ArrayList<DeserializeHandler>)deserializers) {
         if (handler.accepts(AppInstallChecker.getRawClass(type))) {
            Object result = handler.deserialize(type, value);
            if (result != null) {
               return result;
            }
         }
      }

      return null;
   }
}
